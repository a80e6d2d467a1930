/*
 * Binds a JSONArray of comments to recycled comment_item rows showing the user name, the comment
 * time and the content. Each field goes through bindField, which reads one key and passes the
 * value through an optional DateFormatter. Only the time field uses the adapter's
 * JsonDateFormatter, which turns the server's /Date(...) form into yyyy-MM-dd.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaririx.hotelmaster.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DetailCommentAdapter extends BaseAdapter {

	final DetailCommentActivity activity;
	private JSONArray comments;
	private DateFormatter dateFormatter;
	private LayoutInflater inflater;

	public DetailCommentAdapter(DetailCommentActivity _activity, JSONArray _comments) {
		// One formatter is built per adapter and reused for every row's time field.
		dateFormatter = new JsonDateFormatter(this);
		activity = _activity;
		comments = _comments;
		inflater = activity.getLayoutInflater();
	}

	private void bindText(ViewGroup host, int viewId, String value) {
		TextView tv = (TextView) host.findViewById(viewId);
		tv.setText(value);
	}

	/**
	 * A null formatter binds the raw value; a missing key empties the view.
	 */
	private void bindField(ViewGroup host, int viewId, JSONObject json,
			String key, DateFormatter formatter) {
		try {
			String val = json.getString(key);
			if (formatter == null) {
				bindText(host, viewId, val);
			} else {
				bindText(host, viewId, formatter.format(val));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bindText(host, viewId, "");
		}
	}

	@Override
	public int getCount() {
		return comments.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup row = null;
		// Recycled rows are reused; a field that fails to bind is emptied, not left from an earlier
		// row.
		if (convertView == null) {
			row = (ViewGroup) inflater.inflate(R.layout.comment_item,
					parent, false);
		} else {
			row = (ViewGroup) convertView;
		}
		JSONObject comment = null;
		try {
			comment = comments.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
			// If the entry itself is not an object, a recycled row is returned still holding the
			// text of whatever it showed before.
			return row;
		}
		bindField(row, R.id.comment_user, comment, "UserName", null);
		bindField(row, R.id.comment_time, comment, "CommentDateTime", dateFormatter);
		bindField(row, R.id.comment_content, comment, "Content", null);
		return row;
	}
}
