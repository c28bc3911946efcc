/*
 * Turns server response text into the app's bean objects and lists. Each static method takes one
 * raw response string, usually passes it through replaceBlank first, parses it with org.json, and
 * copies named keys into the bean's setters. The responses come in three shapes. One is a bare
 * top-level array, which is wrapped in a "data" key before parsing. Another is an object holding a
 * "data", "cityinfos", "data_two" or "dataitem" array, or a "data", "data_one" or "userInfo"
 * object. The last is an object keyed "0", "1", "2" and so on, read in order up to a fixed cap.
 * Most methods catch JSONException and return whatever was filled before the failure; five declare
 * throws instead.
 */
package com.mivovel.jsonservice;

import com.mivovel.bean.BangDingMessage;
import com.mivovel.bean.CheckEmailPhoneMessage;
import com.mivovel.bean.ContactMessage;
import com.mivovel.bean.ContactTopMessage;
import com.mivovel.bean.EmailDataMessage;
import com.mivovel.bean.EmailMessage;
import com.mivovel.bean.HomeworkKeMuMessage;
import com.mivovel.bean.HomeworkOneMessage;
import com.mivovel.bean.HomeworkTwoMessage;
import com.mivovel.bean.KeMuListMessage;
import com.mivovel.bean.LoginOneMesssage;
import com.mivovel.bean.LoginTwoMesssage;
import com.mivovel.bean.NoticeMessage;
import com.mivovel.bean.NoticeNewMessage;
import com.mivovel.bean.NoticeXiangQingMessage;
import com.mivovel.bean.ResultMesssage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.ShengMessage;
import com.mivovel.bean.ShiMessage;
import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.bean.ShiTiTitleMessage;
import com.mivovel.bean.TongZhiDataTwoMessage;
import com.mivovel.bean.TongZhiMessage;
import com.mivovel.bean.UserMessage;
import com.mivovel.bean.XiaoQuMessage;
import com.mivovel.bean.ZhangJieMessage;
import com.mivovel.bean.ZhuCeCodeMesssage;
import com.mivovel.bean.ZhuCeMesssage;
import com.mivovel.bean.ZuoYeListMessage;
import com.mivovel.bean.ZuoYeMessage;
import com.mivovel.table.CheckUserTable;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every parser here is static and none reads instance state, so callers use the class without
 * creating an instance.
 */
public class JsonService {

	private String rst;
	private String msg;
	private String req_id;
	private String req_method;
	private String building;
	private String areaname;
	private String address;
	private String wuyedianhua;
	
	public static String userId;

	/**
	 * Reads the "rst" and "msg" status strings from a top-level object after whitespace is
	 * stripped. If parsing fails, or a key is missing, the stack trace is printed and the
	 * ResultMsg comes back with only the fields set before the failure: a missing "msg" still
	 * leaves "rst" filled.
	 */
	static public ResultMsg ResultJson(String str) {
		String result = replaceBlank(str);
		ResultMsg msg = new ResultMsg();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			msg.setRst(jsonObject.getString("rst"));
			msg.setMsg(jsonObject.getString("msg"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 登录接口json
	 */
	static public List<UserMessage> LoginJsonMsg(String str) throws JSONException {
		// The response is a bare JSON array. Wrapping it as {"data": ...} lets JSONObject parse
		// it, and getJSONArray then pulls the array back out. For input [{"user_id":"7",...}] the
		// loop yields one UserMessage. JSONException is not caught here, so a missing key in any
		// element aborts the whole call and the caller gets no partial list.
		String result = replaceBlank(str);
		StringBuilder jsonDataBuilder = new StringBuilder()
		.append("{\"data\":").append(result).append("}");
			JSONObject tempObj = new JSONObject(jsonDataBuilder.toString());
			JSONArray jsonArray = tempObj.getJSONArray("data");
			
			
			List<UserMessage> list_msg = new ArrayList<UserMessage>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				UserMessage msg = new UserMessage();
				msg.setUser_id(jsonObject.getString("user_id"));
				msg.setLogin_name(jsonObject.getString("login_name"));
				msg.setLogin_email(jsonObject.getString("login_email") + "");
				msg.setLogin_moble(jsonObject.getString("login_moble") + "");
				msg.setLogin_pass(jsonObject.getString("login_pass"));
				msg.setSchool_id(jsonObject.getString("school_id"));
				msg.setClass_id(jsonObject.getString("class_id"));
				msg.setRole_id(jsonObject.getString("role_id"));
				msg.setUsername(jsonObject.getString("username"));
				msg.setAvatar(jsonObject.getString("avatar"));
				list_msg.add(msg);
			}
			return list_msg;
	}
	
	/**
	 * Uses the same array-wrapping step as LoginJsonMsg but copies only "zuoye_type" from each
	 * element. Parse errors propagate to the caller.
	 */
	static public List<HomeworkOneMessage> ZuoYeOne(String str) throws JSONException {
		String result = replaceBlank(str);
		List<HomeworkOneMessage> list_msg = new ArrayList<HomeworkOneMessage>();
		StringBuilder jsonDataBuilder = new StringBuilder()
		.append("{\"data\":").append(result).append("}");
		// Prints the wrapped text to standard output before parsing.
		System.out.println("msg=========:" + jsonDataBuilder.toString());
		JSONObject tempObj = new JSONObject(jsonDataBuilder.toString());
				JSONArray jsonArray = tempObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) { 
					 JSONObject jsonObject = jsonArray.getJSONObject(i); 
					 HomeworkOneMessage msg=new HomeworkOneMessage(); 
					 msg.setZuoye_type(jsonObject.getString("zuoye_type")); 
					 list_msg.add(msg); 
				}
				return list_msg;
	}
	
	/**
	 * Keeps the response's grouping by building one inner list per outer element. For example,
	 * [{"zuoye_msg":[{"zuoye_no":"1"},{"zuoye_no":"2"}]},{"zuoye_msg":[]}] gives [[1,2],[]]. An
	 * empty inner array still adds an empty inner list, so the outer list size matches the outer
	 * array length.
	 */
	static public List<List<HomeworkTwoMessage>> ZuoYeTwo(String str) throws JSONException {
		String result = replaceBlank(str);
		List<List<HomeworkTwoMessage>> list_msg = new ArrayList<List<HomeworkTwoMessage>>();
		StringBuilder jsonDataBuilder = new StringBuilder()
		.append("{\"data\":").append(result).append("}");
		System.out.println("msg=========:" + jsonDataBuilder.toString());
		JSONObject tempObj = new JSONObject(jsonDataBuilder.toString());
				JSONArray jsonArray = tempObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) { 
					 JSONObject jsonObject = jsonArray.getJSONObject(i); 
					 // Every outer element must carry a "zuoye_msg" array. If one lacks it, the
					 // exception ends the call, because nothing here catches it.
					 JSONArray jsonTwoArray = jsonObject.getJSONArray("zuoye_msg");
					 List<HomeworkTwoMessage> list_two = new ArrayList<HomeworkTwoMessage>();
					 for (int j = 0; j < jsonTwoArray.length(); j++) {
						 HomeworkTwoMessage msgTwo=new HomeworkTwoMessage();
						 msgTwo.setZuoye_no(jsonTwoArray.getJSONObject(j).getString("zuoye_no"));
						 list_two.add(msgTwo);
					 }
					 list_msg.add(list_two);
				}
				return list_msg;
	}
	
