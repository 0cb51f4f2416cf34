/*
 * Lists the user's saved addresses and works in two modes set by the fromMe extra. When picking
 * for an order (fromMe false), tapping an address posts it on EventBus and asks the server to
 * check it. If the check passes, the address is returned under "data" with result code 1. From the
 * profile (fromMe true), a tap opens EditeAddressActivity instead. A title-bar toggle puts either
 * mode into edit mode, where taps mark addresses and the bottom button deletes the marked ones
 * instead of adding one. The list reloads on every onResume and whenever a sticky
 * RefrushAddressListEvent arrives while the screen is resumed.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.AddressBean;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.OrderPreviewBean;
import com.renmenix.bean.request.CheckAddressRequest;
import com.renmenix.bean.request.DelAddressRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.AddressListResponse;
import com.renmenix.bean.response.CheckAddressResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.event.RefrushAddressListEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.AddressListAdapter;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_addresslist)
public class AddressListActivity extends MobclickAgentActivity {

    @RestService
    RestLouxia mLouxia;
    private OrderPreviewBean orderPreBean;
    private InfoBean infoBean;
    /**
     * Area names handed to the adapter and to the address editor; null when neither bean was
     * passed.
     */
    private ArrayList<String> areaList;
    private boolean fromMe;
    /**
     * Set once the editor has been opened automatically for an empty list, so later reloads in
     * onResume do not open it again.
     */
    private boolean isFirstToEditAddress;

    @ViewById(R.id.titleBar)
    LXTitleBarView titleBar;
    @ViewById
    ListView listview;
    private AddressListAdapter adapter = null;
    private List<AddressBean> list = new ArrayList<AddressBean>();
    @ViewById
    LoadingView loadingView;
    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }
    @ViewById(R.id.delete_image)
    ImageView deleteImage;

    @ViewById(R.id.address_add)
    LinearLayout addLinear;

    @ViewById(R.id.delete_text)
    TextView deleteText;

    /**
     * True while in edit mode. It drives the adapter state, the bottom button's icon and text, and
     * the title bar's right text.
     */
    private boolean canEditiable = false;

    private String shopId = null;

    @AfterViews
    void afterView(){
        if(getIntent() != null){
            orderPreBean = (OrderPreviewBean) getIntent().getSerializableExtra("orderPreBean");
            infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
            fromMe = getIntent().getBooleanExtra("fromMe",false);
            shopId = getIntent().getStringExtra("shopId");
            if(orderPreBean != null){
                areaList = (ArrayList<String>) orderPreBean.getArea_list();
            }
            // If both beans are present, the InfoBean's areas win because they are assigned last.
            if(infoBean != null){
                areaList = (ArrayList<String>) infoBean.getArea_list();
            }
        }
        adapter = new AddressListAdapter(this, list,areaList);
        listview.setAdapter(adapter);

        titleBar.setOnClickTitleBarChildListener(new LXTitleBarView.OnClickTitleBarChildListener() {
            @Override
            public void onClickTitleBarChild(LXTitleBarView.Child child) {
                if(child == LXTitleBarView.Child.RIGHT_TEXT){
                    // Edit mode can be entered only while addresses exist; otherwise the toggle is
                    // refused with a toast.
                    if(list == null || list.size() == 0){
                        showToast("没有地址信息，不能编辑");
                    }else {
                        canEditiable = !canEditiable;
                        if(canEditiable){
                            deleteImage.setBackgroundResource(R.drawable.icon_deletered);
                            deleteText.setText("删除地址");
                            titleBar.setRightText("完成");
                        }else {
                            deleteImage.setBackgroundResource(R.drawable.icon_addred);
                            deleteText.setText("新增地址");
                            titleBar.setRightText("编辑");
                        }
                        // setState comes before notifyDataSetChanged so the redrawn rows reflect
                        // the new mode.
                        adapter.setState(canEditiable);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!fromMe){
                    if(canEditiable){
                        // In edit mode a tap only flips the item's checked flag; addAddress later
                        // deletes every checked item.
                        AddressBean bean = ((AddressBean)parent.getAdapter().getItem(position));
                        bean.setChecked(!bean.isChecked());
                        adapter.notifyDataSetChanged();
                    }else {
                        // The bean is posted to EventBus before the server check runs, so
                        // subscribers receive it even when the check rejects the address.
                        EventBus.getDefault().post(adapter.getItem(position));
                        AddressBean bean = ((AddressBean)adapter.getItem(position));
                        // The server checks the area name and street address joined without a
                        // separator; for example, area "A" and address "B 12" give "AB 12".
                        checkAddress(bean.getArea_name()+bean.getReceiver_address(),bean);
                    }
                }else if(fromMe){
                    if(canEditiable){
                        AddressBean bean = ((AddressBean)parent.getAdapter().getItem(position));
                        bean.setChecked(bean.isChecked() ? false:true);
                        adapter.notifyDataSetChanged();
                    }else {
                        AddressBean bean = (AddressBean) adapter.getItem(position);
                        // From the profile a tap edits the existing address, passing false where
                        // the add path passes true.
                        EditeAddressActivity.launch(AddressListActivity.this,bean,areaList,false);
                    }
                }
            }
        });
    }


    @Background
    void checkAddress(String address,final AddressBean addressBean) {
        showLoading();
        try {
            int goodsType = PreferenceUtil.getGoodsType(this);
            CheckAddressRequest request = new CheckAddressRequest();
            CheckAddressResponse res = null;
            // Goods type 1 checks against the given shop and so sends shopId, while type 2 checks
            // the address alone. Any other value leaves res null, which checkAddressResult
            // ignores, so only the loading indicator shows.
            if (goodsType == 1) {
                request.setAddress(address);
                request.setShop_id(shopId);
                res = mLouxia.getPmCheckAddress(request);
            } else if (goodsType == 2) {
                request.setAddress(address);
                res =mLouxia.getCheckAddress(request);
            }
            checkAddressResult(res,addressBean);
        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("地址校验失败，请重试");
        }
        removeLoading();
    }

    @UiThread
    void checkAddressResult(CheckAddressResponse res,AddressBean addressBean) {
        if (res != null) {
            if (res.getCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("data" , addressBean);
                // The result code is 1 rather than RESULT_OK, so the caller must test for 1 before
                // reading the "data" extra.
                setResult(1,intent);
                finish();
            } else {
                if (!StringUtils.isEmpty(res.getError()))
                    Toast.makeText(AddressListActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Click(R.id.address_add)
    void addAddress() {
        if(canEditiable){
            // tempList only records whether anything was checked. Each checked address starts its
            // own background delete, and the shown list changes later in updateResult.
            List<AddressBean> tempList = new ArrayList<>();
            for(AddressBean msgItem:list){
                if(msgItem.isChecked()){
                    tempList.add(msgItem);
                    delAddress(msgItem);
                }
            }
            if(tempList.isEmpty()){
                showToast("请选择需要删除的地址");
            }
        }else {
            // Outside edit mode the button adds a new address by opening the editor with a null
            // bean and true.
            EditeAddressActivity.launch(this,null,areaList,true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, for example after the editor closes.
        getAddressList();
        // Registration is sticky, so a RefrushAddressListEvent posted while this screen was paused
        // is delivered on resume. It is removed again in onPause, which keeps register and
        // unregister paired.
        EventBus.getDefault().registerSticky(this,"onResultRefrushListEvent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method by the name given at registration, so renaming it stops the
     * refreshes.
     */
    public void onResultRefrushListEvent(RefrushAddressListEvent event) {
        getAddressList();
    }

    @Background
    void getAddressList() {
        showLoading();

        Request request = new Request();
        try {
            AddressListResponse response = mLouxia.getAddressList(request);
            // showAddress runs on the UI thread. Exceptions are only logged here, so a failed load
            // leaves the current list in place.
            showAddress(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeLoading();
    }

    @UiThread
    void showAddress(AddressListResponse response){
        // Only a non-empty reply replaces the list; an empty or null reply keeps the old entries.
        if (response != null && response.getData() != null && response.getData().getUser_address_list() != null && response.getData().getUser_address_list().size() > 0) {
            list.clear();
            list.addAll(response.getData().getUser_address_list());
            adapter.notifyDataSetChanged();
        }else {
            if(!fromMe){
                // In order-picking mode an empty list opens the editor once, so the user can add a
                // first address.
                if(!isFirstToEditAddress){
                    isFirstToEditAddress = true;
                    EditeAddressActivity.launch(this,null,areaList,true);
                }
            }
        }
    }

    @Background
    void delAddress(AddressBean addressBean) {
        showLoading();
        try {
            DelAddressRequest request = new DelAddressRequest();
            request.setId(addressBean.getId());
            Response res = mLouxia.getDelAddress(request);
            updateResult(res,addressBean);
        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("删除失败，请重试");
        }
        removeLoading();
    }
    @UiThread
    void updateResult(Response res,AddressBean addressBean) {
        if (res != null) {
            if (res.getCode() == 0) {
                // Removal uses the same bean instance that was checked, found through contains and
                // remove.
                if(list.contains(addressBean)){
                    list.remove(addressBean);
                    adapter.setState(canEditiable);
                    adapter.notifyDataSetChanged();
                    // When the last address is deleted, edit mode turns off and the button and
                    // title text return to their add state, since edit mode needs a non-empty
                    // list.
                    if(list.size() == 0){
                        deleteImage.setBackgroundResource(R.drawable.icon_addred);
                        deleteText.setText("新增地址");
                        titleBar.setRightText("编辑");
                        canEditiable = false;
                    }
                }
            } else {
                if (!StringUtils.isEmpty(res.getError()))
                    Toast.makeText(AddressListActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Optional extras are added only when present, while fromMe is always set. The context must be
     * a BaseActivity because of the cast, and the result arrives with request code 1.
     */
    public static void launch(Context context, OrderPreviewBean orderPreBean, String shopId, InfoBean infoBean, boolean fromMe) {
        Intent intent = new Intent(context, AddressListActivity_.class);
        if(orderPreBean != null){
            intent.putExtra("orderPreBean",orderPreBean);
        }
        if(infoBean != null){
            intent.putExtra("infoBean",infoBean);
        }
        if(!StringUtils.isEmpty(shopId)){
            intent.putExtra("shopId",shopId);
        }
        intent.putExtra("fromMe",fromMe);
        ((BaseActivity)context).startActivityForResult(intent,1);
    }

}
