/*
 * Binds a JSONArray of rooms to recycled room_item rows. It builds display strings for room type,
 * average price and availability, and for the bed, area, floor and network details taken from
 * AdditionInfoList. Rows are tagged with their room object for DetailPriceItemClickListener.
 * isEnabled turns off rows for rooms not marked IsAvailable, so only available rooms can be tapped
 * through to ordering.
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

class RoomListAdapter extends BaseAdapter {

	final DetailPriceActivity activity;
	private JSONArray rooms;
	private LayoutInflater inflater;

	public RoomListAdapter(DetailPriceActivity _activity, JSONArray _rooms) {
		activity = _activity;
		rooms = _rooms;
		inflater = activity.getLayoutInflater();
	}

	private void bindText(ViewGroup host, int viewId, String value) {
		TextView tv = (TextView) host.findViewById(viewId);
		tv.setText(value);
	}

	@Override
	public int getCount() {
		return rooms.length();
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
		ViewGroup room = null;
		if (convertView == null) {
			room = (ViewGroup) inflater
					.inflate(R.layout.room_item, parent, false);
		} else {
			room = (ViewGroup) convertView;
		}
		JSONObject r = null;
		// A field the entry lacks ends the parse there; the texts not set by then stay empty.
		String roomType = "", price = "", isAvailable = "", bedType = "", area = "", networkType = "", floor = "";
		try {
			r = rooms.getJSONObject(position);
			roomType = r.getString("RoomTypeName");
			// An AveragePrice of 300 gives the price text "300元".
			price = r.getString("AveragePrice") + "元";
			isAvailable = r.getBoolean("IsAvailable") ? "有房" : "客满";
			JSONArray addInfo = r.getJSONArray("AdditionInfoList");
			bedType = "床型：";
			area = "面积：";
			floor = "楼层：";
			networkType = "上网方式：";
			String breakfast = "";
			// Keys other than the five handled ones are ignored, and a repeated key appends its
			// content again: two "bed" entries X and Y give "床型：XY".
			for (int i = 0; i < addInfo.length(); i++) {
				JSONObject o = addInfo.getJSONObject(i);
				String k = o.getString("Key");
				if (k.equals("bed")) {
					bedType += o.getString("Content");
				} else if (k.equals("network")) {
					networkType += o.getString("Content");
				} else if (k.equals("area")) {
					area += o.getString("Content");
				} else if (k.equals("floor")) {
					floor += o.getString("Content");
				} else if (k.equals("breakfast")) {
					breakfast = " " + o.getString("Content");
				}
			}
			// Breakfast goes after the bed type whatever its place in the list: bed X plus
			// breakfast Y gives "床型：X Y". With more than one breakfast entry, only the last is
			// kept.
			bedType += breakfast;
		} catch (JSONException e) {
			e.printStackTrace();
			// A row that fails to parse still shows and tags its own room, so a recycled view keeps
			// no old text or tag.
		}
		room.setTag(r);
		bindText(room, R.id.room_type, roomType);
		bindText(room, R.id.room_price, price);
		bindText(room, R.id.room_avaiable, isAvailable);
		bindText(room, R.id.bed_type, bedType);
		bindText(room, R.id.room_area, area);
		bindText(room, R.id.network_type, networkType);
		bindText(room, R.id.room_floor, floor);

		// modify_flag shows only for available rooms; a row that failed before IsAvailable was
		// read counts as unavailable.
		if (isAvailable.equals("有房")) {
			room.findViewById(R.id.modify_flag).setVisibility(View.VISIBLE);
		} else {
			room.findViewById(R.id.modify_flag).setVisibility(View.INVISIBLE);
		}
		return room;
	}

	@Override
	public boolean isEnabled(int position) {
		// A missing entry or a missing IsAvailable key disables the row.
		boolean rtn = false;
		try {
			JSONObject r = rooms.getJSONObject(position);
			rtn = r.getBoolean("IsAvailable");
		} catch (JSONException e) {
		}
		return rtn;
	}
}
