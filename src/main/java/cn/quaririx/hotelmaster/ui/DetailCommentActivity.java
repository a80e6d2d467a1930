/*
 * Shows the "Comments" array from the screen's JSON data in a ListView through
 * DetailCommentAdapter; with no data or no Comments key, the list stays empty.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.quaririx.common.AjaxActivity;
import cn.quaririx.hotelmaster.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailCommentActivity extends AjaxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_comment);
	}

	@Override
	protected void handleIntent(Intent intent, boolean ctxChanged) {
		JSONArray comments = null;
		if (ajax.data != null) {
			try {
				JSONObject json = (JSONObject)ajax.data;
				// getJSONArray throws if the key is absent or is not an array; the error is logged
				// and nothing is shown.
				comments = json.getJSONArray("Comments");
				
				ListView list = (ListView)findViewById(R.id.comment_list);
				list.setAdapter(new DetailCommentAdapter(this, comments));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

}
