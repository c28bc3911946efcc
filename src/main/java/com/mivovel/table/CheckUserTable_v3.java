package com.mivovel.table;

/**
 * 当前登录用户(v3),只存一行:登录时先 deleteAll 再 save;get(0) 就是当前用户。
 */
public class CheckUserTable_v3 {
	private int id;
	private String UID;
	private String roleId;
	private String nickname;
	private String logName;
	private String logMob;
	private String logPass;
	private String avatar;
	private String token;
	private String level;
	private String money;
	private String credit;
	private String address;
	private String sex;
	private String roleName;
	private String province;
	private String city;
	private String county;
	private String yxh;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getLogMob() {
		return logMob;
	}

	public void setLogMob(String logMob) {
		this.logMob = logMob;
	}

	public void setLogPass(String logPass) {
		this.logPass = logPass;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getYxh() {
		return yxh;
	}

	public void setYxh(String yxh) {
		this.yxh = yxh;
	}
}
