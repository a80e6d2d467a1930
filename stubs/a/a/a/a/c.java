// Stands in for the app's HTTP library (package a.a.a.a): the client (HttpURLConnection, in-memory GET cache).
package a.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c {

	final ExecutorService executor = Executors.newFixedThreadPool(4);
	final Handler handler = new Handler(Looper.getMainLooper());
	final Map<String, Entry> cache = new HashMap<String, Entry>();
	final List<Call> calls = new ArrayList<Call>();
	int lastId;

	// GET, the fields in the query; cacheMs: cache lifetime (-2 none)
	public int a(Context context, String url, q params, i cb, long cacheMs) {
		if (params != null && params.fields.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + params;
		}
		return send(context, url, null, cb, cacheMs);
	}

	// POST, the fields form-urlencoded
	public int b(Context context, String url, q params, i cb, long cacheMs) {
		return send(context, url, params == null ? "" : params.toString(), cb, cacheMs);
	}

	// cancel request id, or every request of the context for -1
	public synchronized void a(Context context, int id, boolean mayInterrupt) {
		for (Call call : calls) {
			if (call.id == id || (id == -1 && call.context == context)) {
				call.cancelled = true;
			}
		}
	}

	// bytes cached for the URL while within their lifetime and, when maxAge > 0, no older than maxAge ms
	public synchronized byte[] a(String url, long maxAge) {
		Entry entry = cache.get(url);
		if (entry == null) {
			return null;
		}
		long age = System.currentTimeMillis() - entry.time;
		return age < entry.lifetime && (maxAge <= 0 || age <= maxAge) ? entry.data : null;
	}

	int send(Context context, String url, String body, final i cb, long cacheMs) {
		final Call call = new Call(context, url, body, cb, cacheMs);
		synchronized (this) {
			call.id = ++lastId;
			calls.add(call);
		}
		handler.post(new Runnable() {
			public void run() {
				cb.a();
			}
		});
		call.data = body == null && cacheMs > 0 ? a(url, 0) : null;
		if (call.data != null) {
			call.fromCache = true;
			handler.post(call);
		} else {
			executor.execute(new Runnable() {
				public void run() {
					call.fetch();
					handler.post(call);
				}
			});
		}
		return call.id;
	}

	static class Entry {
		byte[] data;
		long time;
		long lifetime;
	}

	class Call implements Runnable {
		final Context context;
		final String url;
		final String body;
		final i cb;
		final long cacheMs;
		int id;
		volatile boolean cancelled;
		byte[] data;
		boolean fromCache;
		Throwable error;
		String content;

		Call(Context context, String url, String body, i cb, long cacheMs) {
			this.context = context;
			this.url = url;
			this.body = body;
			this.cb = cb;
			this.cacheMs = cacheMs;
		}

		// on the executor
		void fetch() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes(StandardCharsets.UTF_8));
					out.close();
				}
				int status = conn.getResponseCode();
				boolean ok = status >= 200 && status < 300;
				InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
				byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
				if (in != null) {
					in.close();
				}
				if (!ok) {
					error = new IOException("HTTP " + status);
					content = new String(bytes, StandardCharsets.UTF_8);
					return;
				}
				data = bytes;
				if (body == null && cacheMs > 0) {
					Entry entry = new Entry();
					entry.data = bytes;
					entry.time = System.currentTimeMillis();
					entry.lifetime = cacheMs;
					synchronized (c.this) {
						cache.put(url, entry);
					}
				}
			} catch (IOException e) {
				error = e;
			}
		}

		// on the main looper: success or failure unless cancelled, then finish
		public void run() {
			synchronized (c.this) {
				calls.remove(this);
			}
			if (!cancelled) {
				if (data != null) {
					cb.a(cb.a(data), fromCache);
				} else {
					cb.a(error, content);
				}
			}
			cb.b();
		}
	}
}
