/*
 * Re-centres the map on the Latitude and Longitude held in the activity's ajax.context JSON when
 * clicked.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

import com.mapbar.android.maps.GeoPoint;

import org.json.JSONException;

class CenterOnHotelListener implements View.OnClickListener {
    final MapViewActivity activity;

    CenterOnHotelListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Degrees are scaled by 1E6 and truncated to int, so 39.9087 becomes 39908700. A
            // missing or non-numeric key throws JSONException and the map does not move.
            GeoPoint geoPoint = new GeoPoint(
                    (int) (activity.ajax.context.getDouble("Latitude") * 1E6),
                    (int) (activity.ajax.context.getDouble("Longitude") * 1E6));
            activity.mapController.setCenter(geoPoint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
