package cn.quaririx.hotelmaster.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.quaririx.hotelmaster.R;
import cn.quaririx.hotelmaster.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the guests' names, one a room. Takes them in the "name" extra and returns them in the
 * "consumers" extra, each ending in ";" ("A;B;"); each name is typed or picked from the contacts.
 */
public class ContactInfoActivity extends BaseActivity {
	private List<EditText> nameViews = new ArrayList<EditText>();
	private LinearLayout nameList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_info);
		setupBackButton();
		// names must not be null. "A;B;" splits to two rows because trailing empties are dropped;
		// "" gives one empty row.
		String names = getIntent().getStringExtra("name");
		// Going back returns the names unchanged.
		setResult(RESULT_CANCELED, new Intent().putExtra("consumers", names));
		nameList = (LinearLayout) findViewById(R.id.name_list);
		for (String name : names.split(";")) {
			addNameRow(name);
		}
	}

	private void addNameRow(String name) {
		// The row's position in nameViews doubles as its request code. Rows are only appended, so
		// the index stays valid.
		final int index = nameViews.size();
		LinearLayout row = new LinearLayout(this);
		EditText nameView = new EditText(this);
		nameView.setText(name);
		nameView.setHint("入住人" + (index + 1));
		row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button pick = new Button(this);
		pick.setText("通讯录");
		// The request code is the row, so the picked name goes into that row.
		pick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(ContactInfoActivity.this, ContactsListActivity.class), index);
			}
		});
		row.addView(pick);
		nameList.addView(row);
		nameViews.add(nameView);
	}

	public void onClickAddName(View v) {
		addNameRow("");
	}

	public void onClickConfirm(View v) {
		StringBuilder consumers = new StringBuilder();
		for (EditText nameView : nameViews) {
			String name = nameView.getText().toString().trim();
			// Blank rows are skipped, so all blank rows give "".
			if (name.length() > 0) {
				consumers.append(name).append(";");
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("consumers", consumers.toString()));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the row as it was. requestCode is the row index.
		if (resultCode == RESULT_OK) {
			nameViews.get(requestCode).setText(data.getStringExtra("name"));
		}
	}
}
