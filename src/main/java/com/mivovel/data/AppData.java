/*
 * Builds JSON request envelopes for the app's server calls and posts them through
 * HttpUtils.SendPost, returning the response text unchanged. Each static method puts "id" and
 * "method" (and sometimes "drivername", "type" or "callback") into a map, serializes it with Gson,
 * strips the closing brace, then splices in an optional "auth" object and a "params" array before
 * closing the object again. Most methods send the result as a "data=" form body; the two image
 * methods pass the bare JSON plus a file path to a four-argument SendPost overload. No state is
 * shared between calls: each method creates its own Gson and map.
 */
package com.mivovel.data;

import com.google.gson.Gson;
import com.mivovel.bean.HomeworkSubMsg;
import com.mivovel.bean.PhoneJsonMesssage;
import com.mivovel.bean.UpdatePwdJsonMesssage;
import com.mivovel.bean.json.AuthJsonMessage;
import com.mivovel.bean.json.ChatAndNoticeJsonMessage;
import com.mivovel.bean.json.ContactJsonMessage;
import com.mivovel.bean.json.EmailPswdJsonMessage;
import com.mivovel.bean.json.GoodHomeworkJsonMessage;
import com.mivovel.bean.json.HomeworkImageJsonMessage;
import com.mivovel.bean.json.HomeworkJsonMessage;
import com.mivovel.bean.json.KeMuListJsonMessage;
import com.mivovel.bean.json.KeMuShiTiJsonMessage;
import com.mivovel.bean.json.LoginJsonMessage;
import com.mivovel.bean.json.MeBangDingGuanxiMessage;
import com.mivovel.bean.json.MeBangDingShoujiEmailMessage;
import com.mivovel.bean.json.MeStudentAccountMessage;
import com.mivovel.bean.json.MeUpdateGeRenXinXiJsonMessage;
import com.mivovel.bean.json.MeUpdateImageJsonMessage;
import com.mivovel.bean.json.NoticeNewJsonMessage;
import com.mivovel.bean.json.NoticeNewsJsonMessage;
import com.mivovel.bean.json.SubmitHomeworkJsonMessage;
import com.mivovel.bean.json.TongZhiListJsonMessage;
import com.mivovel.bean.json.ZhuCeJsonMessage;
import com.mivovel.httpservice.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static request builders plus one static phrase table; methods can be called
 * in any order and from any caller without setup.
 */
public class AppData {
	// --------------登錄網絡---------------------
	public static String LoginPost(String path, String id, String method,List< LoginJsonMessage> messsages) {
		// Starts empty but is always overwritten by the SendPost result, so what the caller gets
		// back is exactly what HttpUtils returns.
		String resultString = "";
		Gson gson = new Gson();
		// Keys are written in HashMap iteration order, so the JSON may list "method" before "id";
		// only the key names and values are fixed.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("method", method);
		   // Gson renders the map as a closed object, e.g. {"id":"7","method":"login"}, and
		   // cutting the last character leaves {"id":"7","method":"login" open so more members can
		   // be appended.
		   String jsonString = gson.toJson( maps).substring(0, gson.toJson( maps).length() -1);
		
		// Closes the object again after the array, e.g.
		// {"id":"7","method":"login","params":[{...}]}; a null list serializes as null, giving
		// "params":null.
		jsonString = (jsonString + ",\"params\":" + gson.toJson(messsages)
				+ "}");

		  resultString = HttpUtils.SendPost(path, "data=" + jsonString,
		  "UTF-8");
		return resultString;
	}

	// --------------註冊網絡---------------------
	public static String ZhuCePost(String path, String id, String method,
			List<ZhuCeJsonMessage> zhucemesssages,AuthJsonMessage authJson) {
		String resultString = "";
		Gson gson = new Gson();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("method", method);
		String jsonString = gson.toJson(maps).substring(0,
				gson.toJson(maps).length() - 1);
		// Auth sits between the envelope keys and params, e.g.
		// {"id":"7","method":"reg","auth":{...},"params":[...]}; a null authJson serializes as the
		// literal null.
		jsonString = (jsonString + ",\"auth\":" + gson.toJson(authJson)+ ",\"params\":" + gson.toJson(zhucemesssages)
				+ "}");
		resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
		return resultString;
	}
	// --------------消息通知---------------------

