/*
 * Feeds the summary gallery one 90x90 thumbnail per entry of picUrls, handing each URL and its
 * view to the activity's loadImage.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.quaririx.hotelmaster.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The summary gallery's thumbnails over the hotel's PicUrls; position doubles as item and id.
 */
class ImageAdapter extends BaseAdapter {
	final DetailSummaryActivity activity;
	final JSONArray picUrls;

	ImageAdapter(DetailSummaryActivity activity, JSONArray picUrls) {
		this.activity = activity;
		this.picUrls = picUrls;
	}

	@Override
	public int getCount() {
		return picUrls.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view, so any view the gallery passes back must be an ImageView.
		ImageView imageView = convertView != null ? (ImageView) convertView
				: new ImageView(activity);
		imageView.setLayoutParams(new Gallery.LayoutParams(90, 90));
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		// Set on every call so a recycled view does not keep the picture of the position it showed
		// before.
		imageView.setImageResource(R.drawable.list_item_default);
		try {
			// A bad index or value throws JSONException, which is printed, and the view then keeps
			// the placeholder.
			activity.loadImage(picUrls.getString(position), imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imageView;
	}

}
