/*
 * Matches items by prefix against either the item's text or its parallel filter key, then installs
 * the result as the adapter's item list.
 */
package cn.quaririx.common;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class ListAdapterFilter extends Filter {

	final FilterableListAdapter adapter;

	ListAdapterFilter(FilterableListAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		if (adapter.originalItems == null) {
			synchronized (adapter.filterLock) {
				adapter.originalItems = new ArrayList(adapter.items);
			}
		}

		if (prefix == null || prefix.length() == 0) {
			synchronized (adapter.filterLock) {
				ArrayList list = new ArrayList(adapter.originalItems);
				results.values = list;
				results.count = list.size();
			}
		} else {
			// Only the typed prefix is lowercased and stripped of spaces: "Ab c" becomes "abc" and
			// matches a key or text starting with "abc", but not an item text "ab c".
			String prefixString = prefix.toString().toLowerCase().replace(" ", "");
			ArrayList unfilteredItems = adapter.originalItems;
			int count = unfilteredItems.size();
			ArrayList newItems = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				Object item = unfilteredItems.get(i);
				String itemString = item.toString().toLowerCase();
				// filterKeys is indexed by position in originalItems, so it needs at least as many
				// entries as there were items at the first filter.
				Object filterKey = adapter.filterKeys.get(i);
				if (filterKey.toString().toLowerCase().startsWith(prefixString)) {
					newItems.add(item);
				} else if (itemString.startsWith(prefixString)) {
					newItems.add(item);
				}
			}
			results.values = newItems;
			results.count = newItems.size();
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.items = (List) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
