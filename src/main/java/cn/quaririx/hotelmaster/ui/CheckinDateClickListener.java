/*
 * Opens the check-in date picker on click, handing CommonUtils the ids of the check-in and
 * check-out date views on the search screen.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

class CheckinDateClickListener implements View.OnClickListener {

    final SearchActivity activity;

    CheckinDateClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.showCheckInDatePicker(activity, R.id.checkin_date, R.id.checkoutdate, null);
    }
}
