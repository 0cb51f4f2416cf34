/*
 * Shows the activity_list layout with no setup of its own. launch starts it with an optional
 * Bundle of extras and without asking for a result.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_list)
public class ListActivity extends BaseActivity {

	public static final String TAG_FRAGMENT = "otherlist";

	@AfterViews
	void afterViews() {
	}

	public static void launch(Context context, Bundle bundle) {
		Intent i = new Intent(context, ListActivity_.class);
		if (bundle != null)
			i.putExtras(bundle);
		// A null bundle is skipped, so the Intent then carries no extras.
		context.startActivity(i);
	}
}
