/*
 * Holds one contact row's three text views so getView can reuse them without repeated lookups.
 */
package cn.quaririx.hotelmaster.ui.contacts;

import android.widget.TextView;

class ContactViewHolder {
        TextView nameView;
        TextView alphaView;
        TextView numberView;
	}
