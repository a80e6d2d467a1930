package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

/**
 * Shows the layout, the back button and the app's version name.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupBackButton and findViewById, which look up views in
		// it.
		setContentView(R.layout.about);
		setupBackButton();
		((TextView) findViewById(R.id.about_version)).setText("版本："
				+ CommonUtils.getAppVersionName(this));
	}

}
