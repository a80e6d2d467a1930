/*
 * Applies a room count picked from a list dialog on the order screen: it updates the picker and
 * summary counts, recomputes the total and cash-back, and shows or hides the vouch form according
 * to the recalculated vouch amount.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.hotelmaster.R;

import org.json.JSONException;
import org.json.JSONObject;

class RoomNumberSelectListener implements DialogInterface.OnClickListener {

	final MakeOrderActivity activity;
	final TextView view;

	RoomNumberSelectListener(MakeOrderActivity parent, TextView view) {
		activity = parent;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The tag holds the current count and the item index is zero-based, so item 2 means 3
		// rooms; picking the count already shown changes nothing here.
		int oldNum = (Integer) view.getTag();
		int newNum = which + 1;
		if (oldNum != newNum) {
			view.setText(newNum + "");
			view.setTag(newNum);
			/* 更新数量 */
			TextView vouchNum = (TextView) activity.findViewById(R.id.room_num);
			vouchNum.setText(newNum + "");
			try {
				JSONObject detail = (JSONObject) activity.ajax.data;
				int totalPrice = detail.getInt("TotalPrice");
				TextView totalPriceTextView = (TextView) activity.findViewById(R.id.hotel_total_price);
				totalPriceTextView.setText((newNum * totalPrice) + "");
				/* 返现金额 */
				Double ratio = (Double) ((AjaxApplication) activity.getApplication()).getAttribute("ratio");
				if (ratio != null) {
					// The price is multiplied by the count, and cash-back is floored after
					// multiplying: 3 rooms at 199 with ratio 0.05 gives a total of 597 and cash of
					// 29.85, shown as 29; with no ratio attribute the old cash text stays.
					int cash = (int) Math.floor(newNum * totalPrice * ratio);
					activity.setViewText(R.id.return_cash, cash + "元");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				activity.vouchMoney = activity.calculateVouchMoney((JSONObject) activity.ajax.data);
				activity.findViewById(R.id.vouch_input_form).setVisibility(
						activity.vouchMoney > 0 ? View.VISIBLE : View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dialog.dismiss();
		}
	}
}
