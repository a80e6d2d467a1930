/*
 * Turns the download status codes sent as message what values, the same codes FileDownloadTask
 * sends, into UI updates: 100 means done, 0 to 99 is a percentage, and a negative value is a
 * failure.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.quaririx.common.AjaxActivity;
import cn.quaririx.common.CommonUtils;

final class DownloadProgressHandler extends Handler {

    final ProgressDialog progressDialog;
    /**
     * Guards against a second completion message starting the installer twice.
     */
    boolean finished = false;
    final AjaxActivity activity;
    final String apkPath;

    DownloadProgressHandler(ProgressDialog progressDialog, AjaxActivity activity, String apkPath) {
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the looper of the thread that built this handler, which lets a background
        // download drive the progress dialog.
        if (msg.what == 100) {
            if (!finished) {
                finished = true;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                SearchActivity.installApk(activity, apkPath);
            }
        } else if (msg.what >= 0) {
            if (progressDialog != null) {
                progressDialog.setProgress(msg.what);
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A failure also resets the shared updateInProgress flag, as UpdateCancelClickListener
            // does on cancel.
            SearchActivity.updateInProgress = false;
            CommonUtils.showToast(activity, "下载失败!", true);
        }
    }
}
