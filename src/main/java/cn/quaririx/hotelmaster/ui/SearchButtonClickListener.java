/*
 * Runs a name search, hides the soft keyboard using the button's window token, and clears
 * noMoreHotels so paging works again for the new results.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchButtonClickListener implements View.OnClickListener {
    final MapViewActivity activity;

    SearchButtonClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchByName();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.noMoreHotels = false;
        activity.setSearchMoreDisabled(activity.noMoreHotels);
    }
}
