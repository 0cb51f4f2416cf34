/*
 * Shows the user's profile from an InfoBean passed in the launch intent and saves edits to the
 * nickname, sex and birthday through the REST service. Each edit builds an UpdateInfoRequest with
 * just the changed field and passes it to updateInfo, which calls the server off the UI thread and
 * hands the result to dealResult on the UI thread. Sex and birthday are locked as soon as the user
 * confirms the one-time dialog, and they are unlocked again only if saving fails. The hasEdite
 * flag records any successful save so onDestroy can post a ShowMineEvent.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.UpdateInfoRequest;
import com.renmenix.bean.response.Response;
import com.renmenix.event.ShowMineEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;
import com.renmenix.view.BirthDaySelecteView;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 个人资料
 */
@EActivity(R.layout.activity_perfile)
public class PerFileActivity extends MobclickAgentActivity {
    @ViewById
    EditText nickNameEt;
    @ViewById
    TextView emailEt;
    @ViewById
    TextView phoneEt;
    @ViewById
    TextView birthdayEt;
    @ViewById
    CheckBox boy;
    @ViewById
    TextView boyName;
    @ViewById
    CheckBox girl;
    @ViewById
    TextView girlName;

    /**
     * Profile read from the "infoBean" intent extra. It stays null when the extra is absent, and
     * then the fields keep their layout defaults.
     */
    private InfoBean mInfoBean;

    /**
     * Set by dealResult after any update the server accepts with code 0, and read in onDestroy.
     */
    private boolean hasEdite;

    @RestService
    RestLouxia mLouxia;

