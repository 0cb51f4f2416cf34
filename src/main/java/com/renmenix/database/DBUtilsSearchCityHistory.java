/*
 * Wraps an ORMLite Dao for SearchCityHistory with save, newest-first listing and clear-all. SQL
 * errors are printed, and the method then returns null or 0.
 */
package com.renmenix.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DBUtilsSearchCityHistory {
	public Dao<SearchCityHistory, Integer> dao = null;

	public DBUtilsSearchCityHistory(Context context) {

		if (dao == null) {

			DBHelper helper = new DBHelper(context);
			try {
				dao = helper.getDao(SearchCityHistory.class);

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 *@描述:添加一条搜索历史数据
	 *@param searchHistory 需要添加的对象
	 */
	public void addSearchHistory(SearchCityHistory searchHistory) {

		try {
			// The id is generated, so an object with no id yet is inserted, and one carrying an
			// existing id updates that row.
			dao.createOrUpdate(searchHistory);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 *@描述:查询搜索历史数据
	 *@param number 搜索前多少条数据
	 *@return 返回获取的SearchCityHistory数据
	 */
	public List<SearchCityHistory> getSearchHistory(long number) {

		List<SearchCityHistory> list = null;
		try {
			// Sorts by cityHistory_id in descending order so the highest ids come first, and keeps
			// at most `number` rows. Unlike the other helpers, a failure returns null, not an
			// empty list.
			list = dao.queryBuilder().limit(number)
					.orderBy(SearchCityHistory.ID, false).distinct().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 *@描述:删除所有的搜索历史
	 *@return 删除数据的条数
	 */
	public int delAllSearchHistory() {

		int delete = 0;
		try {
			// Reads all rows and deletes them in one call. Returns the number deleted, which is 0
			// on an empty table or on error.
			List<SearchCityHistory> querySearchHistory = dao.queryForAll();
			delete = dao.delete(querySearchHistory);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return delete;
	}
}
