/*
 * Shows each item's toString in a TextView row and supports prefix filtering through
 * ListAdapterFilter. The filter copies the original list into originalItems on first use and
 * replaces items with each result. getCount, getItem and the row views therefore follow the
 * current filtered list. filterKeys runs parallel to the originals and gives a second string to
 * match on.
 */
package cn.quaririx.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FilterableListAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private LayoutInflater inflater;
	private int dropDownResourceId;
	private int resourceId;
	private int textViewId = 0;
	List items;
	private ListAdapterFilter filter;
	List filterKeys;
	ArrayList originalItems;
	/**
	 * Guards creation and copying of originalItems, which the filter reaches from its worker
	 * thread.
	 */
	final Object filterLock = new Object();
	private boolean dirty = true;

	/**
	 * Reuses convertView when given. With textViewId 0, which the constructor always passes, the
	 * row's root view must itself be a TextView; otherwise the cast fails and an
	 * IllegalStateException is thrown.
	 */
	private View createItemView(int position, View convertView, ViewGroup parent, int resource) {
		View view;
		TextView text;
		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}
		try {
			if (textViewId == 0) {
				text = (TextView) view;
			} else {
				text = (TextView) view.findViewById(textViewId);
			}
		} catch (ClassCastException e) {
			Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
		}
		Object item = getItem(position);
		text.setText(item.toString());
		return view;
	}

	private void initAdapter(Context context, int resource, int textViewResourceId, List items, List filterKeys) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dropDownResourceId = this.resourceId = resource;
		this.items = items;
		this.filterKeys = filterKeys;
		this.textViewId = textViewResourceId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent, dropDownResourceId);
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new ListAdapterFilter(this);
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the current filtered list, so they shift as the filter changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent, resourceId);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		dirty = true;
	}

	public FilterableListAdapter(Context context, int resource, List items, List filterKeys) {
		initAdapter(context, resource, 0, items, filterKeys);
	}
}
