/*
 * Handles the register.php reply by its code. Code 0 saves the phone number and shows a success
 * dialog that leads to login. Codes -3 and -4 show specific toasts, and any other code or a
 * malformed reply shows a generic failure toast.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import a.a.a.a.o;
import cn.quaririx.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends o {

    final RegisterClickListener parent;
    final String phoneNumber;

    RegisterResponseHandler(RegisterClickListener parent, String phoneNumber) {
        this.parent = parent;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        try {
            int code = json.getInt("code");
            switch (code) {
                case 0:
                    SharedPreferences.Editor editor = parent.activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                    editor.putString("phoneNumber", phoneNumber);
                    // The password is stored as an empty string, which overwrites any previously
                    // saved password, so only the phone number is kept from the form.
                    editor.putString("password", "");
                    // commit writes the preferences synchronously on this thread before the dialog
                    // is built.
                    editor.commit();

                    Dialog dialog = new AlertDialog.Builder(parent.activity)
                            .setTitle("注册成功")
                            .setMessage("您注册的手机号将会收到一条激活短信，按短信提示激活后即可登录")
                            .setPositiveButton("立即登录", new RegisterSuccessDialogListener(this))
                            .create();
                    // The dialog's only button is handled by RegisterSuccessDialogListener, which
                    // opens login and finishes this activity.
                    dialog.setOwnerActivity(parent.activity);
                    dialog.show();
                    break;
                case -3:
                    CommonUtils.showToast(parent.activity, "手机号码不正确", false);
                    break;
                case -4:
                    CommonUtils.showToast(parent.activity, "该手机号码已经注册过，请重新注册", true);
                    break;
                default:
                    CommonUtils.showToast(parent.activity, "注册失败", true);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.showToast(parent.activity, "注册失败", true);
        }
    }
}
