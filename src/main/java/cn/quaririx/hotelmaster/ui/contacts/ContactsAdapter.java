/*
 * Feeds a list of contact rows, each a ContentValues with name, number and sort_key, to a list
 * view and supports fast scrolling by initial letter. The constructor derives each row's letter
 * through the activity's getFirstLetter and stores a letter index in the activity's
 * letterPositions and letters fields. The SectionIndexer methods then read those fields. getView
 * shows a letter header only on the first row of each letter group.
 */
package cn.quaririx.hotelmaster.ui.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.quaririx.hotelmaster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class ContactsAdapter extends BaseAdapter implements SectionIndexer{
		
        final ContactsListActivity activity;
        
		/**
		 * Maps each letter to the index of the first row that carries it, then sorts the distinct
		 * letters into the sections array; e.g. row letters A, A, B, D give {A:0, B:2, D:3} and
		 * sections [A, B, D].
		 */
		public ContactsAdapter(ContactsListActivity act, Context context, List data){
			activity=act;
			inflater = LayoutInflater.from(context);
			contacts=data;
			
            activity.letterPositions = new HashMap();
			 for(int i=0;i<contacts.size();i++){
			 	 String letter = activity.getFirstLetter((( ContentValues )contacts.get(i)).getAsString("sort_key"));
			 	 if(!activity.letterPositions.containsKey(letter)){
			 	 	activity.letterPositions.put(letter,i);
			 	 }
			 }
			 Set keys = activity.letterPositions.keySet();
			 ArrayList letterList = new ArrayList(keys);
			 Collections.sort(letterList);
			 activity.letters =  new String[letterList.size()];
			 letterList.toArray(activity.letters);
		}
		
		public int getCount() {
			return contacts.size();
		}

		public Object getItem(int position) {
			return contacts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * In that example, section 1 is B, which maps to row 2.
		 */
		public int getPositionForSection(int section) {
	        String letter = activity.letters[section];
	        return (Integer)activity.letterPositions.get(letter);
		}

		/**
		 * Searches the sections linearly for the row's letter; row 3 (D) yields section 2, and a
		 * letter with no match falls back to section 0.
		 */
		public int getSectionForPosition(int position) {
			String letter = activity.getFirstLetter(
					(( ContentValues )contacts.get(position)).getAsString("sort_key"));
			for(int i=0;i< activity.letters.length;i++){
				if(activity.letters[i].equals(letter))return i;
			}
			return 0;
		}

		public Object[] getSections() {
			return activity.letters;			
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
					View cv;
					ContactViewHolder holder;
					//get Converted view
					if (convertView == null) {
						cv = inflater.inflate(R.layout.list_item, null);
						holder = new ContactViewHolder();
						holder.alphaView = (TextView) cv.findViewById(R.id.alpha);
						holder.nameView = (TextView) cv.findViewById(R.id.name);
						holder.numberView = (TextView) cv.findViewById(R.id.number);
		
						cv.setTag(holder);
					} else {
						holder = (ContactViewHolder) convertView.getTag();
						cv = convertView;
					}
		
					
					ContentValues row=(ContentValues)contacts.get(position);
					
					String name = row.getAsString("name");
					String number = row.getAsString("number");
					holder.nameView.setText(name);
					holder.numberView.setText(number);
					String letter = activity.getFirstLetter((( ContentValues )contacts.get(position)).getAsString("sort_key"));
					// A header appears when this row's letter differs from the previous row's; row
					// 0 compares against a single space, so it normally shows its header. For
					// letters A, A, B, rows 0 and 2 show headers and row 1 hides it.
					String previousLetter = null;
					int previous = position-1;					
					if(previous>=0){
						previousLetter = activity.getFirstLetter(((ContentValues )contacts.get(previous)).getAsString("sort_key"));
					}else{
						previousLetter =" ";
					}
					if(!previousLetter.equals(letter)){
						holder.alphaView.setVisibility(View.VISIBLE);
						holder.alphaView.setText(letter);
					}else{
						holder.alphaView.setVisibility(View.GONE);
					}
					return cv;
		}
		
		
		 private List contacts;
		 private LayoutInflater inflater;
		 
}
