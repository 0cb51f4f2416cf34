/*
 * Gives order screens their state and request-code constants, one state value shared through a
 * static field, and a pair of methods that show a message dialog and later dismiss it.
 */
package com.renmenix.ui.fragment;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_order_list)
public class OrderBaseFragment extends BaseFragment {
    /**
     * Static, so every instance shares one value. It reads 100 even though it is declared above
     * the constant, because a final static int with a constant initializer is inlined.
     */
    public static int order_state = OrderBaseFragment.ORDER_STATE_PROCESS;
    public final static int ORDER_STATE_PROCESS = 100;
    public final static int ORDER_STATE_FINISHED = 200;
    public final static int ORDER_STATE_REVIEW = 300;
    public final static int ORDER_STATE_CANCEL = 400;
    public static final int ORDER_PAY_CODE = 111;
    public static final int ORDER_REVIEW_CODE = 222;
    public static final int ORDER_AGAIN_CODE = 333;
    public static final int ORDER_CANCEL_CODE = 444;

    AlertDialog dlg;
    public void showLXRoundDialog(String message){
        dlg = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window content is replaced. Each call overwrites dlg, so
        // only the latest dialog can be dismissed.
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        Window window = dlg.getWindow();

        window.setContentView(R.layout.round_dialog);
        TextView dialogtext = (TextView) window.findViewById(R.id.tv_message);
        dialogtext.setText(message);
    }
    public void dissMissLXRoundDialog(){
        // A zero delay still queues the dismiss behind messages already on the handler. The null
        // check covers a dismiss with no earlier show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dlg!=null) {
                    dlg.dismiss();
                }
            }
        }, 0);

    }
}
