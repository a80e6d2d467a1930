/*
 * Opens a new translucent city picker dialog on each click. The chosen city comes back through
 * CitySelectedListener, which reaches the activity through this listener's activity field.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class CityPickerClickListener implements View.OnClickListener {

    final SearchActivity activity;

    CityPickerClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CityPickerDialog dialog = new CityPickerDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setOwnerActivity(activity);
        dialog.setCallback(new CitySelectedListener(this));
        dialog.show();
    }
}
