/*
 * Prunes stale image files from the image loader's disk cache and records each new image URL in a
 * local database. A URL is split at its last "=" into a prefix and a trailing date part. Stored
 * entries that share the prefix but carry another date have their cached files removed, and their
 * rows are removed too. The new URL is then stored, so the next URL with this prefix can be
 * compared against it.
 */
package com.renmenix.image;

import com.renmenix.app.LXApplication;
import com.renmenix.database.DBUtilsImageInfo;
import com.renmenix.database.ImageInfo;
import com.renmenix.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * The generated bean runs background methods on a worker thread, and diskCacheHandle calls with
 * the same serial key run one after another.
 */
@EBean
public class LXDiskCacheHandler {

	private static LXDiskCacheHandler instant;
	
	private LXApplication mApp;
	
	private String diskCachePath;
	
	public LXDiskCacheHandler() {
		mApp = LXApplication.getInstance();
	}
	
	/**
	 * Lazily creates one shared instance with a plain constructor call; there is no locking.
	 */
	public static LXDiskCacheHandler getInstance() {
		if(instant == null) {
			instant = new LXDiskCacheHandler();
		}
		return instant;
	}
	
	public void setDiskCachePath(String path) {
		this.diskCachePath = path;
	}
	
	@Background(serial = "deleteLastImage")
	void diskCacheHandle(String url) {
		try {
			if(!StringUtils.isEmpty(url)) {
				// Example: "a.jpg?t=5" gives the prefix "a.jpg?t=" and the date "5". A URL with no
				// "=", or with "=" only at index 0, is skipped and nothing is recorded.
				int index = url.lastIndexOf("=");
				if(index > 0) {
					String noDate = url.substring(0, index + 1);
					String date = url.substring(index + 1, url.length());
					DBUtilsImageInfo dBUtils = new DBUtilsImageInfo(mApp);
					List<ImageInfo> imageInfos = dBUtils.getImageInfo(noDate);
					if(imageInfos != null && imageInfos.size() > 0) {
						for(ImageInfo imageInfo : imageInfos) {
							if(!imageInfo.date.equals(date)) {
								// The database row is removed only when the disk cache reports
								// that it deleted the file, so a failed removal is retried on a
								// later call.
								if(delDiskCache(imageInfo.url)) {
									dBUtils.delImageInfo(imageInfo);
								}
							}
						}
					}
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.url = url;
					imageInfo.noDate = url.substring(0, url.lastIndexOf("=") + 1);
					imageInfo.date = url.substring(url.lastIndexOf("=") + 1, url.length());
					dBUtils.addImageInfo(imageInfo);
				}
			}
		} catch (Exception e) {
			// Any failure, including from the database or the cache, is printed and swallowed.
			e.printStackTrace();
		}
	}
	
	private boolean delDiskCache(String url) {
		boolean isDelete = false;
		isDelete = ImageLoader.getInstance().getDiskCache().remove(url);
		return isDelete;
	}
}
