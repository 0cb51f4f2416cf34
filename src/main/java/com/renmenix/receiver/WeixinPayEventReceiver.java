/*
 * Registers a broadcast receiver for the "action_weixin_pay" action on the given context as soon
 * as it is constructed. Each broadcast's integer "type" extra is passed to the listener's
 * onResult. onDestory unregisters the receiver and should be called once the owner's lifetime
 * ends.
 */
package com.renmenix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class WeixinPayEventReceiver {

    private Context context;
    private onWeixinPayEventReceiverListener onWeixinPayEventReceiverListener;
    private MyReceiver receiver;

    public interface onWeixinPayEventReceiverListener {
        void onResult(int errorCode);
    }

    public WeixinPayEventReceiver(Context context, onWeixinPayEventReceiverListener onWeixinPayEventReceiverListener) {
        this.context = context;
        this.onWeixinPayEventReceiverListener = onWeixinPayEventReceiverListener;
        RegisterReceiver();
    }

    private void RegisterReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_weixin_pay");
        // The high priority only changes delivery order for ordered broadcasts of this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(receiver, filter);
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is missing, -1 is passed on.
            int errCode = intent.getIntExtra("type", -1);
            if (onWeixinPayEventReceiverListener != null) {
                onWeixinPayEventReceiverListener.onResult(errCode);
            }
        }
    }

    public void onDestory() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // must run once per instance.
        context.unregisterReceiver(receiver);
    }
}
