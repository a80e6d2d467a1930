/*
 * Starts a hotel search when Enter is pressed in the watched view and hides the soft keyboard.
 * Other keys pass through unhandled.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {

    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // The Enter key-up, and any other action that is not a key-down, is consumed without
            // searching, so one press triggers exactly one search.
            if (keyevent.getAction() != KeyEvent.ACTION_DOWN)
                return true;
            activity.searchHotels();
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
            result = true;
        }
        return result;
    }
}
