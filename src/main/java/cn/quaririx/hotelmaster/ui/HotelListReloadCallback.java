/*
 * Replaces the map activity's hotel list with a freshly loaded one and redraws the price markers.
 * It then centres and zooms the map so all hotels fit on screen. Both overrides clear the
 * activity's locked flag before anything else.
 */
package cn.quaririx.hotelmaster.ui;

import java.util.List;

import a.a.a.a.o;
import cn.quaririx.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HotelListReloadCallback extends o {
    final MapViewActivity activity;

    HotelListReloadCallback(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Throwable t, String strMsg) {
        activity.locked = false;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        activity.locked = false;
        try {
            JSONArray hotelList = json.getJSONArray("HotelList");
            // An empty list keeps the old HotelList and only shows a toast. The markers are still
            // rebuilt from the old data below.
            if (hotelList.length() > 0) {
                ((JSONObject) activity.ajax.data).remove("HotelList");
                ((JSONObject) activity.ajax.data).put("HotelList", hotelList);
            } else {
                CommonUtils.showToast(activity, "没有满足条件的酒店", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSONException, rebuilding from whatever data the activity holds.
        List items = activity.buildHotelItems();
        if (items != null) {
            activity.priceOverlay.setItems(items);
            activity.resultOk = true;
            // 使所有酒店同时显示，并占满屏幕
            activity.centerMapOnHotels();
            activity.zoomToFitHotels();
        }
    }
}
