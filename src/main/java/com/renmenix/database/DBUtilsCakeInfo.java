/*
 * Wraps an ORMLite Dao for CakeInfo rows: add, delete one, delete a list, clear, query by shop id
 * or size id, update, list all, and a same-shop check. Every call catches SQLException, prints it
 * and returns a default: an empty list, null, 0 or false. allData is the shared read path behind
 * delAll and isSampleShop.
 */
package com.renmenix.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *描    述：		CakeInfo数据表操作类
 */

public class DBUtilsCakeInfo {

	/**
	 * The Dao stays null if getDao throws in the constructor.
	 */
	public Dao<CakeInfo, Integer> dao = null;

	public DBUtilsCakeInfo(Context context) {

		if (dao == null) {

			// Each instance builds its own DBHelper over the given Context.
			DBHelper helper = new DBHelper(context);
			try {
				dao = helper.getDao(CakeInfo.class);

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 *@描述:添加一条购物车的信息
	 *@param cakeInfo  需要添加的对象
	 */
	public void addCakesInfo(CakeInfo cakeInfo) {

		try {
			// Inserts a new row. A size_id already in the table makes create throw, and the error
			// is only printed.
			dao.create(cakeInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 *@描述:删除一个CakeInfo对象数据
	 *@param cakeInfo  需要删除的对象
	 */
	public void delGoodsInfo(CakeInfo cakeInfo){
		try {
			dao.delete(cakeInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 *@描述:删除CakeInfo对象的List数据
	 *@param cakeInfo 需要删除的List对象
	 */
	public void delGoodsInfoList(List<CakeInfo> cakeInfo){
		try {
			// Deletes by each object's size_id in one call. Rows with no matching id are simply
			// not counted.
			dao.delete(cakeInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *@描述:清空购物车表数据
	 */
	public void delAll(){
		// Loads every row first and then deletes them one at a time. A failure on one row is
		// printed, and the loop goes on to the next row.
		List<CakeInfo> list = allData();
		for (CakeInfo cakeInfo : list) {
			try {
				dao.delete(cakeInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 *@描述:根据ShopId本地查询各个商品信息
	 *@param shop_id 商户ID
	 *@return 返回一个List集合
	 */
	public List<CakeInfo> getGoodsInfo(String shop_id) {

		// Starts as an empty list, so a failed query returns empty rather than null.
		List<CakeInfo> data = new ArrayList<CakeInfo>();
		try {
			data = dao.queryBuilder().where()
					.eq(CakeInfo.SHOP_ID, shop_id).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return data;
	}
	/**
	 *@描述:根据SizeId本地查询一个商品数据
	 *@param  size_id 商品尺寸ID
	 *@return 返回一个CakeInfo对象
	 */
	public CakeInfo getSingleGoods(int size_id){
		
		CakeInfo cakeInfo = null;
		
		try {
			// Returns null when no row has this size_id.
			cakeInfo = dao.queryForId(size_id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return cakeInfo;
		
	}
	
	/**
	 *@描述:修改单个商品数据
	 *@param cakeInfo  需要修改的对象
	 *@return 返回修改数据的条数
	 */
	public int update(CakeInfo cakeInfo){
		
		int colums = 0;
		
		try {
			// Overwrites every column of the row whose size_id matches. The result is the number
			// of rows changed: 1 on a match, 0 when there is no match or the call fails.
			colums = dao.update(cakeInfo);
			Log.e("cake", cakeInfo.getGoods_number()+"");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return colums;
		
	}
	
	/**
	 *@描述:全部数据
	 *@return 返回一个CakeInfo全部数据的List集合
	 */
	public List<CakeInfo> allData(){
		
		List<CakeInfo> dataList = new ArrayList<CakeInfo>();
		
		try {
			
			dataList = dao.queryForAll();
			com.umeng.socialize.utils.Log.e("query", dataList.size()+"");
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return dataList;
		
	}
	
	/**
	 *@描述:判断购物车中的商品是否属于同一个商户
	 *@param brandId 要与表中的数据的商户id比较
	 */
	public boolean isSampleShop(String brandId){
		
		boolean isEqual = false;
		
		// Only the first row's shop_id is compared. For example, with rows for shop "7" and
		// brandId "7" the result is true. An empty table gives false.
		List<CakeInfo> allData = allData();
		if(allData!=null&&allData.size() > 0){
			isEqual = allData.get(0).getShop_id().equals(brandId);
		}
		return isEqual;
	}
	
}
