/*
 * Receives JPush broadcasts. Custom messages are only printed, and received notifications are
 * ignored. When a notification is opened, the open is reported to JPush and the notification's
 * extras JSON is read for a "type" value. A type of 1 or 2 launches PMMainActivity with that
 * number. Any other action is logged.
 */
package com.renmenix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.renmenix.ui.activity.PMMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveMessage extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 收到通知时不做处理
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 用户点击打开了通知
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            // Example: extras of {"type":"2"} make type_int 2 and launch the main activity with 2.
            String type_content = bundle.getString(JPushInterface.EXTRA_EXTRA);

            Log.e("type_content", type_content);
            try {
                JSONObject jsonObject = new JSONObject(type_content);
                // A missing "type" key throws JSONException, which is caught and printed.
                String type = jsonObject.getString("type");
                int type_int = Integer.valueOf(type);
                // Only 1 and 2 launch anything; other numbers fall through.
                switch (type_int) {
                    case 1:
                        PMMainActivity.launch(context, type_int);
                        break;
                    case 2:
                        PMMainActivity.launch(context, type_int);
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.d("TAG", "Unhandled intent - " + intent.getAction());
        }
    }
}
