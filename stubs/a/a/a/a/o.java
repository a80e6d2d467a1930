// Stands in for the app's HTTP library (package a.a.a.a): handler for a JSON object reply.
package a.a.a.a;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class o extends i {

	@Override
	public Object a(byte[] data) {
		try {
			return new JSONObject(new String(data, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void a(Object parsed, boolean fromCache) {
		a((JSONObject) parsed, fromCache);
	}

	public void a(JSONObject json, boolean fromCache) {
	}
}
