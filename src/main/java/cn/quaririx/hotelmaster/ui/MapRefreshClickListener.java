/*
 * Loads the next page of hotels on click, unless noMoreHotels was set after an earlier page came
 * back empty.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class MapRefreshClickListener implements View.OnClickListener {
    final MapViewActivity activity;

    MapRefreshClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.noMoreHotels) {
            activity.loadNextPage();
        }
    }
}
