/*
 * Tests the exercise screens by fetching a real paper from the server with the app's own request,
 * passing its questions as intent extras, then tapping option texts and swiping between questions.
 * Stored answers are read back from the local HomeworkTable through rows and answer, keyed by
 * question id. Submission state comes from the server's operation_list through isDone. find and
 * tap locate a shown view by the end of its text, and swipe and drag build touch sequences so
 * paging runs through the activity's own touch dispatch. Tests that store answers clear or reopen
 * screens so each check sees a known set of rows.
 */
package com.mivovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.mivovel.bean.HomeworkKeMuMessage;
import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.bean.json.KeMuListJsonMessage;
import com.mivovel.bean.json.KeMuShiTiJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.HomeworkTable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import net.tsz.afinal.FinalDb;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Exercise papers, answering and submitting, other exercise screens, answer keys, placeholders. */
public class ExerciseJobsTest extends JobBase {
	/**
	 * Endpoint that open and isDone post to directly.
	 */
	private static final String API = "http://192.168.1.136:86/api/json";
	/**
	 * Option colours on answer views: BLUE marks the correct option, RED a wrong pick shown on a
	 * reopened paper.
	 */
	private static final int BLUE = 0xff00a0ec, RED = Color.RED;

	@Test
	public void papersOfSubjectListedAndRowOpensItsHomeworkList() {
		login("student@school.example", "123456");
		HomeworkChoiceActivity choice = start(HomeworkChoiceActivity.class, new Intent().putExtra("kemu_msg", math()));
		click(choice, R.id.choice_my_hw);
		HomeworkKeMuListActivity list = next(choice, HomeworkKeMuListActivity.class);
		// The list is filled from the server after start, so it is awaited before anything is
		// checked.
		waitFor(() -> shows(list, "函数判断题"));
		assertTrue(shows(list, "集合单元练习") && shows(list, "2025-03-03") && shows(list, "高中数学"));
		ListView rows = (ListView) list.findViewById(R.id.homework_kemu_list_show);
		drag(rows::dispatchTouchEvent, 400, 100, 0, 600); // 下拉刷新：等一秒收起，列表不变
		assertTrue(shows(list, "正在刷新..."));
		waitFor(() -> !shows(list, "正在刷新..."));
		assertTrue(shows(list, "函数判断题"));
		rows.performItemClick(null, 1, 0);
		ZuoYeListActivity homework = next(list, ZuoYeListActivity.class);
		waitFor(() -> shows(homework, "清明假期数学作业"));
		assertTrue(shows(homework, "高中数学"));

		// Subject 13 has no papers on the server, so its list shows the empty toast.
		HomeworkKeMuMessage physics = new HomeworkKeMuMessage();
		physics.setId("13");
		physics.setName("高中物理");
		start(HomeworkKeMuListActivity.class, new Intent().putExtra("kemu_msg", physics));
		waitToast("空空的，什么都么有");
	}

