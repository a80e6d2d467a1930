/*
 * Room price tab: handleIntent lists the "Rooms" array, shows the check-in and check-out dates
 * from the context JSON, and attaches a listener for changing the check-in date. The two date
 * helpers convert between server date strings and yyyy-MM-dd text in GMT+8.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaririx.common.AjaxActivity;
import cn.quaririx.hotelmaster.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailPriceActivity extends AjaxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_price);
		
	}
	
	private String formatJsonDate(String jsonDate) {
		// Unlike the list screen's version, input that does not match yields an empty string
		// rather than the input.
		String userDate = "";
		if (jsonDate.startsWith("/Date(")
				&& jsonDate.endsWith("+0800)/")) {
			// slice
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));

			String millisText = jsonDate
					.substring(6, jsonDate.length() - 7);
			long millis = Long.parseLong(millisText);
			userDate = formatter.format(new Date(millis));
		}

		return userDate;
	}
	
	/**
	 * Reverses formatJsonDate: "1970-01-01" parses as midnight GMT+8, which is -28800000 ms,
	 * giving "/Date(-28800000+0800)/"; text that cannot be parsed returns null.
	 */
	final String toJsonDate(String userDate) {
		String jsonDate = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		try {
			Date date = formatter.parse(userDate);
			jsonDate = "/Date(" + date.getTime() + "+0800)/";
		} catch (ParseException e) {

			e.printStackTrace();
			return null;
		}

		return jsonDate;
	}

	@Override
	protected void handleIntent(Intent intent, boolean ctxChanged) {
		JSONArray rooms = null;
		
		if (ajax.data != null) {
			try {
				JSONObject json = (JSONObject)ajax.data;
				rooms = json.getJSONArray("Rooms");
				
				ListView list = (ListView)findViewById(R.id.room_list);
				list.setAdapter(new RoomListAdapter(this, rooms));
				
				list.setOnItemClickListener(new DetailPriceItemClickListener(this));
				
				JSONObject appCtx = ajax.context;
				// If either date key is missing, the method returns before the change-date
				// listener is attached.
				try {
					setViewText(R.id.checkin_date, formatJsonDate(appCtx.getString("CheckInDate")));
					setViewText(R.id.checkout_date, formatJsonDate(appCtx.getString("CheckOutDate")));
				}catch(JSONException  e) {
					e.printStackTrace();
					return;
				}
								
				// change checkin date
				TextView tv = (TextView) findViewById(R.id.change_checkin_date);
				tv.setOnClickListener(new CheckDateClickListener(this));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
