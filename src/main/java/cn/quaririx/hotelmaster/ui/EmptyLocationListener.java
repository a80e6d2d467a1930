/*
 * Registration listener whose two callbacks both do nothing, so registration success and
 * registration errors are ignored.
 */
package cn.quaririx.hotelmaster.ui;

import com.fenbetia.wps.WPSReturnCode;

import cn.quaririx.hotelmaster.location.RegistrationListener;

class EmptyLocationListener implements RegistrationListener {

    final SearchActivity activity;

    EmptyLocationListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered() { //ignore
    }

    @Override
    public void onRegistrationError(WPSReturnCode error) {//ignore
    }
}
