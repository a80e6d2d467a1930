/*
 * Feedback form: the contact field is hidden for signed-in users, and submit checks for text, adds
 * device and version details and the user identity, then posts encrypted parameters to
 * feedback.php.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		setupBackButton();
		
		String accountId = (String) ((AjaxApplication) getApplication()).getAttribute("uid");
		// A non-empty uid counts as signed in.
		if (!CommonUtils.isEmpty(accountId)) {
			findViewById(R.id.user_contact).setVisibility(View.GONE);
		}
	}

	public void onClickSubmitBtn(View view) {
		String feedbackContent = getViewText(R.id.feedback_content);
		if (CommonUtils.isEmpty(feedbackContent)) {
			CommonUtils.showToast(this, "请输入反馈内容", false);
			return;
		}
		
		AjaxApplication app = (AjaxApplication) this.getApplication();
		String imei = (String) app.getAttribute("DeviceID");
		Map nvps = new HashMap();
		nvps.put("imei", imei);
		nvps.put("content", feedbackContent);
		String accountId = (String) ((AjaxApplication) getApplication()).getAttribute("uid");
		// Signed-in users are identified by uid, others by whatever they typed in the contact
		// field, which may be empty.
		if (CommonUtils.isEmpty(accountId)) {
			nvps.put("user", getViewText(R.id.user_contact));
		} else {
			nvps.put("user", accountId);
		}
		nvps.put("client_agent", CommonUtils.getSchemaVersion());
		nvps.put("channelid", CommonUtils.readChannelId(this));
		nvps.put("sysver", Build.VERSION.RELEASE);
		nvps.put("softver",CommonUtils.getAppVersionName(getApplicationContext()));
		// buildParams encrypts the whole map as one "params" value; FeedbackFinisher receives the
		// response.
		sendRequest("feedback.php", buildParams(nvps), "正在提交反馈", null, new FeedbackFinisher(this));
	}
}
