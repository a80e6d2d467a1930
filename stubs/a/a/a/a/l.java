// Stands in for the app's HTTP library (package a.a.a.a): handler for the raw reply bytes.
package a.a.a.a;

public class l extends i {

	@Override
	public void a(Object parsed, boolean fromCache) {
		a((byte[]) parsed, fromCache);
	}

	public void a(byte[] data, boolean fromCache) {
	}
}
