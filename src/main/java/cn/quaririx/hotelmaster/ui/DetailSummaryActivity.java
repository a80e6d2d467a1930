/*
 * Summary tab that fills a Gallery with the images in the "PicUrls" array and sets a photo click
 * listener; when the array is empty the gallery is hidden.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;

import cn.quaririx.common.AjaxActivity;
import cn.quaririx.hotelmaster.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailSummaryActivity extends AjaxActivity {

	JSONArray picUrls;
	Gallery gallery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_summary);
	}

	@Override
	protected void handleIntent(Intent intent, boolean ctxChanged) {
		if (ajax.data != null) {
			try {
				JSONObject json = (JSONObject)ajax.data;
				picUrls = json.getJSONArray("PicUrls");
				
				gallery = (Gallery) findViewById(R.id.hotel_imgs);
				// The click listener is attached before the empty check, so it is set even when
				// the gallery ends up hidden.
				gallery.setOnItemClickListener(new ProfilePhotoClickListener(this));
				
				if (picUrls.length() > 0) {
					ImageAdapter adapter = new ImageAdapter(this, picUrls);
					gallery.setAdapter(adapter);
					
					// Starts the gallery on position 1, the second entry.
					gallery.setSelection(1);
				} else {
					gallery.setVisibility(View.GONE);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



}
