/*
 * Gives each test a MivovelServer on a port it picks itself and puts that server's origin in the
 * "mivovel.server" system property for the app to read. The property is cleared again after the
 * server stops. The helpers drive screens as a user and the Android host would: they start
 * activities, type into and click views by id, follow the intent an activity started, and hand a
 * finished child's result back to its parent. Network replies arrive on the main looper, so every
 * waiting helper keeps idling that looper. login chains these helpers to get from the launcher to
 * MainActivity.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.mivovel.util.Contact;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.MivovelServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens in Robolectric against a fresh replacement server per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {

	/**
	 * Set anew in startServer for each test; subclasses read its origin to build expected URLs or
	 * stop it mid-test so that requests fail.
	 */
	protected MivovelServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server choose a free port, so the origin must be read from the started
		// server and not assumed.
		server = MivovelServer.start(0);
		// Set before any activity is built, so the app talks to this test's server; a test may
		// overwrite it before starting screens.
		System.setProperty("mivovel.server", server.origin());
	}

	@After
	public void stopServer() {
		// The property is cleared after the server stops, so a value one test overwrote does not
		// carry over to the next.
		server.stop();
		System.clearProperty("mivovel.server");
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	protected static void waitFor(BooleanSupplier condition) {
		// The ten-second deadline is fixed at the first call and is not reset between passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check lets callbacks already posted by background threads run
			// first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// The timeout is checked only after a failed condition, so a condition that turns true
			// on the last pass still succeeds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** 等 FinalHttp 已发出的请求（每个一个线程）都答完，再让主线程处理答复 */
	protected static void answered() {
		// A request counts as in flight while any live thread's class name starts with the
		// FinalHttp package name.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("net.tsz.afinal.FinalHttp")));
		// One more idle handles replies posted just as the last request thread ended.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * For when there is no condition to wait on: 30 passes of idle plus 10 ms sleep, about 300 ms
	 * in all.
	 */
	protected static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/**
	 * setup() runs create, start, resume and makes the window visible, so the returned activity is
	 * laid out.
	 */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Starts the activity that the given one started last, as the host would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits until the activity starts one of the given class, then starts it. */
	protected static <T extends Activity> T waitNext(Activity from, Class<T> expected) {
		// peekNextStartedActivity leaves the intent queued, so next can still take it and check
		// its class.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, expected);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		// performClick returns false when no click listener is attached, so this also checks that
		// the view is wired.
		assertTrue(a.findViewById(id).performClick());
	}

	/** True when a shown view of the window holds the text. */
	protected static boolean shows(View view, String text) {
		// isShown requires the view and all its ancestors to be visible, so a hidden subtree is
		// skipped as a whole.
		if (!view.isShown()) return false;
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	protected static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	/** Logs in through the launcher as a user does and returns the main tabs. */
	protected static MainActivity login(String user, String password) {
		// 已存的用户先算作注销（如 退出 所做），登录页才显示表单而不是直接进主界面
		RuntimeEnvironment.getApplication().getSharedPreferences("mivovel", Context.MODE_PRIVATE).edit().putInt("zhuXiao", Contact.ZHUXIAO).commit();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
		// The loop above empties the application's queue of started intents, so waitNext only sees
		// what this login screen starts.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.userName, user);
		type(login, R.id.userPass, password);
		click(login, R.id.login_ok);
		// The login request runs in the background, so this waits for MainActivity to be started
		// rather than reading the queue at once.
		return waitNext(login, MainActivity.class);
	}

	/** 我页的 退出（回到登录页），再以另一账号登录 */
	protected static MainActivity switchTo(MainActivity main, String user) {
		click(main, R.id.exit_me);
		next(main, LoginActivity.class);
		// The other account is logged in with the same fixed password.
		return login(user, "123456");
	}

	/** 子页面结束后把它的结果交回启动它的页面，如宿主所做 */
	protected static void back(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		// The child's own launching intent is passed back, so the parent receives the result for
		// the request that started the child.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
