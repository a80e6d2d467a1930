/*
 * Sends a share text by SMS to a number the user types or picks from contacts. onChoosePhoneNumber
 * launches a phone picker with request code 1, and onActivityResult copies the picked entry's
 * "number" column into the input. onSendSms checks that both fields are filled, then sends one
 * message or a multipart message depending on length.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import java.util.ArrayList;

public class SmsShareActivity extends BaseActivity {
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				if (contactData != null) {
					// The cursor is activity-managed, so it is not closed here; only the first row
					// is read.
					Cursor c = managedQuery(contactData, null, null, null, null);
					if (c.moveToFirst()) {
						// A picked row without a "number" column throws here.
						int numberColumnIndex = c.getColumnIndexOrThrow("number");
						String phoneNumber = c.getString(numberColumnIndex);
						if (!CommonUtils.isEmpty(phoneNumber)) {
							EditText numberInput = (EditText) findViewById(R.id.phone_number);
							numberInput.setText(phoneNumber);
						}
					}
				}
			}
			break;
		}
	}

	public void onChoosePhoneNumber(View btn) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/phone");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_share);
		setupBackButton();
	}

	public void onSendSms(View btn) {
		String phoneNumber = getViewText(R.id.phone_number);
		if (CommonUtils.isEmpty(phoneNumber)) {
			CommonUtils.showToast(this, "请选择接收者手机号", false);
			return;
		}
		String smsBody = getViewText(R.id.share_content);
		if (CommonUtils.isEmpty(smsBody)) {
			CommonUtils.showToast(this, "请输入分享内容", false);
			return;
		}
		SmsManager manager = SmsManager.getDefault();
		// One broadcast PendingIntent wrapping an empty Intent serves as the sent callback for
		// every part.
		PendingIntent intent = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
		// A single SMS in UCS-2 encoding, which Chinese text needs, holds 70 characters, so longer
		// text is split by divideMessage and sent as parts.
		if (smsBody.length() > 70) {
			ArrayList<String> messages = manager.divideMessage(smsBody);
			ArrayList<PendingIntent> intents = new ArrayList<PendingIntent>();
			for (String msg : messages) {
				intents.add(intent);
			}
			manager.sendMultipartTextMessage(phoneNumber, null, messages, intents, null);
		}
		else {
			manager.sendTextMessage(phoneNumber, null, smsBody, intent, null);
		}
		CommonUtils.showToast(this, "短信发送成功", false);
	}
}
