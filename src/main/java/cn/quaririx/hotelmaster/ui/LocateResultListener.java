/*
 * Receives the location results started by LocateClickListener. A non-null location moves the
 * activity's "my location" marker and the map centre, and closes the progress dialog if it is
 * still open. An error closes the dialog and sends what=1 to the activity's handler, which shows a
 * toast.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Message;

import com.mapbar.android.maps.GeoPoint;
import com.fenbetia.wps.Location;
import com.fenbetia.wps.WPSReturnCode;

import cn.quaririx.hotelmaster.location.LocationListener;

class LocateResultListener implements LocationListener {
    final LocateClickListener owner;

    LocateResultListener(LocateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLocation(Location wpsLocation) {
        // A null location is ignored and leaves the dialog open.
        if (wpsLocation != null) {
            // Coordinates are scaled by 1E6 and truncated. GeoPoint takes latitude first, hence
            // (y, x).
            int x = (int) (wpsLocation.getLongitude() * 1E6);
            int y = (int) (wpsLocation.getLatitude() * 1E6);
            owner.activity.myLocationPoint = new GeoPoint(y, x);
            owner.activity.locationOverlay.updateLocation(owner.activity.myLocationPoint);
            owner.activity.mapController
                    .setCenter(owner.activity.myLocationPoint);
            // 对话框可能已被用户取消
            if (owner.activity.progressDialog != null) {
                owner.activity.progressDialog.dismiss();
                owner.activity.progressDialog = null;
            }
        }
    }

    @Override
    public void onError(WPSReturnCode wpsReturnCode) {
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
            owner.activity.progressDialog = null;
        }
        // The failure toast is shown by the activity's handler, not here.
        Message message = new Message();
        message.what = 1;
        owner.activity.handler.sendMessage(message);
    }
}
