// Stands in for the map SDK (com.mapbar.android.maps): plain, no tiles.
package com.mapbar.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its overlays on a plain background and places its children at their points. At zoom z a
 * microdegree is 2^(z-17) pixels, the same for latitude and longitude (no projection of the sphere).
 */
public class MapView extends ViewGroup {
	/** Child layout: the child's alignment (a Gravity) is taken around its point. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private float downX;
	private float downY;

	private final Projection projection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			double scale = Math.scalb(1.0, controller.zoom - 17);
			out.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() - controller.center.getLongitudeE6()) * scale);
			out.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() - controller.center.getLatitudeE6()) * scale);
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double scale = Math.scalb(1.0, controller.zoom - 17);
			return new GeoPoint((int) Math.round(controller.center.getLatitudeE6() - (y - getHeight() / 2.0) / scale),
					(int) Math.round(controller.center.getLongitudeE6() + (x - getWidth() / 2.0) / scale));
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	/** This stand-in has no zoom controls. */
	public void setBuiltInZoomControls(boolean on) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Rect out = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p = projection.toPixels(lp.point, null);
			Gravity.apply(lp.alignment, child.getMeasuredWidth(), child.getMeasuredHeight(),
					new Rect(p.x, p.y, p.x, p.y), out);
			child.layout(out.left, out.top, out.right, out.bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEAE6DF);
		for (Overlay overlay : overlays) {
			overlay.map = this;
			// Only the non-shadow pass runs here; the SDK's map view also calls each overlay's
			// draw with shadow true, before this pass.
			overlay.draw(canvas, this, false);
		}
	}

	/** A tap (an up close to its down) goes to the overlays, topmost first. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drags never pan the map here, unlike the SDK's map view; only taps are acted on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap((int) event.getX(), (int) event.getY(), this)) {
						break;
					}
				}
			}
		}
		return true;
	}
}
