/*
 * Opens the leave-date picker on click, passing CommonUtils the ids of the check-in and check-out
 * date views it works with.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

class DateRangeClickListener implements View.OnClickListener {

    final SearchActivity activity;

    DateRangeClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.showLeaveDatePicker(activity, R.id.checkin_date, R.id.checkoutdate);
    }
}
