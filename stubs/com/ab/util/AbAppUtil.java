// Small working replacement for andbase's AbAppUtil: the display metrics of the context's
// resources.
package com.ab.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AbAppUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
