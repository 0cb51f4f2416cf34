/*
 * Loads the cart through RestLouxia off the UI thread and reports its item count to an
 * OnGetCartListListener on the UI thread. getCartList sends a request only when UserInfo.isLogin()
 * is true and passes any non-null response to showList, which calls back only for code 0 and a
 * non-empty list.
 */
package com.renmenix.util;

import android.content.Context;

import com.renmenix.bean.CartBean;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.CartListResponse;
import com.renmenix.rest.RestLouxia;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;

@EBean
public class CartUtil {
	@RootContext
	Context context;

	@RestService
	RestLouxia mLouxia;

	public interface OnGetCartListListener {
		/**
		 * 获取到购物车数据
		 * 
		 * @param size
		 *            购物车商品数量
		 */
		void onGetCartList(int size);
	}

	@Background
	public void getCartList(final OnGetCartListListener listener) {
		if (UserInfo.isLogin()) {
			try {
				CartListResponse res = mLouxia
						.getCartList(new Request());
				if (res != null) {
					showList(res, listener);
				}
			} catch (Exception e) {
				// Failures are printed and swallowed, so the listener gets no call.
				e.printStackTrace();
			}
		}
	}

	@UiThread
	void showList(CartListResponse res, OnGetCartListListener listener) {
		if (res.getCode() == 0) {
			List<CartBean> list = res.getData().getCartList();
			if (list != null && list.size() > 0 && listener != null) {
				listener.onGetCartList(list.size());
			}
		}
	}
}
