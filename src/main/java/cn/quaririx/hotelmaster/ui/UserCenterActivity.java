/*
 * Shows the user centre and keeps it in step with the login attributes stored in the application.
 * onResume switches the title, the right button text, the cash display and the password option
 * between logged-in and logged-out forms. showLoggedOutState removes the login attributes, saves
 * them and resets the same views. The update button shares SearchActivity's static in-progress
 * flag, so only one check starts at a time.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

public class UserCenterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter);
		setupBackButton();
		setRightButtonListener(new LoginOrAccountClickListener(this));
		findViewById(R.id.return_cash_tip).setOnClickListener(new OpenLoginClickListener(this));
		findViewById(R.id.order_list).setOnClickListener(new OrderListClickListener(this));
		findViewById(R.id.toscore_hotel).setOnClickListener(new UncommentListClickListener(this));
		findViewById(R.id.modify_password).setOnClickListener(new ModifyPasswordClickListener(this));
		
		findViewById(R.id.feedback_btn).setOnClickListener(new FeedbackClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AjaxApplication application = (AjaxApplication) getApplication();
		Boolean logined = (Boolean) application.getAttribute("logined");
		TextView rightBtn = (TextView)findViewById(R.id.right_btn);
		if (logined != null && logined) {
			setTitleText("个人中心");
			rightBtn.setText("注销");
			// When logged in, the balance attribute must be present, since toString is called on
			// it.
			setViewText(R.id.return_cash, application.getAttribute("balance").toString());
			findViewById(R.id.return_cash_tip_container).setVisibility(View.GONE);
			findViewById(R.id.return_cash_container).setVisibility(View.VISIBLE);
			// Password change is disabled for any account type other than "our".
			if (!application.getAttribute("account").equals("our")) {
				findViewById(R.id.modify_password).setEnabled(false);
			}
		} else {
			setTitleText("个人中心(未登录)");
			rightBtn.setText("登录");
			findViewById(R.id.return_cash_tip_container).setVisibility(View.VISIBLE);
			findViewById(R.id.return_cash_container).setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Removes the seven login-state attributes and saves the change, then restores the logged-out
	 * views; the password option is re-enabled because onResume may have disabled it for other
	 * account types.
	 */
	final void showLoggedOutState() {
		AjaxApplication application = (AjaxApplication) getApplication();
		// 清理登录时初始化的数据（表示登录状态的数据都不再需要了）
		application.removeAttribute("logined");
		application.removeAttribute("account");
		application.removeAttribute("uid");
		application.removeAttribute("balance");
		application.removeAttribute("uncom_num");
		application.removeAttribute("order_num");
		application.removeAttribute("login_time");
		application.saveAttributes();
		
		setTitleText("个人中心(未登录)");
		setViewText(R.id.right_btn, "登录");
		
		findViewById(R.id.return_cash_tip_container).setVisibility(View.VISIBLE);
		findViewById(R.id.return_cash_container).setVisibility(View.GONE);
		findViewById(R.id.modify_password).setEnabled(true);
	}
	
	public void onClickReturnCash(View v) {
		startActivityWithData(ShareActivity.class, null, null);
	}
	
	public void onClickUpdate(View btn) {
		// A running check, silent or not, blocks a new one; the toast tells the user it is still
		// in progress.
		if (SearchActivity.updateInProgress) {
			CommonUtils.showToast(this, "正在检查新版本", true);
		}
		else {
			try {
				// 检测新版本
				SearchActivity.checkUpdate(this, true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void onAboutHotelMaster(View btn) {
		// 访问关于页面
		startActivityWithData(AboutActivity.class, null, null);
	}
}
