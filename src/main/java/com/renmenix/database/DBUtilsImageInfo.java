/*
 * Wraps an ORMLite Dao for ImageInfo with insert, single or list delete, and lookup by the
 * "imageInfo_nodate" column. SQL errors are printed and swallowed, so lookups fall back to an
 * empty list.
 */
package com.renmenix.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBUtilsImageInfo {
	
	public Dao<ImageInfo, Integer> dao = null;

	public DBUtilsImageInfo(Context context) {

		if (dao == null) {

			DBHelper helper = new DBHelper(context);
			try {
				// dao remains null if getDao throws here.
				dao = helper.getDao(ImageInfo.class);

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 *@描述:添加一条图片信息
	 *@param imageInfo  需要添加的对象
	 */
	public void addImageInfo(ImageInfo imageInfo) {

		try {
			// Inserts a new row. Failures are only printed.
			dao.create(imageInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 *@描述:删除一个ImageInfo对象数据
	 *@param imageInfo  需要删除的对象
	 */
	public void delImageInfo(ImageInfo imageInfo){
		try {
			dao.delete(imageInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 *@描述:删除ImageInfo对象的List数据
	 *@param imageInfos 需要删除的List对象
	 */
	public void delImageInfoList(List<ImageInfo> imageInfos){
		try {
			dao.delete(imageInfos);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	

	/**
	 *@描述:根据图片地址本地查询图片信息
	 *@param imageUrl 图片地址
	 *@return 返回一个List集合
	 */
	public List<ImageInfo> getImageInfo(String imageUrl) {

		List<ImageInfo> data = new ArrayList<ImageInfo>();
		try {
			// Matches rows whose imageInfo_nodate column equals imageUrl exactly. No match gives
			// an empty list.
			data = dao.queryForEq("imageInfo_nodate", imageUrl);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return data;
	}
	
	

}
