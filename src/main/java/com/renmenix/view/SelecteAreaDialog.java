/*
 * A DialogFragment that shows a SelecteAreaView of cities and reports the one tapped. The city
 * list travels in the fragment's arguments bundle, while the listener is a plain field. The dialog
 * dismisses itself after each selection. showSelecteAreaDialog is the entry point: it calls
 * PJDialogUtils.removeDialog on the activity, then shows a new instance under the tag
 * "SelecteAreaDialog".
 */
package com.renmenix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.renmenix.R;
import com.renmenix.bean.CityBean;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SelecteAreaDialog extends DialogFragment {
	private OnSelectedListener listener;

	/**
	 * The framework recreates fragments through this no-argument constructor. An instance built
	 * this way has no listener, which the null check on selection allows for.
	 */
	public SelecteAreaDialog() {
	}

	public SelecteAreaDialog(ArrayList<CityBean> areaList, OnSelectedListener listener) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("areaList", areaList);
		setArguments(bundle);
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		List<CityBean> areaList = (List<CityBean>) getArguments().getSerializable("areaList");

		Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		SelecteAreaView selecteAreaView = new SelecteAreaView(getActivity());
		dialog.setContentView(selecteAreaView);

		selecteAreaView.setOnSelectedAreaListener(new SelecteAreaView.OnSelectedAreaListener() {
			@Override
			public void onSelectedArea(CityBean areaName) {
				if (listener != null) {
					listener.onSelected(areaName);
				}
				dismiss();
			}
		});
		selecteAreaView.setData(areaList);
		return dialog;
	}
	
	public static SelecteAreaDialog showSelecteAreaDialog(Context context, ArrayList<CityBean> areaList,OnSelectedListener listener) {
		// The context must be a FragmentActivity, or this cast throws ClassCastException.
		FragmentActivity activity = (FragmentActivity) context;
		PJDialogUtils.removeDialog(activity);
		
		SelecteAreaDialog newFragment = new SelecteAreaDialog(areaList,listener);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		newFragment.show(ft, "SelecteAreaDialog");
		return newFragment;
	}
	
	public interface OnSelectedListener{
		void onSelected(CityBean city);
	}
}
