/*
 * Hotel detail container with price, summary and comment tabs, each shown as an embedded child
 * activity inside detail_container. handleIntent wires the tab buttons and opens the price tab
 * first. setDetailData replaces the stored context and data before a tab is opened, and
 * startEmbeddedActivity passes both to the child as string extras.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import cn.quaririx.common.AjaxActivityGroup;
import cn.quaririx.hotelmaster.R;

import org.json.JSONObject;

public class HotelDetailActivity extends AjaxActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail);

		findViewById(R.id.left_btn).setOnClickListener(new HotelDetailBackListener(this));
	}

	@Override
	protected void handleIntent(Intent intent, boolean ctxChanged) {
		findViewById(R.id.room_type_btn).setOnClickListener(new HotelDetailPriceClickListener(this));
		findViewById(R.id.hotel_summary_btn).setOnClickListener(new HotelDetailSummaryClickListener(this));
		findViewById(R.id.hotel_comment_btn).setOnClickListener(new HotelDetailCommentClickListener(this));
		
		startEmbeddedActivity(DetailPriceActivity.class, ajax.data);
	}
	
	public void setDetailData(JSONObject ctx, JSONObject data) {
		this.ajax.context = ctx;
		this.ajax.data = data;
	}
	
	void startEmbeddedActivity(Class cls, Object data) {

		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (data != null) {
			intent.putExtra("json", data.toString());
		}
		if (ajax.context != null) {
			intent.putExtra("ctx", ajax.context.toString());
		}
		LocalActivityManager manager = this.getLocalActivityManager();
		// Destroys any previous child first, so only one embedded tab activity exists at a time.
		manager.removeAllActivities();
		// The class's toString serves as the child's id; the child's decor view then replaces
		// whatever the container held.
		Window window = manager.startActivity(cls.toString(), intent);
		ViewGroup vGroup = (ViewGroup) findViewById(R.id.detail_container);
		vGroup.removeAllViews();
		vGroup.addView(window.getDecorView());
	}

}
