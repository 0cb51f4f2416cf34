/*
 * Listens for the MAIN_ACTION broadcast from construction until onDestory and passes each intent's
 * int extra "type" to the listener's onResult.
 */
package com.renmenix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MainReceiver {
	
	private Context context;
	private onMainReceiverLinstener mainReceiverListener;
	private MyReceiver receiver;

	 public MainReceiver(Context context, onMainReceiverLinstener mainReceiverListener) {
		this.context = context;
		this.mainReceiverListener = mainReceiverListener;
		// Because registration happens here, each instance needs one onDestory call to unregister.
		// A second onDestory call throws IllegalArgumentException.
		RegisterReceiver();
	}

	// 初始化广播接收者
	private void RegisterReceiver() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.MAIN_ACTION);
		// Priority affects only ordered broadcasts.
		filter.setPriority(1000);
		context.registerReceiver(receiver, filter);
	}
	
	//接口
	public interface onMainReceiverLinstener{
		public void onResult(int result);
	}
	
	
	// 注销广播接收者
	public void onDestory() {
		context.unregisterReceiver(receiver);
	}
	

	// 收到广播后把type回调出去
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			//广播传递过过来的数据
			int type = intent.getIntExtra("type", 1);
			//判断接口对象是否是空，如果不是调用接口里面的方法
			
			if(mainReceiverListener!=null){
				// An intent with no "type" extra arrives here as 1.
				mainReceiverListener.onResult(type);
			}
		}
	}

}
