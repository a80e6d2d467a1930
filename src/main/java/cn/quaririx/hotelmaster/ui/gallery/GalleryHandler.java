/*
 * Handler for the gallery activity whose handleMessage only checks the activity's visible flag and
 * then returns.
 */
package cn.quaririx.hotelmaster.ui.gallery;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler{
	final ProfilePhotoGalleryActivity activity;
	
	GalleryHandler(final ProfilePhotoGalleryActivity activity) {
		this.activity = activity;
	}
	
	 @Override
     public void handleMessage(final Message msg) {
		 if(!activity.visible) return;
		 
     }
}
