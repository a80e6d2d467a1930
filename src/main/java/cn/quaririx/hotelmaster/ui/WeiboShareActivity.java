/*
 * Lets the user post a share message using the platform selector and tokens from the launching
 * intent. onSendToWeibo checks that the text is not empty, then posts the text, tokens and device
 * id to weibo_publish.php, and WeiboShareResponseHandler handles the reply.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

public class WeiboShareActivity extends BaseActivity {

	/**
	 * Platform selector from the intent: 0 shows the first share tip and any other value the
	 * second, and the value is also sent as the from parameter.
	 */
	private int from;
	private String accessToken;
	private String accessTokenSecret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share);
		setupBackButton();
		Bundle b = getIntent().getExtras();
		from = b.getInt("from");
		accessToken = b.getString("access_token");
		accessTokenSecret = b.getString("access_token_secret");
		TextView tv = (TextView) findViewById(R.id.share_content);
		tv.setText(from == 0 ? R.string.sina_weibo_share_tip : R.string.qq_weibo_share_tip);
	}

	/**
	 * 发送分享内容到微博
	 */
	public void onSendToWeibo(View v) {
		String content = getViewText(R.id.share_content);
		if (CommonUtils.isEmpty(content)) {
			CommonUtils.showToast(this, "请输入分享内容", false);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		AjaxApplication application = (AjaxApplication) getApplication();
		params.put("imei", (String) application.getAttribute("DeviceID"));
		params.put("from", from);
		params.put("access_token", accessToken);
		params.put("access_token_secret", accessTokenSecret);
		String uid;
		// uid is optional: it is sent only when the application attribute is non-empty.
		if (!CommonUtils.isEmpty((uid = (String) application.getAttribute("uid")))) {
			params.put("uid", uid);
		}
		params.put("content", content);
		sendRequest("weibo_publish.php", buildParams(params),
				"正在发送...", "发送失败", new WeiboShareResponseHandler(this));
	}
}
