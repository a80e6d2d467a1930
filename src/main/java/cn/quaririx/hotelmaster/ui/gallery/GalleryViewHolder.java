/*
 * Holder stored in a Gallery item view's tag so getView can reuse that view's ImageView.
 */
package cn.quaririx.hotelmaster.ui.gallery;

import android.widget.ImageView;

class GalleryViewHolder {
	final ProfilePhotoGalleryActivity activity;
	ImageView imageView;
	GalleryViewHolder(final ProfilePhotoGalleryActivity activity) {
		this.activity = activity;
	}
}
