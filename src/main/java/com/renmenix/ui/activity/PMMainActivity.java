/*
 * Hosts four fragment pages in a swipe pager driven by a tab bar. On start it sends the push
 * registration id to the server, and it fetches the user profile on every resume. afterView builds
 * the pages, wires the tab bar to showFragment and picks the first page from the "type" extra.
 * getUserInfo runs in the background and hands a response to showUserInfo on the UI thread, which
 * sets the tab bar badge and broadcasts the user bean under action "action_user". A back press
 * outside branch fragments exits only when it is repeated within two seconds.
 */
package com.renmenix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renmenix.R;
import com.renmenix.backstack.BackStackFragment;
import com.renmenix.base.MainMobclickAgentActivity;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.request.LoadingRequest;
import com.renmenix.bean.request.UserInfoRequest;
import com.renmenix.bean.response.LoadingResponse;
import com.renmenix.bean.response.UserInfoResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.fragment.CakeFragment;
import com.renmenix.ui.fragment.OrderFragment;
import com.renmenix.ui.fragment.PersonalFragment;
import com.renmenix.ui.fragment.PmFragment;
import com.renmenix.util.GeneratedClassUtils;
import com.renmenix.util.MainReceiver;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserInfo;
import com.renmenix.util.Util;
import com.renmenix.view.CustomViewPager;
import com.renmenix.view.PMSlipButton;
import com.renmenix.view.TabBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 主显示界面
 */
@EActivity(R.layout.activity_pmmainlayout)
@SuppressLint("Recycle")
public class PMMainActivity extends MainMobclickAgentActivity {

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * after launch always only warns.
	 */
	private long mLastBackMils;

	/**
	 * 筛选选择
	 */
	@ViewById(R.id.slip_btn)
	PMSlipButton slipBtn;

	/**
	 * ViewPage
	 */
	@ViewById(R.id.viewpager)
	CustomViewPager viewPager;

	/**
	 * REST client injected by the annotation framework; startLoading and getUserInfo call it only
	 * from background methods.
	 */
	@RestService
	RestLouxia restLouxia;

	/**
	 * 获取MainReceiver
	 */
	private MainReceiver receiver;

	/**
	 * Fragment
	 */
	private PmFragment teaFragment;

	/**
	 * Created through getFragment; their order in list fixes pager positions 0 to 3.
	 */
	private CakeFragment cakeFragment;
	private OrderFragment orderFragment;
	private PersonalFragment personalFragment;

	/**
	 * 判断进入哪一个界面
	 */
	private int type;

	/**
	 * 字符
	 */
	public String searchStr;

	/**
	 * 自定义控件
	 */
	@ViewById(R.id.tabbar)
	TabBar tabbar;

	/**
	 * 个人信息
	 */
	public InfoBean infoBean;

	/**
	 * 常量
	 */
	private static final int FIRST = 0;
	/**
	 * Tab indexes that showFragment switches on; they match the pager positions of the fragments
	 * in list.
	 */
	private static final int SECOND = 1;
	private static final int THIRD = 2;
	private static final int FOURTH = 3;

	/**
	 * 头像文件
	 */
	private int head[] = new int[] { R.drawable.detault_logined,
			R.drawable.detault_logined, R.drawable.head_un };

	/**
	 * 页面集合
	 */
	private List<Fragment> list = new ArrayList<Fragment>();

