// The replacement server: a stand-in for the school service that the app talks to (state in memory, seeded from seed.json).
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class MivovelServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** 空的 zip 包（22 字节），当作可下载的 APK */
	private static final byte[] APK = {0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	// 结果码：0 成功；10001 用户名或密码错误；10003 token 无效；10004 无权限；10005 不存在；10006 参数错误；10007 已存在
	private final HttpServer http;
	private final String origin;
	private final JsonObject seed;
	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	private final Map<String, JsonObject> nodes = new HashMap<>();
	private final Random random = new Random();

	private MivovelServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		origin = "http://127.0.0.1:" + http.getAddress().getPort();
		String text = Files.readString(Path.of(System.getProperty("mivovel.seed", "stubs/server/seed.json")));
		seed = JsonParser.parseString(text.replace("{origin}", origin)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet())
			if (e.getValue().isJsonArray())
				for (JsonElement x : e.getValue().getAsJsonArray()) t(e.getKey()).add(x.getAsJsonObject());
		for (JsonObject n : t("curriculum")) index(n, 0);
		// 列表读取的是时间戳（秒），种子里写的是日期文本
		for (JsonObject h : t("homework")) {
			h.addProperty("starttime", epoch(s(h, "starttime")));
			h.addProperty("endtime", epoch(s(h, "endtime")));
		}
		for (JsonObject m : t("mails")) m.addProperty("addTime", epoch(s(m, "addTime")));
	}

	public static MivovelServer start(int port) throws IOException {
		if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
		MivovelServer server = new MivovelServer(port);
		server.http.createContext("/", server::handle);
		server.http.start();
		return server;
	}

	public String origin() {
		return origin;
	}

	public void stop() {
		http.stop(0);
	}

	/** 测试用：让 /version/android 提供一个更新的版本 */
	public synchronized void offerRelease(String version) {
		seed.getAsJsonObject("release").addProperty("version", version);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8086).origin());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = "application/json; charset=UTF-8";
		int status = 200;
		byte[] out;
		synchronized (this) {
			try {
				if (path.startsWith("/static/") && path.endsWith(".png")) {
					out = png(path);
					type = "image/png";
				} else if (path.startsWith("/download/")) {
					out = APK;
					type = "application/vnd.android.package-archive";
				} else {
					JsonObject r;
					Map<String, String> p = form(ex.getRequestURI().getRawQuery(), path.equals("/api/json") ? "" : body);
					if (path.equals("/version/android")) r = seed.getAsJsonObject("release");
					else if (path.startsWith("/jobs/")) r = jobs(path.substring(6).split("/"), p);
					else if (path.equals("/api/json")) r = rpc(body);
					else if (path.endsWith(".php")) r = action(p);
					else {
						status = 404;
						r = code(404);
					}
					out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				e.printStackTrace();
				out = "{\"code\":500,\"rst\":\"fail\",\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	// ---------------------------------------------- index.php / register.php（action）
	private JsonObject action(Map<String, String> p) {
		String a = p.getOrDefault("action", "");
		if (a.equals("login")) return login(p);
		if (a.equals("register")) return register(p);
		JsonObject u = find("users", "token", p.get("token"));
		if (u == null || p.containsKey("uid") && !p.get("uid").equals(s(u, "UID"))) return code(10003);
		String uid = s(u, "UID"), role = s(u, "roleId");
		switch (a) {
		case "hasNewMessage":
			return obj("code", 0, "count", t("mails").stream().filter(m -> s(m, "to").equals(uid) && s(m, "status").equals("0")).count());
		case "getNoticeList": case "getEduNoticeList": case "getRegulationsList": {
			String tb = table(a);
			return keyed(page(filter(tb, n -> sees(u, tb, n)), "id", p).stream().map(n -> notice(n, false)).collect(Collectors.toList()));
		}
		case "getNoticeView": case "getEduNoticeView": case "getRegulationsView": {
			JsonObject n = find(table(a), "id", p.get("id"));
			if (n == null || !sees(u, table(a), n)) return code(10005);
			JsonObject d = notice(n, true);
			d.addProperty("code", 0);
			return d;
		}
		case "getNoticeAdd": case "getEduNoticeAdd": case "getRegulationsAdd": {
			if (!role.equals("2") && !role.equals("9")) return code(10004);
			if (empty(p.get("title"))) return code(10006);
			String tb = table(a);
			JsonObject n = obj("id", nextId(tb, "id"), "title", p.get("title"), "content", p.get("content"), "addTime", now(), "uid", uid, "YXH", s(u, "YXH"));
			if (tb.equals("eduNotices")) {
				n.addProperty("role", p.getOrDefault("role", "all"));
				n.addProperty("school", p.getOrDefault("school", "all"));
			}
			t(tb).add(n);
			return code(0);
		}
		case "getMessages": case "mySendMessages": {
			boolean in = a.equals("getMessages");
			return keyed(page(filter("mails", m -> s(m, in ? "to" : "from").equals(uid)), "id", p).stream()
					.map(m -> obj("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "addTime", s(m, "addTime"),
							"type", s(m, "type"), "status", s(m, "status"), "nickname", s(user(s(m, in ? "from" : "to")), "nickname")))
					.collect(Collectors.toList()));
		}
		case "getContactList":
			return keyed(t("users").stream().filter(v -> v != u && (role.equals("9") ? "29".contains(s(v, "roleId")) : !Collections.disjoint(schools(u), schools(v))))
					.limit(100).map(v -> obj("id", s(v, "UID"), "name", s(v, "nickname"), "phone", s(v, "phone"), "email", s(v, "email"), "addTime", s(v, "addTime")))
					.collect(Collectors.toList()));
		case "getTsubject": case "getSsubject":
			return keyed(subjects(u, a.equals("getSsubject")).stream().map(x -> obj("KCH", s(x, "KCH"), "KCMC", s(x, "KCMC"))).collect(Collectors.toList()));
		case "getOperationUser": case "getOperationYxList":
			return keyed(page(filter("homework", h -> s(h, "KCH").equals(p.get("KCH")) && sees(u, h, a.endsWith("YxList"))), "opid", p).stream()
					.map(h -> obj("opid", s(h, "opid"), "starttime", s(h, "starttime"), "optitle", s(h, "optitle"))).collect(Collectors.toList()));
		case "getOperationLook": {
			JsonObject h = find("homework", "opid", p.get("opid"));
			if (h == null) return code(10005);
			return obj("code", 0, "opneirong", s(h, "opneirong"), "optitle", s(h, "optitle"), "optype", s(h, "optype"),
					"starttime", s(h, "starttime"), "nickname", s(user(s(h, "uid")), "nickname"));
		}
		case "getCity": {
			String parent = !empty(p.get("city")) ? p.get("city") : p.getOrDefault("province", "");
			JsonArray list = new JsonArray();
			for (JsonObject r : filter("regions", r -> s(r, "parent").equals(parent))) list.add(obj("id", s(r, "id"), "name", s(r, "name")));
			return obj("code", 0, "cityinfos", list);
		}
		case "modifyuser":
			for (String[] k : new String[][] {{"nickname", "nickname"}, {"uLogMob", "phone"}, {"sex", "sex"}, {"province", "province"}, {"city", "city"}, {"county", "county"}})
				if (p.containsKey(k[0])) u.addProperty(k[1], p.get(k[0]));
			u.addProperty("addr", "");
			return code(0);
		case "passwd":
			if (!s(u, "pass").equals(p.get("old"))) return code(10001);
			if (empty(p.get("new"))) return code(10006);
			u.addProperty("pass", p.get("new"));
			return code(0);
		default:
			return code(10006);
		}
	}

	private JsonObject login(Map<String, String> p) {
		JsonObject u = account(p.get("userName"));
		if (u == null || !s(u, "pass").equals(p.get("userPass"))) return code(10001);
		JsonObject info = obj("UID", s(u, "UID"), "roleId", s(u, "roleId"), "nickname", s(u, "nickname"), "uLogName", s(u, "uLogName"),
				"uLogMob", s(u, "phone"), "uLogPass", s(u, "pass"), "avatar", s(u, "avatar"), "token", s(u, "token"), "uLevel", s(u, "uLevel"),
				"money", s(u, "money"), "credit", s(u, "credit"), "address", address(u), "sex", s(u, "sex"),
				"roleName", obj("roleName", s(seed.getAsJsonObject("roles"), s(u, "roleId"))),
				"province", s(u, "province"), "city", s(u, "city"), "county", s(u, "county"), "YXH", s(u, "YXH"));
		return obj("code", 0, "userInfo", info);
	}

	private JsonObject register(Map<String, String> p) {
		String login = p.get("uLogName"), pass = p.get("pass1");
		if (empty(login) || empty(pass) || empty(p.get("nickname")) || !pass.equals(p.get("pass2"))) return code(10006);
		if (account(login) != null) return code(10007);
		String uid = nextId("users", "UID");
		t("users").add(obj("UID", uid, "roleId", s(seed, "defaultRole"), "nickname", p.get("nickname"), "uLogName", login, "pass", pass,
				"email", login, "email_binding", "0", "phone", "", "phone_binding", "0", "avatar", origin + "/static/avatar/" + uid + ".png",
				"token", "t" + uid + "-" + Integer.toHexString(random.nextInt()), "uLevel", "1", "money", "0", "credit", "0", "sex", "1",
				"province", "", "city", "", "county", "", "addr", "", "YXH", "", "class_id", "", "addTime", now()));
		return code(0);
	}

	// ---------------------------------------------- /jobs/…（成功码为 1）
	private JsonObject jobs(String[] seg, Map<String, String> p) {
		JsonObject u = find("users", "token", p.get("token"));
		if (u == null) return code(0);
		JsonArray items = new JsonArray();
		if (seg[0].equals("save")) return save(u, p);
		if (seg[0].equals("kcbb") && seg.length == 1) {
			for (JsonObject x : subjects(u, false)) items.add(obj("id", s(x, "KCH"), "name", s(x, "KCMC")));
		} else if (seg[0].equals("kcbb") && seg.length == 3) {
			JsonObject n = nodes.get(seg[2]);
			if (n == null || !s(n, "level").equals(String.valueOf(Integer.parseInt(seg[1]) - 1))) return code(0);
			if (n.has("children")) for (JsonElement c : n.getAsJsonArray("children"))
				items.add(obj("id", s(c.getAsJsonObject(), "id"), "name", s(c.getAsJsonObject(), "name")));
		} else if (seg[0].equals("dkclass") && seg.length == 2) {
			for (String bh : taught(u, seg[1])) {
				JsonObject c = find("classes", "BH", bh);
				items.add(obj("BH", bh, "BJMC", s(c, "BJMC")));
			}
		} else return code(0);
		return obj("code", 1, "dataitem", items);
	}

	private JsonObject save(JsonObject u, Map<String, String> p) {
		String km = p.getOrDefault("km", "");
		List<String> cls = Arrays.stream(p.getOrDefault("opclass", "").split(";")).filter(c -> !c.isEmpty()).collect(Collectors.toList());
		if (cls.isEmpty() || !taught(u, km).containsAll(cls) || empty(p.get("opneirong"))) return code(0);
		// jobs/save 不带标题：用课节名（没有课节时用科目名）加“作业”
		JsonObject kj = nodes.get(p.getOrDefault("kj", ""));
		String title = (kj != null ? s(kj, "name") : s(find("subjects", "KCH", km), "KCMC")) + "作业";
		t("homework").add(obj("opid", nextId("homework", "opid"), "KCH", km, "uid", s(u, "UID"), "opclass", String.join(";", cls) + ";",
				"bb", p.get("bb"), "nj", p.get("nj"), "zj", p.get("zj"), "kj", p.get("kj"), "optitle", title, "opneirong", p.get("opneirong"),
				"optype", "1", "starttime", epoch(p.get("starttime")), "endtime", epoch(p.get("endtime")),
				"opshare", p.get("opshare"), "opprice", p.get("opprice"), "zyhad", p.get("zyhad")));
		return code(1);
	}

	// ---------------------------------------------- /api/json（body 为 data=<json>）
	private JsonObject rpc(String body) {
		String j = body.startsWith("data=") ? body.substring(5) : body;
		if (!j.trim().startsWith("{")) j = dec(j);
		JsonObject req = JsonParser.parseString(j).getAsJsonObject();
		JsonObject r = rpc(req.getAsJsonArray("params").get(0).getAsJsonObject());
		r.addProperty("req_id", s(req, "id"));
		r.addProperty("req_method", s(req, "method"));
		return r;
	}

	private JsonObject rpc(JsonObject p) {
		String type = s(p, "type");
		JsonObject u = user(s(p, p.has("add_user") ? "add_user" : "user_id"));
		switch (type) {
		case "check_userinfo": {
			JsonObject a = account(s(p, "account"));
			if (a == null) return res(false, "user_not_exist", new JsonArray());
			JsonArray d = new JsonArray();
			d.add(obj("user_id", s(a, "UID"), "moble", s(a, "phone"), "email", s(a, "email")));
			return res(true, "user_exist", d);
		}
		case "register_sendsms": {
			String m = s(p, "login_moble");
			if (m.isEmpty() || account(m) != null) return res(false, m.isEmpty() ? "empty" : "user_exist", null);
			return res(true, "success", obj("moblecode", String.format("%06d", random.nextInt(1000000))));
		}
		case "get_student_info_by_id": {
			JsonObject st = student(p);
			if (st == null) return res(false, "学生账号或密码错误", obj("school_name", "", "class_name", "", "user_name", ""));
			return res(true, "", obj("school_name", school(st), "class_name", s(find("classes", "BH", s(st, "class_id")), "BJMC"), "user_name", s(st, "nickname")));
		}
		case "add_parents_binding": {
			if (u == null || !s(u, "roleId").equals("6")) return res(false, "只有家长账号可以关联学生", null);
			JsonObject st = student(p);
			if (st == null) return res(false, "学生账号或密码错误", null);
			if (!children(u).contains(st)) t("bindings").add(obj("parent", s(u, "UID"), "student", s(st, "UID")));
			return res(true, "绑定成功", null);
		}
		case "check_parents_binding": {
			if (u == null) return res(false, "用户不存在", null);
			JsonArray d = new JsonArray();
			for (JsonObject c : children(u))
				d.add(obj("user_id", s(c, "UID"), "school_name", school(c), "class_name", s(find("classes", "BH", s(c, "class_id")), "BJMC"),
						"user_name", s(c, "nickname"), "login_moble", s(c, "phone"), "login_email", s(c, "email"), "login_name", s(c, "uLogName")));
			return res(true, "", d);
		}
		case "check_email_phone_binding":
			if (u == null) return res(false, "用户不存在", null);
			return res(true, "", obj("login_email", s(u, "email"), "email_binding", s(u, "email_binding"), "login_moble", s(u, "phone"), "phone_binding", s(u, "phone_binding")));
		case "add_phone_binding": case "add_email_binding": case "cancel_phone_binding": case "cancel_email_binding": {
			boolean phone = type.contains("phone"), add = type.startsWith("add");
			String f = phone ? "phone" : "email", v = s(p, phone ? "login_moble" : "login_email"), what = phone ? "手机" : "邮箱";
			if (u == null || v.isEmpty()) return res(false, what + "不能为空", null);
			if (add) {
				JsonObject o = account(v);
				if (o != null && o != u) return res(false, what + "已被其他账号使用", null);
				u.addProperty(f, v);
			} else if (!v.equals(s(u, f))) return res(false, what + "与绑定的不一致", null);
			u.addProperty(f + "_binding", add ? "1" : "0");
			return res(true, add ? "绑定成功" : "已取消绑定", null);
		}
		case "operation_list": {
			JsonArray d = new JsonArray();
			for (JsonObject x : filter("papers", x -> s(x, "subject_id").equals(s(p, "id"))))
				d.add(obj("id", s(x, "id"), "is_do", u != null && find2("submissions", "user_id", s(u, "UID"), "paper", s(x, "id")) != null ? "1" : "0",
						"add_time", s(x, "add_time"), "title", s(x, "title")));
			return res(true, "", d);
		}
		case "do_homework": {
			JsonObject paper = find("papers", "id", s(p, "id"));
			if (u == null || paper == null) return res(false, "作业不存在", null);
			JsonArray ans = p.has("answer") ? p.getAsJsonArray("answer") : new JsonArray();
			int right = 0;
			for (JsonElement e : ans) {
				JsonObject q = question(paper, s(e.getAsJsonObject(), "qid"));
				if (q != null && s(q, "qanswer").equals(s(e.getAsJsonObject(), "stu_answer"))) right++;
			}
			t("submissions").remove(find2("submissions", "user_id", s(u, "UID"), "paper", s(paper, "id")));
			t("submissions").add(obj("user_id", s(u, "UID"), "paper", s(paper, "id"), "class_id", s(p, "class_id"), "answer", ans, "right", right));
			return res(true, "答对" + right + "题", null);
		}
		case "add_good_question_book":
			if (u == null) return res(false, "用户不存在", null);
			t("goodBook").remove(find2("goodBook", "add_user", s(u, "UID"), "q_id", s(p, "q_id")));
			t("goodBook").add(p.deepCopy());
			return res(true, "", null);
		default:
			if (p.has("keywords")) { // 个人信息修改不带 type，按 keywords 识别
				if (u == null) return res(false, "用户不存在", null);
				String k = s(p, "keywords");
				if (!k.equals("login_email") && !k.equals("addr")) return res(false, "不支持的字段", null);
				u.addProperty(k.equals("addr") ? "addr" : "email", s(p, "value"));
				if (k.equals("login_email")) u.addProperty("uLogName", s(p, "value")); // 登录名就是登录邮箱
				return res(true, "修改成功", null);
			}
			if (p.has("p_id")) { // 试题（TiMutPost）：按试卷 p_id 返回题目
				JsonObject paper = find("papers", "id", s(p, "p_id"));
				if (paper == null) return res(false, "试卷不存在", null);
				JsonArray qs = new JsonArray();
				for (JsonElement e : paper.getAsJsonArray("questions")) {
					JsonObject q = e.getAsJsonObject().deepCopy();
					for (String k : new String[] {"subject_id", "add_time", "version_id", "grade_id", "chapter_id", "festival_id"}) q.addProperty(k, s(paper, k));
					qs.add(q);
				}
				JsonArray d = new JsonArray();
				d.add(obj("title", s(paper, "title"), "q_info", qs));
				return res(true, "", d);
			}
			return res(false, "未知操作", null);
		}
	}

	// ---------------------------------------------- 规则
	private boolean sees(JsonObject u, String table, JsonObject n) {
		String r = s(u, "roleId");
		if (r.equals("9")) return true;
		if (!table.equals("eduNotices")) return schools(u).contains(s(n, "YXH"));
		// 公告：学生家长看不到；班主任看 all/bzr，普通老师看 all/dkls，学校管理员看本校全部
		String to = s(n, "role"), school = s(n, "school");
		boolean forRole = r.equals("2") || (r.equals("3") || r.equals("4")) && (to.equals("all") || to.equals(r.equals("4") ? "bzr" : "dkls"));
		return forRole && (school.equals("all") || school.equals(s(u, "YXH")));
	}

	/** getOperationYxList：（孩子）班级的作业；getOperationUser：学校管理员看本校、教育局看全部、其他人看自己布置的 */
	private boolean sees(JsonObject u, JsonObject h, boolean byClass) {
		Set<String> cls = new HashSet<>(Arrays.asList(s(h, "opclass").split(";")));
		if (byClass) return !Collections.disjoint(classes(u), cls);
		switch (s(u, "roleId")) {
		case "2": return cls.stream().anyMatch(c -> s(find("classes", "BH", c), "YXH").equals(s(u, "YXH")));
		case "9": return true;
		default: return s(h, "uid").equals(s(u, "UID"));
		}
	}

	/** getSsubject：（孩子）班级的科目；getTsubject 和 jobs：老师所教科目，其他角色全部科目 */
	private List<JsonObject> subjects(JsonObject u, boolean byClass) {
		String r = s(u, "roleId");
		Set<String> ids = byClass ? filter("teaching", x -> classes(u).contains(s(x, "BH"))).stream().map(x -> s(x, "KCH")).collect(Collectors.toSet())
				: "34".contains(r) ? filter("teaching", x -> s(x, "uid").equals(s(u, "UID"))).stream().map(x -> s(x, "KCH")).collect(Collectors.toSet()) : null;
		return t("subjects").stream().filter(x -> ids == null || ids.contains(s(x, "KCH"))).limit(10).collect(Collectors.toList());
	}

	private List<String> taught(JsonObject u, String km) {
		return filter("teaching", x -> s(x, "uid").equals(s(u, "UID")) && s(x, "KCH").equals(km)).stream().map(x -> s(x, "BH")).collect(Collectors.toList());
	}

	private List<JsonObject> children(JsonObject u) {
		return filter("bindings", b -> s(b, "parent").equals(s(u, "UID"))).stream().map(b -> user(s(b, "student"))).collect(Collectors.toList());
	}

	private Set<String> schools(JsonObject u) {
		Set<String> r = new HashSet<>();
		r.add(s(u, "YXH"));
		for (JsonObject c : children(u)) r.add(s(c, "YXH"));
		r.remove("");
		return r;
	}

	private Set<String> classes(JsonObject u) {
		Set<String> r = new HashSet<>();
		if (s(u, "roleId").equals("5")) r.add(s(u, "class_id"));
		for (JsonObject c : children(u)) r.add(s(c, "class_id"));
		r.remove("");
		return r;
	}

	private JsonObject student(JsonObject p) {
		JsonObject st = account(s(p, "stu_account"));
		return st != null && s(st, "roleId").equals("5") && s(st, "pass").equals(s(p, "pass_word")) ? st : null;
	}

	private String school(JsonObject u) {
		return s(find("schools", "YXH", s(u, "YXH")), "name");
	}

	/** 地址：自由填写的 addr，否则省市区名称以空格连接 */
	private String address(JsonObject u) {
		if (!s(u, "addr").isEmpty()) return s(u, "addr");
		List<String> names = new ArrayList<>();
		for (String k : new String[] {"province", "city", "county"}) {
			JsonObject r = find("regions", "id", s(u, k));
			if (r != null) names.add(s(r, "name"));
		}
		return String.join(" ", names);
	}

	private JsonObject notice(JsonObject n, boolean content) {
		JsonObject o = obj("id", s(n, "id"), "title", s(n, "title"), "addTime", s(n, "addTime"), "addtime", s(n, "addTime"), "username", s(user(s(n, "uid")), "nickname"));
		if (content) o.addProperty("content", s(n, "content"));
		return o;
	}

	private static JsonObject question(JsonObject paper, String id) {
		for (JsonElement e : paper.getAsJsonArray("questions")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
		return null;
	}

	private static String table(String action) {
		return action.startsWith("getEdu") ? "eduNotices" : action.startsWith("getRegulations") ? "regulations" : "notices";
	}

	// ---------------------------------------------- 数据工具
	private void index(JsonObject n, int level) {
		n.addProperty("level", level);
		nodes.put(s(n, "id"), n);
		if (n.has("children")) for (JsonElement c : n.getAsJsonArray("children")) index(c.getAsJsonObject(), level + 1);
	}

	private List<JsonObject> t(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private List<JsonObject> filter(String table, Predicate<JsonObject> f) {
		return t(table).stream().filter(f).collect(Collectors.toList());
	}

	private JsonObject find(String table, String key, String value) {
		return find2(table, key, value, key, value);
	}

	private JsonObject find2(String table, String k1, String v1, String k2, String v2) {
		if (empty(v1)) return null;
		for (JsonObject o : t(table)) if (s(o, k1).equals(v1) && s(o, k2).equals(v2)) return o;
		return null;
	}

	private JsonObject user(String uid) {
		return find("users", "UID", uid);
	}

	/** 登录名、邮箱或手机号 */
	private JsonObject account(String a) {
		if (empty(a)) return null;
		for (JsonObject u : t("users")) if (a.equals(s(u, "uLogName")) || a.equals(s(u, "email")) || a.equals(s(u, "phone"))) return u;
		return null;
	}

	private String nextId(String table, String key) {
		return String.valueOf(t(table).stream().mapToLong(o -> num(s(o, key), 0)).max().orElse(0) + 1);
	}

	/** 按 id 倒序（最新在前），lastId 之后的 mcount 条 */
	private static List<JsonObject> page(List<JsonObject> list, String id, Map<String, String> p) {
		long last = num(p.get("lastId"), Long.MAX_VALUE);
		return list.stream().filter(o -> num(s(o, id), 0) < last).sorted(Comparator.comparingLong((JsonObject o) -> num(s(o, id), 0)).reversed())
				.limit(num(p.get("mcount"), 10)).collect(Collectors.toList());
	}

	/** PHP 风格："0".."n" 键与 code 并列 */
	private static JsonObject keyed(List<JsonObject> items) {
		JsonObject o = code(0);
		for (int i = 0; i < items.size(); i++) o.add(String.valueOf(i), items.get(i));
		return o;
	}

	private static JsonObject res(boolean ok, String msg, JsonElement data) {
		JsonObject o = obj("rst", ok ? "ok" : "fail", "msg", msg);
		if (data != null) o.add("data", data);
		return o;
	}

	private static JsonObject code(int c) {
		return obj("code", c);
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
		}
		return o;
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static long num(String v, long d) {
		try {
			return Long.parseLong(v.trim());
		} catch (RuntimeException e) {
			return d;
		}
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** 日期文本（如 "2015-3-2-" 或 "2015-03-02 10:00"）转成秒级时间戳文本 */
	private static String epoch(String text) {
		Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
		int[] v = {0, 1, 1, 0, 0};
		int i = 0;
		while (i < 5 && m.find()) v[i++] = Integer.parseInt(m.group());
		long sec = i < 3 ? System.currentTimeMillis() / 1000 : LocalDateTime.of(v[0], v[1], v[2], v[3], v[4]).atZone(ZoneId.systemDefault()).toEpochSecond();
		return String.valueOf(sec);
	}

	private static Map<String, String> form(String... parts) {
		Map<String, String> m = new HashMap<>();
		for (String part : parts)
			if (part != null && !part.isEmpty()) for (String kv : part.split("&")) {
				int i = kv.indexOf('=');
				m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		return m;
	}

	private static String dec(String v) {
		return URLDecoder.decode(v, StandardCharsets.UTF_8);
	}

	/** 纯色 PNG，颜色由路径决定 */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[64 * 64];
		Arrays.fill(px, path.hashCode() & 0xffffff);
		img.setRGB(0, 0, 64, 64, px, 0, 64);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}
}
