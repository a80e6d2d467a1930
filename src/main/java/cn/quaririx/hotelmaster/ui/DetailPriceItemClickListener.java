/*
 * Opens MakeOrderActivity for a tapped room. The room JSON taken from the row's tag gains HotelId
 * and HotelName from the hotel detail response held in activity.ajax.data, plus the current
 * check-in and check-out view text. The result is passed as the "json" string extra.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.quaririx.hotelmaster.R;

import org.json.JSONException;
import org.json.JSONObject;

class DetailPriceItemClickListener implements AdapterView.OnItemClickListener {
	final DetailPriceActivity activity;
	
	DetailPriceItemClickListener(DetailPriceActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject room = (JSONObject)view.getTag();
		Intent intent = new Intent();
		intent.setClass(activity, MakeOrderActivity.class);
		// With CLEAR_TOP, any activities above an existing MakeOrderActivity in the task are
		// closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		JSONObject data = (JSONObject)activity.ajax.data;
		try {
			room.put("HotelId", data.getString("HotelId"));
			room.put("HotelName", data.getString("HotelName"));
			room.put("CheckInDate", activity.getViewText(R.id.checkin_date));
			room.put("CheckOutDate", activity.getViewText(R.id.checkout_date));
		} catch (JSONException e) {
			e.printStackTrace();
			// If HotelId or HotelName is missing from the detail data, no order screen opens.
			return;
		}
		intent.putExtra("json", room.toString());
		activity.startActivity(intent);
	}
}
