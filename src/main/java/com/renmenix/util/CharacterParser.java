package com.renmenix.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母。GB2312 一级汉字（3755 个常用字）按拼音排序，每个字母从下表的区位码开始：
 * 啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝，到 座 为止。
 * 多音字取 GB2312 排列时的读音；二级汉字及 GB2312 以外的字不在表中，原样保留。
 */
public class CharacterParser {
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1 };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	/** 一级汉字的最后一个：座 */
	private static final int LAST_CODE = 0xD7F9;

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 每个汉字换成其拼音首字母（小写），其他字符原样保留，如 "北京" 得 "bj"，"85度C" 得 "85dC"
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char ch = chs.charAt(i);
			char letter = getFirstLetter(ch);
			sb.append(letter != 0 ? letter : ch);
		}
		return sb.toString();
	}

	/**
	 * 一级汉字返回其拼音首字母，其他字符返回 0
	 */
	private char getFirstLetter(char ch) {
		byte[] bytes;
		try {
			bytes = String.valueOf(ch).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		if (bytes.length != 2) {
			return 0;
		}
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		if (code < CODES[0] || code > LAST_CODE) {
			return 0;
		}
		for (int i = CODES.length - 1; i >= 0; i--) {
			if (code >= CODES[i]) {
				return LETTERS.charAt(i);
			}
		}
		return 0;
	}
}
