package com.mivovel.table;

/**
 * 学生已做的一道题的答案;kemu_id、qid 是 where 子句里的列名,不可改名。
 */
public class HomeworkTable {
	private int id;
	private String kemu_id;
	private String qid;
	private String stu_answer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKemu_id(String kemu_id) {
		this.kemu_id = kemu_id;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getStu_answer() {
		return stu_answer;
	}

	public void setStu_answer(String stu_answer) {
		this.stu_answer = stu_answer;
	}
}
