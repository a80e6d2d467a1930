/*
 * Handles the upgrade prompt's decline button by clearing SearchActivity's static updateInProgress
 * flag, so the update is skipped.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {

    final UpdateCheckResponseHandler parent;

    UpdateCancelClickListener(UpdateCheckResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SearchActivity.updateInProgress = false;
    }
}
