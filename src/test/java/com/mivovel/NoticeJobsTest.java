/*
 * Drives the notice, announcement, regulation and mail screens reached from the main tabs, plus
 * contacts and the discover tab, against the per-test server. Each test logs in through JobBase,
 * opens an entry with list or mailList, and reads rows through rows and first, which allow for
 * header and footer views. Paging and pull-to-refresh are simulated by scrollEnd and pull, which
 * call the list's scroll listener and feed it touch events directly; tap, row and find locate
 * views by the text they show. Publishing tests finish an add screen, return its result with back,
 * then switch accounts to check which roles see the new item.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.mivovel.adapter.MessageAdapter;
import com.mivovel.bean.MainMessage;
import com.mivovel.bean.NoticeMessage;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices, publish, new-mail badge, mail, contacts, discover tab. */
public class NoticeJobsTest extends JobBase {

	@Test
	public void noticeListOpensDetailAndTappedImage() throws Exception {
		NoticeListActivity list = list(login("student@school.example", "123456"), R.id.tongzhi_layout);
		tap(list, "五一劳动节放假通知");
		NoticeDetailActivity detail = next(list, NoticeDetailActivity.class);
		// The detail is loaded in the background; waiting for its time text shows that the reply
		// was applied.
		waitFor(() -> shows(detail, "2025-04-15 08:00"));
		assertTrue(shows(detail, "五一劳动节放假通知"));
		WebView web = (WebView) detail.findViewById(R.id.content);
		// The expected absolute URL is built from this test's origin, since the port differs on
		// every run.
		String img = server.origin() + "/static/notice/12.png";
		// The HTML handed to loadDataWithBaseURL must already carry the absolute image URL.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + img));
		// 相对地址的几张图各自补上站点前缀，不都换成第一张
		NoticeMessage rel = new NoticeMessage();
		rel.setContent("<p><img src=\"/static/notice/1.png\"/><img src=\"/static/notice/2.png\"/></p>");
		// getImgStr is applied twice, first to the raw content and then with the message, and each
		// relative image must keep its own path.
		String html = NoticeDetailActivity.getImgStr(NoticeDetailActivity.getImgStr(rel.getContent()), rel);
		assertTrue(html, html.contains("/static/notice/1.png") && html.contains("/static/notice/2.png"));
		// 页面里的 JS 只能调到带 @JavascriptInterface 的方法
		Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
		// Looked up by reflection on the object registered under "imagelistner", as page script
		// would see it.
		Method open = bridge.getClass().getMethod("openImage", String.class);
		assertTrue(open.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		// Calling it as the page would must start the image viewer, which shows the URL.
		open.invoke(bridge, img);
		assertTrue(shows(next(detail, ShowWebImageActivity.class), img));
	}

	@Test
	public void adminPublishesAnnouncementForHeadTeachers() {
		MainActivity admin = login("admin@school.example", "123456");
		NoticeListActivity list = list(admin, R.id.gonggao_layout);
		// The add button on the list opens the matching add screen.
		click(list, R.id.bzzy_image_button);
		MeGongGaoAddActivity add = next(list, MeGongGaoAddActivity.class);
		type(add, R.id.name_text, "期末监考安排");
		type(add, R.id.content_text, "请班主任安排监考");
		click(add, R.id.chakanren_text);
		// Item 1 of the audience dialog picks the head-teacher audience, whose label the next line
		// expects on the form.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shows(add, "所有班主任"));
		click(add, R.id.save_button);
		// Returning the add screen's result makes the list reload, so the new title becomes the
		// first row.
		back(list, add);
		// first reads position 1 because position 0 is the list's header view.
		waitFor(() -> "期末监考安排".equals(first(list)));
		MainActivity head = switchTo(admin, "head@school.example");
		assertEquals("期末监考安排", first(list(head, R.id.gonggao_layout)));
		// The teacher account must not see an announcement limited to head teachers.
		assertFalse(shows(list(switchTo(head, "teacher@school.example"), R.id.gonggao_layout), "期末监考安排"));
	}

	@Test
	public void publishChecksTitleAndNewNoticeAndRegulationReachStudents() {
		MainActivity admin = login("admin@school.example", "123456");
		NoticeListActivity notices = list(admin, R.id.tongzhi_layout);
		click(notices, R.id.bzzy_image_button);
		MeNoticeAddActivity add = next(notices, MeNoticeAddActivity.class);
		click(add, R.id.save_button);
		// The title is checked first: empty is refused, and the 21-character title breaks the 1-20
		// length rule while the screen stays open.
		assertEquals("姓名不能为空", toast());
		type(add, R.id.name_text, "一二三四五六七八九十一二三四五六七八九十一");
		click(add, R.id.save_button);
		assertEquals("姓名长度为1-20位", toast());
		assertFalse(add.isFinishing());
		type(add, R.id.name_text, "运动会延期");
		click(add, R.id.save_button);
		back(notices, add);
		waitFor(() -> "运动会延期".equals(first(notices)));

		NoticeListActivity rules = list(admin, R.id.guizhang_layout);
		click(rules, R.id.bzzy_image_button);
		MeGuiZhangAddActivity add2 = next(rules, MeGuiZhangAddActivity.class);
		type(add2, R.id.name_text, "实验室安全制度");
		click(add2, R.id.save_button);
		back(rules, add2);
		waitFor(() -> "实验室安全制度".equals(first(rules)));

		MainActivity student = switchTo(admin, "student@school.example");
		// Items published by the admin reach the student's notice and regulation lists.
		assertEquals("运动会延期", first(list(student, R.id.tongzhi_layout)));
		assertEquals("实验室安全制度", first(list(student, R.id.guizhang_layout)));
	}

	@Test
	public void noticesTabShowsUnreadMailCount() {
		MainActivity main = login("student@school.example", "123456");
		click(main, R.id.img_address);
		TextView badge = (TextView) main.findViewById(R.id.zhanneixin_num);
		waitFor(badge::isShown);
		// The server's unread count for this account appears on the badge.
		assertEquals("3", badge.getText().toString());
		// A success reply with count 0 is fed straight into the handler, and the badge must hide.
		main.viewNotice.SuccessChuLi("{\"code\":0,\"count\":0}"); // 未读读完后查到 0
		assertFalse(badge.isShown());
		// 主界面销毁后不再每30秒查询
		ActivityController<MainActivity> destroyed = Robolectric.buildActivity(MainActivity.class).setup().destroy();
		// After destroy no poll message 0 is left queued on the notice handler.
		assertFalse(destroyed.get().viewNotice.handler.hasMessages(0));
		// 消息列表：空数目那行的视图复用给有数目的行，数目要重新显示
		MainMessage none = new MainMessage(), two = new MainMessage();
		none.setMsg_number("");
		two.setMsg_number("2");
		MessageAdapter adapter = new MessageAdapter(main, Arrays.asList(none, two));
		// Row 0 has an empty number; its view is then reused for row 1, which has a count.
		View row = adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, adapter.getView(1, row, null).findViewById(R.id.message_num).getVisibility());
	}

