/*
 * Event object that carries an activity so a receiver can close it with finishLastActivity.
 */
package com.renmenix.event;

import android.app.Activity;

public class RefrushCouponListEvent {
    private Activity activity;

    public RefrushCouponListEvent(Activity activity) {
        this.activity = activity;
    }


    public void finishLastActivity() {
        // The null and isFinishing checks make repeat calls do nothing once the activity is
        // closing.
        if (null != activity && !activity.isFinishing()) {
            activity.finish();
        }
    }

}
