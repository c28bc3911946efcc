/*
 * Groups a user, school and p_id with server and database node names and a type string: six
 * mutable properties that all start null. Each setter stores its argument as is, with no checks,
 * so a missing value shows up only when a caller reads it.
 */
package com.mivovel.bean.json;

public class HomeworkImageJsonMessage {
	private String user_id;
	private String school_id;
	private String p_id;
	private String server_node;
	private String db_node;
	private String type;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSchool_id() {
		return school_id;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
