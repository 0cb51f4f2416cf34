// Plain stand-in for the Baidu map SDK's Marker: a marker overlay with the position, title and icon
// of its MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;

	Marker(LatLng position, String title, BitmapDescriptor icon) {
		this.position = position;
		this.title = title;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
