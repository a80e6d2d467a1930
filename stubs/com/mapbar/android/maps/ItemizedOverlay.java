// Stands in for the map SDK (com.mapbar.android.maps): plain, no tiles.
package com.mapbar.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Markers drawn with one drawable; subclasses give the items through size() and createItem(). */
public abstract class ItemizedOverlay extends Overlay {
	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private OnFocusChangeListener focusListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Bounds the drawable so that its bottom centre is at (0, 0). */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		drawable.setBounds(-w / 2, -drawable.getIntrinsicHeight(), w - w / 2, 0);
		return drawable;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	/** Reads the items again and redraws the map that shows them. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
		if (map != null) {
			map.postInvalidate();
		}
	}

	public final OverlayItem getItem(int i) {
		return items.get(i);
	}

	public GeoPoint getCenter() {
		return items.get(0).getPoint();
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point p = new Point();
		for (OverlayItem item : items) {
			mapView.getProjection().toPixels(item.getPoint(), p);
			drawAt(canvas, defaultMarker, p.x, p.y, shadow);
		}
	}

	/** Focuses the first item whose marker, placed at its point, holds (x, y). */
	@Override
	boolean onTap(int x, int y, MapView mapView) {
		Point p = new Point();
		for (OverlayItem item : items) {
			mapView.getProjection().toPixels(item.getPoint(), p);
			if (defaultMarker.getBounds().contains(x - p.x, y - p.y)) {
				if (focusListener != null) {
					focusListener.onFocusChanged(this, item);
				}
				return true;
			}
		}
		return false;
	}
}
