/*
 * Shows the splash layout and starts SplashDataLoader on a background thread; each touch-down
 * calls notifyAll on this activity's monitor, waking any thread waiting on it.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.quaririx.hotelmaster.R;

public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		Thread thr = new Thread(new SplashDataLoader(this));
		thr.start();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			// notifyAll must run while holding this object's monitor, or it throws
			// IllegalMonitorStateException.
			synchronized(this) {
				notifyAll();
			}
		}
		return super.onTouchEvent(me);
	}
}
