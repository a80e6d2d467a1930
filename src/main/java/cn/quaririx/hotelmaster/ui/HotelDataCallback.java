/*
 * Stores the given JSON as the map activity's hotel data. When the activity can build overlay
 * items from it, they go onto the price overlay and resultOk is set.
 */
package cn.quaririx.hotelmaster.ui;

import java.util.List;

import a.a.a.a.o;

import org.json.JSONObject;

class HotelDataCallback extends o {
    final MapViewActivity activity;

    HotelDataCallback(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        activity.ajax.data = json;
        List items = activity.buildHotelItems();
        // A null list leaves the overlay and resultOk as they were.
        if (items != null) {
            activity.priceOverlay.setItems(items);
            activity.resultOk = true;
        }
    }
}
