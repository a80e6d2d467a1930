/*
 * Shows a short "location failed" toast for messages with what equal to 1, which
 * LocateResultListener sends from onError. Other values are ignored.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LocateFailureHandler extends Handler {
    final MapViewActivity activity;

    LocateFailureHandler(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            Toast.makeText(this.activity, "定位失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
