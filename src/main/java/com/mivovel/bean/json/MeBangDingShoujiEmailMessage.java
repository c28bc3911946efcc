/*
 * Bundles a user id with a mobile field and an email field, plus a type preset to
 * add_phone_binding so callers need not set it.
 */
package com.mivovel.bean.json;

public class MeBangDingShoujiEmailMessage {
	private String user_id;
	private String login_moble;
	/**
	 * Mobile and email are separate fields, and either may be left null.
	 */
	private String login_email;
	private String type="add_phone_binding";
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getLogin_moble() {
		return login_moble;
	}
	public void setLogin_moble(String login_moble) {
		this.login_moble = login_moble;
	}
	public String getLogin_email() {
		return login_email;
	}
	public void setLogin_email(String login_email) {
		this.login_email = login_email;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
