/*
 * Fills the order detail screen from the order JSON in ajax.data: it turns the state code into a
 * label, reformats the arrival and leave dates, and shows the price per room.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;

import cn.quaririx.hotelmaster.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

	/**
	 * Only strings wrapped as /Date(millis+0800)/ are converted. The 6-character prefix and the
	 * 7-character suffix are cut off, so "/Date(12345+0800)/" leaves "12345". That value is read
	 * as epoch milliseconds and printed as yyyy-MM-dd in GMT+8. Any other string is returned
	 * unchanged.
	 */
	private String formatDate(String dateValue) {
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);

		// Maps server state codes to display labels; a code not in this table gives null from get.
		Map<String, String> state = new HashMap<String, String>();
		state.put("F", "已入住");
		state.put("C", "已结帐");
		state.put("H", "变更");
		state.put("E", "取消");
		state.put("O", "满房");
		state.put("G", "变价");
		state.put("W", "虚拟");
		state.put("Z", "删除,另换酒店");
		state.put("I", "大单");
		state.put("P", "暂无价格");
		state.put("R", "预付");
		state.put("U", "特殊满房");
		state.put("T", "计划中");
		state.put("B0", "预定成功");
		state.put("B1", "有预定未查到");
		state.put("B2", "待查");
		state.put("B3", "暂不确定");
		state.put("J", "仅酒店已确认");
		state.put("V", "已审");
		state.put("S", "特殊");
		state.put("M", "恶意");
		state.put("N", "新单");
		state.put("A", "已确认");
		state.put("D", "删除");
		state.put("B", "NO SHOW");

		setupBackButton();

		JSONObject jsonObject = (JSONObject) ajax.data;
		// Any failure, including a missing key or a RoomCount of 0 (integer division throws
		// ArithmeticException), is swallowed, and the fields after it are left unset.
		try {
			setViewText(R.id.detail_state, state
					.get(jsonObject.getString("state")));
			setViewText(R.id.detail_ArriveDate, formatDate(jsonObject
					.getString("ArriveDate")));
			setViewText(R.id.detail_LeaveDate, formatDate(jsonObject.getString("LeaveDate")));
			int roomCount = jsonObject.getInt("RoomCount");
			int totalPrice = jsonObject.getInt("TotalPrice");
			// Integer division truncates: a total of 1000 over 3 rooms shows 333.
			String pricePerRoom = "" + totalPrice / roomCount;
			setViewText(R.id.price_per_room, pricePerRoom);
		} catch (Exception e) {
		}
	}
}
