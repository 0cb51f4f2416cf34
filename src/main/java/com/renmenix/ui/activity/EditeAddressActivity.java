/*
 * Form for adding a new delivery address or editing an existing one; the "isAdd" extra picks the
 * mode and defaults to true. In edit mode, the AddressBean passed in fills the fields and puts its
 * id on the shared request object. commit checks three fields, copies them into that request, and
 * sends it on a background thread through addAddress or updateAddress. On response code 0, a
 * sticky RefrushAddressListEvent is posted and the screen closes. A location icon can fill the
 * address from the current position, and a slip switch sets isDefault to 1 or 2.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.AddressBean;
import com.renmenix.bean.request.AddAddressRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.Response;
import com.renmenix.event.RefrushAddressListEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.LocationUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.renmenix.view.SlipButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_editeaddress)
public class EditeAddressActivity extends MobclickAgentActivity {

	@ViewById
	LoadingView loadingView;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@ViewById
	EditText reciveNameEt, addressEt, phoneEt;

	@ViewById
	LXTitleBarView titleBar;

	@ViewById(R.id.icon_location)
	ImageView iconLocation;

	@ViewById(R.id.checkBox)
	SlipButton slipButton;

	@RestService
	RestLouxia mLouxia;

	private boolean isAdd;

	/**
	 * Stores the address text from the most recent location callback.
	 */
	private String locationStr = null;

	private LocationUtil utils = null;

	@Click
	void commit() {
		// Each field is trimmed first, so input made only of spaces becomes an empty string before
		// the check.
		String reciveName = reciveNameEt.getText().toString().trim();
		if (StringUtils.isEmpty(reciveName)) {
			Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
			return;
		}

		String address = addressEt.getText().toString().trim();
		if (StringUtils.isEmpty(address)) {
			Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
			return;
		}

		String phone = phoneEt.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入收货人手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		// The same request object is reused on every submit, so the id set in afterView is kept
		// for updates.
		request.setReceiver_name(reciveName);
		// The area name is always sent as an empty string.
		request.setArea_name("");
		request.setReceiver_address(address);
		request.setReceiver_mobile(phone);

		Log.e("isdefault", isDefault + "");
		// isDefault is 1 when the switch is on and 2 when it is off.
		request.setState(isDefault);
		if (isAdd) {
			addAddress();
		} else {
			updateAddress(request);
		}
	}

	/**
	 * One request instance lives for the whole activity. It is created when the activity is
	 * constructed, before afterView or commit run.
	 */
	private AddAddressRequest request = new AddAddressRequest();

	private int isDefault;

	@AfterViews
	void afterView() {
		utils = new LocationUtil(this);
		iconLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The callback unregisters the listener only after it gets a non-empty address. An
				// empty result shows a toast and leaves the listener registered.
				utils.startLocation();
				utils.getLocations(new LocationUtil.LocationShow() {
					@Override
					public void getAddress(BDLocation location) {
						locationStr = location.getAddrStr();
						if (!StringUtils.isEmpty(locationStr)) {
							addressEt.setText(locationStr);
							utils.unRegisterLocationListener();
						} else {
							showToast("获取地址信息失败");
						}
					}
				});
			}
		});

		slipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean checkState) {
				if (checkState) {
					isDefault = 1;
				} else {
					isDefault = 2;
				}
			}
		});
		// Defaults to 1 before the intent is read; edit mode overrides it below.
		isDefault = 1;

		if (getIntent() != null) {
			// If the extra is missing, the screen runs in add mode.
			isAdd = getIntent().getBooleanExtra("isAdd", true);
			titleBar.setTitle(isAdd ? "添加地址" : "编辑地址");
			AddressBean addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
			if (!isAdd && addressBean != null) {
				request.setId(addressBean.getId());

				reciveNameEt.setText(addressBean.getReceiver_name());
				addressEt.setText(addressBean.getReceiver_address());
				phoneEt.setText(addressBean.getReceiver_mobile());
				// State "1" means default, so the switch is on and isDefault is 1; any other value
				// gives 2.
				slipButton.setCheck(addressBean.getState().equals("1"));
				if (addressBean.getState().equals("1")) {
					isDefault = 1;
				} else {
					isDefault = 2;
				}

			} else {
				// Add mode, or edit mode without a bean, starts with the switch on, which matches
				// the default isDefault of 1.
				slipButton.setCheck(true);
			}

		}
	}

	@Background
	void addAddress() {
		// This runs on a background thread. dealResult is posted to the UI thread, any exception
		// shows a retry toast, and the loading view is removed on both paths.
		showLoading();
		try {
			Response res = mLouxia.getAddAddress(request);
			dealResult(res);
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("添加失败，请重试");
		}
		removeLoading();
	}

	@UiThread
	void dealResult(Response res) {
		// A null response does nothing, and the screen stays open.
		if (res != null) {
			if (res.getCode() == 0) {// 成功
				// The event is posted as sticky, so a subscriber that registers later still
				// receives it.
				EventBus.getDefault().postSticky(new RefrushAddressListEvent());
				finish();
			} else {// 错误
				if (!StringUtils.isEmpty(res.getError())) {
					Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Background
	void updateAddress(Request request) {
		showLoading();
		try {
			Response res = mLouxia.getUpadteAddress(request);
			updateResult(res);
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("更新失败，请重试");
		}
		removeLoading();
	}

	@UiThread
	void updateResult(Response res) {
		if (res != null) {
			if (res.getCode() == 0) {// 成功
				EventBus.getDefault().postSticky(new RefrushAddressListEvent());
				finish();
			} else {// 错误
				if (!StringUtils.isEmpty(res.getError())) {
					Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public static void launch(Context context, AddressBean addressBean, ArrayList<String> areaList, boolean isAdd) {
		Intent intent = new Intent(context, EditeAddressActivity_.class);
		// Extras are added only when their values are non-null; isAdd is always added.
		if (addressBean != null) {
			intent.putExtra("addressBean", addressBean);
		}
		if (areaList != null) {
			intent.putExtra("areaList", areaList);
		}
		intent.putExtra("isAdd", isAdd);
		context.startActivity(intent);
	}

}
