/*
 * Re-requests the hotel details once the dates are picked. It converts the check-in and check-out
 * view text with toJsonDate and writes both into the shared ajax.context. It then posts that
 * context as the "params" field of GetHotelDetail, with a HotelDetailResponseHandler for the
 * reply.
 */
package cn.quaririx.hotelmaster.ui;

import a.a.a.a.q;

import cn.quaririx.hotelmaster.R;

import org.json.JSONException;

class PriceReloadRunnable implements Runnable {

	final CheckDateClickListener parent;
	
	PriceReloadRunnable(CheckDateClickListener _parent) {
		parent = _parent;
	}
	
	@Override
	public void run() {
		// 重新刷新酒店数据
		String checkIn = parent.activity.getViewText(R.id.checkin_date);
		String checkOut = parent.activity.getViewText(R.id.checkout_date);
		try {
			parent.activity.ajax.context.put("CheckInDate", parent.activity.toJsonDate(checkIn));
			parent.activity.ajax.context.put("CheckOutDate", parent.activity.toJsonDate(checkOut));
		} catch (JSONException e) {
			// If either put fails, no request is sent.
			return;
		}
		q params = new q();
		params.a("params", parent.activity.ajax.context.toString());
		parent.activity.sendRequest("myindex.php?method=GetHotelDetail", params, "重新加载房间资料...",
				"更新房间资料失败！", new HotelDetailResponseHandler(this));
		
	}

}
