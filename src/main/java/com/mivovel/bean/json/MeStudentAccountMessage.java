/*
 * Wraps a student account and password with the server node, database node and type already
 * preset, so only the two credentials need setting before use.
 */
package com.mivovel.bean.json;

public class MeStudentAccountMessage {
	private String stu_account;
	private String pass_word;
	/**
	 * These defaults apply to every new instance, and the setters override them per object.
	 */
	private String server_node="sx10001";
	private String db_node="db_node_10004";
	private String type="get_student_info_by_id";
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
	public String getServer_node() {
		return server_node;
	}
	public void setServer_node(String server_node) {
		this.server_node = server_node;
	}
	public String getDb_node() {
		return db_node;
	}
	public void setDb_node(String db_node) {
		this.db_node = db_node;
	}
	
}