	@Test
	public void addScreensWithoutStoredUserAskToLogIn() {
		for (Class<? extends Activity> c : Arrays.asList(MeNoticeAddActivity.class, MeGongGaoAddActivity.class, MeGuiZhangAddActivity.class)) {
			// Started without a logged-in user, each add screen refuses to save and asks for login
			// again.
			Activity add = start(c);
			type(add, R.id.name_text, "运动会延期");
			click(add, R.id.save_button);
			assertEquals("用户信息异常!请重新登陆", toast());
		}
	}

	@Test
	public void mailInboxAndOutboxOpenTheMail() {
		EmailListActivity mail = mailList("student@school.example");
		waitFor(() -> shows(mail, "清明假期作业"));
		tap(mail, "清明假期作业");
		EmailDetailActivity in = next(mail, EmailDetailActivity.class);
		for (String s : new String[] { "张老师", "2025-03-28 19:00", "清明假期作业已布置，请按时完成。" })
			assertTrue(s, shows(in, s));
		// Switching to the outbox must replace the inbox rows, not add to them.
		click(mail, R.id.fajianxiang_view);
		waitFor(() -> shows(mail, "请教一道函数题"));
		assertFalse(shows(mail, "清明假期作业"));
		ListView outbox = (ListView) mail.findViewById(R.id.email_list_show);
		// Rows in the outbox must show no unread mark, whether the view is missing or hidden.
		for (int i = 0; i < outbox.getChildCount(); i++) { // 发件箱没有未读红点
			View mark = outbox.getChildAt(i).findViewById(R.id.tips_layout);
			assertTrue(mark == null || !mark.isShown());
		}
		tap(mail, "请教一道函数题");
		assertTrue(shows(next(mail, EmailDetailActivity.class), "李老师"));
	}

