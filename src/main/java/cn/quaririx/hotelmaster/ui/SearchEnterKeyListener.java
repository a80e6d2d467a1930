/*
 * Runs the same name search as the search button when Enter is pressed in the search field, hides
 * the keyboard and resets noMoreHotels.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchEnterKeyListener implements View.OnKeyListener {
    final MapViewActivity activity;

    SearchEnterKeyListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter events other than key-down are consumed with no action, so one press starts
            // one search, not two.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return true;
            activity.searchByName();
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.noMoreHotels = false;
            activity.setSearchMoreDisabled(activity.noMoreHotels);
            return true;
        }
        // Other keys return false and reach the field as usual.
        return false;
    }
}
