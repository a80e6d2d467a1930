/*
 * Base screen class that adds shared helpers to AjaxActivity: encrypting request parameters with
 * one static key, wiring the title text and the left and right buttons, and starting other screens
 * with data and context passed as string extras.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import a.a.a.a.q;

import cn.quaririx.common.AjaxActivity;
import cn.quaririx.common.Rc4Cipher;
import cn.quaririx.hotelmaster.R;

import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends AjaxActivity {

	/**
	 * Shared by buildParams and encrypt, so both produce ciphertext under the same key.
	 */
	private static String encryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";

	/**
	 * Serializes the map to JSON text, encrypts it with encryptionKey, and passes the result to
	 * q.a under the name "params".
	 */
	public static q buildParams(Map nvps) {
		q params = new q();
		JSONObject json = new JSONObject(nvps);
		params.a("params",
				Rc4Cipher.encryptHex(encryptionKey, json.toString()));
		return params;
	}

	public static String encrypt(String plain) {
		return Rc4Cipher.encryptHex(encryptionKey, plain);
	}

	protected void setupBackButton() {
		setLeftButtonListener(new BackButtonListener(this));
	}

	protected void setTitleText(String text) {
		((TextView) findViewById(R.id.title_text)).setText(text);
	}

	protected void setLeftButtonListener(View.OnClickListener listener) {
		findViewById(R.id.left_btn).setOnClickListener(listener);
	}

	protected void setRightButtonListener(View.OnClickListener listener) {
		findViewById(R.id.right_btn).setOnClickListener(listener);
	}

	protected void startActivityWithData(Class cls, Object data, Object ctx) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of cls in the task; null data or ctx
		// leaves that extra out.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (data != null) {
			intent.putExtra("json", data.toString());
		}
		if (ctx != null) {
			intent.putExtra("ctx", ctx.toString());
		}
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	

}
