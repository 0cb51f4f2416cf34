/*
 * Returns the Scroller's current velocity through a call marked as requiring API level 14.
 */
package com.renmenix.view;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
