/*
 * Listens for the KILL_LOGIN_ACTION broadcast from construction until onDestory and calls the
 * listener's onKill(true) for each one received. The intent's extras are ignored.
 */
package com.renmenix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class KillLogiReceiver {

	
	private Context context;
	private MyReceiver receiver;
	private onKillLoginReceiverLinstener killLoginReceiverLinstener;
	
	public KillLogiReceiver(Context context,onKillLoginReceiverLinstener killLoginReceiverLinstener) {
		this.context = context;
		this.killLoginReceiverLinstener = killLoginReceiverLinstener;
		// Because registration happens here, each instance needs a matching onDestory call to
		// unregister. A second onDestory call throws IllegalArgumentException.
		RegisterReceiver();
	}

	// 初始化广播接收者
	private void RegisterReceiver() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.KILL_LOGIN_ACTION);
		// Priority affects only ordered broadcasts.
		filter.setPriority(1000);

		context.registerReceiver(receiver, filter);
	}
	
	//接口
	public interface onKillLoginReceiverLinstener{
		public void onKill(boolean kill);
	}
	
	
	// 注销广播接收者
	public void onDestory() {
		context.unregisterReceiver(receiver);
	}
	

	// 收到广播后通知回调
	public class MyReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(killLoginReceiverLinstener!=null){
				killLoginReceiverLinstener.onKill(true);
			}
		}
	}
	
}
