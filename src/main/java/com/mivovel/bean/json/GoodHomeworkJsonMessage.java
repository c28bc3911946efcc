/*
 * Carries a question record as fifteen mutable string properties with no defaults, so every getter
 * returns null until its setter runs. Accessor names keep each field's underscore, so JavaBeans
 * introspection reports property names such as q_id and is_good_wrong exactly as declared. Nothing
 * is validated or converted: times, ids, flags and difficulty all stay strings, and callers must
 * parse them. The accessors are declared in a different order from the fields, which has no effect
 * on behaviour.
 */
package com.mivovel.bean.json;

public class GoodHomeworkJsonMessage {
	private String add_time;
	private String add_user;
	private String chapter_id;
	private String db_node;
	private String festival_id;
	private String grade_id;
	/**
	 * Kept as a string, so any flag value, including empty or null, is stored as given, and
	 * callers decide what counts as set.
	 */
	private String is_good_wrong;
	private String q_diff;
	private String q_id;
	private String q_type;
	private String server_node;
	private String subject_id;
	private String title;
	/**
	 * The caller must set type here, unlike the message beans in this package that preset it.
	 */
	private String type;
	private String version_id;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDb_node() {
		return db_node;
	}
	public void setDb_node(String db_node) {
		this.db_node = db_node;
	}
	public String getServer_node() {
		return server_node;
	}
	public void setServer_node(String server_node) {
		this.server_node = server_node;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getIs_good_wrong() {
		return is_good_wrong;
	}
	public void setIs_good_wrong(String is_good_wrong) {
		this.is_good_wrong = is_good_wrong;
	}
	public String getQ_diff() {
		return q_diff;
	}
	public void setQ_diff(String q_diff) {
		this.q_diff = q_diff;
	}
	public String getQ_type() {
		return q_type;
	}
	public void setQ_type(String q_type) {
		this.q_type = q_type;
	}
	public String getAdd_user() {
		return add_user;
	}
	public void setAdd_user(String add_user) {
		this.add_user = add_user;
	}
	public String getFestival_id() {
		return festival_id;
	}
	public void setFestival_id(String festival_id) {
		this.festival_id = festival_id;
	}
	public String getChapter_id() {
		return chapter_id;
	}
	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}
	public String getGrade_id() {
		return grade_id;
	}
	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}
	public String getVersion_id() {
		return version_id;
	}
	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}
	public String getQ_id() {
		return q_id;
	}
	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}
	public String getSubject_id() {
		return subject_id;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