	public static String TongZhiPost(String path, String id, String method,
			String drivername, String type,
			List<TongZhiListJsonMessage> messsages) {
		String resultString = "";
		Gson gson = new Gson();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("method", method);
		// Besides id and method, this request carries drivername and type at the top level of the
		// envelope, next to params rather than inside it.
		maps.put("drivername", drivername);
		maps.put("type", type);
		String jsonString = gson.toJson(maps).substring(0,
				gson.toJson(maps).length() - 1);

		jsonString = (jsonString + ",\"params\":" + gson.toJson(messsages)
				+ "}");
		resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
		return resultString;
	}
	// --------------註冊網絡-----電話---------------------
		public static String ZhuCePhonePost(String path, String id, String method,
				List<PhoneJsonMesssage> zhucemesssages,AuthJsonMessage authJson) {
			String resultString = "";
			Gson gson = new Gson();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("id", id);
			maps.put("method", method);
			String jsonString = gson.toJson(maps).substring(0,
					gson.toJson(maps).length() - 1);
			// Same layout as ZhuCePost, only the params list holds phone-registration entries
			// instead of ZhuCeJsonMessage entries.
			jsonString = (jsonString + ",\"auth\":" + gson.toJson(authJson)+ ",\"params\":" + gson.toJson(zhucemesssages)
					+ "}");
			resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
			return resultString;
		}

