/*
 * An ImageView that turns on anti-aliasing and bitmap filtering before each draw; the photo
 * gallery's switcher uses it for its views.
 */
package cn.quaririx.hotelmaster.ui.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	
	public MyImageView(Context context) {
		super(context);
	}
	
	public MyImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	protected void onDraw(Canvas canvas){
		// Clearing no flags and setting both makes scaled photos draw smoothed.
		PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}

}
