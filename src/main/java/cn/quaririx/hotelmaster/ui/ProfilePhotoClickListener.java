/*
 * Opens the full-screen photo gallery only when the tapped item is the gallery's currently
 * selected one. It passes that item's index and hands the photo URLs over through the static
 * PhotoData before starting the gallery.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.quaririx.hotelmaster.ui.gallery.PhotoData;
import cn.quaririx.hotelmaster.ui.gallery.ProfilePhotoGalleryActivity;

class ProfilePhotoClickListener implements AdapterView.OnItemClickListener {

	final DetailSummaryActivity activity;
	
	ProfilePhotoClickListener(DetailSummaryActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == activity.gallery.getSelectedItemPosition()) {
			// 显示图片
			Intent i = new Intent();
			i.putExtra("selected_index", position);
			i.setClass(activity, ProfilePhotoGalleryActivity.class);
			PhotoData.setPhotos(activity.picUrls);
			// Request code 2 is what the activity's onActivityResult receives for this launch.
			activity.startActivityForResult(i, 2);
		}
	}

}
