/*
 * Receives the asynchronous contacts query result, copies each cursor row into a ContentValues
 * with name, number and sort_key, and hands the finished list to the activity's updateList.
 */
package cn.quaririx.hotelmaster.ui.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

class ContactsQueryHandler extends AsyncQueryHandler{
		final ContactsListActivity activity;
		public ContactsQueryHandler(ContactsListActivity act,ContentResolver cr) {
			super(cr);
			this.activity = act;
		}

		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                List list = new ArrayList();
            	cursor.moveToFirst();
            	ContentValues cv = null;
            	for(int i = 0;i<cursor.getCount();i++){
            		cv = new ContentValues();
            		cursor.moveToPosition(i);
            		// Columns 1 to 3 are read by position, so the query's projection must keep
            		// name, number and sort key in that order.
            		String name = cursor.getString(1);
            		String number = cursor.getString(2);
            		String sort_key = cursor.getString(3);
            		// A leading +86 is cut off, so +86123 is stored as 123; other numbers are
            		// stored unchanged.
            		if(number.startsWith("+86")){
            			cv.put("name",name);
            			cv.put("number",number.substring(3));
            			cv.put("sort_key",sort_key);
            		}else{
            			cv.put("name",name);
            			cv.put("number",number);
            			cv.put("sort_key",sort_key);
            		}
            		list.add(cv);
            	}
            	// A null or empty cursor never reaches updateList, so the activity keeps whatever
            	// list it had.
            	if(list.size()>0){
            		activity.updateList(list);
            	}
            }
            // The rows are copied into the list above, so nothing reads the cursor after this.
            if (cursor != null)
            	cursor.close();
		}
	}
