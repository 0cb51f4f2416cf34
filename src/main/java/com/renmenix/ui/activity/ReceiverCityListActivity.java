/*
 * Lists cities fetched from the REST service, grouped by the first letter of each name's pinyin,
 * and stores the tapped city as the current city. afterView sets up the title bar and starts
 * getCityList. getCityList calls the server off the UI thread and passes the response to
 * showCityList, which builds, sorts and shows the list on the UI thread. A tap saves the city to
 * one of two preference slots chosen by PreferenceUtil.getType, resets the cart count and closes
 * the screen.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.CityBean;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.CityListResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.CityListAdapter;
import com.renmenix.util.CharacterParser;
import com.renmenix.util.CityComparator;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.view.LXTitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 城市选择
 */
@EActivity(R.layout.activity_receivercity)
public class ReceiverCityListActivity extends MobclickAgentActivity implements AdapterView.OnItemClickListener {

    @ViewById
    ListView listView;

    @ViewById
    LXTitleBarView titleBar;

    private CharacterParser characterParser;
    private List<CityBean> mSortList;
    private CityComparator pinyinComparator;

    @AfterViews
    void afterView() {
        titleBar.setTitle("选择城市");
        listView.setOnItemClickListener(this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CityComparator();
        Intent intent = getIntent();
        // A missing type extra reads as 0; only type 1 shows the back button in the title bar.
        if (!TextUtils.isEmpty(String.valueOf(intent.getIntExtra("type", 0)))) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                titleBar.setBackVisiable(true);
            }
        }
        getCityList();
    }

    @RestService
    RestLouxia restLouxia;

    @Background
    void getCityList() {
        // A null response and an exception each end in a toast and leave the list without an
        // adapter.
        try {
            CityListResponse res = restLouxia.getCityList(new Request());
            if (res != null) {
                showCityList(res);
            } else {
                showToastInThread("请求数据为空!");
            }
        } catch (Exception e) {
            showToastInThread("网络连接失败");
            e.printStackTrace();
        }
    }

    @UiThread
    void showCityList(CityListResponse res) {
        // Each city is copied into a new CityBean, and its section letter is recomputed from the
        // name instead of kept from the server.
        List<CityBean> array = res.getData().getCity_list();
        mSortList = new ArrayList<CityBean>();
        if (array != null && array.size() != 0) {
            for (int i = 0; i < array.size(); i++) {
                CityBean sortModel = new CityBean();
                sortModel.setId(array.get(i).getId());
                sortModel.setName(array.get(i).getName());
                sortModel.setLetter(array.get(i).getLetter());
                String pinyin = characterParser.getSelling(array.get(i).getName());
                // For example, a name whose pinyin begins with b gives "B", while pinyin starting
                // with a digit or symbol fails the [A-Z] match and goes under "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setLetter(sortString.toUpperCase());
                } else {
                    sortModel.setLetter("#");
                }
                mSortList.add(sortModel);

            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(mSortList, pinyinComparator);
        // An empty or missing city list still produces an empty adapter, so the list view is set
        // either way.
        CityListAdapter adapter = new CityListAdapter(this, mSortList);

        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter, so the position maps into the sorted list.
        CityBean city = (CityBean) parent.getAdapter().getItem(position);
        if (PreferenceUtil.getType(this) == 0) {
            PreferenceUtil.setCurrentCity(this, city);
        } else {
            PreferenceUtil.setCakeCurrentCity(this, city);
        }

        // The cart count is reset to 0 on every city choice, in either preference slot.
        PreferenceUtil.setCartNumber(this, 0);
        finish();
    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, ReceiverCityListActivity_.class);
        if (Integer.valueOf(type) != null) {
            intent.putExtra("type", type);
        }
        context.startActivity(intent);
    }
}
