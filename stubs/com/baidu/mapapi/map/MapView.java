// Plain stand-in for the Baidu map SDK's MapView: a plain view with no map tiles. It draws its
// BaiduMap's markers and info window where a Web Mercator projection around the map status's centre
// and zoom puts them (the centre is the middle of the view), and a tap on a marker's icon calls the
// map's marker click listener. The life cycle calls do nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private static final int BACKGROUND = 0xFFF2EFE9;

	private final BaiduMap map = new BaiduMap(this);
	private float downX;
	private float downY;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(BACKGROUND);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(BACKGROUND);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(BACKGROUND);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/** Where point is drawn in this view, in pixels. */
	private PointF toScreen(LatLng point) {
		MapStatus status = map.getMapStatus();
		double worldSize = 256 * getResources().getDisplayMetrics().density * Math.pow(2, status.zoom);
		return new PointF((float) ((mercatorX(point) - mercatorX(status.target)) * worldSize + getWidth() / 2.0),
				(float) ((mercatorY(point) - mercatorY(status.target)) * worldSize + getHeight() / 2.0));
	}

	private static double mercatorX(LatLng point) {
		return (point.longitude + 180) / 360;
	}

	private static double mercatorY(LatLng point) {
		double sin = Math.sin(Math.toRadians(point.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	/** The icon's bounds: its bottom centre sits on the marker's position. */
	private RectF iconBounds(Marker marker) {
		PointF p = toScreen(marker.getPosition());
		Bitmap icon = marker.getIcon().getBitmap(getContext());
		return new RectF(p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), p.x + icon.getWidth() / 2f, p.y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Marker && ((Marker) overlay).getIcon() != null) {
				Marker marker = (Marker) overlay;
				RectF bounds = iconBounds(marker);
				canvas.drawBitmap(marker.getIcon().getBitmap(getContext()), bounds.left, bounds.top, null);
			}
		}
		InfoWindow window = map.infoWindow;
		if (window != null) {
			PointF p = toScreen(window.position);
			Bitmap bitmap = window.bitmap.getBitmap(getContext());
			canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y + window.yOffset - bitmap.getHeight(), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				performClick();
				tapAt(event.getX(), event.getY(), slop);
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * The topmost marker whose icon, widened by slop on each side, holds (x, y) goes to the marker
	 * click listener; so a tap right on a marker's position hits it.
	 */
	private void tapAt(float x, float y, int slop) {
		for (int i = map.overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = map.overlays.get(i);
			if (!(overlay instanceof Marker) || ((Marker) overlay).getIcon() == null) {
				continue;
			}
			RectF bounds = iconBounds((Marker) overlay);
			bounds.inset(-slop, -slop);
			if (bounds.contains(x, y)) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick((Marker) overlay);
				}
				return;
			}
		}
	}
}
