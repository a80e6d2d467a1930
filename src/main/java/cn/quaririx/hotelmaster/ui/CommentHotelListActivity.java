/*
 * Shows the "list" array from the screen's JSON data in a ListView with an item click listener;
 * formatJsonDate turns server date strings into yyyy-MM-dd text.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.quaririx.hotelmaster.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentHotelListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_hotel_list);
		setupBackButton();
	}
	
	final String formatJsonDate(String jsonDate) {
		String userDate = jsonDate;
		// Only strings wrapped in /Date( and +0800)/ are converted; any other input is returned
		// unchanged.
		if (jsonDate.startsWith("/Date(")
				&& jsonDate.endsWith("+0800)/")) {
			// slice
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));

			// Drops the 6-character prefix and the 7-character suffix, so "/Date(0+0800)/" yields
			// "0", which formats in GMT+8 as "1970-01-01".
			String millisText = jsonDate
					.substring(6, jsonDate.length() - 7);
			long millis = Long.parseLong(millisText);
			userDate = formatter.format(new Date(millis));
		}

		return userDate;
	}
	
	@Override
	protected void handleIntent(Intent intent, boolean ctxChanged) {
		
		JSONObject json = null;
		// Missing data leaves the list without an adapter, and a missing list key is only logged.
		if (ajax.data != null) {
			try {
				json = (JSONObject)ajax.data;
				JSONArray orders = json.getJSONArray("list");
				
				ListView list = (ListView)findViewById(R.id.order_list);
				list.setAdapter(new CommentHotelListAdapter(this, orders));
				
				list.setOnItemClickListener(new CommentHotelItemClickListener(this));				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

}