	/**
	 * The pattern removes whitespace anywhere in the text, not only between tokens, so spaces
	 * inside string values disappear too: {"title": "Unit 3"} becomes {"title":"Unit3"}. The \t,
	 * \r and \n alternatives are already covered by \s. A null input returns "", which the callers
	 * then hand to JSONObject, where it fails to parse and their catch takes over.
	 */
	public static String replaceBlank(String str) {
		// Starting from the empty string is what makes a null input come back as "" rather than
		// null.
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	
	/**
	 * 登录接口一
	 */
	public static LoginOneMesssage LoginOne(String json) {
		// Copies the four header keys rst, msg, req_id and req_method from a top-level object. The
		// catch ends the copying at the first missing key, so any keys after it stay unset.
		String result = replaceBlank(json);
		LoginOneMesssage msg = new LoginOneMesssage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			msg.setRst(jsonObject.getString("rst"));
			msg.setMsg(jsonObject.getString("msg"));
			msg.setReq_id(jsonObject.getString("req_id"));
			msg.setReq_method(jsonObject.getString("req_method"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 登录接口二
	 */
	public static LoginTwoMesssage LoginTwo(String json) {
		// The user record sits under "data". The next step reassigns jsonObject to that inner
		// object, so every later getString reads from the record, not the envelope. If "data" is
		// missing, no field is set.
		String result = replaceBlank(json);
		LoginTwoMesssage msg = new LoginTwoMesssage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("data");
			msg.setUser_id(jsonObject.getString("user_id"));
			msg.setLogin_name(jsonObject.getString("login_name"));
			msg.setLogin_email(jsonObject.getString("login_email") + "");
			msg.setLogin_moble(jsonObject.getString("login_moble") + "");
			msg.setLogin_pass(jsonObject.getString("login_pass"));
			msg.setSchool_id(jsonObject.getString("school_id"));
			msg.setClass_id(jsonObject.getString("class_id"));
			msg.setRole_id(jsonObject.getString("role_id"));
			msg.setUsername(jsonObject.getString("username"));
			msg.setAvatar(jsonObject.getString("avatar"));
			// These four keys are read last. A missing earlier key such as "avatar" means
			// api_token, server_node and db_node are never read.
			msg.setApi_last_logintime(jsonObject.getString("api_last_logintime"));
			msg.setApi_token(jsonObject.getString("api_token"));
			msg.setServer_node(jsonObject.getString("server_node"));
			msg.setDb_node(jsonObject.getString("db_node"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;

	}
	
	/**
	 * 注册手机号
	 */
	public static ZhuCeMesssage ZhuCeJson(String json) {
		// Reads the same four header keys as LoginOne, into a ZhuCeMesssage.
		String result = replaceBlank(json);
		ZhuCeMesssage msg = new ZhuCeMesssage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			msg.setRst(jsonObject.getString("rst"));
			msg.setMsg(jsonObject.getString("msg"));
			msg.setReq_id(jsonObject.getString("req_id"));
			msg.setReq_method(jsonObject.getString("req_method"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 注册手机发送验证码是否成功
	 */
	public static ZhuCeMesssage ZhuCePhoneJson(String json) {
		// Parses exactly like ZhuCeJson and returns the same bean type.
		String result = replaceBlank(json);
		ZhuCeMesssage msg = new ZhuCeMesssage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			msg.setRst(jsonObject.getString("rst"));
			msg.setMsg(jsonObject.getString("msg"));
			msg.setReq_id(jsonObject.getString("req_id"));
			msg.setReq_method(jsonObject.getString("req_method"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Reads only "moblecode" from the "data" object. On any failure the returned bean has no code
	 * set.
	 */
	public static ZhuCeCodeMesssage ZhuCePhoneCodeJson(String json) {
		String result = replaceBlank(json);
		ZhuCeCodeMesssage msg = new ZhuCeCodeMesssage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("data");
			msg.setMoblecode(jsonObject.getString("moblecode"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 获得邮箱是否成功
	 */
	public static ResultMesssage EmailPswdJson(String json) {
		// Copies the four header keys into a ResultMesssage.
		String result = replaceBlank(json);
		ResultMesssage msg = new ResultMesssage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			msg.setRst(jsonObject.getString("rst"));
			msg.setMsg(jsonObject.getString("msg"));
			msg.setReq_id(jsonObject.getString("req_id"));
			msg.setReq_method(jsonObject.getString("req_method"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	} 
	/**
	 * 获得邮箱信息
	 */
	public static EmailDataMessage EmailDataJson(String json) {
		// All loop iterations write into one shared bean, so each element overwrites the previous
		// one. With data [{user_id:"1",...},{user_id:"2",...}] the result holds user "2". An empty
		// array returns the bean with nothing set.
		String result = replaceBlank(json);
		EmailDataMessage msg = new EmailDataMessage();
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				msg.setUser_id(arrayObject.getJSONObject(i).getString("user_id"));
				msg.setMoble(arrayObject.getJSONObject(i).getString("moble"));
				msg.setEmail(arrayObject.getJSONObject(i).getString("email"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 获得通讯录是否成功
	 */
	public static ResultMesssage ContactJson(String json) {
		// Copies the four header keys into a ResultMesssage, as EmailPswdJson does.
		String result = replaceBlank(json);
		ResultMesssage msg = new ResultMesssage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			msg.setRst(jsonObject.getString("rst"));
			msg.setMsg(jsonObject.getString("msg"));
			msg.setReq_id(jsonObject.getString("req_id"));
			msg.setReq_method(jsonObject.getString("req_method"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 获得通讯录信息
	 */
	public static List<ContactTopMessage> ContactDataJson(String json) {
		// Builds one ContactTopMessage per element of the "data" array. The list exists before
		// parsing, so a failure part-way returns the contacts read so far.
		String result = replaceBlank(json);
		List<ContactTopMessage> list_contact_top=new ArrayList<ContactTopMessage>();
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				ContactTopMessage msg = new ContactTopMessage();
				msg.setName(arrayObject.getJSONObject(i).getString("name"));
				msg.setId(arrayObject.getJSONObject(i).getString("id"));
				msg.setChat_type(arrayObject.getJSONObject(i).getString("chat_type"));
				// The "users" value set next has its outer characters removed: "[3,5,8]" is stored
				// as "3,5,8". A value shorter than two characters raises
				// StringIndexOutOfBoundsException. The JSONException catch does not handle that,
				// so it reaches the caller.
				msg.setAvatar(arrayObject.getJSONObject(i).getString("avatar"));
				// strip the first and last character of "users"
				msg.setUsers(arrayObject.getJSONObject(i).getString("users").substring(1,
						arrayObject.getJSONObject(i).getString("users").length()-1));
				
				list_contact_top.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_contact_top;
	}
	
	/**
	 * 获得通知是否成功
	 */
	public static ResultMesssage TongZhiJson(String json) {
		// Copies the four header keys into a ResultMesssage.
		String result = replaceBlank(json);
		ResultMesssage msg = new ResultMesssage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			msg.setRst(jsonObject.getString("rst"));
			msg.setMsg(jsonObject.getString("msg"));
			msg.setReq_id(jsonObject.getString("req_id"));
			msg.setReq_method(jsonObject.getString("req_method"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 通知接口返回json
	 */
	public static List<TongZhiMessage> TongZhiDataJson(String json) {
		// Builds the notice list from the elements of the "data" array.
		String result = replaceBlank(json);
		List<TongZhiMessage> list_notice=new ArrayList<TongZhiMessage>();
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				String  type=arrayObject.getJSONObject(i).getString("type");
				// Only elements whose type equals "1" are turned into TongZhiMessage entries; no
				// other branch adds to the list.
				if("1".equals(type)){
					TongZhiMessage msg = new TongZhiMessage();
					msg.setType(arrayObject.getJSONObject(i).getString("type"));
					msg.setTitle(arrayObject.getJSONObject(i).getString("title"));
					msg.setNew_notice(arrayObject.getJSONObject(i).getString("new_notice"));
					msg.setNew_sum(arrayObject.getJSONObject(i).getString("new_sum"));
					msg.setAdd_time(arrayObject.getJSONObject(i).getString("add_time"));
					msg.setNotice_img(arrayObject.getJSONObject(i).getString("notice_img"));
					list_notice.add(msg);
				}
				else if(type=="2"){
					String typeTwoMsg=arrayObject.getJSONObject(i).getString("single") ;
					new JSONObject(typeTwoMsg).getJSONArray("single");
					for (int a = 0; a < arrayObject.length(); a++) {
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_notice;
	}
	
	/**
	 * 通知接口one
	 */
	public static TongZhiMessage TongZhiDataOneJson(String json) {
		// Reads one "data_one" object with the same six keys that type-"1" entries carry in
		// TongZhiDataJson.
		String result = replaceBlank(json);
		TongZhiMessage msg = new TongZhiMessage();
		try {
			JSONObject jsonObject = new JSONObject(result).getJSONObject("data_one");
					msg.setType(jsonObject.getString("type"));
					msg.setTitle(jsonObject.getString("title"));
					msg.setNew_notice(jsonObject.getString("new_notice"));
					msg.setNew_sum(jsonObject.getString("new_sum"));
					msg.setAdd_time(jsonObject.getString("add_time"));
					msg.setNotice_img(jsonObject.getString("notice_img"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 通知接口two
	 */
	public static List<TongZhiDataTwoMessage> TongZhiDataTwoJson(String json) {
		// Reads the "data_two" array. Each element becomes a TongZhiDataTwoMessage with seven
		// string keys, and the first missing key ends the loop with the items added so far.
		String result = replaceBlank(json);
		List<TongZhiDataTwoMessage> list_data_two=new ArrayList<TongZhiDataTwoMessage>();
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data_two");
			for (int i = 0; i < arrayObject.length(); i++) {
				TongZhiDataTwoMessage msg = new TongZhiDataTwoMessage();
				msg.setType(arrayObject.getJSONObject(i).getString("type"));
				msg.setId(arrayObject.getJSONObject(i).getString("id"));
				msg.setNew_msg_count(arrayObject.getJSONObject(i).getString("new_msg_count"));
				msg.setUser_name(arrayObject.getJSONObject(i).getString("user_name"));
				msg.setUser_icon(arrayObject.getJSONObject(i).getString("user_icon"));
				msg.setNew_msg_no1(arrayObject.getJSONObject(i).getString("new_msg_no1"));
				msg.setNew_msg_no1_data(arrayObject.getJSONObject(i).getString("new_msg_no1_data"));
				list_data_two.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_data_two;
	}
	
	/**
	 * 
	 * Homework页面科目列表
	 */
	public static List<HomeworkKeMuMessage> HomeworkListJson(String json) {
		// Copies seven keys per "data" element. The list is allocated before parsing, so an error
		// part-way returns the items already added.
		List<HomeworkKeMuMessage> list_kemu_liebiao=new ArrayList<HomeworkKeMuMessage>();
		String result = replaceBlank(json);
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				HomeworkKeMuMessage msg = new HomeworkKeMuMessage();
				msg.setId(arrayObject.getJSONObject(i).getString("id"));
				msg.setName(arrayObject.getJSONObject(i).getString("name"));
				msg.setSubject_id(arrayObject.getJSONObject(i).getString("subject_id"));
				msg.setSubject_img(arrayObject.getJSONObject(i).getString("subject_img"));
				msg.setAdd_time(arrayObject.getJSONObject(i).getString("add_time"));
				msg.setTitle(arrayObject.getJSONObject(i).getString("title"));
				msg.setNew_sum(arrayObject.getJSONObject(i).getString("new_sum"));
				list_kemu_liebiao.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_kemu_liebiao;
	}
	
	/**
	 * 
	 * 学生Homework页面科目列表
	 */
	public static List<HomeworkKeMuMessage> StudentHomeworkListJson(String json) {
		// Reads the same "data" array shape as HomeworkListJson but copies only subject_id,
		// subject_img and title. id, name, add_time and new_sum are not set on these beans.
		List<HomeworkKeMuMessage> list_kemu_liebiao=new ArrayList<HomeworkKeMuMessage>();
		String result = replaceBlank(json);
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				HomeworkKeMuMessage msg = new HomeworkKeMuMessage();
				msg.setSubject_id(arrayObject.getJSONObject(i).getString("subject_id"));
				msg.setSubject_img(arrayObject.getJSONObject(i).getString("subject_img"));
				msg.setTitle(arrayObject.getJSONObject(i).getString("title"));
				list_kemu_liebiao.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_kemu_liebiao;
	}
	
	
	/**
	 * 
	 * Homework页面科目列表
	 */
	public static List<KeMuListMessage> KeMuListJson(String json) {
		// Copies id, is_do, add_time and title from each "data" element into KeMuListMessage.
		List<KeMuListMessage> list_kemu_liebiao=new ArrayList<KeMuListMessage>();
		String result = replaceBlank(json);
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				KeMuListMessage msg = new KeMuListMessage();
				msg.setId(arrayObject.getJSONObject(i).getString("id"));
				msg.setIs_do(arrayObject.getJSONObject(i).getString("is_do"));
				msg.setAdd_time(arrayObject.getJSONObject(i).getString("add_time"));
				msg.setTitle(arrayObject.getJSONObject(i).getString("title"));
				list_kemu_liebiao.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_kemu_liebiao;
	}
	
	/**
	 * 
	 * HomeworkShiTi页面内容
	 */
	public static List<ShiTiTitleMessage> ShiTiTitleson(String json) {
		// Copies only "title" from each "data" element.
		List<ShiTiTitleMessage> list_msg=new ArrayList<ShiTiTitleMessage>();
		String result = replaceBlank(json);
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				ShiTiTitleMessage msg = new ShiTiTitleMessage();
				msg.setTitle(arrayObject.getJSONObject(i).getString("title"));
				list_msg.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_msg;
	}
	
	/**
	 * 
	 * ShiTiContentJson页面内容
	 */
	public static List<List<ShiTiContentMessage>> ShiTiContentJson(String str) throws JSONException {
		// The input is already an object with "data", so no wrapping is done, unlike ZuoYeTwo.
		// Each element's "q_info" array becomes one inner list. Every question needs all fourteen
		// keys, or the exception leaves the method. Because replaceBlank runs first, the content
		// and qparse text arrive with their spaces removed.
		String result = replaceBlank(str);
		List<List<ShiTiContentMessage>> list_msg = new ArrayList<List<ShiTiContentMessage>>();
		JSONObject tempObj = new JSONObject(result);
				JSONArray jsonArray = tempObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) { 
					 JSONObject jsonObject = jsonArray.getJSONObject(i); 
					 JSONArray jsonTwoArray = jsonObject.getJSONArray("q_info");
					 List<ShiTiContentMessage> list_two = new ArrayList<ShiTiContentMessage>();
					 for (int j = 0; j < jsonTwoArray.length(); j++) {
						 ShiTiContentMessage msgTwo=new ShiTiContentMessage();
						 JSONObject jsonTwoObject = jsonTwoArray.getJSONObject(j);
						 msgTwo.setId(jsonTwoObject.getString("id"));
						 msgTwo.setQanswer(jsonTwoObject.getString("qanswer"));
						 msgTwo.setSubject_id(jsonTwoObject.getString("subject_id"));
						 msgTwo.setTitle(jsonTwoObject.getString("title"));
						 msgTwo.setAdd_time(jsonTwoObject.getString("add_time"));
						 msgTwo.setContent(jsonTwoObject.getString("content"));
						 msgTwo.setQparse(jsonTwoObject.getString("qparse"));
						 msgTwo.setQtype(jsonTwoObject.getString("qtype"));
						 msgTwo.setQ_id(jsonTwoObject.getString("q_id"));
						 msgTwo.setVersion_id(jsonTwoObject.getString("version_id"));
						 msgTwo.setFestival_id(jsonTwoObject.getString("festival_id"));
						 msgTwo.setQdiff(jsonTwoObject.getString("qdiff"));
						 msgTwo.setChapter_id(jsonTwoObject.getString("chapter_id"));
						 msgTwo.setGrade_id(jsonTwoObject.getString("grade_id"));
						
						 list_two.add(msgTwo);
					 }
					 list_msg.add(list_two);
				}
				return list_msg;
	}
	
	/**
	 * 
	 * NoticeFragment页面内容
	 */
	public static List<NoticeNewMessage> NoticeNewJson(String json) {
		// Copies seven keys per "data" element into NoticeNewMessage.
		List<NoticeNewMessage> list_msg=new ArrayList<NoticeNewMessage>();
		String result = replaceBlank(json);
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				NoticeNewMessage msg = new NoticeNewMessage();
				msg.setId(arrayObject.getJSONObject(i).getString("id"));
				msg.setTitle(arrayObject.getJSONObject(i).getString("title"));
				msg.setAdd_time(arrayObject.getJSONObject(i).getString("add_time"));
				msg.setUser_id(arrayObject.getJSONObject(i).getString("user_id"));
				msg.setUsername(arrayObject.getJSONObject(i).getString("username"));
				msg.setShow_url(arrayObject.getJSONObject(i).getString("show_url"));
				msg.setIs_show(arrayObject.getJSONObject(i).getString("is_show"));
				list_msg.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_msg;
	}
	
	/**
	 * NoticeFragment页面RST
	 */
	public static ResultMsg NoticeNewResultJson(String json) {
		// The stripped string is not kept and nothing is parsed; each call returns a new ResultMsg
		// with no fields set.
		replaceBlank(json);
		return new ResultMsg();
	}
	
	/**
	 * 
	 * NoticeFragment页面内容
	 */
	public static List<NoticeNewMessage> NoticeNewMsgJson(String json) {
		// Follows the same steps and keys as NoticeNewJson.
		List<NoticeNewMessage> list_msg=new ArrayList<NoticeNewMessage>();
		String result = replaceBlank(json);
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				NoticeNewMessage msg = new NoticeNewMessage();
				msg.setId(arrayObject.getJSONObject(i).getString("id"));
				msg.setTitle(arrayObject.getJSONObject(i).getString("title"));
				msg.setAdd_time(arrayObject.getJSONObject(i).getString("add_time"));
				msg.setUser_id(arrayObject.getJSONObject(i).getString("user_id"));
				msg.setUsername(arrayObject.getJSONObject(i).getString("username"));
				msg.setShow_url(arrayObject.getJSONObject(i).getString("show_url"));
				msg.setIs_show(arrayObject.getJSONObject(i).getString("is_show"));
				list_msg.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_msg;
	}
	
	/**
	 * NoticeFragment详情页面内容
	 */
	public static NoticeXiangQingMessage NoticeXQJson(String json) {
		// Reads eight keys from the "data" object. The whitespace stripping means the article's
		// content comes back without spaces or line breaks.
		String result = replaceBlank(json);
		NoticeXiangQingMessage msg = new NoticeXiangQingMessage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result).getJSONObject("data");
			msg.setId(jsonObject.getString("id"));
			msg.setTitle(jsonObject.getString("title"));
			msg.setContent(jsonObject.getString("content"));
			msg.setSymbol(jsonObject.getString("symbol"));
			msg.setArticle_source(jsonObject.getString("article_source"));
			msg.setInscription(jsonObject.getString("inscription"));
			msg.setAdd_time(jsonObject.getString("add_time"));
			msg.setViews_sum(jsonObject.getString("views_sum"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 个人主页接口返回
	 */
	public static CheckUserTable getUserAllMessageJson(String json) {
		// The server key "addr" is stored through setAddress. Fields of CheckUserTable other than
		// birthday, sex and address are not set here.
		String result = replaceBlank(json);
		CheckUserTable msg = new CheckUserTable();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result).getJSONObject("data");
			msg.setBirthday(jsonObject.getString("birthday"));
			msg.setSex(jsonObject.getString("sex"));
			msg.setAddress(jsonObject.getString("addr"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 上传头像接口返回
	 */
	public static String getUserImageJson(String json) {
		// Returns the "data" value as a string. If parsing fails or the key is absent, it returns
		// "".
		String result = replaceBlank(json);
		String data="";
		try {
			data = new JSONObject(result).getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 邮箱/手机重界面接口返回
	 */
	public static CheckEmailPhoneMessage getUserEmailPhoneCheckJson(String json) {
		// Reads the email and phone values and their binding flags from the "data" object.
		String result = replaceBlank(json);
		CheckEmailPhoneMessage msg = new CheckEmailPhoneMessage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result).getJSONObject("data");
			msg.setLogin_email(jsonObject.getString("login_email"));
			msg.setEmail_binding(jsonObject.getString("email_binding"));
			msg.setLogin_moble(jsonObject.getString("login_moble"));
			msg.setPhone_binding(jsonObject.getString("phone_binding"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	/**
	 * 获取绑定信息
	 */
	public static List<BangDingMessage> getJiaZhangBangDingJson(String json) {
		// Builds one BangDingMessage per "data" element with seven keys, user_id included.
		String result = replaceBlank(json);
		List<BangDingMessage> bangDingMessages = new ArrayList<BangDingMessage>();
		
		try {
			JSONArray arrayObject = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < arrayObject.length(); i++) {
				BangDingMessage msg = new BangDingMessage();
				msg.setUser_id(arrayObject.getJSONObject(i).getString("user_id"));
				msg.setSchool_name(arrayObject.getJSONObject(i).getString("school_name"));
				msg.setClass_name(arrayObject.getJSONObject(i).getString("class_name"));
				msg.setUser_name(arrayObject.getJSONObject(i).getString("user_name"));
				msg.setLogin_moble(arrayObject.getJSONObject(i).getString("login_moble"));
				msg.setLogin_email(arrayObject.getJSONObject(i).getString("login_email")); 
				msg.setLogin_name(arrayObject.getJSONObject(i).getString("login_name"));
				bangDingMessages.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bangDingMessages;
	}
	/**
	 * 获取用户学校班级姓名
	 */
	public static BangDingMessage getUserMessageJson(String json) {
		// Reads only the school, class and user names from a single "data" object; user_id is not
		// set, unlike in getJiaZhangBangDingJson.
		String result = replaceBlank(json);
		BangDingMessage msg = new BangDingMessage();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result).getJSONObject("data");
			msg.setSchool_name(jsonObject.getString("school_name"));
			msg.setClass_name(jsonObject.getString("class_name"));
			msg.setUser_name(jsonObject.getString("user_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	// ---------------------------------------------个人信息v3--------------------------------------------
	static public ResultMsg ResultJson_v3(String str) {

		// This response format carries an integer "code" instead of the rst and msg strings, so
		// only that field is set.
		String result = replaceBlank(str);
		ResultMsg msg = new ResultMsg();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			msg.setCode(jsonObject.getInt("code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * Does not call replaceBlank, so whitespace inside values such as nickname or address is kept.
	 * The user fields live under "userInfo", and a missing key stops the copying at that point.
	 */
	public static CheckUserTable_v3 LoginTwo_v3(String str) {
		CheckUserTable_v3 msg = new CheckUserTable_v3();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(str).getJSONObject("userInfo");
			msg.setUID(jsonObject.getString("UID"));
			msg.setRoleId(jsonObject.getString("roleId"));
			msg.setNickname(jsonObject.getString("nickname") + "");
			msg.setLogName(jsonObject.getString("uLogName") + "");
			msg.setLogMob(jsonObject.getString("uLogMob"));
			msg.setLogPass(jsonObject.getString("uLogPass"));
			msg.setAvatar(jsonObject.getString("avatar"));
			msg.setToken(jsonObject.getString("token"));
			msg.setLevel(jsonObject.getString("uLevel"));
			msg.setMoney(jsonObject.getString("money"));
			msg.setCredit(jsonObject.getString("credit"));
			msg.setAddress(jsonObject.getString("address"));
			msg.setSex(jsonObject.getString("sex"));
			// roleName is nested, as in {"roleName":{"roleName":"..."}}, and only the inner string
			// is stored.
			msg.setRoleName(jsonObject.getJSONObject("roleName").getString(
					"roleName"));
			msg.setProvince(jsonObject.getString("province"));
			msg.setCity(jsonObject.getString("city"));
			msg.setCounty(jsonObject.getString("county"));
			// The upper-case server key "YXH" is stored through setYxh.
			msg.setYxh(jsonObject.getString("YXH"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	
	// ---------------------------------------------------通知列表、公告列表----------------------------------------
    //通知列表 公告列表解析
    public static List<NoticeMessage> getTongZhiJson(String json,String type){
        // The input is an object keyed "0", "1", "2" and so on, each holding one notice. At most
        // ten are read, in key order, and no whitespace stripping is done.
        List<NoticeMessage> noticeMessages=new ArrayList<NoticeMessage>();
        NoticeMessage msg;
    try {
    	// Prints the raw response to standard output before parsing.
    	System.out.println("json"+json);
    	JSONObject jsonObject = new JSONObject(json);
       for(int i=0;i<10;i++){
    	  msg=new NoticeMessage();
    	  // For i = 3 the key is "3". org.json's getJSONObject throws JSONException for an absent
    	  // key, and the catch below absorbs it, so keys "0" to "3" give four notices.
    	  JSONObject object = jsonObject.getJSONObject(i+"");
    	  if(object==null){
    		  break;
    	  }
    	  msg.setId(object.getString("id"));
          msg.setNotice_title(object.getString("title"));
    	  // type must be non-null. "gongGao" entries carry their time under lower-case "addtime";
    	  // every other type reads "addTime".
    	  if(type.equals("gongGao"))
    	  msg.setNotice_time(object.getString("addtime"));
    	  else
    	  msg.setNotice_time(object.getString("addTime"));
    	  // "guiZhuang" entries carry no username, so reading it is skipped for that type only.
    	  if(!type.equals("guiZhuang"))
         msg.setUsername(object.getString("username"));
         noticeMessages.add(msg);
       }
    
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return noticeMessages;
    }
    
    //通知详情 公告详情解析
    public static NoticeMessage getTongZhiDetailJson(String json,String type){
        // Parses one flat notice object with no numbered keys and no whitespace stripping, so
        // content keeps its spacing. On failure the bean keeps only the fields set before the
        // missing key.
        NoticeMessage msg=new NoticeMessage();
    try {
    	System.out.println("json"+json);
    	JSONObject object = new JSONObject(json);
           msg.setId(object.getString("id"));
           msg.setNotice_title(object.getString("title"));
           msg.setContent(object.getString("content"));
           // The time is read from "addTime" whatever the type; as in the list parser, only
           // "guiZhuang" skips the username.
           if(type.equals("gongGao"))
         	  msg.setNotice_time(object.getString("addTime"));
         	  else
         	  msg.setNotice_time(object.getString("addTime"));
           if(!type.equals("guiZhuang"))
           msg.setUsername(object.getString("username"));
           
       
     } catch (JSONException e) {
        e.printStackTrace();
    }
    return msg;
    }
    
 //获取省json解析   
 public static List<ShengMessage> ShengJson(String str){
     // Reads the "cityinfos" array. The server's "name" becomes areaname and "id" becomes the id.
     String result = replaceBlank(str);
       List<ShengMessage> list_msg=new ArrayList<ShengMessage>();
       try {
           JSONArray arrayObject = new JSONObject(result).getJSONArray("cityinfos");
           for (int i = 0; i < arrayObject.length(); i++) {
               ShengMessage msg = new ShengMessage();
               msg.setAreaname(arrayObject.getJSONObject(i).getString("name"));
               msg.setId(arrayObject.getJSONObject(i).getString("id"));
               list_msg.add(msg);
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return list_msg;
     
 }
 
 
 //获取市json解析  
 public static List<ShiMessage> ShiJson(String str){
     // Has the same "cityinfos" shape and mapping as ShengJson, into ShiMessage.
     String result = replaceBlank(str);
       List<ShiMessage> list_msg=new ArrayList<ShiMessage>();
       try {
           JSONArray arrayObject = new JSONObject(result).getJSONArray("cityinfos");
           for (int i = 0; i < arrayObject.length(); i++) {
               ShiMessage msg = new ShiMessage();
               msg.setAreaname(arrayObject.getJSONObject(i).getString("name"));
               msg.setId(arrayObject.getJSONObject(i).getString("id"));
               list_msg.add(msg);
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return list_msg;
     
 }
 
 //获取县json解析  
 public static List<XiaoQuMessage> XiaoQuJson(String str){
     // Has the same "cityinfos" shape and mapping as ShengJson, into XiaoQuMessage.
     String result = replaceBlank(str);
       List<XiaoQuMessage> list_msg=new ArrayList<XiaoQuMessage>();
       try {
           JSONArray arrayObject = new JSONObject(result).getJSONArray("cityinfos");
           for (int i = 0; i < arrayObject.length(); i++) {
               XiaoQuMessage msg = new XiaoQuMessage();
               msg.setAreaname(arrayObject.getJSONObject(i).getString("name"));
               msg.setId(arrayObject.getJSONObject(i).getString("id"));
               list_msg.add(msg);
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return list_msg;
 }

 
 /**
  * 获取通讯录列表
  *
  * */
 public static List<ContactMessage> getContactJson(String json){
     // Reads objects keyed "0" up to "99", so at most 100 contacts. Like getTongZhiJson, the loop
     // stops at the first absent key and returns what it has.
     String result = replaceBlank(json);
     List<ContactMessage> contactMessages=new ArrayList<ContactMessage>();
     ContactMessage msg;
 try {
     JSONObject jsonObject = new JSONObject(result);
    for(int i=0;i<100;i++){
       msg=new ContactMessage();
       JSONObject object = jsonObject.getJSONObject(""+i);
       if(object==null){
           break;
       }
      msg.setId(object.getString("id"));
       msg.setAddTime(object.getString("addTime"));
       msg.setEmail(object.getString("email"));
       msg.setPhone(object.getString("phone"));
       msg.setName(object.getString("name"));
      
      contactMessages.add(msg);
    }
 
 } catch (JSONException e) {
     e.printStackTrace();
 }
 return contactMessages;
 }
 

 /**
 * 获取邮件视图
 *
 * */
public static List<EmailMessage> getEmailJson(String json){
    // Has no whitespace stripping, so email titles and content keep their spaces. Up to 100
    // numbered entries are read, stopping at the first absent key.
    List<EmailMessage> emailMessages=new ArrayList<EmailMessage>();
    EmailMessage msg;
try {
    JSONObject jsonObject = new JSONObject(json);
   for(int i=0;i<100;i++){
      msg=new EmailMessage();
      JSONObject object = jsonObject.getJSONObject(""+i);
      if(object==null){
          break;
      }
      msg.setId(object.getString("id"));
      msg.setTitle(object.getString("title"));
      msg.setContent(object.getString("content"));
      msg.setAddTime(object.getString("addTime"));
      msg.setType(object.getString("type"));
      msg.setStatus(object.getString("status"));
      msg.setNickname(object.getString("nickname"));
      
     emailMessages.add(msg);
   }

} catch (JSONException e) {
    e.printStackTrace();
}
return emailMessages;
}

/**
 * Returns the integer "count". If parsing fails it returns 0, which callers cannot tell apart from
 * a real count of zero.
 */
public static int getNewEmailJson(String json){
    int num=0;
try {
    JSONObject jsonObject = new JSONObject(json);
    num = jsonObject.getInt("count");
}catch (JSONException e) {
    e.printStackTrace();
}
return num;
}


/**
 * 获取科目列表
*
* */
public static List<HomeworkKeMuMessage> getSubjectListJson(String json){
   // Reads at most ten numbered entries. The server keys "KCH" and "KCMC" are stored as id and
   // name, and the other HomeworkKeMuMessage fields are not set.
   String result = replaceBlank(json);
   List<HomeworkKeMuMessage> list_kemu_liebiao=new ArrayList<HomeworkKeMuMessage>();
   HomeworkKeMuMessage msg;
try {
    JSONObject jsonObject = new JSONObject(result);
   for(int i=0;i<10;i++){
      msg=new HomeworkKeMuMessage();
      JSONObject object = jsonObject.getJSONObject(""+i);
      if(object==null){
          break;
      }
      msg.setId(object.getString("KCH"));
      msg.setName(object.getString("KCMC"));
      list_kemu_liebiao.add(msg);
   }

} catch (JSONException e) {
    e.printStackTrace();
}
return list_kemu_liebiao;
}

/**
 * 获取作业列表
*
* */
public static List<ZuoYeListMessage> getZuoYeListJson(String json){
    // Reads at most ten numbered homework entries: "opid" as the id, "optitle" as the title, and a
    // converted start time.
    String result = replaceBlank(json);
    List<ZuoYeListMessage> list_zuoye_liebiao=new ArrayList<ZuoYeListMessage>();
    ZuoYeListMessage msg;
try {
     JSONObject jsonObject = new JSONObject(result);
    for(int i=0;i<10;i++){
       msg=new ZuoYeListMessage();
       JSONObject object = jsonObject.getJSONObject(""+i);
       if(object==null){
           break;
       }
       msg.setZuoYe_id(object.getString("opid"));
       // The "starttime" text goes through Util.long2Date before it is stored, whereas
       // getZuoYeDetailJson stores the same key unconverted.
       msg.setZuoYe_time(Util.long2Date(object.getString("starttime")));
       msg.setZuoYe_title(object.getString("optitle"));
       list_zuoye_liebiao.add(msg);
    }

} catch (JSONException e) {
     e.printStackTrace();
}
return list_zuoye_liebiao;
}  

/**
 * 获取作业详情
*
* */
public static ZuoYeMessage getZuoYeDetailJson(String json){
    // Parses a flat homework object without stripping whitespace, so opneirong keeps its layout.
    // The publisher name comes from "nickname".
    ZuoYeMessage  zuoYeMessage=new ZuoYeMessage();
try {
     JSONObject jsonObject = new JSONObject(json);
     
       zuoYeMessage.setZuoYe_content(jsonObject.getString("opneirong"));
       zuoYeMessage.setZuoYe_title(jsonObject.getString("optitle"));
       zuoYeMessage.setZuoYe_type(jsonObject.getString("optype"));
       zuoYeMessage.setZuoYe_time(jsonObject.getString("starttime"));
       zuoYeMessage.setZuoYe_fbr(jsonObject.getString("nickname"));
      

} catch (JSONException e) {
     e.printStackTrace();
}
return zuoYeMessage;
} 

/**
 * Reads at most ten numbered chapters, storing "ZJBH" and "ZJMC". This catch prints nothing, so
 * both the normal stop at an absent key and a real parse error return silently with what was
 * collected.
 */
public static List<ZhangJieMessage> getZJListJson(String json){
    String result = replaceBlank(json);
    List<ZhangJieMessage> zhangJieMessages=new ArrayList<ZhangJieMessage>();
    ZhangJieMessage msg;
try {
     JSONObject jsonObject = new JSONObject(result);
    for(int i=0;i<10;i++){
       msg=new ZhangJieMessage();
       JSONObject object = jsonObject.getJSONObject(""+i);
       if(object==null){
           break;
       }
       msg.setZJBH(object.getString("ZJBH"));
       msg.setZJMC(object.getString("ZJMC"));
       zhangJieMessages.add(msg);
    }

} catch (JSONException e) {
    
}
return zhangJieMessages;
}
/**
 * 获取课程
*
* */
public static List<ZhangJieMessage> getKJListJson(String json){
    // Stores the course keys "KJH" and "KJMC" in ZhangJieMessage's ZJBH and ZJMC fields, so
    // callers read courses through the same bean as chapters.
    String result = replaceBlank(json);
    List<ZhangJieMessage> zhangJieMessages=new ArrayList<ZhangJieMessage>();
    ZhangJieMessage msg;
try {
     JSONObject jsonObject = new JSONObject(result);
    for(int i=0;i<10;i++){
       msg=new ZhangJieMessage();
       JSONObject object = jsonObject.getJSONObject(""+i);
       if(object==null){
           break;
       }
       msg.setZJBH(object.getString("KJH"));
       msg.setZJMC(object.getString("KJMC"));
       zhangJieMessages.add(msg);
    }

} catch (JSONException e) {
    e.printStackTrace();
}
return zhangJieMessages;
}
/**
 * 获取班级
*
* */
public static List<ZhangJieMessage> getBJListJson(String json){
    // Reads at most ten numbered classes. The class keys "BH" and "BJMC" go into the ZJBH and ZJMC
    // fields.
    String result = replaceBlank(json);
    List<ZhangJieMessage> zhangJieMessages=new ArrayList<ZhangJieMessage>();
    ZhangJieMessage msg;
try {
     JSONObject jsonObject = new JSONObject(result);
    for(int i=0;i<10;i++){
       msg=new ZhangJieMessage();
       JSONObject object = jsonObject.getJSONObject(""+i);
       if(object==null){
           break;
       }
       msg.setZJBH(object.getString("BH"));
       msg.setZJMC(object.getString("BJMC"));
       zhangJieMessages.add(msg);
    }

} catch (JSONException e) {
    e.printStackTrace();
}
return zhangJieMessages;
}

/**
 * 获取科目
*
* */
public static List<ZhangJieMessage> getKMListJson(String json){
    // Reads an array under "dataitem" rather than numbered keys, so there is no ten-entry cap.
    // Each "id" and "name" goes into ZJBH and ZJMC, and errors end the loop silently.
    String result = replaceBlank(json);
    List<ZhangJieMessage> zhangJieMessages=new ArrayList<ZhangJieMessage>();
    ZhangJieMessage msg;
try {
     JSONObject jsonObject = new JSONObject(result);
     JSONArray arrayObject = jsonObject.getJSONArray("dataitem");
       for (int i = 0; i < arrayObject.length(); i++) {
           msg=new ZhangJieMessage();
           JSONObject object = arrayObject.getJSONObject(i);
           msg.setZJBH(object.getString("id"));
           msg.setZJMC(object.getString("name"));
           zhangJieMessages.add(msg);
       }
} catch (JSONException e) {
}
return zhangJieMessages;
}


/**
 * Uses the same "BH" and "BJMC" mapping as getBJListJson, but reads the "dataitem" array form, so
 * any number of classes is returned. Errors are swallowed without output.
 */
public static List<ZhangJieMessage> getBanJiListJson(String json){
    String result = replaceBlank(json);
    List<ZhangJieMessage> zhangJieMessages=new ArrayList<ZhangJieMessage>();
    ZhangJieMessage msg;
try {
     JSONObject jsonObject = new JSONObject(result);
     JSONArray arrayObject = jsonObject.getJSONArray("dataitem");
       for (int i = 0; i < arrayObject.length(); i++) {
           msg=new ZhangJieMessage();
           JSONObject object = arrayObject.getJSONObject(i);
           msg.setZJBH(object.getString("BH"));
           msg.setZJMC(object.getString("BJMC"));
           zhangJieMessages.add(msg);
       }
} catch (JSONException e) {
}
return zhangJieMessages;
}


}
