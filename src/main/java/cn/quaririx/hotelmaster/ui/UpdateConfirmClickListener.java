/*
 * Starts the update download from the upgrade prompt's confirm button. It uses the URL and size
 * from the check and passes true as the final flag, whatever parent.isManualCheck holds.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener {

    final UpdateCheckResponseHandler parent;
    final String url;
    final int size;

    UpdateConfirmClickListener(UpdateCheckResponseHandler parent, String url, int size) {
        this.parent = parent;
        this.url = url;
        this.size = size;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SearchActivity.downloadApk(parent.activity, url, size, true);
    }
}
