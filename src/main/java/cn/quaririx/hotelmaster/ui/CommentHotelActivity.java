/*
 * Comment form for a hotel stay: onCreate takes the hotel id and order number from the screen's
 * JSON data, and onCommentHotel checks the text, gathers the device, account and version fields
 * plus the chosen rating, and posts them to PublishHotelComment.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentHotelActivity extends BaseActivity {

	private String orderNo;
	private String hotelId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_hotel);
		setupBackButton();
		
		// If HotelId is missing, the exception also skips the orderNo read, and both fields stay
		// null in the request.
		JSONObject json = (JSONObject)ajax.data;
		try {
			hotelId = json.getString("HotelId");
			orderNo = json.getString("orderNo");
			
		} catch (Exception e) {
			
		}

	}

	public void onCommentHotel(View view) {
		String comment = getViewText(R.id.comment_content);
		// Empty text shows a toast asking for comment content and sends nothing.
		if (CommonUtils.isEmpty(comment)) {
			CommonUtils.showToast(this, "请输入评价内容",true);
			return;
		}
		
		AjaxApplication app = (AjaxApplication) this.getApplication();
		String imei = (String) app.getAttribute("DeviceID");
		Map nvps = new HashMap();
		nvps.put("imei", imei);
		String accountId = (String) app.getAttribute("uid");
		// An absent account id is sent as an empty string rather than null.
		if (CommonUtils.isEmpty(accountId)) {
			nvps.put("uid", "");
		} else {
			nvps.put("uid", accountId);
		}
		nvps.put("client_agent", CommonUtils.getSchemaVersion());
		nvps.put("channelid", CommonUtils.readChannelId(this));
		nvps.put("sysver", Build.VERSION.RELEASE);
		nvps.put("softver",CommonUtils.getAppVersionName(getApplicationContext()));
		nvps.put("Content", comment);
		nvps.put("HotelId", hotelId);
		nvps.put("IsNotNeedCheck", false);
		nvps.put("MemberId", null);
		nvps.put("MemberName", null);
		nvps.put("OrderNo", orderNo);
		nvps.put("Title", "Title");
		
		// 推荐程度
		int recommendType = 0;
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.comment_score);
		// The rating buttons map good to 0, middle to 1 and bad to 2; no selection gives 3.
		switch(radioGroup.getCheckedRadioButtonId()) {
		case R.id.comment_score_good:
			recommendType = 0;
			break;
		case R.id.comment_score_middle:
			recommendType = 1;
			break;
		case R.id.comment_score_bad:
			recommendType = 2;
			break;
		default:
			recommendType = 3;
			break;
		}
		
		nvps.put("RecommendType", recommendType);
		
		// Uses CommonUtils.toJsonParams rather than the encrypted buildParams;
		// CommentHotelCloseListener receives the response.
		sendRequest("myindex.php?method=PublishHotelComment", CommonUtils.toJsonParams(nvps), "正在提交评价", null, new CommentHotelCloseListener(this));
	}

}
