/*
 * Subclass of CartUtil that fills in its fields and thread switching: init_ sets mLouxia to a new
 * RestLouxia_ and copies the Context into the inherited field, and rebind repeats that with a new
 * Context. getCartList runs the base body through BackgroundExecutor, and when that body calls
 * showList the call lands on this override, which posts the base step to a main-looper Handler.
 * getInstance_ builds a new instance on every call.
 */
package com.renmenix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renmenix.bean.response.CartListResponse;
import com.renmenix.rest.RestLouxia_;

import org.androidannotations.api.BackgroundExecutor;

public final class CartUtil_
    extends CartUtil
{

    private Context context_;
    private Handler handler_;

    private CartUtil_(Context context) {
        handler_ = new Handler(Looper.getMainLooper());
        context_ = context;
        init_();
    }

    public static CartUtil_ getInstance_(Context context) {
        return new CartUtil_(context);
    }

    private void init_() {
        mLouxia = new RestLouxia_();
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showList(final CartListResponse res, final CartUtil.OnGetCartListListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Calling the base body directly keeps this Runnable from posting itself again.
                CartUtil_.super.showList(res, listener);
            }

        });
    }

    @Override
    public void getCartList(final CartUtil.OnGetCartListListener listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CartUtil_.super.getCartList(listener);
                } catch (Throwable e) {
                    // The base method already catches Exception, so only Errors and other
                    // Throwables reach the default uncaught handler here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
