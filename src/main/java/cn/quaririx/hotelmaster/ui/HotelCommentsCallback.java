/*
 * Receives the comments reply requested by HotelDetailCommentClickListener and opens
 * DetailCommentActivity embedded in the hotel detail activity, passing the whole JSON result
 * unchanged.
 */
package cn.quaririx.hotelmaster.ui;

import org.json.JSONObject;

import a.a.a.a.o;

class HotelCommentsCallback extends o {

	final HotelDetailCommentClickListener parentListener;

	HotelCommentsCallback(HotelDetailCommentClickListener parent) {
		parentListener = parent;
	}

	@Override
	public void a(JSONObject result, boolean fromCache) {
		parentListener.activity.startEmbeddedActivity(DetailCommentActivity.class, result);
	}

}
