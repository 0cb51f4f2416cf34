/*
 * Orders cities by letter through PinyinComparator.compareLetter, the same rule used for brands.
 */
package com.renmenix.util;

import com.renmenix.bean.CityBean;

import java.util.Comparator;

/**
 * 城市按分组字母 A-Z 排序，"#" 排在最后；同一字母内保持原顺序
 */
public class CityComparator implements Comparator<CityBean> {

	@Override
	public int compare(CityBean o1, CityBean o2) {
		return PinyinComparator.compareLetter(o1.getLetter(), o2.getLetter());
	}
}
