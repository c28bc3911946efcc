/*
 * Holds nine string properties: server and database node names, drivername, a user id, an id and a
 * class id, area and paper types, and a type string. All start null and each setter stores its
 * argument unchanged, so callers set the fields they need before reading. The field set matches
 * KeMuShiTiJsonMessage except that id and class_id take the place of p_id.
 */
package com.mivovel.bean.json;

public class SubmitHomeworkJsonMessage {
	private String server_node;
	private String db_node;
	private String drivername;
	private String user_id;
	private String id;
	private String class_id;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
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
