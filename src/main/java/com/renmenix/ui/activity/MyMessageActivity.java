/*
 * Shows the user's in-app messages in a list that is loaded once after the views are bound. The
 * title bar's right text toggles an edit mode in which taps select items for deletion. Outside
 * edit mode, tapping a state "2" message first asks the server to mark it read and opens the
 * screen for its type only after that succeeds. A state "1" message opens directly. Network calls
 * run in @Background methods and pass their responses to @UiThread methods, which mutate list and
 * refresh the adapter.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.MessageListItem;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.setMessgeReadRequest;
import com.renmenix.bean.response.DelMessageResponse;
import com.renmenix.bean.response.MessageListResponse;
import com.renmenix.bean.response.SetMessageReadResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.MessageAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_message)
public class MyMessageActivity extends MobclickAgentActivity {

	@ViewById
	LXTitleBarView titleBar;
	@ViewById(R.id.listView)
	ListView msgListView = null;
	@ViewById(R.id.message_del) 
	LinearLayout deleteLayout;
	@ViewById(R.id.bottom)
	LinearLayout bottomLayout;
	@RestService
	RestLouxia mLouXia;
	@ViewById 
	LoadingView loadingView;
	
	private MessageAdapter adapter = null;
	private List<MessageListItem> list = new ArrayList<MessageListItem>();
	
	@AfterViews
	void initViews() {
		// 设置适配器, 以及设置监听器
		titleBar.setTitle("站内信");
		titleBar.setBackVisiable(true);
		adapter = new MessageAdapter(list, this);
		msgListView.setAdapter(adapter);
		msgListView.setOnItemClickListener(itemClickListener);
		titleBar.setOnClickTitleBarChildListener(
				new LXTitleBarView.OnClickTitleBarChildListener() {
					@Override
					public void onClickTitleBarChild(LXTitleBarView.Child child) {
						if (child == LXTitleBarView.Child.RIGHT_TEXT) {
							// The flag is flipped first and then forced back to false when there
							// are no messages, so an empty list never enters edit mode and the
							// button keeps its edit label.
							canEditiable = !canEditiable;
							if (list == null || list.size() == 0) {
								showToast("没有站内信，不能编辑");
								canEditiable = false;
								titleBar.setRightText("编辑");
								return;
							}
							if (canEditiable) {
								titleBar.setRightText("完成");
								bottomLayout.setVisibility(View.VISIBLE);
							} else {
								bottomLayout.setVisibility(View.GONE);
								titleBar.setRightText("编辑");
							}
							// Passing the mode to the adapter and then notifying redraws every row
							// in the new mode.
							adapter.setState(canEditiable);
							adapter.notifyDataSetChanged();
						}
					}
				}
			);
		// This is called last so the adapter and listener exist before fillData can post results.
		getMessageList();
	}
	
	/**
	 * True while the list is in selection mode. The item click listener reads it, and a successful
	 * delete resets it to false.
	 */
	private boolean canEditiable = false;
	

	
	@Click(R.id.message_del)
	void deleteMsg() {
		// Each selected item triggers its own background delete request. tempList only records
		// whether anything was selected, so the hint appears only when nothing was chosen. Items
		// are removed later, in the UI-thread deleteMessage, once the server answers with code 0.
		List<MessageListItem> tempList = new ArrayList<MessageListItem>();
		for(MessageListItem msgItem : list) {
			if(msgItem.isSelected()) {
				tempList.add(msgItem);
				deleteMessage(msgItem);
			}
		}
		if(tempList.isEmpty()) {
			showToast("请选择需要删除的消息");
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(canEditiable) {
				// In edit mode a tap only toggles the item's selected flag and sends nothing to
				// the server.
				MessageAdapter messageAdapter = (MessageAdapter)parent.getAdapter();
				MessageListItem messageListItem = (MessageListItem)messageAdapter.getItem(position);
				messageListItem.setSelected(!messageListItem.isSelected());
				ManagerLog.d("item.isSelected()" + messageListItem.isSelected());
				adapter.notifyDataSetChanged();
			} else {
				Adapter messageAdapter = (Adapter) parent.getAdapter();
				MessageListItem messageListItem = (MessageListItem)messageAdapter.getItem(position);
				// A state "2" message goes through setRead, which sets it to "1" on success. A
				// state "1" message navigates at once. Any other state is ignored.
				String state = messageListItem.getState();
				
				if(state.equals("2")) {
					setRead(messageListItem, position);
				} else if(state.equals("1")) {
					// Integer.valueOf throws NumberFormatException on a non-numeric type, and this
					// listener does not catch it. Types 2 to 6 open order detail, SpeedActivity_
					// with a collection id, cake detail, coupons and a web page; other types do
					// nothing. handleResult repeats the same mapping, so the two must change
					// together.
					int type = Integer.valueOf(messageListItem.getType());
					switch(type) {
					case 2:
					{
						Intent intent = new Intent();
						intent.setClass(MyMessageActivity.this, OrderDetailActivity_.class);
						intent.putExtra("data", messageListItem.getMessage_key());
						startActivity(intent);
					}
						break;
					case 3:
					{
						Intent intent = new Intent();
						intent.setClass(MyMessageActivity.this, SpeedActivity_.class);
						Bundle data = new Bundle();
						data.putInt("type", 3);
						data.putString("collection_id", messageListItem.getMessage_key());
						intent.putExtra("data", data);
						startActivity(intent);
					}
						break;
					case 4:
					{
						Intent intent = new Intent();
						intent.setClass(MyMessageActivity.this, CakeDetailActivity_.class);
						intent.putExtra("goodsId", messageListItem.getMessage_key());
						startActivity(intent);
					}
						break;
					case 5:
					{
						Intent intent = new Intent();
						intent.setClass(MyMessageActivity.this, CouponeActivity_.class);
						startActivity(intent);
					}
						break;
					case 6:
					{
						Intent intent = new Intent();
						intent.setClass(MyMessageActivity.this, WebActivity_.class);
						intent.putExtra("url", messageListItem.getMessage_key());
						intent.putExtra("name", "测试");
						startActivity(intent);
					}
						break;
					default:
						break;
					}
				}
			}
		}
	};
	
	@Background
	void setRead(MessageListItem msgBean, final int position) {
		// position is carried through so handleResult can replace the same row. A null response is
		// dropped silently, while an exception shows a network toast.
		try {
			setMessgeReadRequest request = new setMessgeReadRequest();
			request.setId(msgBean.getId());
			final SetMessageReadResponse data = mLouXia.setMessageRead(request);
			if(data != null) {
				handleResult(data, msgBean, position);
			}
		} catch(Exception e) {
			e.printStackTrace();
			showToastInThread("可能是由于网络原因加载失败!");
		}
	}
	
	@UiThread
	void handleResult(SetMessageReadResponse data, MessageListItem msgBean, int position) {
		// Only code 0 sets the item to state "1", writes it back at position and opens the target
		// screen. Any other code leaves the message unchanged and shows nothing. position comes
		// from the earlier tap, so this relies on list keeping the same order in between.
		int code = data.getCode();
		if(code == 0) {
			showToast("消息设置为已读!");
			msgBean.setState("1");
			list.set(position, msgBean);
			adapter.notifyDataSetChanged();
			int type = Integer.valueOf(msgBean.getType());
			switch(type) {
			case 2:
			{
				Intent intent = new Intent();
				intent.setClass(MyMessageActivity.this, OrderDetailActivity_.class);
				intent.putExtra("data", msgBean.getMessage_key());
				startActivity(intent);
			}
				break;
			case 3:
			{
				Intent intent = new Intent(this, SpeedActivity_.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				bundle.putString("collection_id", msgBean.getMessage_key());
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
				break;
			case 4:
			{	
				Intent intent = new Intent();
				intent.setClass(this, CakeDetailActivity_.class);
				intent.putExtra("goodsId", msgBean.getMessage_key());
				startActivity(intent);
			}
				break;
			case 5:
			{
				Intent intent = new Intent();
				intent.setClass(this, CouponeActivity_.class);
				startActivity(intent);
			}
				break;
			case 6:
			{
				Intent intent = new Intent();
				intent.setClass(MyMessageActivity.this, WebActivity_.class);
				intent.putExtra("url", msgBean.getMessage_key());
				intent.putExtra("name", "测试");
				startActivity(intent);
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}
	
	@Background
	void getMessageList() {
		try {
			// Loading is shown and removed inside the background method, so removeLoading runs
			// alike on success, on a null response and on an exception.
			showLoading();
			Request request = new Request();
			MessageListResponse response = mLouXia.getMessageList(request);
			if(response != null) {
				fillData(response);
			} else {
				showToastInThread("请求服务器失败");
			}
		} catch(Exception e) {
			e.printStackTrace();
			showToastInThread("网络错误!");
		}
		removeLoading();
	}
	
	@UiThread
	void fillData(MessageListResponse response) {
		// Results are appended to list rather than replacing it. response.getData() is
		// dereferenced without a null check.
		List<MessageListItem> mList = response.getData().getMessage_list();
		if(mList != null) {
			list.addAll(mList);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Background
	protected void deleteMessage(MessageListItem messageListItem) {
		try {
			// The delete call reuses the read-request type and fills in only the message id.
			setMessgeReadRequest request = new setMessgeReadRequest();
			request.setId(messageListItem.getId());
			final DelMessageResponse response = mLouXia.delMessage(request);
			if(response != null) {
				deleteMessage(messageListItem, response);
			} else {
				showToastInThread("加载数据失败!");
			}
		} catch(Exception e) {
			e.printStackTrace();
			showToastInThread("可能是网络问题加载失败");
		}
	}

	@UiThread
	void deleteMessage(MessageListItem messageListItem,
			final DelMessageResponse response) {
		// On success the item is removed and edit mode ends: the bottom bar is hidden and the
		// title text and adapter state are reset. On failure the server's error is shown, and + ""
		// turns a null error into the text "null".
		int code = response.getCode();
		if(code == 0) {
			list.remove(messageListItem);
			bottomLayout.setVisibility(View.GONE);
			canEditiable = false;
			titleBar.setRightText("编辑");
			adapter.setState(canEditiable);
			adapter.notifyDataSetChanged();
		} else {
			showToast(response.getError() + "");
		}
	}
	
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyMessageActivity_.class);
		context.startActivity(intent);
	}

}
