package com.mivovel.table;

/**
 * 一套试题的总题数(字符串,调用方用 Integer.valueOf 解析)。
 */
public class CheckHomeTable {
	private int id;
	private String total;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
