/*
 * Acts on an update check reply with code 0. An updateType of 0 means the app is up to date. An
 * updateType of 1 with release notes asks the user first. Any other update type downloads straight
 * away through SearchActivity.downloadApk.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.AlertDialog;

import a.a.a.a.o;
import cn.quaririx.common.AjaxActivity;
import cn.quaririx.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckResponseHandler extends o {

    /**
     * When true, an up-to-date result is reported with a toast while automatic checks stay silent;
     * the value is also passed on to downloadApk.
     */
    final boolean isManualCheck;
    final AjaxActivity activity;

    UpdateCheckResponseHandler(boolean isManualCheck, AjaxActivity activity) {
        this.isManualCheck = isManualCheck;
        this.activity = activity;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        try {
            int code = json.getInt("code");
            // A non-zero code returns silently, even on a manual check.
            if (code != 0) {
                return;
            }
            int updateType = json.getInt("updateType");
            if (updateType == 0) { //不需要更新
                if (isManualCheck) {
                    CommonUtils.showToast(activity, "没有最新版本", true);
                }
                return;
            }
            final int updateSize = json.getInt("size");
            final String updateUrl = json.getString("updateUrl");
            String updateInfo = json.getString("updateInfo");
            // The size must be positive and the URL non-empty, or nothing happens. A missing size,
            // updateUrl or updateInfo key throws and is only logged.
            if (updateSize > 0 && !CommonUtils.isEmpty(updateUrl)) {
                // An updateType of 1 with empty info also takes the immediate path. For example,
                // updateType 2 with size 2048000 and a URL downloads without asking.
                if (updateType == 1 && !CommonUtils.isEmpty(updateInfo)) {
                    //建议升级
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle("升级提示")
                            .setMessage(updateInfo)
                            .setPositiveButton("立即更新", new UpdateConfirmClickListener(this, updateUrl, updateSize))
                            .setNegativeButton("暂不升级", new UpdateCancelClickListener(this))
                            .create();
                    dialog.setOwnerActivity(activity);
                    dialog.show();
                } else {
                    //马上更新
                    SearchActivity.downloadApk(activity, updateUrl, updateSize, isManualCheck);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b() {
        SearchActivity.updateInProgress = false;
    }
}
