/*
 * Passes the login reply, together with the phone number captured when the request was sent, to
 * LoginActivity.handleLoginResponse.
 */
package cn.quaririx.hotelmaster.ui;

import org.json.JSONObject;

import a.a.a.a.o;

class LoginCallback extends o {

	final LoginClickListener loginListener;
	final String phone;

	LoginCallback(LoginClickListener parent, String phoneNumber) {
		loginListener = parent;
		phone = phoneNumber;
	}

	@Override
	public void a(JSONObject result, boolean fromCache) {
		loginListener.activity.handleLoginResponse(result, phone);
	}

}
