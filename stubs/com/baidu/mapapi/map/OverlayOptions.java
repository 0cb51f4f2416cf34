// Plain stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay turns into an
// overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
