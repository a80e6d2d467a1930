/*
 * Opens DetailSummaryActivity embedded in HotelDetailActivity with the detail data already in
 * activity.ajax.data, without sending a new request.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class HotelDetailSummaryClickListener implements View.OnClickListener {

	final HotelDetailActivity activity;

	HotelDetailSummaryClickListener(HotelDetailActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.startEmbeddedActivity(DetailSummaryActivity.class, activity.ajax.data);
	}

}
