/*
 * Wraps an ORMLite Dao for GoodsInfo rows in the tb_goods_info table, with the same operations as
 * the CakeInfo helper. Each call prints any SQLException and falls back to an empty list, null, 0
 * or false. allData feeds both delAll and isSampleShop.
 */
package com.renmenix.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描 述： GoodsInfo数据表操作类
 */

public class DBUtilsGoodsInfo {
	
	public Dao<GoodsInfo, Integer> dao = null;

	public DBUtilsGoodsInfo(Context context) {
		
		if (dao == null) {
			DBHelper helper = new DBHelper(context);
			try {
				// getDao runs once per instance. If it throws, dao stays null.
				dao = helper.getDao(GoodsInfo.class);
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
		
	}

	
	/**
	 *描    述：添加一条购物车的信息
	 *param goodsInfo  需要添加的对象
	 */
	public void createGoodsInfo(GoodsInfo goodsInfo) {

		try {
			// Inserts a row keyed by size_id. A duplicate key is printed and ignored.
			dao.create(goodsInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 *描    述：删除一个GoodsInfo对象数据
	 *param goodsInfo  需要删除的对象
	 */
	public void delGoodsInfo(GoodsInfo goodsInfo) {
		try {
			dao.delete(goodsInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 *描    述：删除GoodsInfo对象的List数据
	 *param goodsInfo  需要删除的对象
	 */
	
	public void delGoodsInfoList(List<GoodsInfo> goodsInfo) {
		try {
			dao.delete(goodsInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 *描    述：清空表数据
	 */
	public void delAll() {
		// Deletes rows one at a time from a full read, so an error on one row does not stop the
		// rest.
		List<GoodsInfo> list = allData();
		for (GoodsInfo cakeInfo : list) {
			try {
				dao.delete(cakeInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 *描    述：根据商户ID本地查询该商户各个商品信息
	 *param shop_id  商户ID
	 */

	public List<GoodsInfo> getGoodsInfo(String shop_id) {

		// Returns an empty list when nothing matches or the query fails.
		List<GoodsInfo> data = new ArrayList<GoodsInfo>();
		try {
			data = dao.queryBuilder().where().eq(GoodsInfo.SHOP_ID, shop_id)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return data;
	}
	
	/**
	 *描    述：根据商品尺寸id获取GoodsInfo对象
	 *param size_id 商品尺寸id
	 */
	public GoodsInfo getSingleGoods(int size_id) {

		GoodsInfo cakeInfo = null;

		try {
			// Returns null if no row has this size_id.
			cakeInfo = dao.queryForId(size_id);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return cakeInfo;

	}

	/**
	 *描    述：修改单个数据
	 *param goodsInfo 需要修改的对象
	 */
	public int update(GoodsInfo goodsInfo) {

		int colums = 0;

		try {
			// Returns the count of updated rows, matched by size_id. 0 means no match or an error.
			colums = dao.update(goodsInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return colums;

	}

	/**
	 *描    述：全部数据
	 */
	public List<GoodsInfo> allData() {

		List<GoodsInfo> dataList = new ArrayList<GoodsInfo>();

		try {

			dataList = dao.queryForAll();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return dataList;

	}

	/**
	 *描    述：判断购物车中的商品是否属于同一个商户
	 *param shopId 要与表中的数据的商户id比较
	 */

	public boolean isSampleShop(String shopId) {

		boolean isEqual = false;

		List<GoodsInfo> allData = allData();
		if (allData != null && allData.size() > 0) {
			// A null shop_id on the first row gives false instead of calling equals on null. Only
			// that first row is checked: with rows for shops "3" and "5", shopId "3" gives true.
			isEqual = allData.get(0).getShop_id() != null ? allData.get(0)
					.getShop_id().equals(shopId) : false;
		}
		return isEqual;
	}

}
