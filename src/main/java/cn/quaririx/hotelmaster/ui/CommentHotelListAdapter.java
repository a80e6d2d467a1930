/*
 * Lists the hotels awaiting a comment from a JSONArray, one row per entry, showing the hotel name
 * and the arrival and departure dates as formatted by the activity's formatJsonDate. Each row is
 * tagged with its hotel object, which CommentHotelItemClickListener reads on a row click. The
 * row's comment button gets a CommentButtonClickListener for the same hotel.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaririx.hotelmaster.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentHotelListAdapter extends BaseAdapter {
	final CommentHotelListActivity activity;
	private LayoutInflater inflater;
	private JSONArray hotels;
	public CommentHotelListAdapter(CommentHotelListActivity _activity,
			JSONArray _hotels) {
		activity = _activity;
		hotels = _hotels;
		inflater = activity.getLayoutInflater();
	}

	private void bindText(ViewGroup host, int viewId, String value) {
		TextView tv = (TextView) host.findViewById(viewId);
		tv.setText(value);
	}

	@Override
	public int getCount() {
		return hotels.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no text, tag or
		// listener carries over from another position.
		ViewGroup row = (ViewGroup) inflater.inflate(R.layout.comment_hotel_item,
				parent, false);
		String hotelName = "";
		String arriveDate, leaveDate = "";
		JSONObject hotel = null;
		try {
			hotel = hotels.getJSONObject(position);
			hotelName = hotel.getString("HotelName");
			arriveDate = hotel.getString("ArriveDate");
			leaveDate = hotel.getString("LeaveDate");
		} catch (JSONException e) {
			e.printStackTrace();
			// If a key is missing, the bare row is returned untagged and without a button
			// listener.
			return row;
		}
		row.setTag(hotel);
		bindText(row, R.id.hotel_name, hotelName);
		bindText(row, R.id.checkin_date, activity.formatJsonDate(arriveDate));
		bindText(row, R.id.checkout_date, activity.formatJsonDate(leaveDate));
		row.findViewById(R.id.comment_btn).setOnClickListener(
				new CommentButtonClickListener(this, hotel));

		return row;
	}
}