		// --------------密碼修改網絡-----郵箱---------------------
		public static String EmailPswdPost(String path, String id, String method,
				List<EmailPswdJsonMessage> pswdMessages) {
			String resultString = "";
			Gson gson = new Gson();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("id", id);
			maps.put("method", method);
			String jsonString = gson.toJson(maps).substring(0,
					gson.toJson(maps).length() - 1);

			// Only id, method and params are sent here; no drivername, type or auth keys.
			jsonString = (jsonString + ",\"params\":" + gson.toJson(pswdMessages)
					+ "}");
			resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
			return resultString;
		}
		// --------------密碼修改網絡-----電話---------------------
				public static String PhonelPswdPost(String path, String id, String method,
						String drivername, String type,
						List<EmailPswdJsonMessage> pswdMessages) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					// Uses the same EmailPswdJsonMessage list type as EmailPswdPost but adds
					// drivername and type to the envelope, so the two requests differ only in
					// those keys, path and method.
					maps.put("drivername", drivername);
					maps.put("type", type);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);
					jsonString = (jsonString + ",\"params\":" + gson.toJson(pswdMessages)
							+ "}");
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}
				// ---------联系人网络----电话---------------------
				public static String ContactPost(String path, String id, String method,
						String drivername, String type,
						List<ContactJsonMessage> contactMessages) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					maps.put("drivername", drivername);
					maps.put("type", type);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);
					// Params hold ContactJsonMessage entries; the envelope matches TongZhiPost.
					jsonString = (jsonString + ",\"params\":" + gson.toJson(contactMessages)
							+ "}");
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}
				// ---------验证码网络----电话---------------------
				public static String yanZMPost(String path, String id, String method,
						String drivername, String type,
						List<ContactJsonMessage> contactMessages) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					maps.put("drivername", drivername);
					maps.put("type", type);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);
					// Builds exactly the same body shape and parameter types as ContactPost; the
					// path and method passed in are what make it a verification-code request.
					jsonString = (jsonString + ",\"params\":" + gson.toJson(contactMessages)
							+ "}");
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}
				// --------------消息通知内容---------------------
				public static String TongZhiNewsPost(String path, String id, String method,
						List<NoticeNewsJsonMessage> tongzhimesssages) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);
					// Plain id/method/params envelope over the notice-content list.
					jsonString = (jsonString + ",\"params\":" + gson.toJson(tongzhimesssages)
							+ "}");
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}
				
				
	// --------------作业列表---------------------

	public static String HomeWorkLieBiaoPost(String path, String id, String method,
			List<HomeworkJsonMessage> homeworkmesssages) {
		String resultString = "";
		Gson gson = new Gson();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("method", method);
		String jsonString = gson.toJson(maps).substring(0,
				gson.toJson(maps).length() - 1);

		// Plain id/method/params envelope; the list entries decide which homework list is asked
		// for.
		jsonString = (jsonString + ",\"params\":" + gson.toJson(homeworkmesssages)
				+ "}");
		resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
		return resultString;
	}
	// --------------科目列表---------------------

			public static String KeMuListPost(String path, String id, String method,
					List<KeMuListJsonMessage> homeworkmesssages) {
				String resultString = "";
				Gson gson = new Gson();
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("id", id);
				maps.put("method", method);
				String jsonString = gson.toJson(maps).substring(0,
						gson.toJson(maps).length() - 1);

				// Parameter is named like the homework list but typed as KeMuListJsonMessage, and
				// those entries fill params.
				jsonString = (jsonString + ",\"params\":" + gson.toJson(homeworkmesssages)
						+ "}");
				resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
				return resultString;
			}
	// --------------题目---------------------
	public static String TiMutPost(String path, String id, String method,
			List<KeMuShiTiJsonMessage> timumesssages) {
		String resultString = "";
		Gson gson = new Gson();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("method", method);
		String jsonString = gson.toJson(maps).substring(0,
				gson.toJson(maps).length() - 1);

		// Plain envelope whose params carry KeMuShiTiJsonMessage entries.
		jsonString = (jsonString + ",\"params\":" + gson.toJson(timumesssages)
				+ "}");
		resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
		return resultString;
	}

	/**
	 * Eleven fixed phrases (indexes 0 to 10) held in a public static array, so any class can read
	 * or replace its entries and all readers see the same array.
	 */
	public static String[] chatArray = new String[] { "dota2", "这件衣服很漂亮",
			"我不在，一会儿回复你", "我正在吃饭", "你没事吧！", "一起看吃饭", "一起看电影", "一起看吃火锅",
			"一起工作", "一起看做饭", "一起看努力" };

	// --------------聊天消息通知---------------------

	public static String ChatAndNoticePost(String path, String id,
			String method, String drivername, String type,
			List<ChatAndNoticeJsonMessage> messsages) {
		String resultString = "";
		Gson gson = new Gson();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("method", method);
		// Same four-key envelope as TongZhiPost, with chat and notice entries as params.
		maps.put("drivername", drivername);
		maps.put("type", type);
		String jsonString = gson.toJson(maps).substring(0,
				gson.toJson(maps).length() - 1);

		jsonString = (jsonString + ",\"params\":" + gson.toJson(messsages)
				+ "}");
		resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
		return resultString;
	}
	// --------------提交作业消息---------------------

		public static String SubmitHomeworkPost(String path, String id, String method,
				List<SubmitHomeworkJsonMessage> submsg, List<HomeworkSubMsg> home_check) {
			String resultString = "";
			Gson gson = new Gson();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("id", id);
			maps.put("method", method);
			String jsonString = gson.toJson(maps).substring(0,
					gson.toJson(maps).length() - 1);
			// At this point jsonString is a complete envelope; the answers are grafted in
			// afterwards rather than being part of the params list.
			jsonString = (jsonString + ",\"params\":" + gson.toJson(submsg)
					+ "}");
			
			// These prints write the answer list and request bodies to standard output on every
			// submit.
			System.out.println("此時的數據是:"+gson.toJson(home_check));
			System.out.println("此時的數據是jsonString:"+jsonString);
			
			// Drop the closing "}]}" so the answers go into the last params entry
			String newJson = jsonString.substring(0,
					jsonString.length() - 3)+",\"answer\":"+gson.toJson(home_check)+"}]}";
			System.out.println("此時的數據是newJson:"+newJson);
			// Sends the grafted body, not jsonString, so the answers reach the server only through
			// newJson.
			resultString = HttpUtils.SendPost(path, "data=" + newJson, "UTF-8");
			return resultString;
		}
		// --------------以前的消息内容数据---------------------

				public static String NoticeNewsPost(String path, String id, String method,
						String drivername,
						List<NoticeNewJsonMessage> messsages) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					// Adds drivername but no type, unlike the other envelope methods that carry
					// drivername.
					maps.put("drivername", drivername);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);
					jsonString = (jsonString + ",\"params\":" + gson.toJson(messsages)
							+ "}");
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}
				// -------------修改个人信息--------------
				public static String MeUpdateGeRenXinXiPost(String path, String id,
						String method, List<MeUpdateGeRenXinXiJsonMessage> subjsonmsg) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);
					// Plain id/method/params envelope over the personal-information entries.
					jsonString = (jsonString + ",\"params\":" + gson.toJson(subjsonmsg)
							+ "}");
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}

				
				// ------------修改密码---------------
				public static String UpdatePass(String path, String id, String method,
						List<UpdatePwdJsonMesssage> messsages ) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);

					// Plain id/method/params envelope; the password fields travel inside the
					// params entries.
					jsonString = (jsonString + ",\"params\":" + gson.toJson(messsages)
							+ "}");
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}
				
				// ------------修改个人头像-------------
				public static String UpdateMeImage(String path, String id, String method,
						List<MeUpdateImageJsonMessage> messsages,String filePath) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);

					jsonString = (jsonString + ",\"params\":" + gson.toJson(messsages)
							+ "}");
					// Unlike the form posts, the JSON goes without the "data=" prefix and is
					// handed, with filePath, to the four-argument SendPost overload.
					resultString = HttpUtils.SendPost(path, jsonString,"UTF-8", filePath);
					return resultString;
				}
				//-----------加入绑定家长的应用操作--------
				
				public static String AddJiaZhangBangDingGuanXiPost(String path, String id,
						String method, List<MeBangDingGuanxiMessage> subjsonmsg) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);
					jsonString = (jsonString + ",\"params\":" + gson.toJson(subjsonmsg)
							+ "}");
					// Plain id/method/params envelope over the binding-relation entries.
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}
				// ------------加入个人邮箱和手机---------------
				public static String AddShouJiEmailPost(String path, String id,
						String method, List<MeBangDingShoujiEmailMessage> subjsonmsg) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);
					jsonString = (jsonString + ",\"params\":" + gson.toJson(subjsonmsg)
							+ "}");
					// Plain id/method/params envelope over the phone and email entries.
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}
				
				// ------------获取孩子信息---------------
				public static String getHaiZiMessagePost(String path, String id, String method,
						List<MeStudentAccountMessage> subjsonmsg) {
					String resultString = "";
					Gson gson = new Gson();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", id);
					maps.put("method", method);
					String jsonString = gson.toJson(maps).substring(0,
							gson.toJson(maps).length() - 1);

					// Plain id/method/params envelope whose params carry MeStudentAccountMessage
					// entries.
					jsonString = (jsonString + ",\"params\":" + gson.toJson(subjsonmsg)
							+ "}");
					resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
					return resultString;
				}

				
		
	// --------------作业圖像---------------------
	public static String HomeworkImagePost(String path, String id, String method,
			List<HomeworkImageJsonMessage> homeworkimagemesssages,AuthJsonMessage authimagejson,String filePath) {
		String resultString = "";
		Gson gson = new Gson();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("method", method);
		// The callback key is always sent, with an empty string value, so the envelope holds three
		// top-level keys before auth.
		maps.put("callback", "");
		String jsonString = gson.toJson(maps).substring(0,
				gson.toJson(maps).length() - 1);
		// Produces {"id":..,"method":..,"callback":"","auth":{...},"params":[...]} in map
		// iteration order for the first three keys.
		jsonString = (jsonString + ",\"auth\":" + gson.toJson(authimagejson)+",\"params\":" + gson.toJson(homeworkimagemesssages)
		+ "}");
		// Like UpdateMeImage, passes the bare JSON and the file path to the four-argument SendPost
		// rather than a "data=" form body.
		resultString = HttpUtils.SendPost(path,jsonString, "UTF-8",filePath);
		return resultString;
	}
	
	// --------------作得太好了---------------------
	public static String GoodHomeworkPost(String path, String id, String method,
			List<GoodHomeworkJsonMessage> goodHomeworkMessages,AuthJsonMessage authJson) {
		String resultString = "";
		Gson gson = new Gson();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("method", method);
		String jsonString = gson.toJson(maps).substring(0,
				gson.toJson(maps).length() - 1);
		// Same auth-then-params layout as ZhuCePost, with GoodHomeworkJsonMessage entries as
		// params.
		jsonString = (jsonString + ",\"auth\":" + gson.toJson(authJson)+",\"params\":" + gson.toJson(goodHomeworkMessages)
		+ "}");
		// Sent as an ordinary data= form post; the response text is returned as is.
		resultString = HttpUtils.SendPost(path, "data=" + jsonString, "UTF-8");
		return resultString;
	}


}
