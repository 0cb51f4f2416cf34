/*
 * Wraps an ORMLite Dao for SearchHistory rows that are grouped by a "type" column: save, list
 * recent entries of one type, and clear one type. Errors are printed and the method returns an
 * empty list or 0.
 */
package com.renmenix.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *描    述：		SearchHistory数据表操作
 */

public class DBUtilsSearchHistory {
	public Dao<SearchHistory, Integer> dao = null;

	public DBUtilsSearchHistory(Context context) {

		if (dao == null) {

			DBHelper helper = new DBHelper(context);
			try {
				dao = helper.getDao(SearchHistory.class);

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 *@描述:添加一条搜索历史数据
	 *@param searchHistory 需要添加的对象
	 */
	public void addSearchHistory(SearchHistory searchHistory) {

		try {
			// Inserts when the object's id is new, otherwise updates the existing row.
			dao.createOrUpdate(searchHistory);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 *@描述:查询搜索历史数据
	 *@param number 搜索前多少条数据
	 *@param types 搜索历史类型
	 *@return 返回获取的SearchHistory数据
	 */
	public List<SearchHistory> getSearchHistory(long number,String types) {

		List<SearchHistory> list = new ArrayList<SearchHistory>();
		try {
			// Only searchHistory_content is selected, so the returned objects carry just that
			// value. distinct makes repeated contents appear once. Results are ordered by id
			// descending, filtered to one type, and capped at `number` rows.
			list = dao.queryBuilder().limit(number)
					.orderBy("searchHistory_id", false)
					.selectColumns("searchHistory_content")
					.distinct().where().eq("type", types).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 *@描述:删除该类型的所有搜索历史
	 *@param types 搜索历史类型
	 *@return 删除数据的条数
	 */
	public int delAllSearchHistory(String types) {

		int delete = 0;
		try {
			// Deletes only rows of the given type and returns how many were removed. Other types
			// stay.
			List<SearchHistory> querySearchHistory = dao.queryForEq("type", types);
			delete = dao.delete(querySearchHistory);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return delete;
	}

}
