/*
 * Describes a binding request with user, role and student account fields plus two preset values.
 * Only pass_word and type start non-null, and their setters can replace them.
 */
package com.mivovel.bean.json;

public class MeBangDingGuanxiMessage {
	private String user_id;
	private String role_id;
	private String stu_account;
	/**
	 * Every new instance starts with this fixed literal until setPass_word is called.
	 */
	private String pass_word="android";
	private String type="add_parents_binding";
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getRole_id() {
		return role_id;
	}
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	public String getStu_account() {
		return stu_account;
	}
	public void setStu_account(String stu_account) {
		this.stu_account = stu_account;
	}
	public String getPass_word() {
		return pass_word;
	}
	public void setPass_word(String pass_word) {
		this.pass_word = pass_word;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
