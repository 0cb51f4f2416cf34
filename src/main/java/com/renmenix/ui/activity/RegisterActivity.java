/*
 * Registers a new account by phone number: the user asks for an SMS code, then submits the number,
 * the code and a password entered twice. getCodeBtn and commitBtn check the inputs on the UI
 * thread and hand requests to sendCode and register, which call the REST service in the
 * background. Those methods pass results to dealCode and dealRegister on the UI thread. A resend
 * countdown shared through the time field and a main-looper handler keeps the code button
 * disabled, and a failed send sets time to 0 so the countdown ends early. Successful registration
 * stores the token, notifies other components and closes the screen.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.app.LXApplication;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.RegisterRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.SendChecknoRequest;
import com.renmenix.bean.response.RegisterResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.event.RegisterSuccessEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserInfo;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 注册界面
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends MobclickAgentActivity {

    @ViewById
    EditText userNameEt;

    @ViewById
    EditText codeEt;

    @ViewById
    EditText passwordEt;

    @ViewById
    EditText rePasswordEt;

    @ViewById
    Button commitBtn;

    @ViewById
    Button getCodeBtn;

    @ViewById
    LXTitleBarView titleBar;

    @ViewById
    LoadingView loadingView;

    /**
     * Supplies the loading view from this layout to the base class.
     */
    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @RestService
    RestLouxia mLouxia;

    /**
     * Bound to the main looper, so countdown ticks and the reset posted from sendCode run on the
     * UI thread with the button updates.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Seconds left before a code can be requested again. It is written by getCodeBtn, the
     * countdown ticks, sendCode's failure path and dealCode.
     */
    private int time = 60;

    @Click
    void getCodeBtn() {
        String username = userNameEt.getText().toString().trim();

        if (StringUtils.isEmpty(username)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            userNameEt.requestFocus();
            return;
        }
        // Only the length is checked, so any trimmed input of 11 or more characters passes.
        if (username.length() < 11) {
            Toast.makeText(this, "输入的手机号码有误", Toast.LENGTH_SHORT).show();
            userNameEt.requestFocus();
            return;
        }

        SendChecknoRequest request = new SendChecknoRequest();
        request.setCheckno_type(1);
        request.setMobile(username);
        // The button is locked and the countdown started before the request goes out, so repeated
        // taps cannot send another request during the countdown.
        getCodeBtn.setClickable(false);
        getCodeBtn.setBackgroundResource(R.drawable.gray_rect);
        getCodeBtn.setText("60秒后重发");
        time = 60;
        countDown();
        sendCode(request);
    }

    @Click
    void commitBtn() {
        String username = userNameEt.getText().toString().trim();

        if (StringUtils.isEmpty(username)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            userNameEt.requestFocus();
            return;
        }

        if (username.length() < 11) {
            Toast.makeText(this, "输入的手机号码有误", Toast.LENGTH_SHORT).show();
            userNameEt.requestFocus();
            return;
        }

        // Fields are checked top to bottom, and the first failure shows a toast and focuses that
        // field. Passwords are trimmed before the six-character minimum and the match check.
        String checkno = codeEt.getText().toString().trim();
        if (StringUtils.isEmpty(checkno)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            codeEt.requestFocus();
            return;
        }

        String password = passwordEt.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            passwordEt.requestFocus();
            return;
        }

        if (password.length() < 6) {
            Toast.makeText(this, "密码不得少于六位", Toast.LENGTH_SHORT).show();
            passwordEt.requestFocus();
            return;
        }

        String rePassword = rePasswordEt.getText().toString().trim();
        if (StringUtils.isEmpty(rePassword)) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            rePasswordEt.requestFocus();
            return;
        }

        if (!rePassword.equals(password)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            rePasswordEt.requestFocus();
            return;
        }

        RegisterRequest request = new RegisterRequest();
        request.setMobile(username);
        request.setPassword(password);
        request.setCheckno(checkno);
        request.setChannel(LXApplication.getChannel());
        register(request);
    }

    /**
     * 验证码倒计时
     */
    private void countDown() {

        // Each tick runs one second after the previous one and schedules the next while time is
        // above 0. Starting from 60, the label counts 59 down to 0, and the tick after the one
        // showing 0 restores the button, about 61 seconds after the tap.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (time > 0) {
                    time -= 1;
                    getCodeBtn.setText(time + "秒后重发");
                    countDown();
                } else {
                    getCodeBtn.setText("获取验证码");
                    // A padding of 17dp is converted to pixels for this device before the button
                    // is enabled again.
                    int padding = (int) AbViewUtil.dip2px(RegisterActivity.this, 17);
                    getCodeBtn.setPadding(padding, 0, padding, 0);
                    getCodeBtn.setBackgroundResource(R.drawable.btn_2);
                    getCodeBtn.setClickable(true);
                }
            }
        }, 1000);
    }

    @AfterViews
    void afterViews() {

    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback stops the countdown from touching views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Background
    void register(Request request) {
        // Loading is shown for the whole call and removed on every path, because removeLoading
        // comes after the try/catch.
        showLoading();
        try {
            RegisterResponse res = mLouxia.getRegister(request);
            // A null response only shows a toast; the resend countdown still runs its full length.
            if (res == null) {
                showToast("注册提交失败，请重试");
            } else {
                dealRegister(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("注册提交失败，请重试");
        }
        removeLoading();
    }

    @UiThread
    void dealRegister(RegisterResponse res) {
        // Code 0 means success: the token is saved and also carried in RegisterSuccessEvent before
        // the broadcast and finish.
        if (res.getCode() == 0) {
            UserInfo.saveToken(res.getData().getToken());
            EventBus.getDefault().post(new RegisterSuccessEvent(res.getData().getToken()));
            Intent i = new Intent();
            i.setAction("action_kill_login");// 结束登陆页的广播
            sendBroadcast(i);
            finish();
        } else {
            // A failure with an empty error message shows nothing.
            if (!StringUtils.isEmpty(res.getError())) {
                Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marked for the UI thread so register and sendCode can call it from their background threads.
     */
    @UiThread
    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Background
    void sendCode(Request request) {
        showLoading();
        try {
            Response res = mLouxia.getSendCheckNo(request);
            if (res == null) {
                showToast("验证码获取失败，请重试");
            } else {
                dealCode(res);
            }
        } catch (Exception e) {
            // A failed send shows a toast and ends the countdown on the next tick, so the user can retry.
            e.printStackTrace();
            showToast("验证码获取失败，请重试");
            // time is reset through the handler so the write happens on the main thread, where the
            // ticks read it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    time = 0;
                }
            });
        }
        removeLoading();
    }

    @UiThread
    void dealCode(Response res) {

        if (res.getCode() == 0) {
            Toast.makeText(this, "验证码已发到你的手机", Toast.LENGTH_SHORT).show();
        } else {
            // A rejected send ends the countdown on its next tick so the user can ask again. This
            // method already runs on the UI thread, so no handler post is needed.
            time = 0;
            if (!StringUtils.isEmpty(res.getError())) {
                Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, RegisterActivity_.class);
        context.startActivity(intent);
    }
}
