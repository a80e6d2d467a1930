/*
 * Handles a click on a row's comment button by opening CommentHotelActivity with that row's hotel
 * JSON, through the list activity the adapter holds.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

import org.json.JSONObject;

class CommentButtonClickListener implements View.OnClickListener {
	
	final CommentHotelListAdapter adapter;
	final JSONObject hotel;
	
	CommentButtonClickListener(CommentHotelListAdapter _adapter, JSONObject _hotel) {
		adapter = _adapter;
		hotel = _hotel;
	}
	
	@Override
	public void onClick(View view) {
		adapter.activity.startActivityWithData(CommentHotelActivity.class, hotel, null);
	}

}
