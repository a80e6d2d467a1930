/*
 * Login screen that restores a saved phone number, password and two checkbox states from the
 * private "login" preferences, then wires click and check listeners to helper listener classes.
 * Social login posts the device ID and an account type to weibo.php. handleLoginResponse reads a
 * numeric "code" from the server JSON. On 0 it stores session fields in the application object,
 * saves the form to preferences and finishes; other codes show a toast or an activation dialog.
 * The screen also finishes when a child activity started with loginRequestCode returns RESULT_OK.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * 登录结果
     */
    static int loginRequestCode = 1;

    void handleLoginResponse(final JSONObject data, final String phoneNumber) {
	int code = 0;
	try {
	    // A missing field here or in the puts below throws JSONException, which is only printed;
	    // values already put into the application stay and no message is shown.
	    code = data.getInt("code");
	    if (code == 0) {
		AjaxApplication app = (AjaxApplication) getApplication();
		// 保存登录信息
		app.put("logined", true);
		app.put("account", "our");
		app.put("uid", data.getString("uid"));
		app.put("phoneNumber", phoneNumber);
		app.put("balance", data.getInt("balance"));
		app.put("uncom_num", data.getInt("uncom_num"));
		app.put("order_num", data.getInt("order_num"));
		app.put("ratio", data.getDouble("ratio"));
		// nanoTime is a monotonic counter, not wall-clock time, so this value only makes sense for
		// measuring elapsed time within the same process.
		app.put("login_time", System.nanoTime());
		// 保存自动登录信息
		final CheckBox rememberPassword = (CheckBox) findViewById(R.id.save_pwd);
		final CheckBox autoLogin = (CheckBox) findViewById(R.id.auto_login);
		SharedPreferences preferences = getSharedPreferences("login",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The number is read back from the text field, not taken from the phoneNumber argument.
		editor.putString("phoneNumber", getViewText(R.id.phone_number));
		// When "remember password" is off, an empty string is saved, so onCreate later fills the
		// password field with nothing.
		if (rememberPassword.isChecked())
		    editor.putString("password", getViewText(R.id.password));
		else
		    editor.putString("password", "");
		editor.putBoolean("savePwd", rememberPassword.isChecked());
		editor.putBoolean("autoLogin", autoLogin.isChecked());
		// commit writes synchronously, so the values are on disk before finish() runs.
		editor.commit();
		// 返回登录前的界面
		finish();
		return;
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	    return;
	}
	// Only nonzero codes reach this switch, because code 0 returns above.
	switch (code) {
	case -3:
	    CommonUtils.showToast(this, "手机号码输入错误", false);
	    break;
	case -6:
	    CommonUtils.showToast(this, "密码错误，请重新输入", false);
	    break;
	case -8:
	// Codes -8 and -9 share one dialog that differs only in its message; "resend SMS" hands the
	// phone number to SendPasswordDialogListener.
	case -9:
	    AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
		    code == -9 ? "您的帐号未激活，请您查看短信，点击激活链接来激活帐号，如果找不到激活短信，请点击“重发短信”重新获取激活短信"
			    : "您的帐号未激活，请点击“重发短信”重新获取激活短信")
		    .setPositiveButton("重发短信",
			    new SendPasswordDialogListener(this, phoneNumber))
		    .setNegativeButton("关闭", new DismissDialogListener(this))
		    .create();
	    dialog.setOwnerActivity(this);
	    dialog.show();
	    break;
	default:
	    CommonUtils.showToast(this, "登录失败", false);
	    break;
	}
    }

    /**
     * 社交账户登录（新浪账户或者腾讯账户）
     * 
     * @param accountType 账户类型。0表示新浪账户，1表示腾讯账户。
     */
    private void loginWithWeibo(int accountType) {
	Map<String, Object> data = new HashMap<String, Object>();
	data.put("imei",
		((AjaxApplication) getApplication()).getAttribute("DeviceID"));
	data.put("from", accountType);
	sendRequest("weibo.php", buildParams(data), "正在连接...", "登录失败",
		new WeiboAuthCallback(this, accountType));
    }

    /**
     * 发送激活短信
     */
    final void requestActivationCode(String phoneNumber) {
	Map<String, Object> data = new HashMap<String, Object>();
	data.put("imei",
		((AjaxApplication) getApplication()).getAttribute("DeviceID"));
	data.put("user", phoneNumber);
	sendRequest("account.php?method=getToken", buildParams(data),
		"正在获取激活短信", "获取激活短信失败", new ActivationCodeCallback(this));
    }

    /**
     * 查找密码
     */
    final void requestPassword(String phoneNumber) {
	Map<String, Object> data = new HashMap<String, Object>();
	data.put("imei",
		((AjaxApplication) getApplication()).getAttribute("DeviceID"));
	data.put("user", phoneNumber);
	sendRequest("account.php?method=FindPwd", buildParams(data),
		"正在获取密码", "获取密码失败", new PasswordSmsCallback(this));
    }

    @Override
    protected void handleIntent(Intent intent, boolean isNewIntent) {
	Uri uri = intent.getData();
	if (uri != null) {
	    // Only logs when the opening URI carries an oauth_verifier query parameter; nothing else
	    // is done with it.
	    String verifier = uri.getQueryParameter("oauth_verifier");
	    if (verifier != null) {
		// 授权成功
		Log.d("DEBUG", "oauth_verifier received");
	    }
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
	// Finishes this screen only when a result comes back for request code 1 and was RESULT_OK; any
	// other result leaves the screen open.
	if (requestCode == loginRequestCode && resultCode == RESULT_OK)
	    finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.login);
	// 启用返回按钮
	setupBackButton();
	SharedPreferences preferences = getSharedPreferences("login",
		Context.MODE_PRIVATE);
	setViewText(R.id.phone_number,
		preferences.getString("phoneNumber", ""));
	setViewText(R.id.password, preferences.getString("password", ""));
	// 设置自动登录控件
	boolean savePwd = preferences.getBoolean("savePwd", true);
	final CheckBox rememberPassword = (CheckBox) findViewById(R.id.save_pwd);
	rememberPassword.setChecked(savePwd);
	// Auto-login can only start checked when saving the password is enabled. For example,
	// savePwd=false gives autoLogin=false whatever is stored.
	boolean autoLogin = savePwd ? preferences.getBoolean("autoLogin", true)
		: false;
	final CheckBox autoLoginCheckBox = (CheckBox) findViewById(R.id.auto_login);
	autoLoginCheckBox.setChecked(autoLogin);
	// 给注册按钮添加事件监听器
	setRightButtonListener(new LoginRegisterClickListener(this));
	// Listeners are attached after setChecked, so restoring the saved states does not trigger
	// them.
	rememberPassword
		.setOnCheckedChangeListener(new RememberPasswordCheckListener(
			this, autoLoginCheckBox, preferences));
	autoLoginCheckBox
		.setOnCheckedChangeListener(new AutoLoginCheckListener(this,
			rememberPassword));
	// 添加事件监听器
	findViewById(R.id.login_btn).setOnClickListener(
		new LoginClickListener(this));
	// 给忘记密码按钮添加事件监听器
	findViewById(R.id.findpwd_btn).setOnClickListener(
		new ForgotPasswordClickListener(this));
    }

    /**
     * 新浪微博登录
     */
    public void onLoginSinaWeibo(View view) {
	// Account type 0 is the Sina account, per the loginWithWeibo parameter doc.
	loginWithWeibo(0);
    }

    /**
     * 腾讯微博登录
     */
    public void onLoginTencentWeibo(View view) {
	// Account type 1 is the Tencent account.
	loginWithWeibo(1);
    }
}
