// Plain stand-in for the Baidu map SDK's BitmapDescriptor: an image for a marker or info window,
// either a drawable resource (turned into a bitmap when the map first draws it) or a bitmap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

	private final int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	Bitmap getBitmap(Context context) {
		if (bitmap == null) {
			Drawable drawable = context.getResources().getDrawable(resId);
			int size = (int) (32 * context.getResources().getDisplayMetrics().density);
			int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
			int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(new Canvas(bitmap));
		}
		return bitmap;
	}
}
