/*
 * Holds app-wide constants read directly as static fields: server node and database tags, request
 * and upload endpoints, error codes, role identifiers, a logout code and a demo account list.
 */
package com.mivovel.util;

public class Contact {
	/**
	 * 服务器地址:sx10001
	 * 数据库标签：db_node_10004
	 */
	public final static String DB_NODE = "db_node_10004";
	/**
	 * Server node tag, kept alongside DB_NODE as a plain string.
	 */
	public final static String SERVER_NODE = "sx10001";
	/**资源请求接口*/
	 public final static String PATH = "http://192.168.1.136:86/api/json";

	/**文件上传接口*/
	public final static String PATH_FILE = "http://192.168.1.136:86/api/upload_json";
	
	/**
	 * Ends with a slash, so a file name can be appended directly to form a user icon address.
	 */
	public final static String PATH_FILE_VISIT = "http://192.168.1.136:86/uploads/userIcon/";
	/*****新老版本的源请求*****/
	public final static String PATH_V3 = "http://api.edu-platform.example/index.php";
	/**
	 * Index path on the open host, which it shares with the two constants below.
	 */
	public final static String PATH_V3_GUIZHUANG = "http://open.edu-platform.example/regulations/index/";
	public final static String PATH_V3_GONGGAO = "http://open.edu-platform.example/noticefile/index/";
	/**
	 * Same string as PATH_V3_GONGGAO, so both constants point at one index page.
	 */
	public final static String PATH_V3_TONGZHI = "http://open.edu-platform.example/noticefile/index/";
	
	/**
	 * Registration endpoint with its action already in the query string, on the base host rather
	 * than the api or open host.
	 */
	public final static String PATH_V3_ZHUCE = "http://edu-platform.example/c/register.php?action=register";
	/**
	 * 错误码：成功
	 */
	public final static int SUCCESS = 0;
	/**
	 * 错误码：超时
	 */
	public final static int ERR_TIMEOUT = 1001;
		
	/**
	 * 错误码：其他
	 */
	public final static int ERR_OTHER = 1002;


	/***
	 * 错误码:服务器错误
	 * */
	public final static int ERR_500 = 500;
	/***
	 * 错误码:资源不存在
	 * */
	public final static int ERR_404 = 404;
	/***
	 * 错误码:禁止访问
	 * */
	public final static int ERR_403 = 403;
	/***
	 * 错误码:请求错误
	 * */
	public final static int ERR_400 = 400;
	
	/**不允许模拟数据*/ 
	public final static boolean TEST = false;
	/**
	 * 错误码：登录时错误的用户名和密码
	 */
	public final static int ERR_USERPWD = 10001;
	/**
	 * 错误码：登录时用户状态错误：非审核中或审核通过状态
	 */
	public final static int ERR_USERSTATUS = 10002;
	/***********各功能角色************/
	/***
	 * 角色：学校管理员
	 * **/
	public static final int ROLE_YUANXIAOGUANLIYUAN = 2;
	/***
	 * 角色：老师
	 * **/
	public static final int ROLE_LAOSHI = 3;
	/***
	 * 角色：班主任
	 * **/
	public static final int ROLE_BANZHUREN = 4;
	/***
	 * 角色：学生
	 * **/
	public static final int ROLE_XUESHENG = 5;
	/***
	 * 角色：家长
	 * **/
	public static final int ROLE_JIAZHANG = 6;
	/***
	 * 角色：教育局
	 * **/
	public static final int ROLE_JIAOYUJU = 9;
	/**注销*/
	public final static int ZHUXIAO = 0x0065;
	
	/**演示账号*/
	public final static String YANSHIZH = "demo1@mail.example,demo2@mail.example,demo3@mail.example,demo4@mail.example,demo5@mail.example,demo6@mail.example";	
}
