/*
 * Turns touches on a photo ImageView into pans, pinch zooms, quarter-turn rotations and swipes to
 * the neighbouring photo in a JSON list of URLs. onTouch is the single entry point: ACTION_DOWN
 * copies the view's matrix into currentMatrix and starts a one-finger drag, a second finger more
 * than 60 px away starts a pinch, and lifting fingers settles the result. currentMatrix, the
 * stored finger points and mode carry over between events, so one gesture's events must arrive in
 * order. A photo change moves the activity's currentIndex, the Gallery selection and the
 * ImageSwitcher together, then calls reset().
 */
package cn.quaririx.hotelmaster.ui.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.quaririx.hotelmaster.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PhotoTouchListener implements View.OnTouchListener {
	/**
	 * Set when a pinch ends with the image at least twice the view's width and height; while set,
	 * a pinch can neither enlarge nor rotate the image.
	 */
	boolean fullSize;
	/**
	 * Taken from photos at construction; the next-photo checks compare currentIndex against it.
	 */
	int photoCount;
	/**
	 * Measured size of the touched view, refreshed at the start of every event.
	 */
	int viewWidth;
	int viewHeight;
	Context context;
	ImageSwitcher switcher;
	Gallery gallery;
	JSONArray photos = new JSONArray();
	/**
	 * Working matrix: reloaded from the view on ACTION_DOWN, changed by each gesture step and
	 * pushed back with setImageMatrix.
	 */
	Matrix currentMatrix = new Matrix();
	/**
	 * 0 is idle, 1 a one-finger drag from ACTION_DOWN, 2 a pinch once a second finger lands more
	 * than 60 px away.
	 */
	int mode = 0;
	/**
	 * These hold positions from the last applied step, not from touch-down, so each drag or pinch
	 * step uses only the new movement.
	 */
	PointF firstDown = new PointF();
	PointF secondDown = new PointF();
	/**
	 * Midpoint of the two fingers and the pivot for pinch rotation and scaling.
	 */
	PointF center = new PointF();
	/**
	 * Finger spacing at the last applied scale step; the new spacing divided by it is the step's
	 * scale factor.
	 */
	float lastDistance = 1;

	/**
	 * Margin in px by which the image extent must exceed the view before the image counts as
	 * zoomed for panning, edge snapping and the swipe test.
	 */
	int mTouchSlop = 5;
	/**
	 * Horizontal travel in px that switches photos mid-drag on an unzoomed image.
	 */
	float flingThreshold = 50;
	/**
	 * Travel in px on either axis needed before a zoomed image is panned.
	 */
	float moveThreshold = 5;

	boolean clockwise;
	/**
	 * Degrees turned in the current pinch, positive clockwise; kept within -360 to 360 and cleared
	 * when the pinch ends.
	 */
	float rotation;

	/**
	 * Net quarter-turn kept after the pinches so far; ACTION_UP reads it to swap the edges that
	 * computeBounds returns in reverse order.
	 */
	Direction direction = Direction.NORTH;
	/**
	 * The pushLeft pair animates a move to the next photo, the pushRight pair a move to the
	 * previous one.
	 */
	protected Animation pushLeftIn;
	protected Animation pushLeftOut;
	protected Animation pushRightIn;
	protected Animation pushRightOut;

	ProfilePhotoGalleryActivity activity;

	/**
	 * context must also be the ProfilePhotoGalleryActivity, since onTouch casts it to read
	 * currentIndex; the four slide animations are loaded once here.
	 */
	public PhotoTouchListener(final ProfilePhotoGalleryActivity activity,
			Context context, ImageSwitcher switcher, Gallery gallery,
			JSONArray photos) {
		this.activity = activity;
		this.context = context;
		this.switcher = switcher;
		this.gallery = gallery;
		this.photos = photos;
		this.photoCount = photos.length();
		this.pushLeftIn = AnimationUtils.loadAnimation(context,
				R.anim.push_left_in);
		this.pushLeftOut = AnimationUtils.loadAnimation(context,
				R.anim.push_left_out);
		this.pushRightIn = AnimationUtils.loadAnimation(context,
				R.anim.push_right_in);
		this.pushRightOut = AnimationUtils.loadAnimation(context,
				R.anim.push_right_out);

	}

	/**
	 * Distance in px between pointers 0 and 1; the event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * True when either finger moved more than 5 px along either axis since its recorded position.
	 */
	private boolean hasMoved(MotionEvent event) {
		// Compares against the positions stored at the last applied pinch step, so a pinch step is
		// skipped until a finger drifts past the limit.
		boolean first, second;
		if (Math.abs(event.getX(0) - firstDown.x) > 5 || Math.abs(event.getY(0) - firstDown.y) > 5)
			first = true;
		else
			first = false;
		if (Math.abs(event.getX(1) - secondDown.x) > 5 || Math.abs(event.getY(1) - secondDown.y) > 5)
			second = true;
		else
			second = false;
		return first || second;
	}

	/**
	 * Maps the drawable's bounds through the matrix: left/top is where its origin lands and
	 * right/bottom where its far corner (width, height) lands, using the translate, scale and skew
	 * entries. After a quarter or half turn that corner lies left of or above the origin. For
	 * example, after a 90° clockwise turn at scale 1, a 400×300 drawable with translate x of 500
	 * gets right = 500 + 300 × -1 = 200, which is less than left. The view must hold a drawable.
	 */
	public ImageBounds computeBounds(Matrix matrix, ImageView imageView) {
		float[] values = new float[9];
		Rect originalBounds = imageView.getDrawable().getBounds();
		matrix.getValues(values);
		ImageBounds bounds = new ImageBounds(this);
		bounds.left = values[Matrix.MTRANS_X];
		bounds.top = values[Matrix.MTRANS_Y];
		bounds.right = values[Matrix.MTRANS_X]
				+ originalBounds.width() * values[Matrix.MSCALE_X]
				+ originalBounds.height() * values[Matrix.MSKEW_X];
		bounds.bottom = values[Matrix.MTRANS_Y]
				+ originalBounds.width() * values[Matrix.MSKEW_Y]
				+ originalBounds.height() * values[Matrix.MSCALE_Y];
		return bounds;
	}

	/**
	 * Each case assigns the value direction already holds, so the orientation is unchanged; a
	 * pinch that snaps back to a whole turn calls it.
	 */
	public void normalizeDirection() {
		switch (direction) {
		case NORTH:
			direction = Direction.NORTH;
			break;
		case EAST:
			direction = Direction.EAST;
			break;
		case SOUTH:
			direction = Direction.SOUTH;
			break;
		case WEST:
			direction = Direction.WEST;
			break;
		}
	}

	/**
	 * One quarter turn clockwise, so NORTH becomes EAST; same mapping as rotateClockwise.
	 */
	public void rotateRight() {
		switch (direction) {
		case NORTH:
			direction = Direction.EAST;
			break;
		case EAST:
			direction = Direction.SOUTH;
			break;
		case SOUTH:
			direction = Direction.WEST;
			break;
		case WEST:
			direction = Direction.NORTH;
			break;
		}
	}

	/**
	 * One quarter turn counter-clockwise, so NORTH becomes WEST; same mapping as
	 * rotateCounterClockwise.
	 */
	public void rotateLeft() {
		switch (direction) {
		case NORTH:
			direction = Direction.WEST;
			break;
		case EAST:
			direction = Direction.NORTH;
			break;
		case SOUTH:
			direction = Direction.EAST;
			break;
		case WEST:
			direction = Direction.SOUTH;
			break;
		}
	}

	/**
	 * Half turn; flipDirection gives the same mapping.
	 */
	public void rotate180() {
		switch (direction) {
		case NORTH:
			direction = Direction.SOUTH;
			break;
		case EAST:
			direction = Direction.WEST;
			break;
		case SOUTH:
			direction = Direction.NORTH;
			break;
		case WEST:
			direction = Direction.EAST;
			break;
		}
	}

	/**
	 * Half turn with the same mapping as rotate180, called for a snap to -180°.
	 */
	public void flipDirection() {
		switch (direction) {
		case NORTH:
			direction = Direction.SOUTH;
			break;
		case EAST:
			direction = Direction.WEST;
			break;
		case SOUTH:
			direction = Direction.NORTH;
			break;
		case WEST:
			direction = Direction.EAST;
			break;
		}
	}

	/**
	 * Called when a clockwise pinch snaps to 270°, which nets one quarter turn counter-clockwise.
	 */
	public void rotateCounterClockwise() {
		switch (direction) {
		case NORTH:
			direction = Direction.WEST;
			break;
		case EAST:
			direction = Direction.NORTH;
			break;
		case SOUTH:
			direction = Direction.EAST;
			break;
		case WEST:
			direction = Direction.SOUTH;
			break;
		}
	}

	/**
	 * Called when a counter-clockwise pinch snaps to -270°, which nets one quarter turn clockwise.
	 */
	public void rotateClockwise() {
		switch (direction) {
		case NORTH:
			direction = Direction.EAST;
			break;
		case EAST:
			direction = Direction.SOUTH;
			break;
		case SOUTH:
			direction = Direction.WEST;
			break;
		case WEST:
			direction = Direction.NORTH;
			break;
		}
	}

	/**
	 * Clears per-gesture state after a photo change; currentMatrix, center and lastDistance are
	 * kept, and currentMatrix is reloaded from the view on the next ACTION_DOWN.
	 */
	public void reset() {
		this.fullSize = false;
		this.mode = 0;
		this.firstDown = new PointF();
		this.secondDown = new PointF();
		this.clockwise = false;
		this.rotation = 0;
		this.direction = Direction.NORTH;
	}

	/**
	 * Always returns true, consuming every event so the view keeps receiving the whole gesture,
	 * even when the view is not shown and nothing is done.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Set to MATRIX on every event so the matrices set below are the ones drawn.
		view.setScaleType(ScaleType.MATRIX);
		this.viewWidth = v.getMeasuredWidth();
		this.viewHeight = v.getMeasuredHeight();
		// Local copies used by the fitting step in ACTION_POINTER_UP, which then reuses them as
		// the twice-the-view limit.
		int width = this.viewWidth;
		int height = this.viewHeight;
		if (view.isShown()) {

			// Masking drops the pointer-index bits, so second-finger events match
			// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Every gesture starts from the matrix the view currently draws.
				currentMatrix.set(view.getImageMatrix());
				firstDown.set(event.getX(), event.getY());
				this.mode = 1;
				break;
			case MotionEvent.ACTION_UP:
				if (this.mode == 1) {
					// Settles a one-finger drag. These bounds are taken before any correction, and
					// every edge test below uses the same values.
					ImageBounds bounds = this.computeBounds(currentMatrix,
							view);
					float offsetWidth = Math
							.abs(bounds.right - bounds.left);
					float offsetHeight = Math.abs(bounds.bottom
							- bounds.top);
					// Undoes the reversed edges from computeBounds: SOUTH reverses both pairs,
					// EAST left/right and WEST top/bottom, leaving left < right and top < bottom.
					if (direction == Direction.SOUTH) {
						float tempTop = bounds.top;
						bounds.top = bounds.bottom;
						bounds.bottom = tempTop;
						float tempLeft = bounds.left;
						bounds.left = bounds.right;
						bounds.right = tempLeft;
					}
					if (direction == Direction.EAST) {
						float tempLeft = bounds.left;
						bounds.left = bounds.right;
						bounds.right = tempLeft;
					}
					if (direction == Direction.WEST) {
						float tempTop = bounds.top;
						bounds.top = bounds.bottom;
						bounds.bottom = tempTop;
					}
					// Right edge pulled inside the view on a zoomed image. With a 480 px view the
					// limit is 2 * 480 / 3 = 320: a right edge at 400 snaps back by 80 px, while
					// one at 300 moves to the next photo.
					if (bounds.right < this.viewWidth
							&& (offsetWidth > this.viewWidth + mTouchSlop
									|| offsetHeight > this.viewHeight
											+ mTouchSlop)) {
						boolean shouldRestore = true;
						if (bounds.right > 2 * this.viewWidth / 3) {
							shouldRestore = false;
							currentMatrix.postTranslate((this.viewWidth
									- bounds.right), 0);
						} else {
							// The cast needs context to be the activity. currentIndex is static,
							// so reads through context or activity and the write through the class
							// name all use one value.
							if (((ProfilePhotoGalleryActivity) this.context).currentIndex < this.photoCount - 1) {
								// Selection is set from the old index plus one before the
								// increment, so the Gallery and the index agree on the new photo.
								this.gallery.setSelection(this.activity.currentIndex + 1);
								ProfilePhotoGalleryActivity.currentIndex += 1;
					
								this.switcher
										.setInAnimation(this.pushLeftIn);
								this.switcher
										.setOutAnimation(this.pushLeftOut);
								try {
									String url = this.photos.getString(this.activity.currentIndex);
									this.activity.loadImage(url, switcher);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								((ImageView) this.switcher.getCurrentView())
										.setScaleType(ScaleType.FIT_CENTER);
								this.reset();
								// Leaves the switch, skipping the other edge checks,
								// setImageMatrix and the mode reset; reset() has already set mode
								// to 0.
								break;
							}
						}
						// Also reached on the last photo, where there is no next one, so the edge
						// still snaps back.
						if (shouldRestore)
							currentMatrix.postTranslate((this.viewWidth
									- bounds.right), 0);
					}
					// The vertical gaps use the same bounds from before the horizontal shift; if
					// there is a gap at both top and bottom, both shifts apply.
					if (bounds.top > 0
							&& (offsetWidth > this.viewWidth + mTouchSlop
									|| offsetHeight > this.viewHeight
											+ mTouchSlop)) {
						currentMatrix.postTranslate(0, 0 - bounds.top);
					}
					if (bounds.bottom < this.viewHeight
							&& (offsetWidth > this.viewWidth + mTouchSlop
									|| offsetHeight > this.viewHeight
											+ mTouchSlop)) {
						currentMatrix.postTranslate(0, (this.viewHeight - bounds.bottom));
					}
					// Mirror of the right-edge case: a left edge under a third of the width (160
					// px in a 480 px view) snaps back, and one further in moves to the previous
					// photo if there is one.
					if (bounds.left > 0
							&& (offsetWidth > this.viewWidth + mTouchSlop
									|| offsetHeight > this.viewHeight
											+ mTouchSlop)) {
						boolean shouldRestore = true;
						if (bounds.left < this.viewWidth / 3) {
							shouldRestore = false;
							currentMatrix.postTranslate(
									(0 - bounds.left), 0);
						} else {
							if (((ProfilePhotoGalleryActivity) this.context).currentIndex > 0) {
								this.gallery.setSelection(this.activity.currentIndex - 1);
								ProfilePhotoGalleryActivity.currentIndex -= 1;
								
								this.switcher
										.setInAnimation(this.pushRightIn);
								this.switcher
										.setOutAnimation(this.pushRightOut);
								try {
									String url = this.photos.getString(this.activity.currentIndex);
									this.activity.loadImage(url, switcher);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								((ImageView) this.switcher.getCurrentView())
										.setScaleType(ScaleType.FIT_CENTER);
								this.reset();
								break;
							}
						}
						if (shouldRestore)
							currentMatrix.postTranslate((0 - bounds.left), 0);
					}
					// Reached only when no photo change broke out above.
					view.setImageMatrix(currentMatrix);
				}
				this.mode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.mode == 1) {

					// One-finger move. offsetX is positive when the finger went left; for example,
					// down at x 300 and now at 220 gives 80, past the 50 px fling limit.
					ImageBounds bounds = this.computeBounds(currentMatrix,
							view);
					float offsetWidth = Math
							.abs(bounds.right - bounds.left);
					float offsetHeight = Math.abs(bounds.bottom
							- bounds.top);
					float offsetXAbs = Math.abs(firstDown.x - event.getX());
					float offsetX = firstDown.x - event.getX();
					float offsetY = firstDown.y - event.getY();
					float offsetYAbs = Math.abs(offsetY);
					// Swipes switch photos only while the image is unzoomed, fitting within the
					// view plus slop on both sides.
					if (offsetX > 0
							&& offsetXAbs > this.flingThreshold
							&& offsetWidth <= this.viewWidth + mTouchSlop
							&& offsetHeight <= this.viewHeight + mTouchSlop) {
						// On the last photo nothing switches; control falls through to
						// setImageMatrix, and firstDown moves to the finger, so travel starts
						// counting again. The previous-photo branch does the same at index 0.
						if (((ProfilePhotoGalleryActivity) this.context).currentIndex < this.photoCount - 1) {
							// go to next pic
							this.gallery.setSelection(this.activity.currentIndex + 1);
							ProfilePhotoGalleryActivity.currentIndex += 1;
							
							this.switcher.setInAnimation(this.pushLeftIn);
							this.switcher.setOutAnimation(this.pushLeftOut);
							try {
								String url = this.photos.getString(this.activity.currentIndex);
								this.activity.loadImage(url, switcher);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							((ImageView) this.switcher.getCurrentView())
									.setScaleType(ScaleType.FIT_CENTER);
							this.reset();
							break;
						}
					} else if (offsetX < 0
							&& offsetXAbs > this.flingThreshold
							&& offsetWidth <= this.viewWidth + mTouchSlop
							&& offsetHeight <= this.viewHeight + mTouchSlop) {
						if (((ProfilePhotoGalleryActivity) this.context).currentIndex > 0) {
							// go to previous pic
							this.gallery.setSelection(this.activity.currentIndex - 1);
							ProfilePhotoGalleryActivity.currentIndex -= 1;
							
							this.switcher
									.setInAnimation(this.pushRightIn);
							this.switcher
									.setOutAnimation(this.pushRightOut);
							try {
								String url = this.photos.getString(this.activity.currentIndex);
								this.activity.loadImage(url, switcher);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							((ImageView) this.switcher.getCurrentView())
									.setScaleType(ScaleType.FIT_CENTER);
							this.reset();
							break;
						}
					} else if ((offsetYAbs > this.moveThreshold || offsetXAbs > this.moveThreshold)
							&& (offsetWidth > this.viewWidth + mTouchSlop || offsetHeight > this.viewHeight
									+ mTouchSlop)) {

						// A zoomed image follows the finger by its travel since firstDown.
						currentMatrix.postTranslate((0 - offsetX),
								(0 - offsetY));

					} else {
						// Small or unzoomed moves return without moving firstDown, so travel below
						// the threshold adds up over later events.
						break;
					}
					view.setImageMatrix(currentMatrix);
					// Rebased after each applied step so the next pan uses only new movement.
					firstDown.set(event.getX(), event.getY());
					break;

				} else if (this.mode == 2) {
					// Pinch step, skipped until a finger has moved enough and whenever the fingers
					// are 60 px apart or closer.
					if (!this.hasMoved(event))
						break;
					float distance = spacing(event);
					if (distance > 60) {
						// Law of cosines on the triangle formed by center and finger 0's old and
						// new positions. deltaA is the finger's travel and deltaB and deltaC are
						// its new and old distances from center, so angle1 is the angle it swept
						// around center, in degrees.
						double deltaA = Math.sqrt((firstDown.x - event.getX(0))
								* (firstDown.x - event.getX(0))
								+ (firstDown.y - event.getY(0))
								* (firstDown.y - event.getY(0)));
						double deltaB = Math
								.sqrt((center.x - event.getX(0))
										* (center.x - event.getX(0))
										+ (center.y - event.getY(0))
										* (center.y - event.getY(0)));
						double deltaC = Math.sqrt((center.x - firstDown.x)
								* (center.x - firstDown.x)
								+ (center.y - firstDown.y)
								* (center.y - firstDown.y));
						double angle1 = Math.acos((deltaB * deltaB + deltaC
								* deltaC - deltaA * deltaA)
								/ (2 * deltaB * deltaC))
								/ Math.PI * 180;
						// Same triangle for finger 1, giving angle2.
						deltaA = Math.sqrt((secondDown.x - event.getX(1))
								* (secondDown.x - event.getX(1))
								+ (secondDown.y - event.getY(1))
								* (secondDown.y - event.getY(1)));
						deltaB = Math
								.sqrt((center.x - event.getX(1))
										* (center.x - event.getX(1))
										+ (center.y - event.getY(1))
										* (center.y - event.getY(1)));
						deltaC = Math.sqrt((center.x - secondDown.x)
								* (center.x - secondDown.x)
								+ (center.y - secondDown.y)
								* (center.y - secondDown.y));
						double angle2 = Math.acos((deltaB * deltaB + deltaC
								* deltaC - deltaA * deltaA)
								/ (2 * deltaB * deltaC))
								/ Math.PI * 180;
						double angle = Math.max(angle1, angle2);
						// Both fingers must sweep more than 3°. An acos argument past ±1 from
						// rounding, or a zero distance, yields NaN, which fails this test, so that
						// step does not rotate.
						if (Math.min(angle1, angle2) > 3.00) {
							float deltaXNew = event.getX(0) - firstDown.x;
							float deltaYNew = event.getY(0) - firstDown.y;
							// Finger 0 must move more than 1 px on both axes. Its direction of
							// travel and its side of center choose the sign, and the step turns by
							// the larger swept angle.
							if (Math.abs(deltaXNew) > 1
									&& Math.abs(deltaYNew) > 1) {
								if (!this.fullSize) {
									if (deltaXNew < 0 && deltaYNew > 0
											&& event.getX(0) <= center.x) {
										clockwise = false;
									} else if (deltaXNew > 0 && deltaYNew > 0
											&& event.getX(0) <= center.x) {
										clockwise = false;
									} else if (deltaXNew < 0 && deltaYNew < 0
											&& event.getX(0) > center.x) {
										clockwise = false;
									} else if (deltaXNew > 0 && deltaYNew < 0
											&& event.getX(0) > center.x) {
										clockwise = false;
									} else {
										clockwise = true;
									}
									if (!clockwise)
										angle = -angle;
									this.rotation += angle;
									// The remainder keeps rotation within -360 to 360, the range
									// the snap in ACTION_POINTER_UP covers; for example, 370
									// becomes 10.
									if (Math.abs(this.rotation) > 360) {
										this.rotation = this.rotation % 360;
									}
									currentMatrix.postRotate((float) angle,
											center.x, center.y);
								}
							}
						}
						// The step scale is the spacing ratio; for example, 150 px now over 120 px
						// before gives 1.25.
						float rate = distance / lastDistance;
						// Shrinking is always applied and clears fullSize, while enlarging is
						// applied only while fullSize is unset. Each applied step rebases both
						// fingers, center and lastDistance, and a blocked step rebases nothing.
						if (rate < 1) {
							this.fullSize = false;
							currentMatrix.postScale(rate, rate,
									center.x, center.y);
							view.setImageMatrix(currentMatrix);
							firstDown.set(event.getX(0), event.getY(0));
							secondDown.set(event.getX(1), event.getY(1));
							center.set((firstDown.x + secondDown.x) / 2,
									(firstDown.y + secondDown.y) / 2);
							lastDistance = distance;
						} else if (!this.fullSize || rate <= 1) {
							currentMatrix.postScale(rate, rate,
									center.x, center.y);
							view.setImageMatrix(currentMatrix);
							firstDown.set(event.getX(0), event.getY(0));
							secondDown.set(event.getX(1), event.getY(1));
							center.set((firstDown.x + secondDown.x) / 2,
									(firstDown.y + secondDown.y) / 2);
							lastDistance = distance;
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Both positions and the spacing are recorded; a pinch starts only beyond 60 px,
				// and otherwise mode stays as it was.
				firstDown.set(event.getX(0), event.getY(0));
				secondDown.set(event.getX(1), event.getY(1));
				lastDistance = spacing(event);
				if (lastDistance > 60) {
					center.set((firstDown.x + secondDown.x) / 2,
							(firstDown.y + secondDown.y) / 2);
					this.mode = 2;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (this.mode == 2) {
					// snap the accumulated rotation to the nearest quarter turn
					if (rotation > 0) {
						// Each band rounds rotation to the nearest multiple of 90 and turns
						// direction to match. For example, rotation 100 posts -10 for a net 90°
						// and moves NORTH to EAST.
						if (rotation <= 45) {
							currentMatrix.postRotate((-rotation),
									center.x, center.y);
							this.normalizeDirection();
						} else if (rotation > 45 && rotation <= 90) {
							currentMatrix.postRotate((90 - rotation),
									center.x, center.y);
							this.rotateRight();
						} else if (rotation > 90 && rotation <= 135) {
							currentMatrix.postRotate((90 - rotation),
									center.x, center.y);
							this.rotateRight();
						} else if (rotation > 135 && rotation <= 180) {
							currentMatrix.postRotate((180 - rotation),
									center.x, center.y);
							this.rotate180();
						} else if (rotation > 180 && rotation <= 225) {
							currentMatrix.postRotate((180 - rotation),
									center.x, center.y);
							this.rotate180();
						} else if (rotation > 225 && rotation <= 270) {
							currentMatrix.postRotate((270 - rotation),
									center.x, center.y);
							this.rotateCounterClockwise();
						} else if (rotation > 270 && rotation <= 315) {
							currentMatrix.postRotate((270 - rotation),
									center.x, center.y);
							this.rotateCounterClockwise();
						} else if (rotation > 315 && rotation <= 360) {
							currentMatrix.postRotate((360 - rotation),
									center.x, center.y);
							this.normalizeDirection();
						}
					} else if (rotation >= -45) {
						// Also taken for a rotation of exactly 0, which posts a zero turn.
						currentMatrix.postRotate((-rotation), center.x,
								center.y);
						this.normalizeDirection();
					} else if (rotation < -45 && rotation >= -90) {
						currentMatrix.postRotate((-90 - rotation),
								center.x, center.y);
						this.rotateLeft();
					} else if (rotation < -90 && rotation >= -135) {
						currentMatrix.postRotate((-90 - rotation),
								center.x, center.y);
						this.rotateLeft();
					} else if (rotation < -135 && rotation >= -180) {
						currentMatrix.postRotate((-180 - rotation),
								center.x, center.y);
						this.flipDirection();
					} else if (rotation < -180 && rotation >= -225) {
						currentMatrix.postRotate((-180 - rotation),
								center.x, center.y);
						this.flipDirection();
					} else if (rotation < -225 && rotation >= -270) {
						currentMatrix.postRotate((-270 - rotation),
								center.x, center.y);
						this.rotateClockwise();
					} else if (rotation < -270 && rotation >= -315) {
						currentMatrix.postRotate((-270 - rotation),
								center.x, center.y);
						this.rotateClockwise();
					} else if (rotation < -315 && rotation >= -360) {
						currentMatrix.postRotate((-360 - rotation),
								center.x, center.y);
						this.normalizeDirection();
					}
					// Rotation restarts at zero for the next pinch, while direction keeps the net
					// turn.
					this.rotation = 0;
					ImageBounds bounds = this.computeBounds(currentMatrix,
							view);
					float offsetWidth = Math
							.abs(bounds.right - bounds.left);
					float offsetHeight = Math.abs(bounds.bottom
							- bounds.top);
					// Minimum size after a pinch: an image short of the view on either side is
					// scaled back to fit it, keeping its aspect ratio. The offsets are on-screen
					// extents, so they compare with the view's own sides in every direction.
					if (height > this.viewHeight || width > this.viewWidth) {
						width = width / 2;
						height = height / 2;
					}
					// Taking the smaller ratio keeps the whole extent inside the view. A 240×400
					// extent in a 480×800 view gets min(2, 2) = 2, but a 960×400 extent is short
					// only in height and gets 0.5, becoming 480×200.
					float fit = Math.min(width / offsetWidth, height / offsetHeight);
					if (direction == Direction.NORTH
							|| direction == Direction.SOUTH) {
						if (offsetWidth < width || offsetHeight < height)
							currentMatrix
									.postScale(fit, fit, center.x,
											center.y);
					} else {
						if (offsetWidth < width || offsetHeight < height)
							currentMatrix
									.postScale(fit, fit,
											center.x, center.y);
					}
					// Reused as the twice-the-view limit, checked against the extent from before
					// fitting.
					width = 2 * this.viewWidth;
					height = 2 * this.viewHeight;
					if (offsetWidth >= width && offsetHeight >= height)
						this.fullSize = true;
					bounds = this.computeBounds(currentMatrix, view);
					// Moves the image's midpoint to the view's; midpoints do not depend on edge
					// order, so no direction swap is needed. For example, a 480 px view with
					// bounds 100 to 500 gives 240 - 300 = -60.
					currentMatrix.postTranslate((this.viewWidth / 2 - (bounds.left + bounds.right) / 2), (this.viewHeight / 2 - (bounds.top + bounds.bottom) / 2));
					view.setImageMatrix(currentMatrix);
				}
				// Any finger lift ends the gesture, so the remaining finger does not drag until a
				// new ACTION_DOWN.
				this.mode = 0;
				break;
			}
		}

		return true;
	}
}
