// Plain stand-in for the Baidu map SDK's BaiduMap, the map of a MapView: it keeps the status
// (centre and zoom; changes apply at once, also when "animated"), the map type, the overlays added
// (a MarkerOptions gives a Marker), the info window shown and the marker click listener, which
// MapView calls when a marker is tapped. Changes redraw the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private int mapType = MAP_TYPE_NORMAL;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		view.invalidate();
	}
}
