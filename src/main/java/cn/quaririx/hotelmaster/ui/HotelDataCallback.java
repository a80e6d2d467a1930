package cn.quaririx.hotelmaster.ui;

import java.util.List;

import net.http.ajax.callback.JsonResponseCallback;

import org.json.JSONObject;

class HotelDataCallback extends JsonResponseCallback {
    final MapViewActivity activity;

    HotelDataCallback(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, boolean encoded) {
        activity.data.json = json;
        List items = activity.buildHotelItems();
        if (items != null) {
            activity.priceOverlay.setItems(items);
            activity.resultOk = true;
        }
    }
}
