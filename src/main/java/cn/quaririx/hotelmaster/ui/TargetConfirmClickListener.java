/*
 * Finishes the target-choosing map screen. If a long press moved the target, it returns RESULT_OK
 * with the marker's LatitudeE6 and LongitudeE6 and sets isTargetLocationChanged in the
 * application. Otherwise it returns RESULT_CANCELED.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.quaririx.common.AjaxApplication;

import com.mapbar.android.maps.GeoPoint;

class TargetConfirmClickListener implements View.OnClickListener {
	final ChooseTargetActivity activity;
	
	TargetConfirmClickListener(ChooseTargetActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// targetMoved is set by TargetMapLongPressListener.
		if (activity.targetMoved) {
			i.setAction("OK");
			GeoPoint p = activity.overlay.getPoint();
			i.putExtra("LatitudeE6", p.getLatitudeE6());
			i.putExtra("LongitudeE6", p.getLongitudeE6());
			((AjaxApplication)activity.getApplication()).put("isTargetLocationChanged", true);
			activity.setResult(Activity.RESULT_OK, i);
		} else {
			i.setAction("CANCEL");
			activity.setResult(Activity.RESULT_CANCELED, i);
		}

		activity.finish();		
	}

}
