/*
 * Drives the login screen against the per-test server. The tests cover checks on empty fields, a
 * login that stores the user in the local FinalDb so that the next start skips the form, a wrong
 * password, a server that cannot be reached, and the version-check handler following the
 * activity's start and stop. They also cover logout, switching account and exiting from the
 * settings screen and the me tab. Most tests enter through JobBase.login, which first marks any
 * stored user as logged out.
 */
package com.mivovel;

import android.app.Dialog;
import android.content.Intent;
import com.mivovel.table.CheckUserTable;
import com.mivovel.table.CheckUserTable_v3;
import net.tsz.afinal.FinalDb;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, switch account, log out, exit. */
public class LoginJobsTest extends JobBase {

	@Test
	public void startShowsLoginFormAndChecksEmptyFields() {
		LoginActivity login = start(LoginActivity.class);
		// settle gives any automatic jump to the main screen time to happen; no started activity
		// afterwards shows the form stays up.
		settle();
		assertTrue(login.findViewById(R.id.userName).isShown());
		assertNull(shadowOf(login).getNextStartedActivity());

		click(login, R.id.login_ok);
		// The username is checked before the password: with both fields empty, only the username
		// toast appears.
		assertEquals("用户名不能为空", toast());
		type(login, R.id.userName, "student@school.example");
		click(login, R.id.login_ok);
		assertEquals("密码不能为空", toast());
	}

	@Test
	public void loginOpensFourTabsAndStoresUserThenStartSkipsForm() {
		MainActivity main = login("student@school.example", "123456");
		for (int tab : new int[] { R.id.img_weixin, R.id.img_address, R.id.img_friends, R.id.img_settings }) {
			assertTrue(main.findViewById(tab).isShown());
		}
		// Waiting for this course text shows that the first tab's data has arrived from the
		// server.
		waitFor(() -> shows(main, "数学"));
		FinalDb db = FinalDb.create(main, "mivovel.db");
		// Both user tables store the role id, under differently named getters.
		assertEquals("5", db.findAll(CheckUserTable_v3.class).get(0).getRoleId());
		assertEquals("5", db.findAll(CheckUserTable.class).get(0).getRole_id());

		// The stored user is no longer marked logged out, so starting the login screen again goes
		// straight to MainActivity.
		LoginActivity again = start(LoginActivity.class);
		Intent intent = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.userName, "student@school.example");
		type(login, R.id.userPass, "wrong");
		click(login, R.id.login_ok);
		waitToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unreachableServerClosesLoadingAndSaysLoginFailed() {
		// Nothing accepts connections on port 1, so the request fails; stopServer clears this
		// overridden property afterwards.
		System.setProperty("mivovel.server", "http://127.0.0.1:1"); // 连不上服务器
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.userName, "student@school.example");
		type(login, R.id.userPass, "123456");
		click(login, R.id.login_ok);
		waitToast("登录失败");
		// On failure the loading dialog must be dismissed, not left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void versionCheckRepeatsOnlyWhileLoginScreenIsNotStopped() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		// Message 0 on updateVerson is queued after setup; stop removes it, restart and resume
		// queue it again, and destroy leaves none.
		assertTrue(c.get().updateVerson.hasMessages(0));
		c.pause().stop();
		assertFalse(c.get().updateVerson.hasMessages(0));
		c.restart().resume();
		assertTrue(c.get().updateVerson.hasMessages(0));
		c.pause().stop().destroy();
		assertFalse(c.get().updateVerson.hasMessages(0));
	}

	@Test
	public void logOutFromSettingsShowsSavedAccountAndSwitchAccountClearsIt() {
		login("teacher@school.example", "123456");
		MeSheZhiActivity settings = start(MeSheZhiActivity.class);
		click(settings, R.id.me_tuichu_linearLayout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The logout choice in the dialog returns to the login screen without exiting.
		assertTrue(dialog.findViewById(R.id.tuichu_view).performClick());
		LoginActivity login = next(settings, LoginActivity.class);
		assertNull(shadowOf(login).getNextStartedActivity());
		// The saved account name and the switch-account control are shown in place of an automatic
		// login.
		assertTrue(shows(login, "teacher@school.example"));
		assertTrue(login.findViewById(R.id.user_change).isShown());

		click(login, R.id.user_change);
		// Switching account deletes the stored user rows, empties the username field and hides the
		// control again.
		assertEquals(0, FinalDb.create(login, "mivovel.db").findAll(CheckUserTable_v3.class).size());
		assertEquals("", ((android.widget.EditText) login.findViewById(R.id.userName)).getText().toString());
		assertFalse(login.findViewById(R.id.user_change).isShown());
	}

	@Test
	public void logOutFromMeTabShowsLoginForm() {
		MainActivity main = login("student@school.example", "123456");
		click(main, R.id.exit_me);
		LoginActivity login = next(main, LoginActivity.class);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.findViewById(R.id.user_change).isShown());
	}

	@Test
	public void exitGoesToHomeScreen() {
		login("student@school.example", "123456");
		MeSheZhiActivity settings = start(MeSheZhiActivity.class);
		click(settings, R.id.me_tuichu_linearLayout);
		// 退出会调用 System.exit(0)：测试中拦下，不让它结束测试进程
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The status is put into the message so the test can check that exit was called
				// with 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.zhuxiao_view).performClick();
			// Reached only if the click returned without trying to exit.
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so later code in the test run can exit normally.
			System.setSecurityManager(null);
		}
		// The home-screen intent was started before exit was attempted, so it is still queued on
		// the settings activity.
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
