/*
 * Decodes downloaded bytes into a Drawable, stores it as AjaxBinder's background drawable and
 * shows it on the target view.
 */
package cn.quaririx.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;

final class ViewImageCallback extends a.a.a.a.l {

	final View view;

	ViewImageCallback(View view) {
		this.view = view;
	}

	@Override
	public void a(byte[] data, boolean cacheHit) {
		try {
			Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(data), "src");
			AjaxBinder.setBackground(drawable);
			if (this.view != null) {
				// An ImageView or ImageSwitcher gets the drawable as its image; any other view
				// gets it as its background. Exceptions are printed and ignored.
				if (this.view instanceof ImageView) {
					((ImageView) this.view).setImageDrawable(drawable);
				} else if (this.view instanceof ImageSwitcher) {
					((ImageSwitcher) this.view).setImageDrawable(drawable);
				} else {
					this.view.setBackgroundDrawable(drawable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
