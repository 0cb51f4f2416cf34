/*
 * p is an int that defaults to 0 until setP is called.
 */
package com.renmenix.bean.request;

/**
 * 推荐商品 (/goods_recommend).
 */
public class RecommendRequest extends Request {
	private int p;

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

}
