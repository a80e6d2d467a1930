/*
 * Merges a fetched page into the hotel list. The new hotels are appended to the HotelList array in
 * the activity's ajax data, which is the same array the adapter renders, and then the adapter is
 * refreshed.
 */
package cn.quaririx.hotelmaster.ui;

import android.widget.ListView;

import cn.quaririx.hotelmaster.R;

import a.a.a.a.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NextPageCallback extends o {
    
    final LoadNextPageTask task;
    
    NextPageCallback(LoadNextPageTask task) {
        this.task = task;
    }

    @Override
    public void a(Throwable e, String content) {
        // The override taking a Throwable only clears loadingMore, so a later scroll stop can
        // schedule the page again.
        task.scrollListener.loadingMore = false;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        // loadingMore is cleared before parsing, so a malformed reply does not block later page
        // loads.
        task.scrollListener.loadingMore = false;
        try {
            JSONObject data = (JSONObject) task.scrollListener.activity.ajax.data;
            JSONArray hotels = data.getJSONArray("HotelList");
            JSONArray newHotels = json.getJSONArray("HotelList");
            // An empty page lowers hotelCount to the number of rows held. The footer is then
            // removed and the scroll listener's count check stops further paging.
            if (newHotels.length() > 0)
                for (int i = 0; i < newHotels.length(); ++i) {
                    hotels.put(newHotels.getJSONObject(i));
                }
            else
                task.scrollListener.activity.hotelCount = hotels.length();
            
            ListView listView = (ListView) task.scrollListener.activity.findViewById(R.id.hotel_list);
            // For example, 40 rows held with a total of 40 removes the footer.
            if (hotels.length() >= task.scrollListener.activity.hotelCount)
                listView.removeFooterView(task.scrollListener.activity.loadingFooter);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        
        task.scrollListener.activity.adapter.notifyDataSetChanged();
    }
}
