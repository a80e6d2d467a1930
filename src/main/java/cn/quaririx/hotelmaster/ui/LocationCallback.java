/*
 * Turns a location fix into messages for SearchActivity's handler. Message what 1 carries the
 * resolved city name and coordinates, and what 2 signals that no usable city was found. The static
 * useLocation flag records which of the two happened.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;
import android.os.Message;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.location.LocationListener;

import com.fenbetia.wps.Location;
import com.fenbetia.wps.StreetAddress;
import com.fenbetia.wps.WPSLocation;
import com.fenbetia.wps.WPSReturnCode;

class LocationCallback implements LocationListener {

    final SearchActivity activity;
    /**
     * Holds the street address of the most recent non-null fix, which may itself be null.
     */
    StreetAddress streetAddress;

    LocationCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(Location _location) {
        // A null location sends no message and leaves useLocation unchanged, so
        // SearchMessageHandler does not hide the progress bar for it.
        if (_location != null) {
            WPSLocation location = (WPSLocation) _location;
            streetAddress = location.getStreetAddress();
            if (streetAddress != null) {
                String city = streetAddress.getStateName();
                // The address's state name is mapped through CommonUtils; a null result means no
                // known city, and the code falls through to message 2.
                String cityName = CommonUtils.cityNameFromPinyin(activity, city);
                if (cityName != null) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("name", cityName);
                    // Coordinates travel as decimal strings (for example 31.23 becomes "31.23"),
                    // and SearchMessageHandler stores them in the application as they are.
                    data.putString("longitude", Double.toString(_location.getLongitude()));
                    data.putString("latitude", Double.toString(_location.getLatitude()));
                    msg.setData(data);
                    msg.what = 1;
                    activity.handler.sendMessage(msg);
                    SearchActivity.useLocation = true;
                } else {
                    SearchActivity.useLocation = false;
                    Message msg = new Message();
                    msg.what = 2;
                    activity.handler.sendMessage(msg);
                }
            } else {
                SearchActivity.useLocation = false;
                Message msg = new Message();
                msg.what = 2;
                activity.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onError(WPSReturnCode error) {
        SearchActivity.useLocation = false;
        Message msg = new Message();
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }
}
