/*
 * Subclass that supplies the context and the REST client and moves annotated methods onto the
 * right threads. dealResult and error are posted to the main looper. checkUpdate and downLoadApk
 * run as BackgroundExecutor tasks, and any Throwable they throw goes to the thread's default
 * uncaught-exception handler. Instances come from getInstance_.
 */
package com.renmenix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renmenix.bean.response.UpdateAppResponse;
import com.renmenix.rest.RestLouxia_;

import org.androidannotations.api.BackgroundExecutor;

public final class UpdateUtil_
    extends UpdateUtil
{

    private Context context_;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread calls
     * dealResult or error.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private UpdateUtil_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static UpdateUtil_ getInstance_(Context context) {
        return new UpdateUtil_(context);
    }

    private void init_() {
        mLouxia = new RestLouxia_();
        context = context_;
    }

    /**
     * Swaps in a new context and also builds a new RestLouxia_ through init_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void dealResult(final UpdateAppResponse res) {
        handler_.post(new Runnable() {


            public void run() {
                UpdateUtil_.super.dealResult(res);
            }

        });
    }

    public void error() {
        handler_.post(new Runnable() {


            public void run() {
                UpdateUtil_.super.error();
            }

        });
    }

    public void downLoadApk(final String downloadUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    UpdateUtil_.super.downLoadApk(downloadUrl);
                } catch (Throwable e) {
                    // checkUpdate already catches Exception itself, so this handler mostly sees
                    // Errors or failures from starting the download task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void checkUpdate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    UpdateUtil_.super.checkUpdate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
