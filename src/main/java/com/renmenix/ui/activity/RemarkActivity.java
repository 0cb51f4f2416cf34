/*
 * Edits an order remark and returns it to the caller as a result. launch puts the current remark
 * in the intent and starts this screen for a result with request code 55. afterView fills in the
 * field, and the submit button sends the text back under the "remark" extra with RESULT_OK.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.view.LXTitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_remark)
public class RemarkActivity extends MobclickAgentActivity {

    @ViewById
    LXTitleBarView titleBar;

    @ViewById(R.id.edit_remark)
    EditText edit_remark;

    @ViewById(R.id.btn_submit)
    Button btn_submit;

    @AfterViews
    void afterView() {
        String remark = getIntent().getStringExtra("remark");
        // A null remark leaves the field empty.
        if (remark != null) {
            edit_remark.setText(remark);
        }
        titleBar.setTitle("订单备注");

    }

    @Click(R.id.btn_submit)
    void setRemark() {
        Intent intent = new Intent();
        intent.putExtra("remark", edit_remark.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void launch(Context context, String remark) {
        Intent intent = new Intent(context, RemarkActivity_.class);
        // The cast requires the caller's context to be a BaseActivity, so the result reaches that
        // activity's onActivityResult under request code 55.
        intent.putExtra("remark", remark);
        ((BaseActivity) context).startActivityForResult(intent, 55);
    }

}
