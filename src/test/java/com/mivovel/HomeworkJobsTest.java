/*
 * Checks the subject list per role, the homework list of a subject, the homework detail page and
 * the assign form, starting from the main activity reached by login. Subject rows are located by
 * their shown text with row and opened with openSubject. Lists are paged with pullUp and the
 * view-level drag, which send slow touch sequences straight to the ListView. Role changes go
 * through switchTo, and server replies are awaited with waitFor or answered before each assertion.
 */
package com.mivovel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.mivovel.bean.ZuoYeListMessage;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My subjects, homework of a subject, read a homework, assign homework. */
public class HomeworkJobsTest extends JobBase {

	@Test
	public void teacherSeesTaughtSubjectsWithIconsAndAssignButton() {
		MainActivity main = login("teacher@school.example", "123456");
		waitFor(() -> shows(main, "高中物理"));
		assertTrue(shows(main, "高中数学"));
		assertFalse(shows(main, "高中英语"));
		assertTrue(main.findViewById(R.id.bzzy_image_button).isShown());
		View row = row(main.findViewById(R.id.homework_show), "高中物理");
		ImageView icon = row.findViewById(R.id.message_image);
		// getCreatedFromResId tells which drawable the row icon was built from; physics must use
		// wuli.
		assertEquals(R.drawable.wuli, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void subjectsAndAssignButtonFollowTheRole() {
		MainActivity main = login("student2@school.example", "123456");
		waitFor(() -> shows(main, "高中语文"));
		assertTrue(shows(main, "高中数学"));
		assertFalse(shows(main, "高中英语"));
		// For a student the assign button is invisible rather than gone.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.bzzy_image_button).getVisibility());
		// 家长看绑定的孩子的科目
		MainActivity parent = switchTo(main, "parent@school.example");
		waitFor(() -> shows(parent, "高中英语"));
		assertEquals(View.INVISIBLE, parent.findViewById(R.id.bzzy_image_button).getVisibility());
		MainActivity head = switchTo(parent, "head@school.example");
		waitFor(() -> shows(head, "高中语文"));
		// The head account sees Chinese but not math, and does get the assign button.
		assertFalse(shows(head, "高中数学"));
		assertTrue(head.findViewById(R.id.bzzy_image_button).isShown());
	}

	@Test
	public void subjectRowListsItsHomeworkAndPullsPages() {
		MainActivity main = login("teacher@school.example", "123456");
		ZuoYeListActivity list = openSubject(main, "高中数学");
		assertTrue(shows(list, "高中数学"));
		ListView lv = list.findViewById(R.id.notice_list_show);
		waitFor(() -> lv.getAdapter().getCount() == 12); // 头 + 10 条 + 底
		assertTrue(shows(list, "清明假期数学作业"));
		assertTrue(shows(list, "2025-03-28 08:00"));
		pullUp(lv);
		// One pull adds a second page of two rows, giving 14. The next pull adds nothing, and the
		// third reports no more.
		waitFor(() -> lv.getAdapter().getCount() == 14);
		assertEquals("1.1集合课后练习", ((ZuoYeListMessage) lv.getItemAtPosition(12)).getZuoYe_title());
		pullUp(lv);
		assertEquals(14, lv.getAdapter().getCount());
		pullUp(lv);
		assertEquals("暂无更多信息", toast());
		drag(lv, 50, 3000, 30); // 滑回顶部再下拉：刷新，只剩第一页
		waitFor(() -> lv.getAdapter().getCount() == 12);
	}

	@Test
	public void homeworkListFoldsItsIndicatorsWhenTheServerFails() {
		MainActivity main = login("teacher@school.example", "123456");
		ZuoYeListActivity list = openSubject(main, "高中数学");
		ListView lv = list.findViewById(R.id.notice_list_show);
		waitFor(() -> lv.getAdapter().getCount() == 12);
		server.stop(); // 断网：上拉和下拉都失败，底部和头部照样收起
		pullUp(lv);
		// A negative top padding on the footer's parent means the footer folded back out of sight.
		assertTrue(((View) lv.findViewById(R.id.pb_listview_footer_progress).getParent()).getPaddingTop() < 0);
		drag(lv, 50, 3000, 30);
		// The failed refresh has to return before the header text is checked.
		answered();
		assertFalse(shows(list, "正在刷新..."));
	}

	@Test
	public void homeworkRowShowsDetailAndTappedImage() throws Exception {
		MainActivity main = login("student@school.example", "123456");
		ZuoYeListActivity list = openSubject(main, "高中数学");
		ListView lv = list.findViewById(R.id.notice_list_show);
		waitFor(() -> lv.getAdapter().getCount() == 12);
		pullUp(lv);
		waitFor(() -> lv.getAdapter().getCount() == 14);
		// One more upward drag lays out the last row so it can be clicked.
		drag(lv, 400, -300, 6);
		settle();
		row(lv, "1.1集合课后练习").performClick();
		ZuoYeDetailActivity detail = next(list, ZuoYeDetailActivity.class);
		waitFor(() -> shows(detail, "1.1集合课后练习"));
		assertEquals("2025-03-02 08:00", ((TextView) detail.findViewById(R.id.date)).getText().toString());
		WebView web = detail.findViewById(R.id.content);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("完成课本第11页练习1-5题。"));
		// WebView（targetSdk 33）只让页面调用带 @JavascriptInterface 的方法
		Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
		// getMethod finds only public methods. Calling it with a server image URL must open the
		// image screen showing that URL.
		Method open = bridge.getClass().getMethod("openImage", String.class);
		assertTrue(open.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		String img = server.origin() + "/static/homework/9001.png";
		open.invoke(bridge, img);
		ShowWebImageActivity shown = next(detail, ShowWebImageActivity.class);
		assertTrue(shows(shown, img));
	}

	@Test
	public void teacherAssignsHomeworkThatClassAndParentsSee() {
		MainActivity main = login("teacher@school.example", "123456");
		waitFor(() -> shows(main, "高中数学"));
		click(main, R.id.bzzy_image_button);
		MeBuZhiZuoYeActivity form = next(main, MeBuZhiZuoYeActivity.class);
		// The form's first load has to finish before its pickers are used.
		answered();
		click(form, R.id.kemu_layout);
		pick(0); // 高中数学
		// Each picker depends on the one before, so they are opened in this order and each takes
		// its first item.
		for (int row : new int[] { R.id.banben_layout, R.id.nianji_layout, R.id.zhangjie_layout, R.id.kejie_layout }) {
			click(form, row);
			pick(0);
		}
		click(form, R.id.banji_layout);
		pick(0); // 高一(1)班
		click(form, R.id.kaishishijian_layout);
		// Accepting the date dialog unchanged gives today's date in the form's 年月日 format.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		assertEquals(today, ((TextView) form.findViewById(R.id.kaishishijian_view)).getText().toString());
		click(form, R.id.zuoyeneirong_layout);
		MeZuoYeNeiRongActivity text = next(form, MeZuoYeNeiRongActivity.class);
		type(text, R.id.name_text, "背诵集合的三个特性");
		click(text, R.id.save_button);
		// The content screen's result code and intent are handed to the form through
		// receiveResult.
		shadowOf(form).receiveResult(new Intent(form, MeZuoYeNeiRongActivity.class), shadowOf(text).getResultCode(),
				shadowOf(text).getResultIntent());
		click(form, R.id.save_button);
		waitToast("作业发布成功");
		ZuoYeListActivity list = next(form, ZuoYeListActivity.class);
		// The list shows the start date at midnight, in minute format.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00";
		waitFor(() -> shows(list, "1.1集合作业") && shows(list, date));

		// 高一(1)班的学生和家长能看到，高一(2)班的学生看不到
		MainActivity student = switchTo(main, "student@school.example");
		ZuoYeListActivity studentList = openSubject(student, "高中数学");
		waitFor(() -> shows(studentList, "1.1集合作业"));
		MainActivity parent = switchTo(student, "parent@school.example");
		ZuoYeListActivity parentList = openSubject(parent, "高中数学");
		waitFor(() -> shows(parentList, "1.1集合作业"));
		MainActivity other = switchTo(parent, "student2@school.example");
		ZuoYeListActivity otherList = openSubject(other, "高中数学");
		waitFor(() -> shows(otherList, "对数的运算"));
		assertFalse(shows(otherList, "1.1集合作业"));
	}

	@Test
	public void assignFormChecksEachPickerInTurn() {
		MainActivity main = login("teacher@school.example", "123456");
		click(main, R.id.bzzy_image_button);
		MeBuZhiZuoYeActivity form = next(main, MeBuZhiZuoYeActivity.class);
		answered();
		click(form, R.id.save_button);
		// Each picker and save refuse until the field before is set. For example, with only the
		// subject chosen, the year picker and save both ask for the version.
		assertEquals("请选择科目", toast());
		click(form, R.id.banben_layout);
		assertEquals("请选择科目", toast());
		click(form, R.id.kemu_layout);
		pick(0);
		click(form, R.id.nianji_layout);
		assertEquals("请选择课程版本", toast());
		click(form, R.id.save_button);
		assertEquals("请选择版本", toast());
		click(form, R.id.banben_layout);
		pick(0);
		click(form, R.id.zhangjie_layout);
		assertEquals("请选择年级", toast());
		click(form, R.id.nianji_layout);
		pick(0);
		click(form, R.id.kejie_layout);
		assertEquals("请选择章节", toast());
		click(form, R.id.save_button);
		assertEquals("请选择章节", toast());

		click(form, R.id.zuoyeneirong_layout);
		MeZuoYeNeiRongActivity text = next(form, MeZuoYeNeiRongActivity.class);
		click(text, R.id.save_button);
		// Empty content is refused and the content screen stays open.
		assertEquals("内容不能为空", toast());
		assertFalse(text.isFinishing());
	}

	private static ZuoYeListActivity openSubject(MainActivity main, String name) {
		ListView subjects = main.findViewById(R.id.homework_show);
		waitFor(() -> row(subjects, name) != null);
		View row = row(subjects, name);
		// performItemClick needs the adapter position of the row view, which can differ from its
		// child index once the list has scrolled.
		int pos = subjects.getPositionForView(row);
		subjects.performItemClick(row, pos, subjects.getItemIdAtPosition(pos));
		ZuoYeListActivity list = next(main, ZuoYeListActivity.class);
		answered(); // onCreate 和 onResume 各取一次第一页：后到的一次若赶上上拉，会被当成下一页接在后面
		return list;
	}

	/** 列表里显示着该文字的一行 */
	private static View row(ListView list, String text) {
		// Only children currently laid out are searched, so rows scrolled off screen are not
		// found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
		}
		return null;
	}

	/** 等选择框弹出，点第 item 项 */
	private static void pick(int item) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Clicks the item through the dialog's shadow, as a finger on that row would.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** 往上滑到底：松手时停在最后一行，列表加载下一页 */
	private static void pullUp(ListView list) {
		int i = 0;
		// Drags until the last item is visible, at most 21 times, then waits for the load.
		do drag(list, 400, -300, 6); while (list.getLastVisiblePosition() < list.getCount() - 1 && i++ < 20);
		answered();
	}

	/** 手指从 y 按下，分 steps 步移动 dy 后松开（每步间隔长，不会甩动） */
	private static void drag(View v, float y, float dy, int steps) {
		long t = SystemClock.uptimeMillis();
		// x stays at 100, and the events are a second apart. For example, dy -300 in 6 steps moves
		// 50 pixels each second.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= steps; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 100, y + dy * i / steps, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 1000 + 1000, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}
}
