/*
 * On click, shows a cancellable "locating" progress dialog and starts periodic location updates
 * through the WpsLocationManager instance, which report to a LocateResultListener. The dialog
 * lives in activity.progressDialog, the field that LocateCancelListener and LocateResultListener
 * both clear.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.ProgressDialog;
import android.view.View;

import cn.quaririx.hotelmaster.location.WpsLocationManager;

class LocateClickListener implements View.OnClickListener {
    final MapViewActivity activity;

    LocateClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog = new ProgressDialog(this.activity);
        activity.progressDialog.setMessage("正在定位...");
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setOnCancelListener(new LocateCancelListener(this));
        activity.progressDialog.setOwnerActivity(activity);
        activity.progressDialog.show();

        // Each click builds a new result listener and calls startPeriodicLocation again.
        activity.locator = WpsLocationManager.getInstance(activity);
        LocateResultListener resListener = new LocateResultListener(this);
        activity.locator.startPeriodicLocation(resListener);
    }
}
