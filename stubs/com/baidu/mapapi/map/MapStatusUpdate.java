// Plain stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status, either a
// whole new status or a new centre that keeps the zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	private final MapStatus status;
	private final LatLng center;

	MapStatusUpdate(MapStatus status, LatLng center) {
		this.status = status;
		this.center = center;
	}

	MapStatus applyTo(MapStatus current) {
		if (status != null) {
			return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
		}
		return new MapStatus(center, current.zoom);
	}
}
