/*
 * Handles the JSON from a password change. Code 0 updates the remembered password in the "login"
 * preferences when savePwd is on, then shows a success dialog whose button finishes the activity.
 * Code -6 reports a wrong old password. Any other code reports failure, and so does a missing or
 * non-integer code through the JSONException path.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import a.a.a.a.o;
import cn.quaririx.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordChangeCallback extends o {
    final ModifyPasswordActivity activity;
    final String newPassword;

    PasswordChangeCallback(ModifyPasswordActivity activity, String newPassword) {
        this.activity = activity;
        this.newPassword = newPassword;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        try {
            int code = json.getInt("code");
            switch (code) {
            case 0:
                // 如果已保存的密码，同时修改保存的密码
                SharedPreferences sp = activity.getSharedPreferences(
                        "login", Context.MODE_PRIVATE);
                // The stored password is only overwritten when the user chose to save it, so a
                // remembered login keeps matching the new password.
                if (sp.getBoolean("savePwd", false)) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("password", newPassword);
                    editor.commit();
                }
                // The dialog's button finishes the activity through PasswordChangeOkListener,
                // which reaches it via this callback.
                AlertDialog dialog = (new AlertDialog.Builder(activity))
                        .setMessage("密码修改成功！")
                        .setPositiveButton(
                                "确定",
                                new PasswordChangeOkListener(this)).create();
                dialog.setOwnerActivity(activity);
                dialog.show();
                break;
            case -6:
                CommonUtils.showToast(activity, "原密码不正确", true);
                break;
            default:
                CommonUtils.showToast(activity, "修改密码失败", true);
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.showToast(activity, "修改密码失败", true);
        }
    }
}
