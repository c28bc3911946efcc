/*
 * Drives the account screens end to end through helpers inherited from JobBase. Each test starts
 * an activity, types into fields by view id and clicks, then checks the toast, the next started
 * activity or the shown dialog. Tests that need a signed-in user go through settings, which logs
 * in and opens the settings screen from the main page. Steps that need a server answer
 * (registering, recovering or changing a password, checking for updates) wait with waitToast,
 * waitNext or waitFor. Local field checks read toast() right after the click.
 */
package com.mivovel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;
import com.mivovel.table.CheckUserTable_v3;
import java.io.File;
import net.tsz.afinal.FinalDb;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, password recovery, change password, update check, SMS code check. */
public class AccountJobsTest extends JobBase {

	/** 登录后从“我”页进入设置 */
	private static MeSheZhiActivity settings(String user, String pass) {
		// The settings screen is reached only through the main page's row, so the activity
		// returned is the one started from this logged-in main activity.
		MainActivity main = login(user, pass);
		click(main, R.id.me_sz_linearLayout);
		return next(main, MeSheZhiActivity.class);
	}

	@Test
	public void registerByEmailThenNewAccountLogsIn() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.zhece_ok);
		ZhuCeActivity zc = next(login, ZhuCeActivity.class);
		type(zc, R.id.zc_name, "新家长");
		type(zc, R.id.zc_phone, "new@home.example");
		type(zc, R.id.zc_pswd, "pw1");
		click(zc, R.id.zc_ok);
		// Registering needs the server's answer, so the toast is awaited rather than read at once.
		// On success the register screen itself opens the login screen, which next picks up.
		waitToast("注册成功，请登陆");
		login = next(zc, LoginActivity.class);
		type(login, R.id.userName, "new@home.example");
		type(login, R.id.userPass, "pw1");
		click(login, R.id.login_ok);
		// waitNext is used because login completes only after the server replies.
		MainActivity main = waitNext(login, MainActivity.class);
		// The first row of the local user table is the account just signed in, and a newly
		// registered account must carry role id 6.
		assertEquals("6", FinalDb.create(main, "mivovel.db").findAll(CheckUserTable_v3.class).get(0).getRoleId());
	}

	@Test
	public void registerChecksFieldsAndRefusesTakenAddress() {
		// Each row is name, address, password and the expected toast, checked in order on one
		// screen. Addresses without a dot after "@", without "@", or with a space all give the
		// format error before the password is looked at.
		String[][] cases = { { "", "a@b.cn", "1", "名字不可为空" }, { "n", "", "1", "邮箱号码不可为空" }, { "n", "a@b", "1", "邮箱格式不正确" },
				{ "n", "ab.cn", "1", "邮箱格式不正确" }, { "n", "a b@c.cn", "1", "邮箱格式不正确" }, { "n", "a@b.cn", "", "密码不能为空" } };
		ZhuCeActivity zc = start(ZhuCeActivity.class);
		for (String[] c : cases) {
			type(zc, R.id.zc_name, c[0]);
			type(zc, R.id.zc_phone, c[1]);
			type(zc, R.id.zc_pswd, c[2]);
			click(zc, R.id.zc_ok);
			// The address is the assertion message, so a failing row names itself.
			assertEquals(c[1], c[3], toast());
		}
		// The name field still holds "n" from the last row. The address belongs to an existing
		// account, so the server refuses it and no screen may be started.
		type(zc, R.id.zc_phone, "student@school.example");
		type(zc, R.id.zc_pswd, "1");
		click(zc, R.id.zc_ok);
		waitToast("注册失败");
		assertNull(shadowOf(zc).getNextStartedActivity());
	}

	@Test
	public void recoverPasswordByEmail() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.pswd_wangji);
		PasswordZhaoHuiActivity choose = next(login, PasswordZhaoHuiActivity.class);
		click(choose, R.id.email_pswd);
		PwsdEmailActivity email = next(choose, PwsdEmailActivity.class);
		// Empty input is rejected locally and toast() can be read at once. The two later cases
		// need the server and use waitToast.
		type(email, R.id.email_msg, "");
		click(email, R.id.email_next);
		assertEquals("邮箱不可为空", toast());
		type(email, R.id.email_msg, "nobody@school.example");
		click(email, R.id.email_next);
		waitToast("用户不存在");
		type(email, R.id.email_msg, "student@school.example");
		click(email, R.id.email_next);
		waitToast("密码信息已经发送到您的邮箱，请查收");
	}

	@Test
	public void recoverPasswordByPhoneGoesOnToCodeAndNewPassword() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.pswd_wangji);
		PasswordZhaoHuiActivity choose = next(login, PasswordZhaoHuiActivity.class);
		click(choose, R.id.mobile_pswd);
		PwsdMoblieActivity mobile = next(choose, PwsdMoblieActivity.class);
		// A number with no account must leave the screen where it is, while the known number opens
		// the code screen.
		type(mobile, R.id.mobile_msg, "13900000000");
		click(mobile, R.id.mobile_next);
		waitToast("用户不存在");
		assertNull(shadowOf(mobile).getNextStartedActivity());
		type(mobile, R.id.mobile_msg, "13800000005");
		click(mobile, R.id.mobile_next);
		PwsdCodeActivity code = waitNext(mobile, PwsdCodeActivity.class);
		assertEquals("请查收手机验证码", toast());
		// The code screen is passed straight through. The new-password form is then checked in
		// order: empty password, empty confirmation, mismatch, and finally a match that returns to
		// login.
		click(code, R.id.code_ok);
		PwsdUpdateActivity update = next(code, PwsdUpdateActivity.class);
		click(update, R.id.pswd_ok);
		assertEquals("新密码不可为空", toast());
		type(update, R.id.pswd_one, "x");
		click(update, R.id.pswd_ok);
		assertEquals("二次确认密码不可为空", toast());
		type(update, R.id.pswd_two, "y");
		click(update, R.id.pswd_ok);
		assertEquals("两次输入的密码不一致", toast());
		assertNull(shadowOf(update).getNextStartedActivity());
		type(update, R.id.pswd_two, "x");
		click(update, R.id.pswd_ok);
		next(update, LoginActivity.class);
	}

	@Test
	public void changePasswordOnServerThenNewOneLogsIn() {
		MeSheZhiActivity settings = settings("teacher@school.example", "123456");
		click(settings, R.id.me_zhanghao_linearLayout);
		MeUpdatePwsdActivity pw = next(settings, MeUpdatePwsdActivity.class);
		// A wrong old password must fail on the server. The new fields are kept, and only the old
		// one is retyped for the second attempt.
		type(pw, R.id.passwd_old_text, "bad");
		type(pw, R.id.passwd_new_text, "654321");
		type(pw, R.id.passwd_new_again_text, "654321");
		click(pw, R.id.save_button);
		waitToast("密码修改失败");
		type(pw, R.id.passwd_old_text, "123456");
		click(pw, R.id.save_button);
		waitToast("密码修改成功");
		// Logging out needs the confirm dialog's view clicked; performClick returns true only when
		// that view has a click listener.
		click(settings, R.id.me_tuichu_linearLayout);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tuichu_view).performClick());
		LoginActivity login = next(settings, LoginActivity.class);
		// Only the password is typed, relying on the user name kept on the login screen. The old
		// password must now be refused and the new one accepted.
		type(login, R.id.userPass, "123456");
		click(login, R.id.login_ok);
		waitToast("用户名或密码错误");
		type(login, R.id.userPass, "654321");
		click(login, R.id.login_ok);
		waitNext(login, MainActivity.class);
	}

	@Test
	public void changePasswordChecksFields() {
		MeSheZhiActivity settings = settings("teacher@school.example", "123456");
		click(settings, R.id.me_zhanghao_linearLayout);
		MeUpdatePwsdActivity pw = next(settings, MeUpdatePwsdActivity.class);
		// A 21-digit new password breaks the 1–20 length rule. Exactly 20 digits passes it and
		// falls through to the empty-confirmation check.
		String[][] cases = { { "", "1", "1", "旧密码不能为空" }, { "o", "", "1", "新密码不能为空" },
				{ "o", "123456789012345678901", "1", "新密码长度为1—20位" }, { "o", "12345678901234567890", "", "再次输入的密码不能为空" },
				{ "o", "1", "2", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(pw, R.id.passwd_old_text, c[0]);
			type(pw, R.id.passwd_new_text, c[1]);
			type(pw, R.id.passwd_new_again_text, c[2]);
			click(pw, R.id.save_button);
			assertEquals(c[3], toast());
		}
	}

	@Test
	public void demoAccountsStayBlocked() {
		// For this account the account row is disabled, so clicking it starts nothing.
		MeSheZhiActivity demo = settings("user1@mail.example", "123456");
		click(demo, R.id.me_zhanghao_linearLayout);
		assertNull(shadowOf(demo).getNextStartedActivity());
		assertFalse(demo.findViewById(R.id.me_zhanghao_linearLayout).isEnabled());
	}

	/** 等到更新提示框出现，返回它 */
	private static AlertDialog updateDialog(String describe) {
		// The update check runs in the background, so this polls until the latest dialog is a
		// showing AlertDialog before reading it. It then requires the release description
		// somewhere in its view tree.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shows(d.getWindow().getDecorView(), describe));
		return d;
	}

	@Test
	public void updateOnLoginScreenDownloadsAndInstalls() {
		// The server advertises 1.0.1, newer than the installed version, so the login screen
		// raises the update notice without any click.
		server.offerRelease("1.0.1");
		LoginActivity login = start(LoginActivity.class);
		AlertDialog notice = updateDialog("修复若干问题");
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting replaces the notice with the download dialog. Waiting for a different latest
		// dialog keeps the notice from being read as the download dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != notice);
		Dialog download = ShadowDialog.getLatestDialog();
		final Intent[] install = new Intent[1];
		// The intent is caught inside the poll through a one-element array, because
		// getNextStartedActivity consumes what it returns and a lambda can only write into an
		// effectively final holder.
		waitFor(() -> (install[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("mivovel.apk", apk.getName());
		// The file must have the full 22-byte size, the bar must read 100, and the download dialog
		// must be closed by the time install starts.
		assertEquals(22, apk.length());
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
		assertFalse(download.isShowing());
	}

	@Test
	public void aboutScreenUpdateCheckComparesVersions() {
		MeSheZhiActivity settings = settings("student@school.example", "123456");
		click(settings, R.id.me_guanyu_linearLayout);
		MeGuanyuActivity about = next(settings, MeGuanyuActivity.class);
		// With no newer release the check reports the latest version and disables its own row.
		assertTrue(shows(about, "V1.0.0"));
		click(about, R.id.bbgx_linearLayout);
		waitFor(() -> shows(about, "已是最新版本"));
		assertFalse(about.findViewById(R.id.bbgx_linearLayout).isEnabled());
		// 本地 1.0.0 记为 100；两位的服务器版本先补 0：1.1 → 110，更新
		server.offerRelease("1.1");
		// A fresh about screen is started because the first one's update row is now disabled.
		MeGuanyuActivity newer = start(MeGuanyuActivity.class);
		click(newer, R.id.bbgx_linearLayout);
		AlertDialog notice = updateDialog("修复若干问题");
		// The negative button only dismisses the notice: no download or install activity may
		// follow.
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(notice.isShowing());
		assertNull(shadowOf(newer).getNextStartedActivity());
	}

	@Test
	public void twoPartServerVersionEqualToInstalledIsNotNewer() {
		// The installed version becomes the two-part 1.1, equal to the offered release. Neither
		// the login screen nor the about screen may then offer an update.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.mivovel").versionName = "1.1";
		server.offerRelease("1.1");
		start(LoginActivity.class);
		// The login screen's check has to finish before the absence of an AlertDialog means
		// anything.
		answered();
		settle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		MeGuanyuActivity about = start(MeGuanyuActivity.class);
		click(about, R.id.bbgx_linearLayout);
		waitFor(() -> shows(about, "已是最新版本"));
	}

	@Test
	public void smsCodeCheck() {
		// The expected code arrives as an extra and is shown on screen. A wrong entry stays put,
		// while the matching one goes to login.
		Intent intent = new Intent().putExtra("phone_number", "13800000005").putExtra("code", "4821");
		ZhuCePhoneActivity sms = start(ZhuCePhoneActivity.class, intent);
		assertTrue(shows(sms, "4821"));
		type(sms, R.id.mobile_code, "1111");
		click(sms, R.id.mobile_ok);
		assertEquals("验证失败", toast());
		assertNull(shadowOf(sms).getNextStartedActivity());
		type(sms, R.id.mobile_code, "4821");
		click(sms, R.id.mobile_ok);
		assertEquals("验证成功", toast());
		next(sms, LoginActivity.class);
	}
}
