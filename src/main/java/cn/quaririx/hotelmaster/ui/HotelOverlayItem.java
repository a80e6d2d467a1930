/*
 * An overlay item that keeps the hotel's JSON record next to its point, title and snippet, so a
 * focused marker can be traced back to its hotel data.
 */
package cn.quaririx.hotelmaster.ui;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.OverlayItem;

import org.json.JSONObject;

class HotelOverlayItem extends OverlayItem {
    private JSONObject hotelInfo;

    public HotelOverlayItem(GeoPoint gp, String title, String snippet,
            JSONObject hotelInfo) {
        super(gp, title, snippet);
        this.hotelInfo = hotelInfo;
    }

    public JSONObject getHotelInfo() {
        return this.hotelInfo;
    }
}
