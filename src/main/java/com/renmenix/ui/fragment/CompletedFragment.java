/*
 * Shows orders fetched with state code 200 in a pull-to-refresh list drawn by OrderListAdapter in
 * finished mode. Becoming visible or pulling down loads page 1, and pulling up loads the next
 * page. getOrderList fetches in the background, showOrderList merges the rows on the UI thread,
 * and handler message 0 ends the refresh and redraws. mRequest and mList are shared by every step,
 * and UserReceiver events can reset both.
 */
package com.renmenix.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.OrderBean;
import com.renmenix.bean.request.OrderListRequest;
import com.renmenix.bean.response.OrderResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.activity.OrderDetailActivity;
import com.renmenix.ui.adapter.OrderListAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserReceiver;
import com.renmenix.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment
public class CompletedFragment extends OrderBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewById(R.id.pull_refresh_grid)
	EDUPullToRefreshListView listViewHelper;

	@ViewById
	LoadingView loadingView;
	/**
	 * The adapter wraps this same list object, so the list is cleared and refilled in place rather
	 * than reassigned.
	 */
	public List<OrderBean> mList = new ArrayList<OrderBean>();
	public OrderListAdapter mAdapter;

	@RestService
	RestLouxia mLouxia;

	public OrderListRequest mRequest = new OrderListRequest();

	@ViewById(R.id.layout_nodata)
	LinearLayout layout_nodata;

	private UserReceiver mUserReceiver;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, null, false);
		listViewHelper = (EDUPullToRefreshListView) view
				.findViewById(R.id.pull_refresh_grid);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		ManagerLog.d("CompletedFragment" + isVisibleToUser);
		// The hint can arrive before onCreateView has set listViewHelper, hence the null check;
		// the page-1 fetch is requested either way.
		if (isVisibleToUser) {
			if (listViewHelper != null) {
				listViewHelper.end(false);
			}
			getResourceData();
		}
	}

	@AfterViews
	void init() {

		listViewHelper.setOnItemClickListener(itemClickListener);
		listViewHelper.setOnRefreshListener(this);
		mAdapter = new OrderListAdapter(getActivity(), mList,
				ORDER_STATE_FINISHED);
		listViewHelper.setAdapter(mAdapter);

		ManagerLog.d("CompletedFragment  - initViewsinitViews");

		// Type 1 resets the request and the rows and reloads page 1. Type 100 resets them without
		// reloading, so the list stays empty until the next load.
		mUserReceiver = new UserReceiver(getActivity(), new UserReceiver.onUserReceiverLinstener() {
			@Override
			public void onResult(InfoBean type) {
				if (type != null) {
					if (type.getType() == 1) {
						if (mRequest != null) {
							mRequest = new OrderListRequest();
							mList.clear();
							mAdapter.notifyDataSetChanged();
							getResourceData();
						}
					} else if (type.getType() == ORDER_AGAIN_CODE) {
					} else if (type.getType() == 100){
						mRequest = new OrderListRequest();
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	// 请求接口获取服务器数据
	@Background
	public void getResourceData() {
		// Each call restarts at page 1 with state 200. This drops any page reached by pull-ups and
		// fills the state into a request the receiver has just replaced.
		mRequest.setP(1);
		mRequest.setState_code(200);
		ManagerLog.d("request cityID==>" + mRequest.getCity_id());
		ManagerLog.d("request var==>" + mRequest.getVer());

		ManagerLog.d("request==>" + mRequest.toString());
		getOrderList(mRequest);
	}

	/**
	 * Sends mRequest rather than pRequest. A null response renders nothing. An exception rolls the
	 * page back, ends the refresh through message 0 and shows a toast.
	 */
	@Background
	void getOrderList(OrderListRequest pRequest) {
		showLoading();
		OrderResponse res;
		try {
			res = mLouxia.getOrderList(mRequest);
			ManagerLog.d("res");
			if (res != null) {
				showOrderList(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Example: a pull-up moved p from 2 to 3 and the request failed. p returns to 2, so
			// the next pull-up asks for page 3 again.
			if (mRequest.getP() > 1) {
				mRequest.setP(mRequest.getP() - 1);
			}
			mHandler.sendEmptyMessage(0);
			showToastInThread("加载失败...");
		} finally {
			removeLoading();
		}

	}

	@UiThread
	public void showOrderList(OrderResponse res) {
		ManagerLog.d("res - Code = >" + res.getCode());
		ManagerLog.d("res - error = >" + res.getError());
		ManagerLog.d("resres==>" + res.toString());
		// Page 1 replaces the rows and later pages append: 10 rows on page 1 then 5 on page 2
		// leave 15 in mList.
		if (res.getCode() == 0) {
			List<OrderBean> list = res.getData().getOrder_list();
			if (list != null && list.size() > 0) {
				if (mRequest.getP() == 1) {
					mList.clear();// 下拉刷新时要
				}
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
				layout_nodata.setVisibility(View.GONE);
			} else {
				// An empty page marks the end of the list. Past page 1, only a toast shows and the
				// rows stay. On page 1, the list is emptied and the no-data layout appears.
				listViewHelper.end(true, "已经到底啦~");

				// 如果下拉刷新没有新的数据，则显示“已经到底啦~”
				if (mRequest.getP() > 1) {
					Toast.makeText(getActivity(), "已经到底啦！", Toast.LENGTH_SHORT)
							.show();
				} else {
					mList.clear();
					layout_nodata.setVisibility(View.VISIBLE);
				}
				System.out.println("-----------pm visible");
			}
		} else {
			mList.clear();
			mAdapter.notifyDataSetChanged();
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT).show();
			}
		}

		// Sent on every path. The handler's redraw covers the branches that change mList without
		// notifying the adapter.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		listViewHelper.end(false);
		getResourceData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page advances before fetching, so page 2 becomes 3. It is rolled back if the
		// request fails, but not if it comes back empty.
		int p = mRequest.getP();
		mRequest.setP(++p);

		// Calls getOrderList directly, because getResourceData would reset p to 1.
		getOrderList(mRequest);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				finished();
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	void finished() {
		listViewHelper.onRefreshComplete();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the row through the list view's own adapter, so any header wrapping is already
			// accounted for in position.
			OrderBean order = (OrderBean) parent.getAdapter().getItem(position);
			OrderDetailActivity
					.launch(getActivity(), order.getId(), 1, true);
		}
	};

	@Override
	public void onDestroy() {
		if (mUserReceiver != null) {
			mUserReceiver.onDestory();
		}
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Clears a loading indicator left by a request still running when the fragment pauses.
		removeLoading();
	}
}
