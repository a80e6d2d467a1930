/*
 * Callback that receives a chosen string; DialogItemClickListener passes it the text of the tapped
 * view.
 */
package cn.quaririx.hotelmaster.ui;

public interface TextSelectListener {
	void onTextSelected(String text);
}
