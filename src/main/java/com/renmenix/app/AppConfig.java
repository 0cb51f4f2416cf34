/*
 * Prepares storage folders, the build environment, image loading and logging once at app start,
 * then hands out the folder paths. initApp must run first: it fills the static paths, which are
 * empty strings until then, passes the image folder to the image loader, and opens or closes all
 * logging by the environment's debug flag.
 */
package com.renmenix.app;

import android.content.Context;
import android.os.Environment;

import com.ab.util.AbLogUtil;
import com.renmenix.image.LXImageLoader;

import java.io.File;

public class AppConfig {

	private static int MB = 1024 * 1024;
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 100 * MB; // 保留free空间，最低空间为page size

	private static final int MAX_CACHE_SIZE = 500 * MB; // 最大缓存空间，超过后会清缓存

	private static String rootPath = "";
	private static String filePath = "";
	private static String imagePath = "";

	public static void initApp(Context context) {
		initDir(context);
		// Fixed to DEVELOPMENT, whose debug flag is true, so logging is always opened below.
		AppEnvironment.setAppEnvironment(AppEnvironment.DEVELOPMENT);
		LXImageLoader.initImageLoader(context, new File(imagePath));

		if (AppEnvironment.getAppEnvironment().getDebug()) {
			AbLogUtil.openAll();
		} else {
			AbLogUtil.closeAll();
		}
	}

	private static void initDir(Context context) {
		// sd卡相关
		File file = Environment.getExternalStorageDirectory();
		// With package name com.renmenix the root becomes <external storage>/com.renmenix/,
		// holding files/ and images/.
		rootPath = file.getAbsolutePath() + File.separator + context.getPackageName() + File.separator;
		filePath = rootPath + "files/";
		imagePath = rootPath + "images/";
		
		// 创建文件夹
		File f = new File(filePath);
		if (!f.exists()) {
			f.mkdirs();
		}

		f = new File(imagePath);
		if (!f.exists()) {
			f.mkdirs();
		}

	}

	public static void clearApp() {

	}

	public static String getAppFilePath() {
		return filePath;
	}

	public static String getAppImagePath() {
		return imagePath;
	}

}
