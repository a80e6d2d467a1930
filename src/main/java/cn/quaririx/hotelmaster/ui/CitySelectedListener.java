/*
 * Applies a city picked from the dialog: it shows the city on the search screen, marks a manual
 * choice as pending, hides the progress bar and saves the city under "city".
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import cn.quaririx.hotelmaster.R;

class CitySelectedListener implements TextSelectListener {

    final CityPickerClickListener parent;

    CitySelectedListener(CityPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTextSelected(String text) {
        TextView cityTextView = (TextView) parent.activity.findViewById(R.id.city_name);
        cityTextView.setText(text);

        // SearchMessageHandler checks pendingLocation, so a later location fix cannot overwrite
        // this manual choice.
        SearchActivity.pendingLocation = true;
        SearchActivity.locationUsed = false;
        parent.activity.progressBar.setVisibility(View.GONE);

        SharedPreferences.Editor editor = parent.activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("city", text);
        editor.commit();
    }
}
