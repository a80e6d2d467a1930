/*
 * Appends a further page of hotels to the map activity's HotelList and redraws the markers. Both
 * overrides clear locked. An empty page instead shows a toast and sets noMoreHotels, which
 * disables the search-more control and stops MapRefreshClickListener from loading again.
 */
package cn.quaririx.hotelmaster.ui;

import java.util.List;

import a.a.a.a.o;
import cn.quaririx.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MoreHotelsCallback extends o {
    final MapViewActivity activity;

    MoreHotelsCallback(MapViewActivity activity) {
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
            // Appends into the existing array in place, so the activity's data keeps the hotels
            // from every page loaded into it.
            JSONArray hotelList = ((JSONObject) activity.ajax.data).getJSONArray("HotelList");
            JSONArray appendedList = json.getJSONArray("HotelList");
            if (appendedList.length() > 0) {
                for (int i = 0; i < appendedList.length(); i++) {
                    hotelList.put(appendedList.getJSONObject(i));
                }
            } else {
                CommonUtils.showToast(activity, "没有更多满足条件的酒店", false);
                activity.noMoreHotels = true;
                activity.setSearchMoreDisabled(activity.noMoreHotels);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here on a JSON error leaves the markers untouched. The empty-page path
            // does not return and still rebuilds them.
            return;
        }
        List items = activity.buildHotelItems();
        if (items != null) {
            activity.priceOverlay.setItems(items);
            activity.resultOk = true;
        }
    }
}
