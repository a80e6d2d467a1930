/*
 * Opens the user center screen from the search screen through startActivityWithData, with both
 * data arguments null.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class SearchUserCenterClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchUserCenterClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityWithData(UserCenterActivity.class, null, null);
    }
}
