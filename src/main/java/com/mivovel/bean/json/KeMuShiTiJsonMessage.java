/*
 * Holds eight string properties: server and database node names, drivername, a user, p_id, area
 * and paper types and a type string. None has a default, so a caller must set each one it needs
 * before reading, and unset ones stay null. Setters overwrite without checks, so the same instance
 * can be reused by setting new values.
 */
package com.mivovel.bean.json;

public class KeMuShiTiJsonMessage {
	private String server_node;
	private String db_node;
	private String drivername;
	private String user_id;
	private String p_id;
	private String area_type;
	private String paper_type;
	private String type;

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

	public String getDrivername() {
		return drivername;
	}

	public void setDrivername(String drivername) {
		this.drivername = drivername;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public String getArea_type() {
		return area_type;
	}
	public void setArea_type(String area_type) {
		this.area_type = area_type;
	}
	public String getPaper_type() {
		return paper_type;
	}
	public void setPaper_type(String paper_type) {
		this.paper_type = paper_type;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
