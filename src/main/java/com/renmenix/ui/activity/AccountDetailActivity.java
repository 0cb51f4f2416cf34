/*
 * Shows the user's account balance and a list of account entries. The balance comes from the
 * InfoBean passed in the "data" extra. The entries are fetched from the REST service on a
 * background thread and handed to showData on the UI thread, which either fills the adapter's list
 * or switches to the empty layout.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.AccountBean;
import com.renmenix.bean.AccountListBean;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.AccountResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.AccountListAdapter;
import com.renmenix.view.LXTitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.account_detail_activity)
public class AccountDetailActivity extends MobclickAgentActivity {

    @ViewById(R.id.vaild_balance)
    TextView vaildBalance;

    @ViewById(R.id.titleBar)
    LXTitleBarView titleBar;

    @ViewById(R.id.view_line)
    View view_line;

    @RestService
    RestLouxia louxia;

    @ViewById(R.id.listView)
    ListView listView;

    @ViewById(R.id.ll_display_layout)
    LinearLayout ll_display_layout;

    @ViewById(R.id.scrollview)
    ScrollView scrollview;

    private InfoBean infoBean;

    private List<AccountBean> list = new ArrayList<>();
    private AccountListAdapter listAdapter;

    @AfterViews
    void afterViews(){
        titleBar.setTitle("账户明细");

        if(getIntent() != null){
            infoBean = (InfoBean) getIntent().getSerializableExtra("data");
            vaildBalance.setText("￥"+infoBean.getBalance());
            // The adapter wraps the same list instance that showData appends to, so
            // notifyDataSetChanged is enough to show new entries.
            listAdapter = new AccountListAdapter(this,list);
            listView.setAdapter(listAdapter);
        }
        getAccountData();
    }
    @Background
    void getAccountData(){
        try{
            AccountResponse accountResponse = louxia.getUserAccount(new Request());
            if(accountResponse != null){
                int code = accountResponse.getCode();
                // Only code 0 reaches showData; any other code is dropped without a message, and
                // the layouts keep their inflated visibility.
                if(code == 0){
                    showData(accountResponse.getData());
                }
            }
        }catch (Exception e){
            // Network and parsing failures show a toast on the UI thread and leave the views
            // unchanged.
            showToastInThread("网络异常");
            e.printStackTrace();
        }
    }
    @UiThread
    void showData(AccountListBean data){
        // Null data or an empty entry list shows the scroll view and hides the list layout and its
        // divider line; otherwise each of these gets the opposite visibility.
        if(data == null || data.getUser_account().size() == 0){
            scrollview.setVisibility(View.VISIBLE);
            ll_display_layout.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }else {
            // Entries are appended, not replaced, so each call adds to whatever the list already
            // holds.
            list.addAll(data.getUser_account());
            listAdapter.notifyDataSetChanged();
            scrollview.setVisibility(View.GONE);
            ll_display_layout.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Without data the extra is left out, and afterViews then reads null for it.
     */
    public static void launch(Context context,InfoBean data) {
        Intent intent = new Intent(context, AccountDetailActivity_.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        context.startActivity(intent);
    }

}
