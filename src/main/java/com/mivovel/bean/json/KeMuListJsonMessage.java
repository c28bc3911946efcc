package com.mivovel.bean.json;

public class KeMuListJsonMessage {
	private String user_id;
	private String role_id;
	private String token;
	private String server_node;
	private String db_node;
	private String drivername;
	private String id;
	private String type;
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setServer_node(String server_node) {
		this.server_node = server_node;
	}
	public void setDb_node(String db_node) {
		this.db_node = db_node;
	}
	public void setDrivername(String drivername) {
		this.drivername = drivername;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
}
