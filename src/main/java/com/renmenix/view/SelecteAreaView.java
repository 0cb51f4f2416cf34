/*
 * Shows a white vertical list of area names taken from CityBean objects and hands the tapped
 * CityBean to the listener. setData keeps the given list itself, so a row's position indexes
 * straight into it.
 */
package com.renmenix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renmenix.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择：列出区域名，点一项回调 OnSelectedAreaListener。
 */
public class SelecteAreaView extends LinearLayout {
	private ListView listView;
	/**
	 * Empty until setData; before that the list has no adapter and so no rows to tap.
	 */
	private List<CityBean> areaList = new ArrayList<CityBean>();
	private OnSelectedAreaListener listener;

	public SelecteAreaView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// position indexes areaList, which lines up with the adapter's names only
					// while the list given to setData stays unchanged.
					listener.onSelectedArea(areaList.get(position));
				}
			}
		});
	}

	public void setData(List<CityBean> areaList) {
		// The list is kept, not copied, because clicks look items up in it.
		this.areaList = areaList;
		List<String> names = new ArrayList<String>();
		for (CityBean city : areaList) {
			names.add(city.getName());
		}
		// Each call sets a new adapter, replacing the old rows.
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
	}

	public void setOnSelectedAreaListener(OnSelectedAreaListener listener) {
		this.listener = listener;
	}

	public interface OnSelectedAreaListener {
		void onSelectedArea(CityBean area);
	}
}
