// Stands in for the app's HTTP library (package a.a.a.a): the request handler.
package a.a.a.a;

public class i {

	// start
	public void a() {
	}

	// failure: non-2xx reply (content = its body) or I/O error
	public void a(Throwable error, String content) {
	}

	// parse the reply; null when it can't
	public Object a(byte[] data) {
		return data;
	}

	// success with the parsed reply
	public void a(Object parsed, boolean fromCache) {
	}

	// finish, always last
	public void b() {
	}
}
