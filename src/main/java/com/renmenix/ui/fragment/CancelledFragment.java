/*
 * Shows a paged list of orders in a pull-to-refresh list, requesting state code 400 and drawing
 * rows with an OrderListAdapter built for ORDER_STATE_CANCEL. Becoming visible or pulling down
 * resets mRequest to page 1 and fetches on a background thread, while pulling up raises the page
 * number and fetches again. Results come back through showOrderList on the UI thread, which
 * replaces mList on page 1 or appends to it on later pages. Both showOrderList and the failure
 * path post message 0 to mHandler, which stops the refresh indicator and redraws the adapter.
 */
package com.renmenix.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@EFragment(R.layout.fragment_order_list)
public class CancelledFragment extends OrderBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewById(R.id.pull_refresh_grid)
	EDUPullToRefreshListView listViewHelper;

	@ViewById(R.id.layout_nodata)
	LinearLayout layout_nodata;

	@ViewById
	LoadingView loadingView;

	@RestService
	public RestLouxia mLouxia;

	public List<OrderBean> mList = new ArrayList<OrderBean>();

	public OrderListRequest mRequest = new OrderListRequest();

	private UserReceiver mUserReceiver;

	public OrderListAdapter mAdapter;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// listViewHelper is looked up here, so setUserVisibleHint can reach it once the view
		// exists; the null check there covers calls made before this runs.
		View v = inflater.inflate(R.layout.fragment_order_list, null, false);
		listViewHelper = (EDUPullToRefreshListView) v
				.findViewById(R.id.pull_refresh_grid);
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page turns visible it calls end(false), the same call a pull-down makes,
		// and then reloads from page 1.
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
		mAdapter = new OrderListAdapter(getActivity(), mList,ORDER_STATE_CANCEL);
		listViewHelper.setAdapter(mAdapter);
		ManagerLog.d("CancelledFragment - initViewsinitViews");

		// The receiver's callback resets paging: type 1 drops the old request, empties the list
		// and reloads, while type 100 only drops the request and empties the list.
		mUserReceiver = new UserReceiver(getActivity(),
				new UserReceiver.onUserReceiverLinstener() {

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
							} else if (type.getType() == 100) {
								mRequest = new OrderListRequest();
								mList.clear();
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	@Background
	public void getResourceData() {
		// This reuses the shared mRequest and forces page 1, so any page count built up by
		// pull-ups is discarded.
		mRequest.setP(1);
		mRequest.setState_code(400);
		getOrderList(mRequest);
	}

	/**
	 * The request that is sent is the shared mRequest, which is also the object every caller
	 * passes in.
	 */
	@Background
	void getOrderList(OrderListRequest request) {
		showLoading();
		try {
			OrderResponse res = mLouxia.getOrderList(mRequest);
			ManagerLog.d("res");
			if (res != null) {
				showOrderList(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This rolls back the increment from a failed pull-up so the next pull-up asks for the
			// same page again; for example, a failure on page 3 returns p to 2, and page 1 is left
			// alone.
			if (mRequest.getP() > 1) {
				mRequest.setP(mRequest.getP() - 1);
			}
			// This runs off the UI thread, so the refresh indicator is stopped and the list
			// redrawn by posting to mHandler rather than directly.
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
		if (res.getCode() == 0) {
			List<OrderBean> list = res.getData().getOrder_list();
			if (list != null && list.size() > 0) {
				// Old rows are only cleared once page 1 data arrives, so the previous list stays
				// on screen while the reload is in flight.
				if (mRequest.getP() == 1) {
					mList.clear();
				}
				mList.addAll(list);
				layout_nodata.setVisibility(View.GONE);
			} else {
				// An empty page past the first means the end was reached and existing rows stay;
				// an empty first page clears the list and shows the no-data layout.
				listViewHelper.end(true, "已经到底啦~");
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
			// A non-zero code empties the list and stops the refresh immediately, then shows the
			// server's error text if there is any.
			mList.clear();
			mAdapter.notifyDataSetChanged();
			finished();
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		// mList was changed above, so the adapter must be notified; this goes through the same
		// handler message used by the failure path.
		mHandler.sendEmptyMessage(0);
	}

	void finished() {
		listViewHelper.onRefreshComplete();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked row's OrderBean comes from the adapter, and its id is what opens the
			// detail screen.
			OrderBean order = (OrderBean) parent.getAdapter()
					.getItem(position);
			OrderDetailActivity.launch(getActivity(), order.getId(), 1,true);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		listViewHelper.end(false);
		getResourceData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests the next page from the current one, for example p 1 becomes 2, without
		// resetting the list.
		int p = mRequest.getP();
		p++;
		mRequest.setP(p);
		getOrderList(mRequest);
	}

	@Override
	public void onDestroy() {
		if (mUserReceiver != null) {
			// The receiver is released here because it was registered with the activity in init.
			mUserReceiver.onDestory();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		removeLoading();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 0 is handled; any other value is ignored.
			switch (msg.what) {
			case 0:
				finished();
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
}
