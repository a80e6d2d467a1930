/*
 * Opens the check-in date picker for the checkin_date and checkout_date views, handing it a
 * PriceReloadRunnable that re-requests the hotel details with the picked dates.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

class CheckDateClickListener implements View.OnClickListener {

	final DetailPriceActivity activity;
	
	CheckDateClickListener(DetailPriceActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.showCheckInDatePicker(activity, R.id.checkin_date, R.id.checkout_date,
				new PriceReloadRunnable(this));
	}
	
}
