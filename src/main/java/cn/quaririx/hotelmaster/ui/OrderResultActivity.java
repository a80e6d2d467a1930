/*
 * Shows the outcome of an order submission. The reply in ajax.data says whether it succeeded, and
 * the submitted request in ajax.context supplies the room count, hotel name and arrival time for
 * the success message.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResultActivity extends BaseActivity {
	@Override
	protected void handleIntent(Intent intent, boolean append) {
		JSONObject result = (JSONObject) ajax.data;
		JSONObject params = ajax.context;
		try {
			// There are three outcomes. Success builds a summary with the order number. Failure
			// shows ErrorMessage only if it is non-empty; otherwise the text view keeps its layout
			// text. Any missing or mistyped field falls back to the generic failure text.
			boolean isSucceed = result.getBoolean("IsSucceed");
			if (isSucceed) {
				long orderNo = result.getLong("OrderNo");
				int roomCount = params.getInt("RoomCount");
				String hotelName = params.getString("HotelName");
				String arriveTime = params.getString("ArriveTime");
				String message = "您的订单已成功提交！\n订单号为：" + orderNo + "\n" + "房间数："
						+ roomCount + "\n" + "请于" + arriveTime + "光临" + hotelName;
				((TextView) findViewById(R.id.order_result_info))
						.setText(message);
			} else {
				String errorMessage = result.getString("ErrorMessage");
				if (!CommonUtils.isEmpty(errorMessage)) {
					((TextView) findViewById(R.id.order_result_info))
							.setText(errorMessage);
				}
			}
		} catch (JSONException e) {
			String message = "非常抱歉，订单提交失败，请重新尝试！";
			((TextView) findViewById(R.id.order_result_info))
					.setText(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_result);
		// The left button gets OrderResultSearchClickListener instead of the standard back
		// handling.
		setLeftButtonListener(new OrderResultSearchClickListener(this));
	}
}
