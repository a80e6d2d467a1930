/*
 * Receives LocationCallback's messages on SearchActivity. Message what 1 applies a located city
 * and its coordinates, what 2 only hides the progress bar, and other codes are ignored.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.hotelmaster.R;

class SearchMessageHandler extends Handler {

    final SearchActivity activity;

    SearchMessageHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The indicator is hidden on both outcomes, so it stops once a fix resolves either
                // way.
                activity.progressBar.setVisibility(View.GONE);
                final AjaxApplication application = (AjaxApplication) activity.getApplication();
                Bundle data = msg.getData();
                String cityName = data.getString("name");
                activity.cityName = cityName;
                // A pending manual pick from CitySelectedListener keeps the located city off the
                // screen and out of the preferences, though activity.cityName is still
                // overwritten.
                if (!SearchActivity.pendingLocation) {
                    TextView cityTextView = (TextView) activity.findViewById(R.id.city_name);
                    cityTextView.setText(cityName);

                    SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
                    editor.putString("city", activity.cityName);
                    editor.commit();
                }
                // Coordinates are stored even when the city display is skipped; they arrive as the
                // decimal strings that LocationCallback put in the bundle.
                application.put("longitude", data.get("longitude"));
                application.put("latitude", data.get("latitude"));
                break;
            case 2:
                activity.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
