/*
 * Holds one article as eight strings; title, content, article_source, add_time and views_sum can
 * be read back, while id, symbol and inscription have setters only.
 */
package com.mivovel.bean;

public class NoticeXiangQingMessage {
    private String id;
    private String title;
    private String content;
    private String symbol;
    private String article_source;
    private String inscription;
    private String add_time;
    private String views_sum;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * content is returned exactly as stored; any HTML in it is neither rendered nor escaped here.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getArticle_source() {
        return article_source;
    }

    public void setArticle_source(String article_source) {
        this.article_source = article_source;
    }

    public void setInscription(String inscription) {
        this.inscription = inscription;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * views_sum is text, so arithmetic needs parsing first, and sorting the strings would put "9"
     * after "10".
     */
    public String getViews_sum() {
        return views_sum;
    }

    public void setViews_sum(String views_sum) {
        this.views_sum = views_sum;
    }
}
