package com.mivovel.bean.json;

public class MeUpdateGeRenXinXiJsonMessage {
	private String user_id;
	private String type;
	private String keywords;
	private String value;
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
