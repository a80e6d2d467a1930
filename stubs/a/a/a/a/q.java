// Stands in for the app's HTTP library (package a.a.a.a): the form fields of a request.
package a.a.a.a;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class q {

	final StringBuilder fields = new StringBuilder();

	public void a(String key, String value) {
		if (fields.length() > 0) {
			fields.append('&');
		}
		fields.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	// form-urlencoded (UTF-8)
	@Override
	public String toString() {
		return fields.toString();
	}
}
