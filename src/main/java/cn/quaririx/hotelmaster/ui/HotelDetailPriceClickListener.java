/*
 * Opens DetailPriceActivity embedded in HotelDetailActivity and passes it the hotel detail data
 * the activity already holds, so no new request is sent.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class HotelDetailPriceClickListener implements View.OnClickListener {

	final HotelDetailActivity activity;

	HotelDetailPriceClickListener(HotelDetailActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.startEmbeddedActivity(DetailPriceActivity.class, activity.ajax.data);
	}

}
