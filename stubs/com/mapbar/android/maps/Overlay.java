// Stands in for the map SDK (com.mapbar.android.maps): plain, no tiles.
package com.mapbar.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class Overlay {
	/** The map that last drew this overlay, if any. */
	MapView map;

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap at view position (x, y); true when this overlay took it. */
	boolean onTap(int x, int y, MapView mapView) {
		return false;
	}

	/** Draws the drawable with its bounds taken relative to (x, y). */
	protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
	}
}
