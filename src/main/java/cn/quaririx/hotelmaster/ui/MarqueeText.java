/*
 * A TextView that always reports itself focused and ignores focus changes, so focus-dependent
 * behaviour such as marquee scrolling keeps running while another view holds real focus.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// do nothing to maintain focused state
	}
}
