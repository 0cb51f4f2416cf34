/*
 * Hosts the main screen with its bottom tab bar. On creation it subscribes to cart, mine and list
 * events and, off the main thread, reports this device's JPush registration ID to the server. It
 * also keeps rootList as an ordered stack of visited views and offers a two-press exit check.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renmenix.R;
import com.renmenix.app.LXApplication;
import com.renmenix.base.BaseActivity;
import com.renmenix.bean.request.LoadingRequest;
import com.renmenix.bean.response.LoadingResponse;
import com.renmenix.event.ShowCartEvent;
import com.renmenix.event.ShowListEvent;
import com.renmenix.event.ShowMineEvent;
import com.renmenix.rest.RestLouxia;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {
	
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so in practice the
	 * first doubleClick call falls outside the two-second window.
	 */
	private long mLastBackMils;
	private IntentFilter filter = null; // 消息接收器过滤器
	
	private int mMainContent = R.id.mainContent;

	@ViewById
	LinearLayout homeTab;
	@ViewById
	LinearLayout zhenPinTab;
	@ViewById
	LinearLayout cartTab;
	@ViewById
	LinearLayout mineTab;
	@ViewById(R.id.msg_count)
	TextView msgNumber;
	@ViewById(R.id.cart_number)
	public TextView cartNumber ;
	@ViewById
	LinearLayout bottomBar;
	public List<View> rootList = new LinkedList<View>();

	@RestService
	RestLouxia mRestHome;

	protected LXApplication mApp = LXApplication.getInstance();

	/**
	 * Removing before adding keeps each view in the list at most once and moves a revisited view
	 * to the end, so the last entry is the most recent. A mine or cart view already present is
	 * still removed but not re-added.
	 */
	public void addView(View view) {
		if (rootList.contains(view)) {
			rootList.remove(view);
		}
		// 底部的 mine tab 和 cart tab 不计入 back 栈
		if (view.getId() != R.id.mineTab && view.getId() != R.id.cartTab) {
			rootList.add(view);
		}
	}

	public void toForward() {
		if (rootList.size() >= 1) {
			View view = rootList.get(rootList.size() - 1);
		}
	}

	@Click
	public void homeTab() {
	}

	@Click
	public void zhenPinTab() {
	}

	@Click
	public void cartTab() {
	}

	@Click
	public void mineTab() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each call names the subscriber method for one event type: ShowCartEvent, ShowMineEvent
		// and ShowListEvent.
		EventBus.getDefault().register(this, "onResultShowCart");
		EventBus.getDefault().register(this, "onResultSowMine");
		EventBus.getDefault().register(this, "onResultShowList");
		
		// The @Background annotation runs the request off the UI thread, so onCreate returns
		// without waiting for the network.
		startLoading();
	}
	
	@Background
	void startLoading() {
		try {
			LoadingRequest request = new LoadingRequest();
			String regId = JPushInterface.getRegistrationID(getApplicationContext());
			request.setRegistration_id(regId);
			LoadingResponse data = mRestHome.startLoad(request);
			if (data != null) {
				Log.e("tag", "注册推送服务成功!");
			} else {
				showToastInThread("请求数据失败!");
			}
		} catch(Exception e) {
			e.printStackTrace();
			showToastInThread("网络错误!");
		}
		
	}

	/**
	 * 函数功能说明 : 连续按两次退出操作
	 *
	 */
	public boolean doubleClick(Context ctx) {
		// For example, a press at 10000 ms records 10000 and returns false. A press at 11500 ms is
		// 1500 ms later, under 2000, so it returns true. The timestamp changes only on a false
		// result.
		long cur = System.currentTimeMillis();
		if (cur - mLastBackMils < 2000) {
			return true;
		} else {
			Toast.makeText(ctx, "再点击一次退出", 1000).show();
			mLastBackMils = cur;
			return false;
		}
	}

	/**
	 * 
	 * 函数功能说明 :改变底部任务栏栏目的显示状态
	 * 
	 */
	public void changeBottomBarVisiable(boolean v) {
		bottomBar.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	
	public void onResultShowCart(ShowCartEvent event) {
	}

	public void onResultSowMine(ShowMineEvent event) {
	}

	public void onResultShowList(ShowListEvent event) {
	}
	
	public static void launch(Context context, Bundle extras) {
		Intent intent = new Intent(context, MainActivity_.class);
		// CLEAR_TOP with SINGLE_TOP reuses a running instance and finishes the activities above it
		// instead of stacking a new copy. Extras, when given, are passed under the single key
		// "bundle".
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if(extras != null)
			intent.putExtra("bundle", extras);
		
		context.startActivity(intent);
	}
	
}
