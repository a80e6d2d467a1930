/*
 * Goes from the order result screen back to the search screen through startActivityWithData,
 * passing no data arguments.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class OrderResultSearchClickListener implements View.OnClickListener {

    final OrderResultActivity activity;

    OrderResultSearchClickListener(OrderResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityWithData(SearchActivity.class, null, null);
    }
}
