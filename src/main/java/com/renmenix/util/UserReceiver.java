/*
 * Registers a broadcast receiver for the action "action_user" as soon as the object is built. It
 * passes the Serializable "user" extra, cast to InfoBean, to the listener. The owner must call
 * onDestory on the same context to unregister it, and only once, since the receiver is registered
 * a single time.
 */
package com.renmenix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renmenix.bean.InfoBean;

public class UserReceiver {
	private MyReceiver receiver;
	private Context context;
	private onUserReceiverLinstener userReceiverListener;
	
	
	public UserReceiver(Context context, onUserReceiverLinstener userReceiverListener) {
		this.context = context;
		this.userReceiverListener = userReceiverListener;
		RegisterReceiver();
	}
	
	private void RegisterReceiver(){
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_user");
		// Priority only affects the order in which ordered broadcasts are delivered.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		context.registerReceiver(receiver, filter);
	}
	
	public void onDestory(){
		context.unregisterReceiver(receiver);
	}
	
	public interface onUserReceiverLinstener{
		public void onResult(InfoBean info);
	}
	
	public class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Null when the intent has no "user" extra, and the listener still gets called with
			// that null.
			InfoBean userInfo = (InfoBean) intent.getSerializableExtra("user");		
			if(userReceiverListener != null){
				userReceiverListener.onResult(userInfo);
			}
		}
		
	}
}
