/*
 * Opens the login screen from the search screen through startActivityWithData, with both data
 * arguments null.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class SearchLoginClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchLoginClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityWithData(LoginActivity.class, null, null);
    }
}
