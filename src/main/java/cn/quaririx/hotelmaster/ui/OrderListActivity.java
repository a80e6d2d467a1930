/*
 * Lists the user's orders from the "list" array in ajax.data through OrderListAdapter. It also
 * converts between yyyy-MM-dd strings and the server's /Date(millis+0800)/ form in both
 * directions.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.quaririx.hotelmaster.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity {

	/**
	 * Same conversion as in the order detail screen: a /Date(millis+0800)/ string becomes
	 * yyyy-MM-dd in GMT+8, and any other string passes through.
	 */
	final String formatDate(String dateValue) {
		if (dateValue.startsWith("/Date(") && dateValue.endsWith("+0800)/")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			dateValue = dateValue.substring(6, dateValue.length() - 7);
			Date date = new Date(Long.parseLong(dateValue));
			dateValue = dateFormat.format(date);
		}
		return dateValue;
	}

	@Override
	protected void handleIntent(Intent intent, boolean append) {
		// With no data, the list is left as laid out.
		if (ajax.data == null) {
			return;
		}
		JSONArray array;
		ListView listView;
		try {
			array = ((JSONObject) ajax.data)
					.getJSONArray("list");
			listView = ((ListView) findViewById(R.id.order_list));
			OrderListAdapter adapter = new OrderListAdapter(this, array);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The click listener is set only when the adapter was installed, because a JSON error
		// returns before this line.
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	/**
	 * The inverse of formatDate: it parses a yyyy-MM-dd string as midnight in GMT+8 and wraps its
	 * epoch milliseconds as /Date(millis+0800)/. It returns null if the text does not parse.
	 */
	public Object convertDate(Object object, Map data, View view) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date date;
		try {
			date = dateFormat.parse((String) object);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		long timestamp = date.getTime();
		String jsonDate = "/Date(" + timestamp + "+0800)/";
		return jsonDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);
		setupBackButton();
	}
}
