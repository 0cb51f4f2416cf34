package com.renmenix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * 图片加载：Universal Image Loader，内存缓存加磁盘缓存（AppConfig给出的图片目录）。
 */
public class LXImageLoader {

	private static final int ROUND_RADIUS = 10;

	/**
	 * Called once when the app starts (AppConfig.initApp).
	 */
	public static void initImageLoader(Context context, File cacheDir) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(getDisplayImageOptions())
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static DisplayImageOptions getDisplayImageOptions() {
		return getDisplayImageOptions(0);
	}

	/**
	 * @param defaultImage drawable shown while loading, for an empty url and on failure; 0 for
	 *            none
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultImage) {
		return builder(defaultImage).build();
	}

	/**
	 * Options for the user's head photo, drawn as a circle.
	 *
	 * @param defaultImage as in getDisplayImageOptions(int)
	 */
	public static DisplayImageOptions getUserInfoImageOptions(int defaultImage) {
		return builder(defaultImage).displayer(new CircleBitmapDisplayer()).build();
	}

	/**
	 * Options for images drawn with rounded corners (ROUND_RADIUS px).
	 *
	 * @param defaultImage as in getDisplayImageOptions(int)
	 */
	public static DisplayImageOptions getDiaplayImageOptions_Rounded(int defaultImage) {
		return builder(defaultImage).displayer(new RoundedBitmapDisplayer(ROUND_RADIUS)).build();
	}

	private static DisplayImageOptions.Builder builder(int defaultImage) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
