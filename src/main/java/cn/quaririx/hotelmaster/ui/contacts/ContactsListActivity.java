/*
 * Lists the phone numbers returned by an asynchronous contacts query ordered by sort key;
 * updateList keeps that full list and shows it. Each search change filters the full list into a
 * new adapter without replacing it, so widening the search brings rows back, and an empty search
 * shows the full list again. A tapped row is returned with RESULT_OK and the screen finishes.
 */
package cn.quaririx.hotelmaster.ui.contacts;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.quaririx.hotelmaster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the phone's contacts by sort key, filters them by the search text and hands the picked
 * one back in the "name" and "number" extras.
 */
public class ContactsListActivity extends Activity implements ContactsSearchListener,
		AdapterView.OnItemClickListener {
	// Both are filled by ContactsAdapter: letter -> first row, and the sorted letters.
	HashMap letterPositions;
	String[] letters;
	/**
	 * Empty until updateList runs, so a search typed before the query answers shows no rows.
	 */
	private List contacts = new ArrayList();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list);
		listView = (ListView) findViewById(R.id.contact_list);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(this);
		((EditText) findViewById(R.id.search_contact)).addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					onSearchCleared();
				} else {
					onSearchTextChanged(s.toString());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// Columns 1-3 are read by index in ContactsQueryHandler.
		new ContactsQueryHandler(this, getContentResolver()).startQuery(0, null, Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY },
				null, null, Phone.SORT_KEY_PRIMARY);
	}

	/**
	 * The sort key's first character upper-cased when it is a letter A-Z, else "#".
	 */
	String getFirstLetter(String sortKey) {
		// For example "li si" gives "L", while a key starting with 张, like null or "", fails the
		// A-Z test and gives "#".
		String letter = sortKey == null || sortKey.length() == 0 ? "" : sortKey.substring(0, 1).toUpperCase();
		return letter.matches("[A-Z]") ? letter : "#";
	}

	void updateList(List list) {
		contacts = list;
		listView.setAdapter(new ContactsAdapter(this, this, list));
	}

	public void onSearchTextChanged(String key) {
		List list = new ArrayList();
		for (Object o : contacts) {
			ContentValues cv = (ContentValues) o;
			// String.valueOf keeps a missing name or number from throwing; matching is a
			// case-sensitive substring test, so "139" matches "+8613900000002".
			if (String.valueOf(cv.getAsString("name")).contains(key)
					|| String.valueOf(cv.getAsString("number")).contains(key)) {
				list.add(cv);
			}
		}
		// The filtered list is not stored, so each keystroke filters the full list again.
		listView.setAdapter(new ContactsAdapter(this, this, list));
	}

	public void onSearchCleared() {
		listView.setAdapter(new ContactsAdapter(this, this, contacts));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item, a ContentValues holding the name and number keys.
		ContentValues cv = (ContentValues) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("name", cv.getAsString("name"));
		data.putExtra("number", cv.getAsString("number"));
		setResult(RESULT_OK, data);
		finish();
	}
}
