package com.mivovel.table;

/**
 * 旧版的当前用户表(/api/json 页面读取),登录时由 CheckUserTable_v3 的值填入。
 */
public class CheckUserTable {
	private int id;
	private String user_id;
	private String login_moble;
	private String login_email;
	private String role_id;
	private String api_token;
	private String server_node;
	private String db_node;
	private String class_id;
	private String username;
	private String avatar;
	private String address;
	private String birthday;
	private String sex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getApi_token() {
		return api_token;
	}

	public void setApi_token(String api_token) {
		this.api_token = api_token;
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

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