	/**
	 * Set only by initDrawerLayout.
	 */
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Runs once the views are injected. list must be filled before the adapter is built, because
	 * the adapter reads that same list. type is stored first and then drives the opening page: 1
	 * opens page 0, 2 opens page 1 and moves the tab selection, and any other value leaves the
	 * pager on position 0 without calling showFragment.
	 */
	@AfterViews
	void afterView() {
		setAdd(true);
		if (getIntent() != null) {
			// Defaults to 0 when the extra is absent, which selects no special start page below.
			type = getIntent().getIntExtra("type", 0);
			searchStr = getIntent().getStringExtra("search");
		}
		// The listener body is empty; the receiver is kept only so onDestroy can release it.
		receiver = new MainReceiver(this,
				new MainReceiver.onMainReceiverLinstener() {
					@Override
					public void onResult(int type) {
					}
				});
		// Background method, so this returns at once and the pages are built while the request
		// runs.
		startLoading();
		teaFragment = (PmFragment) getFragment(PmFragment.class);
		cakeFragment = (CakeFragment) getFragment(CakeFragment.class);
		orderFragment = (OrderFragment) getFragment(OrderFragment.class);
		personalFragment = (PersonalFragment) getFragment(PersonalFragment.class);
		list.add(teaFragment);
		list.add(cakeFragment);
		list.add(orderFragment);
		list.add(personalFragment);
		// A limit of 4 is more than the three neighbours any page can have, so none of the four
		// pages is torn down when it goes off screen.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(new SubPagerAdapter(getSupportFragmentManager(),
				list));
		tabbar.setOnTabBarSelectedListener(new TabBar.OnTabBarSelectedListener() {

			@Override
			public void onTabBarSelectedLinstener(int type) {
				showFragment(type);
			}

		});
		// Goods type 1 is the default; showFragment(1) below overwrites it with 2.
		PreferenceUtil.setGoodsType(this, 1);

		initDrawerLayout();

		// Example: with type 1, 1 is stored here, and showFragment(0) then overwrites it with
		// FIRST (0).
		PreferenceUtil.setType(this, type);
		if (type == 1) {
			showFragment(0);
		} else if (type == 2) {
			showFragment(1);
			tabbar.setSelect(1);
		}
	}

	/**
	 * Reports the push registration id to the server. A null response or an exception only shows a
	 * toast through showToastInThread, because this runs off the UI thread.
	 */
	@Background
	void startLoading() {
		try {
			LoadingRequest request = new LoadingRequest();
			String register = JPushInterface
					.getRegistrationID(getApplicationContext());
			System.out.println("register -- >" + register);
			request.setRegistration_id(register);
			LoadingResponse response = restLouxia.startLoad(request);
			if (response != null) {
				Log.e("tag", "注册推送服务成功!");
			} else {
				showToastInThread("请求数据失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络错误!");
		}
	}

	/**
	 * Creates the fragment through GeneratedClassUtils.getInstance; the cast requires that the
	 * returned object is a Fragment.
	 */
	private Fragment getFragment(Class<?> cls) {
		Fragment fragment = (Fragment) GeneratedClassUtils.getInstance(cls);
		return fragment;
	}

	/**
	 * The toggle invalidates the options menu when the drawer opens or closes, so the menu is
	 * prepared again. User info is fetched here only for a logged-in user.
	 */
	void initDrawerLayout() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// ActionBarDrawerToggle ties together the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_launcher, /* nav drawer image to replace 'Up' caret */
		R.string.action_settings, /* "open drawer" description for accessibility */
		R.string.action_settings /* "close drawer" description for accessibility */
		) {
			@SuppressLint("NewApi")
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}

			@SuppressLint("NewApi")
			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		if (UserInfo.isLogin()) {
			getUserInfo();
		}
	}

	/**
	 * Background method. An empty device id or a null response returns early, and the finally
	 * block still runs on those paths. Example: with no device id, the toast shows,
	 * showPersonalVisbility(null) hides the badge, and the loading view is removed.
	 */
	@Background
	void getUserInfo() {
		showLoading();
		UserInfoResponse res = null;
		try {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			UserInfoRequest request = new UserInfoRequest();
			String deviceId = tm.getDeviceId();

			if (StringUtils.isEmpty(deviceId)) {
				showToastInThread("获取本机设备号失败");
				return;
			}
			// Request is keyed by device number; the empty check above guarantees one was read.
			request.setDevice_number(tm.getDeviceId());
			res = restLouxia.getUserInfo(request);
			if (res == null) {
				return;
			}
			showUserInfo(res);
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络加载失败");
		} finally {
			// Runs on every path, including the early returns and exceptions, so the loading view
			// never stays on screen.
			showPersonalVisbility(res);
			removeLoading();
		}
	}

	/**
	 * Only hides the badge; a non-null response leaves badge visibility to showUserInfo.
	 */
	@UiThread
	void showPersonalVisbility(UserInfoResponse res) {
		if (res == null) {
			tabbar.setPersonalVisbility(false);
		}
	}

	/**
	 * Code 0 is the success path. Any other code clears the saved token and broadcasts a
	 * placeholder bean of type 500 with all counts at 0, so receivers of "action_user" see a
	 * logged-out user.
	 */
	@UiThread
	void showUserInfo(UserInfoResponse res) {
		if (res.getCode() == 0) {
			infoBean = res.getData().getUser_info();
			// 显示“我的”界面右上角光亮点及优惠券数量

			ManagerLog.d("Info==>" + infoBean);

			if (infoBean != null) {
				Intent mIntent = new Intent();
				mIntent.setAction("action_user");
				// Because couponcount is forced to 0, the badge test below depends only on the
				// unread message count. Example: 3 unread gives lettercount 3 and the badge shows;
				// 0 unread hides it.
				infoBean.setCouponcount(0);
				infoBean.setLettercount(infoBean.getMessage_unread_count());
				infoBean.setUnusedcount(infoBean.getCoupon_count());
				PreferenceUtil.setPhoneNum(this, infoBean.getMobile());
				if (infoBean.getCouponcount() == 0
						&& infoBean.getLettercount() == 0) {
					tabbar.setPersonalVisbility(false);
				} else {
					tabbar.setPersonalVisbility(true);
				}
				mIntent.putExtra("user", infoBean);
				sendBroadcast(mIntent);
				// 用户昵称保存
				PreferenceUtil.setUserName(this, infoBean.getLoginname());
			}
		} else {
			// 处理code,用户未登陆情况
			UserInfo.saveToken("");
			infoBean = new InfoBean();
			infoBean.setType(500);
			infoBean.setCouponcount(0);
			infoBean.setLettercount(0);
			infoBean.setUnusedcount(0);
			tabbar.setPersonalVisbility(false);
			Intent mIntent = new Intent();
			mIntent.setAction("action_user");
			mIntent.putExtra("user", infoBean);
			sendBroadcast(mIntent);
		}
	}

	/**
	 * Refreshes the profile on every resume, whether or not the user is logged in, including after
	 * initDrawerLayout has already requested it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("--------------getuserinfo resume");
		getUserInfo();
	}

	/**
	 * 跳转按钮
	 * 
	 * @param type
	 */
	protected void showFragment(int type) {
		// Each case moves the pager to its page. Only the first two tabs also record goods type (1
		// or 2) and the tab in preferences. An index outside 0 to 3 matches no case and changes
		// nothing.
		switch (type) {
		case FIRST:
			// 友盟
			Util.sendEventToUmen(PMMainActivity.this, "下午茶首页_下午茶");
			viewPager.setCurrentItem(0);
			getSupportFragmentManager().beginTransaction().remove(cakeFragment);
			getSupportFragmentManager().beginTransaction()
					.remove(personalFragment);
			getSupportFragmentManager().beginTransaction()
					.remove(orderFragment);
			getSupportFragmentManager().beginTransaction().show(teaFragment);
			PreferenceUtil.setGoodsType(this, 1);
			PreferenceUtil.setType(this, FIRST);
			break;
		case SECOND:
			// 友盟
			viewPager.setCurrentItem(1);
			Util.sendEventToUmen(PMMainActivity.this, "下午茶首页_蛋糕");
			getSupportFragmentManager().beginTransaction().remove(teaFragment);
			getSupportFragmentManager().beginTransaction()
					.remove(personalFragment);
			getSupportFragmentManager().beginTransaction()
					.remove(orderFragment);
			getSupportFragmentManager().beginTransaction().show(cakeFragment);
			PreferenceUtil.setGoodsType(this, 2);
			PreferenceUtil.setType(this, SECOND);
			break;
		case THIRD:
			// 友盟
			Util.sendEventToUmen(PMMainActivity.this, "下午茶首页_订单");
			viewPager.setCurrentItem(2);
			getSupportFragmentManager().beginTransaction().remove(teaFragment);
			getSupportFragmentManager().beginTransaction()
					.remove(personalFragment);
			getSupportFragmentManager().beginTransaction().remove(cakeFragment);
			getSupportFragmentManager().beginTransaction().show(orderFragment);
			break;
		case FOURTH:
			// 友盟
			Util.sendEventToUmen(PMMainActivity.this, "下午茶首页_我的");
			viewPager.setCurrentItem(3);
			getSupportFragmentManager().beginTransaction().remove(teaFragment);
			getSupportFragmentManager().beginTransaction().remove(orderFragment);
			getSupportFragmentManager().beginTransaction().remove(cakeFragment);
			getSupportFragmentManager().beginTransaction().show(personalFragment);
			break;
		}
	}

	/**
	 * 搜索按钮
	 */
	@Click(R.id.search)
	void search() {
		SearchActivity.launch(this);
	}

	/**
	 * ViewPage
	 */
	private class SubPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the activity's own list, so getCount and getItem follow its order: tea, cake,
		 * order, personal.
		 */
		List<Fragment> list = null;

		public SubPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Fragment getItem(int position) {
			return list.get(position);
		}
	}


	/**
	 * Only a non-repeated back press with no branch fragment open goes through doubleClick. It is
	 * consumed on both the warning press and the quitting press; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (!BackStackFragment.hasBranchFragment() && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (doubleClick(this)) {
				// 关闭所有activity
				mApp.quit();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 连续点击2次退出程序
	 * 
	 * @param ctx
	 * @return
	 */
	public boolean doubleClick(Context ctx) {
		// Example: a press at t shows the toast and records t. Another press at t+1500 ms is under
		// 2000 and returns true; a press at t+2500 ms shows the toast again and records the new
		// time.
		boolean result = false;
		long nowMils = System.currentTimeMillis();
		if (nowMils - mLastBackMils < 2000L) {
			result = true;
		} else {
			Toast.makeText(ctx, "再点击一次退出", Toast.LENGTH_SHORT).show();
			mLastBackMils = System.currentTimeMillis();
		}
		return result;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity; type picks
	 * the opening page in afterView.
	 */
	public static void launch(Context context, int type) {
		Intent intent = new Intent(context, PMMainActivity_.class);
		// 给activity加入新的任务栈
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * Releases the receiver created in afterView before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		receiver.onDestory();
		super.onDestroy();
	}

}
