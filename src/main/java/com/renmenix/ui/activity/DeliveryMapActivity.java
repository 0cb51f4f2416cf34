/*
 * Shows one order's receiver, delivery person and shop on a Baidu map, using the OrderLocationBean
 * passed in the launch Intent under "info". afterViews first sets a fixed starting view at zoom
 * 15. setOverlay then shows or hides the distance row, draws a marker for each party with nonzero
 * coordinates, and animates the camera to one of them. Tapping a marker opens an info window whose
 * label depends on which stored marker was hit. The activity forwards its pause, resume and
 * destroy calls to the MapView.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.OrderLocationBean;
import com.renmenix.bean.OrderLocationDetailBean;
import com.renmenix.rest.RestLouxia;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.layout_map)
public class DeliveryMapActivity extends MobclickAgentActivity {

	@ViewById(R.id.layout_distance)
	LinearLayout layout_distance;

	@ViewById(R.id.tv_distance)
	TextView tv_distance;

	@ViewById(R.id.bmapView)
	MapView mMapView = null;

	private BaiduMap mBaiduMap = null;

	@RestService
	RestLouxia mRestHome;

	boolean isFirstLoc = true;
	/**
	 * Holds the window from the latest marker tap and is replaced on every tap.
	 */
	private InfoWindow mInfoWindow;

	@AfterViews
	void afterViews() {
		// mBaiduMap must be set here, before setOverlay and drawPic use it.
		mBaiduMap = mMapView.getMap();

		MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(31.22, 121.48)).zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// This is null when the activity starts without an "info" extra; setOverlay then draws no
		// markers but still installs the click listener.
		OrderLocationBean location_info = (OrderLocationBean) getIntent().getSerializableExtra("info");
		setOverlay(location_info);
	}

	/**
	 * The markers are kept so the click listener can tell them apart by identity. Each stays null
	 * when its party is skipped.
	 */
	private Marker markerDelivery, markerReceiver, markerShop;

	private void setOverlay(OrderLocationBean info) {

		if (info != null) {
			String distance = info.getDistance();
			// TextUtils.isEmpty treats both null and "" as empty, so either hides the distance
			// row.
			if (TextUtils.isEmpty(distance)) {
				layout_distance.setVisibility(View.GONE);
			} else {
				layout_distance.setVisibility(View.VISIBLE);
				tv_distance.setText(distance);
			}
			OrderLocationDetailBean receiver = info.getReceiver();
			// A zero in either coordinate skips the marker; for example, lat 31.2 with lng 0 draws
			// nothing.
			if (receiver != null && receiver.getLat() != 0 && receiver.getLng() != 0) {
				markerReceiver = drawPic(receiver.getLat(), receiver.getLng(), R.drawable.icon_location_yonghu);
			}
			OrderLocationDetailBean delivery = info.getDelivery();
			if (delivery != null && delivery.getLat() != 0 && delivery.getLng() != 0) {
				markerDelivery = drawPic(delivery.getLat(), delivery.getLng(), R.drawable.icon_location_peisongyuan);
			}
			OrderLocationDetailBean shop = info.getShop();
			if (shop != null && shop.getLat() != 0 && shop.getLng() != 0) {
				markerShop = drawPic(shop.getLat(), shop.getLng(), R.drawable.icon_location_shop);
			}
			MapStatusUpdate update = null;
			// The centre is picked in the order receiver, shop, delivery. Each test checks only
			// the latitude and does not check the longitude.
			if (receiver != null && receiver.getLat() != 0) {
				LatLng cenpt = new LatLng(receiver.getLat(), receiver.getLng());
				update = MapStatusUpdateFactory.newLatLng(cenpt);
			} else if (shop != null && shop.getLat() != 0) {
				LatLng cenpt = new LatLng(shop.getLat(), shop.getLng());
				update = MapStatusUpdateFactory.newLatLng(cenpt);
			} else if (delivery != null && delivery.getLat() != 0) {
				LatLng cenpt = new LatLng(delivery.getLat(), delivery.getLng());
				update = MapStatusUpdateFactory.newLatLng(cenpt);
			}
			if (update != null) {
				// The view animates away from the starting view. If no party qualifies, update
				// stays null and the starting view remains.
				mBaiduMap.animateMapStatus(update);
			}

		}

		// The listener is registered even when info is null.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker mark) {
				Button button = new Button(getApplicationContext());
				button.setTextColor(getResources().getColor(android.R.color.black));
				button.setBackgroundResource(R.drawable.img_location_tips);

				// Markers are compared by reference. Any marker that is neither the shop nor the
				// delivery marker is labelled as the receiver.
				if (mark == markerShop) {
					button.setText("店铺");
				} else if (mark == markerDelivery) {
					button.setText("配送员");
				} else {
					button.setText("收货人");
				}
				LatLng ll = mark.getPosition();

				// The button has not been laid out yet, so getHeight returns 0 here and the
				// window's y offset is 0.
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -button.getHeight(), null);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning false leaves the click unconsumed, so the map still runs its own
				// marker-click handling.
				return false;
			}
		});
	}

	/**
	 * The third argument is passed to fromResource as a drawable id. The cast relies on addOverlay
	 * returning a Marker for MarkerOptions.
	 */
	private Marker drawPic(double lat, double lng, int position) {
		LatLng point = new LatLng(lat, lng);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(position);
		OverlayOptions option = new MarkerOptions().position(point).title("123123123").icon(bitmap);
		return (Marker) (mBaiduMap.addOverlay(option));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Baidu MapView needs these lifecycle calls forwarded to manage its rendering.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	public static void launch(Context context, OrderLocationBean location_info) {
		// This targets the subclass that AndroidAnnotations generates. The "info" key must match
		// the one read in afterViews.
		Intent intent = new Intent(context, DeliveryMapActivity_.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", location_info);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
