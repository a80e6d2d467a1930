/*
 * Feeds the activity's photoUrls JSON array to a Gallery strip, one 90 px square thumbnail per
 * URL. Item views are recycled through a GalleryViewHolder kept in each view's tag, and image
 * loading is handed to the activity's loadImage.
 */
package cn.quaririx.hotelmaster.ui.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.quaririx.hotelmaster.R;

import org.json.JSONException;

public class GalleryAdapter extends BaseAdapter {
	final ProfilePhotoGalleryActivity activity;

	public GalleryAdapter(final ProfilePhotoGalleryActivity activity,
			final Context context) {
		this.activity = activity;
		// Writes the context onto the activity itself, so building the adapter also sets that
		// shared field.
		activity.context = context;
	}

	@Override
	public int getCount() {
		// Read at each call, so the count follows the array as it is at that moment.
		return activity.photoUrls.length();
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
		GalleryViewHolder holder;
		View view;
		if (convertView == null) {
			view = this.activity.getLayoutInflater().inflate(
					R.layout.profile_activity_gallery_item, null);
			holder = new GalleryViewHolder(this.activity);
			holder.imageView = (ImageView) view
					.findViewById(R.id.profile_activity_gallery_item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GalleryViewHolder) view.getTag();
		}
		// Gallery.LayoutParams takes pixels, so the size is 90 px whatever the screen density.
		holder.imageView.setLayoutParams(new Gallery.LayoutParams(90, 90));
		holder.imageView.setScaleType(ScaleType.CENTER_INSIDE);
		try {
			String url = this.activity.photoUrls.getString(position);
			// The placeholder goes in first so a recycled view does not keep the previous photo
			// while the new one loads; if getString throws, neither call runs.
			holder.imageView.setImageResource(R.drawable.list_item_default);
			this.activity.loadImage(url, holder.imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return holder.imageView;
	}

}
