/*
 * Extends i and overrides b() to finish the CommentHotelActivity it was built with.
 */
package cn.quaririx.hotelmaster.ui;

import a.a.a.a.i;

class CommentHotelCloseListener extends i {
	final CommentHotelActivity activity;
	
	CommentHotelCloseListener(CommentHotelActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public void b() {
		activity.finish();
	}
}
