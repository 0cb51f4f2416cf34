/*
 * Lets the user enter how much stored balance to spend on a payment and returns that amount to the
 * caller. launch passes the available balance and the payment price as extras and starts the
 * screen for a result. submit checks the input against both limits and, when it passes, returns it
 * rounded to two decimals under the "balance" extra with RESULT_OK.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.view.LoadingView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 提交使用余额Layout
 */
@EActivity(R.layout.activity_account)
public class AccountActivity extends MobclickAgentActivity {
    @ViewById(R.id.submit)
    Button submit;

    @ViewById(R.id.inputData)
    EditText inputEt;

    @ViewById
    LoadingView loadingView;

    @ViewById
    TextView balanceTv;

    private double balanceReceived;
    private double price;

    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @AfterViews
    void  afterViews(){
        if(getIntent() == null){
            return;
        }
        // Missing extras default to 0, and then any positive amount fails the balance check.
        balanceReceived = getIntent().getDoubleExtra("balance",0.00);
        price = getIntent().getDoubleExtra("price",0.00);
        balanceTv.setText("￥ "+balanceReceived);
    }
    @Click(R.id.submit)
    void submit(){
        if (TextUtils.isEmpty(inputEt.getText().toString().trim())) {
            showToast("请输入使用余额");
        } else {
            double balance;
            try {
                balance = Double.valueOf(inputEt.getText().toString()
                        .trim());
            } catch (NumberFormatException e) {
                showToast("请输入使用余额");
                return;
            }
            // Locale.US fixes the decimal separator to a dot, so the formatted text parses back
            // with Double.valueOf.
            DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            // Both limits are checked on the unrounded value. For example, with balance 10, price
            // 8 and input 9, the first test passes and the second one stops it.
            if (balance > balanceReceived) {
                showToast("使用的余额不能大于总余额");
            } else if (balance > price) {
                showToast("使用的余额不能大于支付总额");
            } else {
                Intent intent = new Intent();
                // Rounds to two places through a string round trip; for example, 5.678 formats to
                // "5.68" and comes back as 5.68.
                balance = Double.valueOf(df.format(balance));
                intent.putExtra("balance", balance);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
    /**
     * The context must be a BaseActivity because it is cast to one to call startActivityForResult.
     * The result returns to that activity with request code 3.
     */
    public static void launch(Context context, double balance, double price) {
        Intent intent = new Intent(context, AccountActivity_.class);
        intent.putExtra("balance", balance);
        intent.putExtra("price", price);
        ((BaseActivity) context).startActivityForResult(intent, 3);
    }

}
