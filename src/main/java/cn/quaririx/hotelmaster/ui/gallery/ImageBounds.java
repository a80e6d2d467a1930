/*
 * On-screen edges of a drawable as computed by PhotoTouchListener.computeBounds, which fills the
 * fields directly after construction.
 */
package cn.quaririx.hotelmaster.ui.gallery;

public class ImageBounds {
	final PhotoTouchListener listener;
	float right, left, top, bottom;
	
	public ImageBounds(PhotoTouchListener listener) {
		this.listener = listener;	
	}
	
	/**
	 * Formats as left:L,top:T,right:R,bottom:B.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("left:");
		builder.append(left);
		builder.append(",");
		builder.append("top:");
		builder.append(top);
		builder.append(",");
		builder.append("right:");
		builder.append(right);
		builder.append(",");
		builder.append("bottom:");
		builder.append(bottom);
		return builder.toString();
	}

}
