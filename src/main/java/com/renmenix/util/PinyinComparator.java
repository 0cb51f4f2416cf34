/*
 * Compares brands only by their letter, using compareLetter, which CityComparator shares.
 */
package com.renmenix.util;

import com.renmenix.bean.BrandItem;

import java.util.Comparator;

/**
 * 品牌按分组字母 A-Z 排序，"#" 排在最后；同一字母内保持原顺序
 */
public class PinyinComparator implements Comparator<BrandItem> {

	@Override
	public int compare(BrandItem o1, BrandItem o2) {
		return compareLetter(o1.getLetter(), o2.getLetter());
	}

	static int compareLetter(String l1, String l2) {
		if (l1.equals(l2)) {
			return 0;
		}
		// Checked after equality, so two "#" letters still compare equal. Other letters fall to
		// String.compareTo.
		if (l1.equals("#")) {
			return 1;
		}
		if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
