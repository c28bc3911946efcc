package com.mivovel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.text.Html;

import com.mivovel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 输入检查、时间和文本转换等静态工具
 */
public class Util {

	/** 空或只有空白 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 版本号去掉点后的数，两位的先补一个0："1.2" 得 120，"1.2.3" 得 123 */
	public static double versionNumber(String version) {
		return Double.parseDouble(version.replace(".", "").length() == 2 ? (version + 0).replace(".", "")
				: version.replace(".", ""));
	}

	/** 长度 1-20 位（姓名、密码、标题） */
	public static boolean isLength(String s) {
		return s.length() >= 1 && s.length() <= 20;
	}

	public static boolean isEmail(String s) {
		return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
	public static boolean isMobileNO(String s) {
		return s.matches("1[3-9]\\d{9}");
	}

	/** 服务器的时间是秒数（PHP time()），显示为 yyyy-MM-dd HH:mm */
	public static String long2Date(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds.trim()) * 1000));
	}

	/** 去掉 HTML 标签，连续空白合成一个空格 */
	public static String Html2Text(String html) {
		return Html.fromHtml(html).toString().replaceAll("\\s+", " ").trim();
	}

	/** 网络图片的显示选项：缓存到内存和磁盘，没有地址或失败时显示默认图 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.tuxiang_default)
				.showImageOnFail(R.drawable.tuxiang_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