	@Test
	public void emptyMailTabAndFailedRefreshFinishTheList() {
		EmailListActivity mail = mailList("parent@school.example");
		// Waiting before switching tabs keeps the inbox's first-page replies from landing after
		// the switch.
		answered();
		click(mail, R.id.fajianxiang_view);
		// This account has exactly one sent mail and no received mail.
		waitFor(() -> rows(mail) == 1);
		click(mail, R.id.shoujianxiang_view); // 收件箱是空的：不再显示发件箱那封
		answered();
		assertEquals(0, rows(mail));
		// With the server stopped, the refresh request fails, and the header must return to its
		// idle pull text.
		server.stop();
		pull((ListView) mail.findViewById(R.id.email_list_show));
		answered();
		assertEquals("下拉刷新", ((TextView) mail.findViewById(R.id.tv_listview_header_state)).getText().toString());
	}

	@Test
	public void contactsCallAndTextButEmptyPhoneIsRefused() {
		MainActivity main = login("student@school.example", "123456");
		click(main, R.id.img_address);
		click(main, R.id.person_contact);
		ContactListActivity contacts = next(main, ContactListActivity.class);
		waitFor(() -> shows(contacts, "李老师"));
		// The contact list is filtered by role, so this entry is not offered to a student.
		assertFalse(shows(contacts, "陈局长"));
		row(contacts, "李老师").findViewById(R.id.phone_button).performClick();
		Intent call = shadowOf(contacts).getNextStartedActivity();
		// Action and data are joined in one string so that a mismatch shows both parts.
		assertEquals(Intent.ACTION_DIAL + " tel:13800000003", call.getAction() + " " + call.getDataString());
		row(contacts, "李老师").findViewById(R.id.message_button).performClick();
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:13800000003", sms.getAction() + " " + sms.getDataString());
		row(contacts, "张老师").findViewById(R.id.phone_button).performClick();
		// A contact with no phone gets a toast and no dial intent.
		assertEquals("手机不能为空", toast());
		assertNull(shadowOf(contacts).getNextStartedActivity());
	}

	@Test
	public void discoverTabSaysComingSoon() {
		MainActivity main = login("teacher@school.example", "123456");
		click(main, R.id.img_friends);
		click(main, R.id.go_banjiquan);
		assertEquals("敬请期待", toast());
	}

	@Test
	public void eachRoleSeesItsOwnEntries() {
		MainActivity student = login("student@school.example", "123456");
		click(student, R.id.img_address);
		// The announcement entry is hidden for students.
		assertFalse(student.findViewById(R.id.gonggao_layout).isShown());
		NoticeListActivity rules = list(student, R.id.guizhang_layout);
		assertEquals(3, rows(rules));
		assertFalse(rules.findViewById(R.id.bzzy_image_button).isShown());

		MainActivity bureau = switchTo(student, "bureau@edu.example");
		click(bureau, R.id.img_address);
		for (int id : new int[] { R.id.tongzhi_layout, R.id.guizhang_layout, R.id.zhanneixin_layout })
			assertFalse(bureau.findViewById(id).isShown());
		NoticeListActivity all = list(bureau, R.id.gonggao_layout);
		assertEquals(4, rows(all));
		assertTrue(all.findViewById(R.id.bzzy_image_button).isShown());
		click(bureau, R.id.person_contact);
		ContactListActivity contacts = next(bureau, ContactListActivity.class);
		waitFor(() -> shows(contacts, "王校长"));
		assertFalse(shows(contacts, "李老师"));

		MainActivity main = switchTo(bureau, "teacher@school.example");
		NoticeListActivity teacher = list(main, R.id.gonggao_layout);
		assertEquals(3, rows(teacher));
		// An announcement aimed at head teachers is left out for a plain teacher.
		assertFalse(shows(teacher, "班主任工作培训通知"));
		// 家长看孩子学校的通知，没关联孩子的家长一条也没有
		main = switchTo(main, "parent@school.example");
		assertEquals(10, rows(list(main, R.id.tongzhi_layout)));
		// Parents see their child's school notices; a parent with no linked child sees none.
		assertEquals(0, rows(list(switchTo(main, "parent2@school.example"), R.id.tongzhi_layout)));
	}

