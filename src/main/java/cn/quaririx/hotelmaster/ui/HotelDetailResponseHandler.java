/*
 * Handles the GetHotelDetail reply that PriceReloadRunnable requests. It stores the JSON as the
 * price activity's ajax.data and rebinds room_list to a new RoomListAdapter over the Rooms array.
 * It then passes the request context and the JSON to the enclosing HotelDetailActivity.
 */
package cn.quaririx.hotelmaster.ui;

import android.widget.ListView;

import cn.quaririx.hotelmaster.R;

import a.a.a.a.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HotelDetailResponseHandler extends o {
	final PriceReloadRunnable task;
	
	HotelDetailResponseHandler(PriceReloadRunnable _task) {
		task = _task;
	}

	@Override
	public void a(JSONObject json, boolean fromCache) {
		try {
			// The JSON is stored before Rooms is read, so ajax.data is updated even if Rooms is
			// missing and the list keeps its old adapter.
			task.parent.activity.ajax.data = json;
			JSONArray rooms = json.getJSONArray("Rooms");
			((ListView) task.parent.activity.findViewById(R.id.room_list))
					.setAdapter(new RoomListAdapter(task.parent.activity, rooms));
			HotelDetailActivity parent = (HotelDetailActivity) task.parent.activity
					.getParent();
			parent.setDetailData(task.parent.activity.ajax.context, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
}
