/*
 * Applies a re-sorted hotel list. It replaces the activity's ajax data with the reply, shows a
 * fresh adapter from page 0, and flips the click listener's sort direction for the next tap.
 */
package cn.quaririx.hotelmaster.ui;

import android.widget.ListView;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import a.a.a.a.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderByCallback extends o {
    
    final OrderByClickListener listener;
    final ListView hotelListView;
    
    OrderByCallback(OrderByClickListener listener, ListView hotelListView) {
        this.listener = listener;
        this.hotelListView = hotelListView;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        listener.activity.ajax.data = json;
        
        JSONArray hotels;
        try {
            hotels = json.getJSONArray("HotelList");
            listener.activity.hotelCount = json.getInt("HotelCount");
            // The click listener removed the footer before sending, so it is added back only when
            // more hotels remain and never appears twice.
            if (hotels.length() < listener.activity.hotelCount)
                hotelListView.addFooterView(listener.activity.loadingFooter);
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.showToast(listener.activity, "读取酒店信息失败", false);
            return;
        }
        
        // The direction flips only after a valid reply, so a failed request retries the same order
        // on the next click: 0, then 1, then 0.
        listener.sortIndex = 1 - listener.sortIndex;
        
        // Resetting pageIndex keeps the scroll listener from comparing the old position against
        // the new list.
        listener.activity.pageIndex = 0;
        ListView listView = (ListView) listener.activity.findViewById(R.id.hotel_list);
        listener.activity.adapter = new HotelListAdapter(listener.activity, hotels);
        listView.setAdapter(listener.activity.adapter);
    }
}