	@Test
	public void listsPageByLastIdAndPullRefreshesFirstPage() {
		MainActivity main = login("student@school.example", "123456");
		NoticeListActivity notices = list(main, R.id.tongzhi_layout);
		ListView view = (ListView) notices.findViewById(R.id.notice_list_show);
		// The first page holds 10 rows; scrolling to the end asks for the next page after the last
		// id and adds 2, so 12.
		assertEquals(10, rows(notices));
		scrollEnd(view);
		waitFor(() -> rows(notices) == 12);
		// Position 12 is the last data row, since position 0 is the header.
		assertEquals("新学期开学通知", ((NoticeMessage) view.getItemAtPosition(12)).getNotice_title());
		// scrollEnd returns true so it can sit inside waitFor, asking again on each poll until the
		// no-more toast shows.
		waitFor(() -> scrollEnd(view) && "暂无更多信息".equals(toast()));
		assertEquals(12, rows(notices));
		pull(view);
		// Pull-to-refresh reloads only the first page, so the count drops back to 10.
		waitFor(() -> rows(notices) == 10);

		click(main, R.id.zhanneixin_layout);
		EmailListActivity mail = next(main, EmailListActivity.class);
		ListView inbox = (ListView) mail.findViewById(R.id.email_list_show);
		waitFor(() -> rows(mail) == 10);
		scrollEnd(inbox);
		waitFor(() -> rows(mail) == 12);
		scrollEnd(inbox);
		// The third page comes back empty, which gives this toast and hides the load-more footer.
		waitToast("暂无更多数据");
		scrollEnd(inbox); // 到底后收起了“正在加载更多”，再上拉即告知没有更多
		waitToast("暂无更多信息");
	}

	/** 登录后切到通知页，点开站内信 */
	private EmailListActivity mailList(String account) {
		MainActivity main = login(account, "123456");
		click(main, R.id.img_address);
		click(main, R.id.zhanneixin_layout);
		return next(main, EmailListActivity.class);
	}

	/** 登录后的主界面：切到通知页，点开一类，等第一页加载完 */
	static NoticeListActivity list(MainActivity main, int entry) {
		click(main, R.id.img_address);
		click(main, entry);
		NoticeListActivity list = next(main, NoticeListActivity.class);
		// Page one is loaded once its loading dialog is dismissed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	static String first(NoticeListActivity a) {
		// Position 1 skips the header view at 0.
		return ((NoticeMessage) ((ListView) a.findViewById(R.id.notice_list_show)).getItemAtPosition(1)).getNotice_title();
	}

	static int rows(Activity a) {
		// Mail screens keep their list under a different id from the notice screens.
		ListView v = (ListView) a.findViewById(a instanceof EmailListActivity ? R.id.email_list_show : R.id.notice_list_show);
		// getCount includes header and footer views, which are not data rows.
		return v.getCount() - v.getHeaderViewsCount() - v.getFooterViewsCount();
	}

	/** 等已发的请求答完（收件箱打开时取两次第一页），滑到列表底部停下：RefreshListView 加载下一页 */
	static boolean scrollEnd(ListView v) {
		answered();
		// With a header and a footer around 10 rows, the count is 12 and position 10 is the last
		// data row.
		v.setSelection(v.getCount() - 2);
		settle();
		((AbsListView.OnScrollListener) v).onScrollStateChanged(v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return true;
	}

	/** 回到顶部，按住往下拉再松手 */
	static void pull(ListView v) {
		v.setSelection(0);
		settle();
		// The arguments are down time, event time, action, x, y and meta state; only y changes
		// across the gesture.
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 0; y <= 1500; y += 100)
			v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		// The drag runs from 0 to 1500 px in steps of 100, then releases at the bottom so the
		// header can start a refresh.
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1500, 0));
	}

	/** 点显示该文字的地方：从文字往外找到有点击监听的那一层 */
	static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		// Text often sits in a child of the clickable row, so the search climbs parents until it
		// finds a click listener.
		v.performClick();
	}

	static View row(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		// Climbs until the parent is the ListView, giving the whole row so buttons inside it can
		// be found.
		return v;
	}

	static View find(View v, String text) {
		// Returns the first match in depth-first order; unlike shows, it also searches views that
		// are hidden.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}
}
