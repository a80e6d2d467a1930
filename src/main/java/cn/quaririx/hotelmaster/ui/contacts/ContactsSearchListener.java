package cn.quaririx.hotelmaster.ui.contacts;

public interface ContactsSearchListener {
	/**
	 * @param key the search key word
	 */
	void onSearchTextChanged(String key);

	/**
	 * Called when the search text is cleared.
	 */
	void onSearchCleared();
}
