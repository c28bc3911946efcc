package com.mivovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.mivovel.table.CheckUserTable;
import com.mivovel.table.CheckUserTable_v3;
import java.io.File;
import net.tsz.afinal.FinalDb;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import server.MivovelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab, personal info, e-mail, avatar, child binding, help pages, account bindings, free-text address. */
public class ProfileJobsTest extends JobBase {

	private static MainActivity meTab(String user) {
		MainActivity main = login(user, "123456");
		click(main, R.id.img_settings);
		return main;
	}

	private static <T extends Activity> T open(MainActivity main, int row, Class<T> cls) {
		click(main, row);
		return next(main, cls);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static CheckUserTable_v3 stored() {
		return FinalDb.create(RuntimeEnvironment.getApplication(), "mivovel.db").findAll(CheckUserTable_v3.class).get(0);
	}

	private static CheckUserTable storedOld() {
		return FinalDb.create(RuntimeEnvironment.getApplication(), "mivovel.db").findAll(CheckUserTable.class).get(0);
	}

	/** 点地址栏，等服务器的列表弹出，选其中的名字 */
	private static void pick(Activity a, int id, String name) {
		click(a, id);
		PopupWindow[] pop = new PopupWindow[1];
		waitFor(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && pop[0].isShowing());
		ListView list = pop[0].getContentView().findViewById(R.id.menulist);
		for (int i = 0; i < list.getCount(); i++)
			if (list.getAdapter().getItem(i).toString().contains(name)) list.performItemClick(null, i, i);
		assertEquals(name, text(a, id));
	}

	@Test
	public void meTabShowsUserCoinsLevelAndServerAvatar() {
		MainActivity main = meTab("student@school.example");
		assertEquals("赵小明 30 18 2", text(main, R.id.me_nicheng) + " " + text(main, R.id.zhihuibi_view) + " "
				+ text(main, R.id.ziyuanbi_view) + " " + text(main, R.id.dengji_view));
		// 作业页的列表行也有 message_image，所以在“我”页里找
		ImageView avatar = main.viewMe.view.findViewById(R.id.message_image);
		waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void personalInfoSavedOnServerComesBackAtNextLogin() {
		MainActivity main = meTab("student@school.example");
		MeGeRenXinXiActivity info = open(main, R.id.me_grxx_linearLayout, MeGeRenXinXiActivity.class);
		click(info, R.id.me_nicheng);
		MeUpdateNameActivity name = next(info, MeUpdateNameActivity.class);
		type(name, R.id.name_text, "赵明");
		click(name, R.id.save_button);
		back(info, name);
		click(info, R.id.me_phone);
		MeUpdatePhoneActivity phone = next(info, MeUpdatePhoneActivity.class);
		type(phone, R.id.phone_text, "13912345678");
		click(phone, R.id.save_button);
		back(info, phone);
		click(info, R.id.me_address);
		MeAddressActivity address = next(info, MeAddressActivity.class);
		assertEquals("天河区", text(address, R.id.me_home_qu));
		answered(); // 省、市、小区三个列表都取到
		pick(address, R.id.me_home_sheng, "广西壮族自治区");
		pick(address, R.id.me_home_shi, "南宁市");
		pick(address, R.id.me_home_qu, "青秀区");
		click(address, R.id.login_ok);
		back(info, address);
		click(info, R.id.me_sex);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shows(info, "广西壮族自治区 南宁市 青秀区") && shows(info, "13912345678") && shows(info, "女") && shows(info, "赵明"));

		click(info, R.id.save_button);
		waitToast("个人信息修改成功");
		assertEquals("赵明", stored().getNickname());
		switchTo(main, "student@school.example");
		CheckUserTable_v3 u = stored();
		assertEquals("赵明 13912345678 0 广西壮族自治区 南宁市 青秀区", u.getNickname() + " " + u.getLogMob() + " " + u.getSex() + " " + u.getAddress());
	}

	@Test
	public void addressScreenWorksWhenItsFirstListsDidNotArrive() throws Exception {
		login("student@school.example", "123456");
		server.stop(); // 打开地址页时省、市、小区列表都取不到
		MeAddressActivity address = start(MeAddressActivity.class);
		answered();
		click(address, R.id.me_home_sheng);
		server = MivovelServer.start(0); // 服务器又能答了：点市、小区时各取一次列表
		System.setProperty("mivovel.server", server.origin());
		click(address, R.id.me_home_shi);
		answered();
		click(address, R.id.me_home_qu);
		answered();
		click(address, R.id.login_ok);
		assertTrue(address.isFinishing());
	}

	@Test
	public void emailChangedOnServerAndStored() {
		MainActivity main = meTab("teacher@school.example");
		MeGeRenXinXiActivity info = open(main, R.id.me_grxx_linearLayout, MeGeRenXinXiActivity.class);
		click(info, R.id.me_email);
		MeUpdateEmailActivity email = next(info, MeUpdateEmailActivity.class);
		assertEquals("teacher@school.example", text(email, R.id.email_text));
		type(email, R.id.email_text, "li@mail.example");
		click(email, R.id.save_button);
		back(info, email);
		assertEquals("li@mail.example", text(info, R.id.youxiang_view));
		assertEquals("li@mail.example", storedOld().getLogin_email());
		// 用新邮箱再登录：修改页仍显示新邮箱
		MainActivity again = switchTo(main, "li@mail.example");
		click(again, R.id.img_settings);
		MeGeRenXinXiActivity info2 = open(again, R.id.me_grxx_linearLayout, MeGeRenXinXiActivity.class);
		click(info2, R.id.me_email);
		assertEquals("li@mail.example", text(next(info2, MeUpdateEmailActivity.class), R.id.email_text));
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedRoundedShownAndSaved() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 宿主：有存储卡
		MainActivity main = meTab("student@school.example");
		MeGeRenXinXiActivity info = open(main, R.id.me_grxx_linearLayout, MeGeRenXinXiActivity.class);
		click(info, R.id.userInfo);
		Dialog photo = ShadowDialog.getLatestDialog();
		assertTrue(photo.findViewById(R.id.photo_take).performClick());
		// 拍照按代码在 /sdcard 下建文件（这里是主机的文件系统），用完删掉
		for (File f = new File(MeGeRenXinXiActivity.mUploadPhotoPath); f != null && f.delete(); f = f.getParentFile());
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertTrue(crop.getData().getPath().endsWith(".jpg"));

		assertTrue(photo.findViewById(R.id.photo_local).performClick());
		Intent gallery = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		crop = shadowOf(info).getNextStartedActivity();
		assertEquals("content://media/external/images/media/7", crop.getDataString());

		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.tuxiang_image)).getDrawable()).getBitmap();
		assertNotSame(cropped, shown);
		assertEquals(200, shown.getWidth());
		assertTrue(new File(info.filePath).isFile());
		assertFalse(photo.isShowing());
	}

	@Test
	public void photoPathOutlivesRecreatedProcess() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photoPathOutlivesRecreatedProcess(ZhuCeActivity.class, R.id.zc_image);
		login("student@school.example", "123456");
		photoPathOutlivesRecreatedProcess(MeGeRenXinXiActivity.class, R.id.userInfo);
	}

	private <A extends Activity> void photoPathOutlivesRecreatedProcess(Class<A> screen, int photo) throws Exception {
		ActivityController<A> c = Robolectric.buildActivity(screen).setup();
		click(c.get(), photo);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.photo_take).performClick());
		java.lang.reflect.Field field = screen.getField("mUploadPhotoPath");
		String path = (String) field.get(null);
		for (File f = new File(path); f != null && f.delete(); f = f.getParentFile());
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		Bundle saved = new Bundle();
		c.pause().stop().saveInstanceState(saved).destroy();
		field.set(null, null); // 相机打开时进程被回收
		A again = Robolectric.buildActivity(screen).setup(saved).get();
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(path, shadowOf(again).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void parentBindsChildThenSeesItOnMeTab() {
		MainActivity main = meTab("parent2@school.example");
		MeBangDingActivity bind = open(main, R.id.add_bangding_image, MeBangDingActivity.class);
		type(bind, R.id.zhanghao_text, "student2@school.example");
		type(bind, R.id.mima_text, "123456");
		click(bind, R.id.save_button);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要关联实验中学高一(2)班钱小红同学吗?"));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.queren_button).performClick());
		waitToast("绑定成功");
		back(main, bind);
		waitFor(() -> shows(main, "钱小红"));
	}

	@Test
	public void boundParentSeesChildOthersSeeNoListAndWrongStudentIsRefused() {
		MainActivity main = meTab("parent@school.example");
		waitFor(() -> shows(main, "赵小明") && shows(main, "实验中学 高一(1)班"));
		MeBangDingActivity bind = open(main, R.id.add_bangding_image, MeBangDingActivity.class);
		click(bind, R.id.save_button);
		assertEquals("账号不能为空", toast());
		type(bind, R.id.zhanghao_text, "student2@school.example");
		click(bind, R.id.save_button);
		assertEquals("密码不能为空", toast());
		type(bind, R.id.mima_text, "654321");
		click(bind, R.id.save_button);
		waitToast("学生账号或密码错误");

		MainActivity student = meTab("student@school.example");
		waitFor(() -> !student.findViewById(R.id.haizi_list).isShown());
	}

	@Test
	public void aboutOpensHelpTermsAndContact() {
		MainActivity main = meTab("student@school.example");
		MeSheZhiActivity settings = open(main, R.id.me_sz_linearLayout, MeSheZhiActivity.class);
		click(settings, R.id.me_guanyu_linearLayout);
		MeGuanyuActivity about = next(settings, MeGuanyuActivity.class);
		click(about, R.id.zxbz_linearLayout);
		MeZaiXianHelpActivity help = next(about, MeZaiXianHelpActivity.class);
		assertEquals(R.drawable.xs_help, shadowOf(((ImageView) help.findViewById(R.id.help_image)).getDrawable()).getCreatedFromResId());
		click(about, R.id.fwtk_linearLayout);
		MeFuWuTiaoKuanActivity terms = next(about, MeFuWuTiaoKuanActivity.class);
		assertEquals("file:///android_asset/index.html", shadowOf((WebView) terms.findViewById(R.id.fwtk_webview)).getLastLoadedUrl());
		click(about, R.id.lxwm_linearLayout);
		assertTrue(shows(next(about, MeLianXiActivity.class), "联系本校的管理员"));
	}

	@Test
	public void helpPictureFollowsRole() {
		String[][] roles = { { "admin@school.example", "yxfzr_help" }, { "teacher@school.example", "js_help" }, { "head@school.example", "bzr_help" },
				{ "parent@school.example", "jz_help" }, { "bureau@edu.example", "jyj_help" } };
		MainActivity main = login("student@school.example", "123456");
		for (String[] r : roles) {
			main = switchTo(main, r[0]);
			MeZaiXianHelpActivity help = start(MeZaiXianHelpActivity.class);
			int id = shadowOf(((ImageView) help.findViewById(R.id.help_image)).getDrawable()).getCreatedFromResId();
			assertEquals(r[0], r[1], help.getResources().getResourceEntryName(id));
		}
	}

	@Test
	public void accountScreenBindsAndUnbindsPhoneOnServer() {
		login("teacher@school.example", "123456");
		MeZhangHaoActivity account = start(MeZhangHaoActivity.class);
		waitFor(() -> shows(account, "未绑定"));
		assertEquals("teacher@school.example", text(account, R.id.youxiang_view));
		for (String expected : new String[] { "13800000003", "未绑定" }) {
			click(account, R.id.shouji_button);
			MeBangDingPhoneActivity phone = next(account, MeBangDingPhoneActivity.class);
			assertTrue(shows(phone, "13800000003"));
			click(phone, R.id.bangding_button);
			back(account, phone);
			assertEquals(expected, text(account, R.id.shouji_view));
			MeZhangHaoActivity again = start(MeZhangHaoActivity.class);
			waitFor(() -> shows(again, expected));
		}
	}

	@Test
	public void accountScreenOpensNoBindingScreenBeforeItsBindingStatus() {
		login("teacher@school.example", "123456");
		server.stop(); // 绑定状态取不到
		MeZhangHaoActivity account = start(MeZhangHaoActivity.class);
		waitToast("数据异常");
		for (int button : new int[] { R.id.shouji_button, R.id.youxiang_button }) {
			click(account, button);
			assertNull(shadowOf(account).getNextStartedActivity());
		}
	}

	@Test
	public void bindingPhoneChecksInputAndServerRefusesAnotherUsersPhone() {
		login("head@school.example", "123456");
		MeZhangHaoActivity account = start(MeZhangHaoActivity.class);
		waitFor(() -> shows(account, "未绑定"));
		click(account, R.id.shouji_button);
		MeBangDingPhoneActivity phone = next(account, MeBangDingPhoneActivity.class);
		click(phone, R.id.bangding_button);
		assertEquals("手机不能为空", toast());
		type(phone, R.id.phone_text, "12345");
		click(phone, R.id.bangding_button);
		assertEquals("手机格式不正确", toast());
		type(phone, R.id.phone_text, "13800000005");
		click(phone, R.id.bangding_button);
		waitToast("手机已被其他账号使用");
		type(phone, R.id.phone_text, "13912345678");
		click(phone, R.id.bangding_button);
		back(account, phone);
		assertEquals("13912345678", text(account, R.id.shouji_view));
	}

	@Test
	public void freeTextAddressSavedOnServer() {
		MainActivity main = login("student@school.example", "123456");
		MeUpdateAddressActivity address = start(MeUpdateAddressActivity.class);
		assertEquals("广东省 广州市 天河区", text(address, R.id.address_text));
		type(address, R.id.address_text, "天河路1号");
		click(address, R.id.save_button);
		waitFor(address::isFinishing);
		assertEquals("天河路1号", storedOld().getAddress());
		switchTo(main, "student@school.example");
		assertEquals("天河路1号", stored().getAddress());
	}

	@Test
	public void fieldChecksGiveTheCodesMessages() {
		login("parent2@school.example", "123456");
		MeUpdateNameActivity name = start(MeUpdateNameActivity.class);
		String[][] cases = { { "", "姓名不能为空" }, { "一二三四五六七八九十一二三四五六七八九十一", "姓名长度为1-20位" } };
		for (String[] c : cases) {
			type(name, R.id.name_text, c[0]);
			click(name, R.id.save_button);
			assertEquals(c[1], toast());
		}
		MeUpdatePhoneActivity phone = start(MeUpdatePhoneActivity.class);
		for (String[] c : new String[][] { { "", "手机不能为空!" }, { "1380000000", "手机格式不正确!" }, { "12800000000", "手机格式不正确!" } }) {
			type(phone, R.id.phone_text, c[0]);
			click(phone, R.id.save_button);
			assertEquals(c[1], toast());
		}
		MeUpdateEmailActivity email = start(MeUpdateEmailActivity.class);
		for (String[] c : new String[][] { { "", "邮箱不能为空!" }, { "li.mail.example", "邮箱格式不正确!" }, { "li@mail", "邮箱格式不正确!" } }) {
			type(email, R.id.email_text, c[0]);
			click(email, R.id.save_button);
			assertEquals(c[1], toast());
		}
		MeUpdateAddressActivity address = start(MeUpdateAddressActivity.class);
		for (String[] c : new String[][] { { "", "地址不能为空" }, { new String(new char[51]).replace('\0', '路'), "地址长度为1-50位" } }) {
			type(address, R.id.address_text, c[0]);
			click(address, R.id.save_button);
			assertEquals(c[1], toast());
		}
		assertFalse(name.isFinishing() || phone.isFinishing() || email.isFinishing() || address.isFinishing());
		assertEquals("孙丽", stored().getNickname());
		// 没存地址的用户：先选省才能选市，先选市才能选小区
		MeAddressActivity area = start(MeAddressActivity.class);
		click(area, R.id.me_home_shi);
		assertEquals("请选择省份", toast());
		click(area, R.id.me_home_qu);
		assertEquals("请选择市", toast());
	}
}