	@Test
	public void choicePaperAnsweredCountedAndSubmitted() throws Exception {
		login("student@school.example", "123456");
		HomeworkMsgActivity a = open(HomeworkMsgActivity.class, "77");
		assertTrue(shows(a, "集合单元练习的作业") && shows(a, "1、集合{1,2,3}的子集共有几个？"));
		// Each tap records the answer and moves to the next question, which is why the next title
		// is checked after it. Reaching the third and last question gives the last-question toast.
		tap(a, "C、8");
		assertTrue(shows(a, "2、下列能构成集合的是？"));
		tap(a, "A、高个子的同学");
		assertTrue(shows(a, "3、若A={x|x>1}"));
		assertEquals("已经是最后一个题目了", toast());
		assertEquals("C", answer(a, "5001"));
		assertEquals("A", answer(a, "5002"));

		// Two of three are answered, so one is counted as left. Confirming closes the screen, and
		// the server then marks paper 77 done while 78 stays undone.
		assertEquals("你当前还有1道题没有做", submitDialog(a));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_ok).performClick();
		assertTrue(a.isFinishing());
		waitToast("作业提交成功");
		assertEquals("1", isDone("11", "77"));
		assertEquals("0", isDone("11", "78"));
	}

	@Test
	public void trueFalsePaperAnsweredAndSubmitted() throws Exception {
		login("student@school.example", "123456");
		HomeworkPanduanActivity a = open(HomeworkPanduanActivity.class, "78");
		assertTrue(shows(a, "函数判断题的作业") && shows(a, "1、函数的定义域不能是空集。"));
		// Three taps answer the three questions in turn. True/false answers are stored as the
		// option word, not a letter.
		tap(a, "A、正确");
		tap(a, "A、正确");
		tap(a, "B、错误");
		assertEquals("正确", answer(a, "5011"));
		assertEquals("正确", answer(a, "5012"));
		assertEquals("错误", answer(a, "5013"));

		assertEquals("此次作业试题已经全部答完", submitDialog(a));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_ok).performClick();
		waitToast("作业提交成功");
		assertEquals("1", isDone("11", "78"));
	}

	@Test
	public void otherExerciseScreensPageAndKeepAnswers() throws Exception {
		login("student@school.example", "123456");
		// 单选列表：点选项存字母，收藏进好题本
		HomeworkDanxuanActivity dan = open(HomeworkDanxuanActivity.class, "77");
		tap(dan, "B、7");
		assertEquals("B", answer(dan, "5001"));
		click(dan, R.id.hw_collect);
		waitToast("添加好题本成功");
		// Swiping left by 300 pages forward, so the first question must be gone.
		swipe(dan, -300);
		assertTrue(shows(dan, "2、下列能构成集合的是？") && !shows(dan, "1、集合"));

		// 多选：每个勾选的字母都存进本题的一行，排好序
		HomeworkDuoxuanActivity duo = open(HomeworkDuoxuanActivity.class, "80");
		// tap matches by text ending, so "5" and "2" hit the options lettered C and A. The stored
		// letters are then AC in one row.
		tap(duo, "5");
		tap(duo, "2");
		assertEquals(1, rows(duo, "5031").size());
		assertEquals("AC", answer(duo, "5031"));
		// A second screen on the same paper restores the checked boxes from the stored row and
		// shows the parse.
		HomeworkDuoxuanActivity again = open(HomeworkDuoxuanActivity.class, "80");
		assertTrue(((CompoundButton) find(again, "5")).isChecked() && shows(again, "2和5只能被1和自身整除"));

		HomeworkDuoxuanShowActivity show = open(HomeworkDuoxuanShowActivity.class, "79");
		tap(show, "A、友谊");
		assertEquals("A", answer(show, "5021"));
		HomeworkPanduanShowActivity pd = open(HomeworkPanduanShowActivity.class, "78");
		tap(pd, "B、错误");
		assertEquals("错误", answer(pd, "5011"));

		// HWDX：多选记在内存，重复选提示；翻页后是下一题的选项
		HWDXActivity hwdx = open(HWDXActivity.class, "80");
		tap(hwdx, "2");
		tap(hwdx, "2");
		// A second tap on the same option is refused with a toast instead of unchecking it.
		assertEquals("此选项你已经选择过了", toast());
		swipe(hwdx, -300);
		assertTrue(shows(hwdx, "2：下列数中是偶数的有？") && find(hwdx, "3") != null);

		// HWDuoXuan：多选题排好序和答案比，选中的画成勾选
		HWDuoXuanActivity hw = open(HWDuoXuanActivity.class, "80");
		// Each tap judges all picks so far, sorted, against the key: 2 alone is wrong, 2 with 5 is
		// right, and adding 4 makes it wrong again.
		tap(hw, "2");
		assertEquals("你选择的是：错误", toast());
		assertTrue(((CompoundButton) find(hw, "2")).isChecked());
		tap(hw, "5");
		assertEquals("你选择的是：正确", toast());
		tap(hw, "4");
		assertEquals("你答错了", toast());
		swipe(hw, -300);
		assertTrue(shows(hw, "2：下列数中是偶数的有？") && !shows(hw, "1："));

		// Paper 81 holds image questions. The picture loads in the background, hence the wait for
		// a drawable.
		HomeworkImageActivity img = open(HomeworkImageActivity.class, "81");
		assertTrue(shows(img, "1：说出图中函数的单调区间。"));
		ImageView picture = (ImageView) img.findViewById(R.id.home_content);
		waitFor(() -> picture.getDrawable() != null);
		assertEquals(64, picture.getDrawable().getIntrinsicWidth()); // 服务器的题图（默认图是 96）
		swipe(img, -300);
		assertTrue(shows(img, "2：判断图中函数的奇偶性。"));
	}

	@Test
	public void teacherKeysShowAnswersAndParse() throws Exception {
		login("teacher@school.example", "123456");
		TeacherHomeworkDanxuanActivity dan = open(TeacherHomeworkDanxuanActivity.class, "77");
		TextView c = find(dan, "C、8");
		// Keys are read-only displays: the correct option is checked and blue, the others
		// unchecked, and the parse is shown.
		assertTrue(((CompoundButton) c).isChecked() && c.getCurrentTextColor() == BLUE);
		assertFalse(((CompoundButton) find(dan, "B、7")).isChecked());
		assertTrue(shows(dan, "2^3=8"));

		TeacherHomeworkPanDuanActivity pd = open(TeacherHomeworkPanDuanActivity.class, "78");
		swipe(pd, -300);
		// The second true/false question's key is B, shown checked with its parse.
		assertTrue(((CompoundButton) find(pd, "B、错误")).isChecked() && shows(pd, "两者定义域不同。"));

		TeacherHomeworkDuoXuanActivity duo = open(TeacherHomeworkDuoXuanActivity.class, "80");
		CompoundButton two = (CompoundButton) find(duo, "2");
		assertTrue(!two.isChecked() && !two.isClickable() && shows(duo, "2和5只能被1和自身整除"));
	}

	@Test
	public void singleChoiceScreensShowAndKeepTheChangedAnswer() throws Exception {
		login("student@school.example", "123456");
		// Both single-choice screens must behave alike, so each runs the same script on paper 77.
		// HomeworkTable is cleared at the end so the next class starts with no stored answers.
		for (Class<? extends Activity> cls : java.util.Arrays.asList(HomeworkDanxuanActivity.class, HomeworkDuoxuanShowActivity.class)) {
			Activity a = open(cls, "77");
			tap(a, "B、7");
			assertTrue(cls.getSimpleName(), checked(a, "B、7"));
			tap(a, "C、8");
			assertTrue(checked(a, "C、8") && !checked(a, "B、7"));
			assertEquals(1, rows(a, "5001").size()); // 改答换掉本题的那一行
			assertEquals("C", answer(a, "5001"));
			// Two swipes reach question three, whose answer C must survive the later change to
			// question one.
			swipe(a, -300);
			swipe(a, -300);
			tap(a, "C、2属于A");

			Activity b = open(cls, "77"); // 已答的题改选：只剩新选的，别的题的答案还在
			assertTrue(checked(b, "C、8"));
			tap(b, "A、6");
			assertTrue(checked(b, "A、6") && !checked(b, "C、8"));
			assertEquals("A", answer(b, "5001"));
			assertEquals("C", answer(b, "5003"));

			// Question 0 gets no options and question 1 gets five, so after one swipe the fifth
			// option is labelled E and stored as E.
			changed(b, 0, "[]"); // 没有选项的题、五个选项的题
			Activity c = start(cls, changed(b, 1, "[\"1\",\"2\",\"3\",\"4\",\"5\"]"));
			settle();
			swipe(c, -300);
			tap(c, "E、5");
			assertEquals("E", answer(c, "5002"));
			// Clears stored answers so the next class in the loop starts empty.
			FinalDb.create(c, "mivovel.db").deleteAll(HomeworkTable.class);
		}
		TeacherHomeworkDanxuanActivity key = open(TeacherHomeworkDanxuanActivity.class, "77");
		// A key whose question has five options must label the fifth E.
		assertTrue(shows(start(TeacherHomeworkDanxuanActivity.class, changed(key, 0, "[\"6\",\"7\",\"8\",\"9\",\"10\"]")), "E、10"));
	}

	@Test
	public void multiChoiceScreensKeepThePicksOfEachQuestion() throws Exception {
		login("student@school.example", "123456");
		// The picks run 5 (C), 2 (A), 5 again to uncheck C, then 9 (D). That leaves A and D, held
		// in a single row as AD.
		HomeworkDuoxuanActivity duo = open(HomeworkDuoxuanActivity.class, "80");
		tap(duo, "5");
		tap(duo, "2");
		tap(duo, "5"); // 取消勾选去掉字母
		tap(duo, "9");
		assertEquals(1, rows(duo, "5031").size());
		assertEquals("AD", answer(duo, "5031"));
		HomeworkDuoxuanActivity again = open(HomeworkDuoxuanActivity.class, "80");
		// A second screen must restore exactly the boxes still ticked in the stored row.
		assertTrue(checked(again, "2") && checked(again, "9") && !checked(again, "5"));
		tap(duo, "2");
		tap(duo, "9"); // 全都取消：这题又算没答
		assertTrue(rows(duo, "5031").isEmpty());

		HWDXActivity hwdx = open(HWDXActivity.class, "80"); // 点的选项画成选中；换题后同位置的选项不算选过
		tap(hwdx, "2");
		assertTrue(checked(hwdx, "2"));
		swipe(hwdx, -300);
		// Counting toasts proves that tapping option 1 on the new question raised no "already
		// chosen" toast.
		int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
		tap(hwdx, "1");
		assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());

		HWDuoXuanActivity hw = open(HWDuoXuanActivity.class, "80"); // 存的行带题号；换题后重新记多选
		tap(hw, "2");
		assertEquals("A", answer(hw, "331"));
		swipe(hw, -300);
		tap(hw, "2");
		tap(hw, "4");
		// Picks from question one are not carried over, so 2 and 4 alone are judged right for
		// question two.
		assertEquals("你选择的是：正确", toast());
	}

	@Test
	public void exerciseScreensReleaseTheirPageReceiverWhenHidden() throws Exception {
		for (Class<? extends Activity> cls : java.util.Arrays.asList(HomeworkDuoxuanActivity.class, TeacherHomeworkDuoXuanActivity.class,
				TeacherHomeworkDanxuanActivity.class, HWDXActivity.class, HomeworkDuoxuanShowActivity.class, HomeworkDanxuanActivity.class,
				TeacherHomeworkPanDuanActivity.class, HomeworkPanduanActivity.class, HomeworkPanduanShowActivity.class, HomeworkImageActivity.class)) {
			// The image screen takes paper 81, true/false screens (names matching Pan[dD]uan) take
			// 78, and the rest take 77. open only supplies a valid intent; a separate
			// controller-built activity is then driven through its lifecycle.
			Intent in = open(cls, cls == HomeworkImageActivity.class ? "81" : cls.getSimpleName().matches(".*Pan[dD]uan.*") ? "78" : "77").getIntent();
			int before = receivers();
			// The screen must hold one receiver while shown, drop it on stop, register again on
			// restart, and hold none after destroy. Counts are relative to before, because
			// activities opened earlier may still be registered.
			org.robolectric.android.controller.ActivityController<? extends Activity> c = org.robolectric.Robolectric.buildActivity(cls, in).setup();
			assertEquals(cls.getSimpleName(), before + 1, receivers());
			c.pause().stop();
			assertEquals(cls.getSimpleName(), before, receivers());
			c.restart().resume();
			assertEquals(cls.getSimpleName(), before + 1, receivers());
			c.pause().stop().destroy();
			assertEquals(before, receivers());
		}
	}

	private static boolean checked(Activity a, String text) {
		// A null from find (no shown view ends with text) fails here with a NullPointerException.
		return ((CompoundButton) find(a, text)).isChecked();
	}

	/** 把打开 a 的题单里第 n 题的选项换成 content，返回可再打开的 intent */
	@SuppressWarnings("unchecked")
	private static Intent changed(Activity a, int n, String content) {
		// The edit goes to the question object held in the extra, and the intent a was started
		// with is returned so start can reuse it.
		Intent in = a.getIntent();
		((List<ShiTiContentMessage>) in.getSerializableExtra("msg_list")).get(n).setContent(content);
		return in;
	}

	private static int receivers() {
		// Counts the receivers registered on the application through Robolectric's shadow.
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
	}

	@Test
	public void placeholderScreensOpen() {
		// Runs without login. The notice screen is started with no extras, fails its fetch with a
		// toast, but still shows its title.
		HomeworkChoiceActivity choice = start(HomeworkChoiceActivity.class, new Intent().putExtra("kemu_msg", math()));
		click(choice, R.id.choice_my_good);
		assertTrue(shows(next(choice, GoodHomeworkShijuanActivity.class), "好题本"));
		click(choice, R.id.choice_my_error);
		assertTrue(shows(next(choice, ErrorHomeworkShijuanActivity.class), "错题本"));
		assertTrue(shows(start(FriendQuanActivity.class), "班级圈"));
		NoticeShowActivity notice = start(NoticeShowActivity.class);
		waitToast("获取信息失败");
		assertTrue(shows(notice, "通知详情"));
	}

	@Test
	public void reopenedPaperShowsLockedAnswersWithParseAndMarks() throws Exception {
		login("student@school.example", "123456");
		HomeworkMsgActivity first = open(HomeworkMsgActivity.class, "77");
		tap(first, "C、8");
		tap(first, "A、高个子的同学");
		// Finishing leaves both stored answers for the reopened screen to read.
		first.finish();

		// Page "1" opens at the second question. There the wrong pick A is red, the correct option
		// C blue, and the parse is shown.
		HomeworkMsgActivity a = open(HomeworkMsgActivity.class, "77", "1");
		assertEquals(RED, find(a, "A、高个子的同学").getCurrentTextColor());
		assertEquals(BLUE, find(a, "C、全体正整数").getCurrentTextColor());
		assertTrue(shows(a, "集合的元素必须是确定的。"));
		// Swiping right by 300 goes back to question one, answered correctly: the pick is checked,
		// blue and no longer clickable.
		swipe(a, 300);
		TextView right = find(a, "C、8");
		assertTrue(((CompoundButton) right).isChecked() && right.getCurrentTextColor() == BLUE && !right.isClickable());
		assertTrue(shows(a, "解析") && shows(a, "2^3=8"));
		swipe(a, -300);
		swipe(a, -300);
		// Question three has no stored answer, so no parse is shown.
		assertTrue(shows(a, "3、若A") && !shows(a, "解析"));

		HomeworkPanduanActivity pd = open(HomeworkPanduanActivity.class, "78");
		// Answering question two with A, then reopening and paging there, shows the wrong pick
		// red, the key B checked and the parse.
		swipe(pd, -300);
		tap(pd, "A、正确");
		HomeworkPanduanActivity pd2 = open(HomeworkPanduanActivity.class, "78");
		swipe(pd2, -300);
		assertEquals(RED, find(pd2, "A、正确").getCurrentTextColor());
		assertTrue(((CompoundButton) find(pd2, "B、错误")).isChecked() && shows(pd2, "两者定义域不同。"));
		assertFalse(shows(pd2, "1、函数的定义域"));
	}

	@Test
	public void unansweredCountUsesTheOpenPapersTotal() throws Exception {
		login("student@school.example", "123456");
		HomeworkMsgActivity english = open(HomeworkMsgActivity.class, "79");
		// Paper 79 has two questions, so both count as left. Cancelling keeps the screen open, and
		// the server still reports it not done.
		assertEquals("你当前还有2道题没有做", submitDialog(english));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_no).performClick();
		tap(english, "A、友谊");
		tap(english, "B、心烦的");
		assertEquals("此次作业试题已经全部答完", submitDialog(english));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_no).performClick();
		assertFalse(english.isFinishing());
		assertEquals("0", isDone("12", "79"));

		HomeworkMsgActivity math = open(HomeworkMsgActivity.class, "77");
		tap(math, "C、8");
		// Paper 77 with one answer counts 2 left out of its own three, not out of the previous
		// paper's total.
		assertEquals("你当前还有2道题没有做", submitDialog(math));
	}

	// ------------------------------------------------------------ 帮手

	private static HomeworkKeMuMessage math() {
		// Subject 11 is math, the subject papers 77 and 78 are looked up under.
		HomeworkKeMuMessage m = new HomeworkKeMuMessage();
		m.setId("11");
		m.setName("高中数学");
		return m;
	}

	/** 像取题页那样按 p_id 向服务器取一套题，把题目作为 extras 打开做题页 */
	private static <T extends Activity> T open(Class<T> cls, String paper) throws Exception {
		// Page "0" opens at the first question.
		return open(cls, paper, "0");
	}

	private static <T extends Activity> T open(Class<T> cls, String paper, String page) throws Exception {
		// Builds the app's paper request from the paper id and driver name. The first group parsed
		// from the reply holds its questions.
		KeMuShiTiJsonMessage m = new KeMuShiTiJsonMessage();
		m.setP_id(paper);
		m.setDrivername("android");
		String json = AppData.TiMutPost(API, "1", "teach", Collections.singletonList(m));
		// Copied into an ArrayList so the extra goes in as a Serializable.
		ArrayList<ShiTiContentMessage> questions = new ArrayList<ShiTiContentMessage>(JsonService.ShiTiContentJson(json).get(0));
		// The title extra gets the screen's name prefix followed by the paper title taken from the
		// reply.
		Intent intent = new Intent().putExtra("msg_list", questions).putExtra("numberView", page).putExtra("exam_id", paper)
				.putExtra("msg_title", "作业名称：" + new JSONObject(json).getJSONArray("data").getJSONObject(0).getString("title"));
		T a = start(cls, intent);
		// settle lets the screen finish building its pages before the caller taps.
		settle();
		return a;
	}

	/** 服务器上这个学生这套题的 is_do（operation_list） */
	private static String isDone(String subject, String paper) throws Exception {
		KeMuListJsonMessage m = new KeMuListJsonMessage();
		m.setUser_id("1005");
		m.setId(subject);
		m.setType("operation_list");
		// Returns the is_do of the matching paper in the subject's operation list, or null when
		// the paper is not listed.
		JSONArray data = new JSONObject(AppData.KeMuListPost(API, "1", "teach", Collections.singletonList(m))).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			if (data.getJSONObject(i).getString("id").equals(paper)) return data.getJSONObject(i).getString("is_do");
		}
		return null;
	}

	private static String submitDialog(Activity a) {
		// Returns the dialog's message so callers can compare the unanswered-count text. The
		// dialog is left open for the caller to confirm or cancel.
		click(a, R.id.submit_homework);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(R.id.submit_msg)).getText().toString();
	}

	private static List<HomeworkTable> rows(Activity a, String qid) {
		// Each call opens the app database by its file name and filters rows on qid.
		return FinalDb.create(a, "mivovel.db").findAllByWhere(HomeworkTable.class, "qid='" + qid + "'");
	}

	private static String answer(Activity a, String qid) {
		// Reads the first row, so it throws IndexOutOfBoundsException when the question has no
		// stored answer.
		return rows(a, qid).get(0).getStu_answer();
	}

	/** 改选过的最后一题只存一行答案；提交对话框按确定后先关掉，作业交上 */
	private static void changedLastAnswerKeptOnceAndSubmitted(Activity a, String qid, String expected) {
		assertEquals(1, rows(a, qid).size());
		assertEquals(expected, answer(a, qid));
		assertEquals("此次作业试题已经全部答完", submitDialog(a));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_ok).performClick();
		// Confirming must dismiss the dialog before the result toast appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitToast("作业提交成功");
	}

	/** 点显示着的、文字以 text 结尾的控件（选项文字如 "   C、8"） */
	private static void tap(Activity a, String text) {
		TextView v = find(a, text);
		// Asserting first makes a missing option fail with its text instead of a
		// NullPointerException.
		assertNotNull(text, v);
		v.performClick();
		settle();
	}

	private static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static TextView find(View v, String text) {
		// Hidden subtrees are skipped, so views on pages not on screen cannot match. The search is
		// depth-first and returns the first match in child order.
		if (!v.isShown()) return null;
		// endsWith lets "C、8" match padded text like "   C、8", and "A、" detects any first option
		// at all.
		if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(text)) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** 手指在题目页下部横划，触摸照真机那样经 Activity 分发：dx 为负翻到下一题，为正回上一题 */
	private static void swipe(Activity a, int dx) {
		View root = a.getWindow().getDecorView();
		// The start x is chosen so the stroke is centred. For a width of 480 and dx -300 it starts
		// at 390 and ends at 90, at nine tenths of the height.
		drag(a::dispatchTouchEvent, (root.getWidth() - dx) / 2, root.getHeight() * 9 / 10, dx, 0);
	}

	/** 在 (x, y) 按下，分几步移过 (dx, dy) 再松手，每个事件交给 target */
	private static void drag(Predicate<MotionEvent> target, int x, int y, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// All events share the down time t. Three moves follow at quarter steps 25 ms apart: dx
		// -300 gives -75, -150 and -225, then the up at -300 after 100 ms.
		target.test(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i < 4; i++) {
			target.test(MotionEvent.obtain(t, t + 25 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		target.test(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// settle lets the page change the gesture started finish.
		settle();
	}

	// ------------------------------------------------------------ 做题页：一题一行答案、选项、对话框、翻页广播

	@Test
	public void choiceScreenKeepsOneAnswerAQuestionAndLabelsEveryOption() throws Exception {
		login("student@school.example", "123456");
		HomeworkMsgActivity a = open(HomeworkMsgActivity.class, "77");
		tap(a, "C、8");
		tap(a, "A、高个子的同学");
		tap(a, "C、2属于A");
		tap(a, "D、-1属于A"); // 最后一题，离开前改选
		changedLastAnswerKeptOnceAndSubmitted(a, "5003", "D");

		// Seven options must be labelled A to G. G is stored, and a screen rebuilt from the same
		// intent restores it as the seventh option checked.
		HomeworkMsgActivity seven = openWith(HomeworkMsgActivity.class, "79", "[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\"]");
		tap(seven, "G、g");
		assertEquals("G", answer(seven, "5021"));
		HomeworkMsgActivity reopened = org.robolectric.Robolectric.buildActivity(HomeworkMsgActivity.class, seven.getIntent()).setup().get();
		assertTrue(((CompoundButton) find(reopened, "G、g")).isChecked()); // 存的 G 还原成第七项
	}

	@Test
	public void trueFalseScreenKeepsOneAnswerAndGoesOnAtItsPage() throws Exception {
		login("student@school.example", "123456");
		// 翻到第二题后离开再回来，选的仍记在第二题
		org.robolectric.android.controller.ActivityController<HomeworkPanduanActivity> c = org.robolectric.Robolectric
				.buildActivity(HomeworkPanduanActivity.class, open(HomeworkPanduanActivity.class, "78").getIntent()).setup();
		settle();
		swipe(c.get(), -300);
		c.pause().resume();
		settle();
		tap(c.get(), "B、错误");
		assertEquals("错误", answer(c.get(), "5012"));
		assertTrue(rows(c.get(), "5011").isEmpty());

		HomeworkPanduanActivity a = open(HomeworkPanduanActivity.class, "78");
		// Three taps answer the three questions, and the fourth, still on the last question,
		// changes its answer.
		tap(a, "A、正确");
		tap(a, "A、正确");
		tap(a, "A、正确");
		tap(a, "B、错误"); // 最后一题，离开前改选
		changedLastAnswerKeptOnceAndSubmitted(a, "5013", "错误");
	}

	@Test
	public void trueFalseShowScreenKeepsOtherAnswersAndShowsTheTappedOption() throws Exception {
		login("student@school.example", "123456");
		// An answer from another paper is stored first, to show the true/false show screen's
		// writes leave it in place.
		HomeworkMsgActivity msg = open(HomeworkMsgActivity.class, "77");
		tap(msg, "C、8");
		HomeworkPanduanShowActivity pd = open(HomeworkPanduanShowActivity.class, "78");
		tap(pd, "B、错误");
		assertTrue(((CompoundButton) find(pd, "B、错误")).isChecked());
		swipe(pd, -300);
		swipe(pd, -300);
		// Two swipes reach question three, answered B.
		tap(pd, "B、错误");
		HomeworkPanduanShowActivity again = open(HomeworkPanduanShowActivity.class, "78");
		tap(again, "A、正确");
		assertTrue(((CompoundButton) find(again, "A、正确")).isChecked() && !((CompoundButton) find(again, "B、错误")).isChecked());
		assertEquals(1, rows(again, "5011").size());
		assertEquals("正确", answer(again, "5011"));
		assertEquals("错误", answer(again, "5013"));
		assertEquals("C", answer(again, "5001"));

		// 选项不是"正确/错误"：存选项的字，再打开时标为已选
		tap(openWith(HomeworkPanduanShowActivity.class, "78", "[\"对\",\"错\"]"), "B、错");
		assertEquals("错", answer(again, "5011"));
		assertTrue(((CompoundButton) find(openWith(HomeworkPanduanShowActivity.class, "78", "[\"对\",\"错\"]"), "B、错")).isChecked());

		// With an empty option list only the question title shows, and no view ends with "A、".
		HomeworkPanduanShowActivity none = openWith(HomeworkPanduanShowActivity.class, "78", "[]");
		assertTrue(shows(none, "1、函数的定义域") && find(none, "A、") == null);
	}

	/** 同 open，每题的选项换成 content */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T openWith(Class<T> cls, String paper, String content) throws Exception {
		// The intent from a first open is reused, and fresh question objects are built so the
		// objects in that intent are not edited. Only id, title, key and parse are carried over
		// beside the new content.
		Intent intent = new Intent(open(cls, paper).getIntent());
		ArrayList<ShiTiContentMessage> questions = new ArrayList<ShiTiContentMessage>();
		for (ShiTiContentMessage q : (ArrayList<ShiTiContentMessage>) intent.getSerializableExtra("msg_list")) {
			ShiTiContentMessage copy = new ShiTiContentMessage();
			copy.setId(q.getId());
			copy.setTitle(q.getTitle());
			copy.setQanswer(q.getQanswer());
			copy.setQparse(q.getQparse());
			copy.setContent(content);
			questions.add(copy);
		}
		T a = start(cls, intent.putExtra("msg_list", questions));
		settle();
		return a;
	}
}