    @Click
    void birthdayEt() {
        // The popup is anchored to the birthday field. Picking a date only writes the text; saving
        // waits for the confirmation dialog shown on dismiss.
        BirthDaySelecteView pop = new BirthDaySelecteView(this, birthdayEt);
        pop.setOnSeletedBirthdayListener(new BirthDaySelecteView.OnSeletedBirthdayListener() {

            @Override
            public void onSeletedBirthday(String birthday) {
                birthdayEt.setText(birthday);
            }
        });
        // The dialog appears on every dismissal, so confirming sends whatever text the field holds
        // at that moment, even if no date was picked.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                showBirthdayDialog();
            }
        });
    }

    @AfterViews
    void afterView() {

        if (getIntent() != null) {
            mInfoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        }

        if (mInfoBean != null) {
            // 邮箱为空不显示邮箱行
            View emailView = (View) emailEt.getParent();
            emailView.setVisibility(StringUtils.isEmpty(mInfoBean.getEmail()) ? View.GONE : View.VISIBLE);
            findViewById(R.id.line).setVisibility(
                    StringUtils.isEmpty(mInfoBean.getEmail()) ? View.GONE : View.VISIBLE);

            emailEt.setText(mInfoBean.getEmail());
            emailEt.setTextColor(Color.parseColor("#D1D3D5"));
            nickNameEt.setText(mInfoBean.getLoginname());
            phoneEt.setText(mInfoBean.getMobile());
            phoneEt.setTextColor(Color.parseColor("#D1D3D5"));
            // The birthday stays tappable only while it still holds the placeholder, which keeps
            // the edit-once rule across launches.
            if ("0000-00-00".equals(mInfoBean.getBirthday())) {// 初始状态
                birthdayEt.setText("0000-00-00");
                birthdayEt.setClickable(true);
            } else {
                birthdayEt.setText(mInfoBean.getBirthday());
                birthdayEt.setClickable(false);
            }
            // Sex 1 checks and keeps only the boy box, and 2 keeps only the girl box. These
            // setChecked calls run before the listeners below are attached, so loading a profile
            // opens no dialog.
            boy.setChecked(mInfoBean.getSex() == 1);
            if (mInfoBean.getSex() == 1) {
                girl.setVisibility(View.GONE);
                girlName.setVisibility(View.GONE);
            }
            girl.setChecked(mInfoBean.getSex() == 2);
            if (mInfoBean.getSex() == 2) {
                boy.setVisibility(View.GONE);
                boyName.setVisibility(View.GONE);
            }
            // Only a sex value of 3 leaves both boxes tappable; any other value locks the choice.
            boy.setClickable(mInfoBean.getSex() == 3);
            girl.setClickable(mInfoBean.getSex() == 3);
        }

        // Attached after the nickname is filled in, so the initial setText sends no request. After
        // that, each change that leaves non-blank text sends its own update with the trimmed
        // nickname.
        nickNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String nickname = s.toString().trim();

                if (!StringUtils.isEmpty(nickname)) {
                    UpdateInfoRequest request = new UpdateInfoRequest();
                    request.setLoginname(nickname);
                    updateInfo(request);
                }
            }
        });

        // The two listeners keep the boxes exclusive. Checking boy unchecks girl, whose listener
        // sets boy to true, which is already its state, so the chain stops. Only the box that
        // became checked opens the dialog: tapping girl calls showSexDialog(2), while the
        // unchecked boy does nothing.
        boy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                girl.setChecked(!isChecked);
                if (isChecked) {
                    showSexDialog(1);
                }
            }
        });

        girl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boy.setChecked(!isChecked);
                if (isChecked) {
                    showSexDialog(2);
                }
            }
        });
    }

    /**
     * Asks the user to confirm a one-time sex choice on a dialog set non-cancelable. Choosing 重选
     * changes nothing, so the other box can still be tapped.
     */
    private void showSexDialog(final int sex) {
        PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {

            @Override
            public void onPositiveClick() {
                // On confirm, the unchosen box and its label are hidden and both boxes are locked
                // before the request is sent; dealResult restores them if saving fails. The value
                // travels as a string, e.g. 1 becomes "1".
                UpdateInfoRequest request = new UpdateInfoRequest();
                request.setSex(sex + "");
                if (sex == 1) {// 男
                    girl.setVisibility(View.GONE);
                    girlName.setVisibility(View.GONE);
                } else if (sex == 2) {
                    boy.setVisibility(View.GONE);
                    boyName.setVisibility(View.GONE);
                }
                boy.setClickable(false);
                girl.setClickable(false);

                updateInfo(request);
            }

            @Override
            public void onNegativeClick() {

            }
        };
        PJDialogFragment dialog = PJDialogUtils.showDialog(this, "性别只可以编辑一次,以后不可以修改", "确定",
                "重选", listener);
        dialog.setCancelable(false);
    }

    /**
     * 生日时间确定后再次弹窗提问
     */
    private void showBirthdayDialog() {
        PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {

            @Override
            public void onPositiveClick() {
                // Confirming locks the birthday field and saves its trimmed text; dealResult
                // reopens the field if the save fails.
                String birthday = birthdayEt.getText().toString().trim();
                birthdayEt.setClickable(false);
                UpdateInfoRequest request = new UpdateInfoRequest();
                request.setBirthday(birthday);
                updateInfo(request);
            }

            @Override
            public void onNegativeClick() {

            }
        };
        PJDialogFragment dialog = PJDialogUtils.showDialog(this, "生日只可以编辑一次,以后不可以修改",
                "确定", "重选", listener);
        dialog.setCancelable(false);
    }

    /**
     * Runs off the UI thread. A null response or an exception counts as a failure.
     */
    @Background
    void updateInfo(Request request) {
        try {
            Response res = mLouxia.getUpdateInfo(request);
            // The cast relies on every caller in this class passing an UpdateInfoRequest, which
            // each one does.
            dealResult(res, (UpdateInfoRequest) request);
        } catch (Exception e) {
            e.printStackTrace();
            dealResult(null, (UpdateInfoRequest) request);
        }
    }

    @UiThread
    void dealResult(Response res, UpdateInfoRequest request) {
        // A failed nickname update is recognised by its non-null login name and dropped without a
        // message; the next edit sends another request.
        if (res != null && res.getCode() == 0) {
            hasEdite = true;
        } else if (request.getLoginname() == null) {
            // A sex or birthday that was not saved is unlocked, so it can be picked again.
            showToast(res != null ? res.getError() : "网络连接失败");
            // Each request from this class sets a single field, so a non-null birthday means the
            // birthday failed and any other case here is the sex choice.
            if (request.getBirthday() != null) {
                birthdayEt.setClickable(true);
            } else {
                boy.setVisibility(View.VISIBLE);
                boyName.setVisibility(View.VISIBLE);
                girl.setVisibility(View.VISIBLE);
                girlName.setVisibility(View.VISIBLE);
                boy.setClickable(true);
                girl.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posting only after a successful save lets subscribers refresh just when something
        // changed.
        if (hasEdite) {
            EventBus.getDefault().post(new ShowMineEvent());
        }
        super.onDestroy();
    }

    /**
     * A null infoBean is not put in the intent, so afterView then shows no profile data.
     */
    public static void launch(Context context, InfoBean infoBean) {
        Intent intent = new Intent(context, PerFileActivity_.class);
        if (infoBean != null) {
            intent.putExtra("infoBean", infoBean);
        }
        context.startActivity(intent);
    }
}
