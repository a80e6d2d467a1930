/*
 * Registration screen that wires the standard back button and passes submit clicks to
 * RegisterClickListener.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;

import cn.quaririx.hotelmaster.R;

public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setupBackButton();

		findViewById(R.id.submit_btn).setOnClickListener(
				new RegisterClickListener(this));
	}
}
