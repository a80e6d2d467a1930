/*
 * Handles a row click on the list of hotels to comment on by opening CommentHotelActivity with the
 * JSONObject that CommentHotelListAdapter stored as the row's tag.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class CommentHotelItemClickListener implements AdapterView.OnItemClickListener {

	final CommentHotelListActivity activity;
	
	CommentHotelItemClickListener(CommentHotelListActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row whose JSON failed to parse was never tagged, so data is null for it.
		JSONObject data = (JSONObject)view.getTag();
		activity.startActivityWithData(CommentHotelActivity.class, data, null);
	}

}
