/*
 * Shows the first page of search results. It stores the reply as the activity's ajax data, records
 * the total HotelCount, and sets a new adapter over the reply's HotelList.
 */
package cn.quaririx.hotelmaster.ui;

import android.widget.ListView;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import a.a.a.a.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultCallback extends o {

    final SearchListActivity activity;
    final ListView listView;
    
    SearchResultCallback(SearchListActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }
    
    @Override
    public void a(JSONObject result, boolean fromCache) {
        // Stored before parsing; NextPageCallback later appends further pages to this object's
        // HotelList.
        activity.ajax.data = result;
        
        JSONArray hotels;
        try {
            hotels = result.getJSONArray("HotelList");
            activity.hotelCount = result.getInt("HotelCount");
            // The footer is added only when more hotels exist than were returned; for example, 20
            // of 57 adds it.
            if (hotels.length() < activity.hotelCount)
                listView.addFooterView(activity.loadingFooter);
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.showToast(activity, "读取酒店信息失败", false);
            return;
        }
        
        // pageIndex is reset so the scroll listener's footer check starts fresh for the new list.
        activity.pageIndex = 0;
        ListView listView = (ListView) activity.findViewById(R.id.hotel_list);
        activity.adapter = new HotelListAdapter(activity, hotels);
        listView.setAdapter(activity.adapter);
    }
}
