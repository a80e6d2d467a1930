/*
 * Screen that only shows the user-info layout and wires the standard back button; it has no
 * behaviour of its own.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;

import cn.quaririx.hotelmaster.R;

public class ModifyUserInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_userinfo);
		setupBackButton();
	}

}
