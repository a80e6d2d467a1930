package cn.quaririx.common;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: an in-memory attribute store, the server's base URL and the shared HTTP client.
 */
public class AjaxApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application is created.
	 */
	private static AjaxApplication instance;

	private Map<String, Object> attributes = new HashMap<String, Object>();
	/**
	 * Empty until setBaseUrl, so getAjaxUrl returns the path as given. No separator is added: base
	 * "B" and path "p" give "Bp".
	 */
	private String baseUrl = "";
	private a.a.a.a.c httpClient;

	public static AjaxApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void put(String key, Object value) {
		attributes.put(key, value);
	}

	public void removeAttribute(String key) {
		attributes.remove(key);
	}

	public void saveAttributes() {
		// The store lives in memory only, so there is nothing to write out.
	}

	public void setBaseUrl(String url) {
		baseUrl = url;
	}

	public String getAjaxUrl(String path) {
		return baseUrl + path;
	}

	public String getResourceUrl(String url) {
		// Anything containing "://" counts as absolute and is returned unchanged.
		return url.contains("://") ? url : baseUrl + url;
	}

	public a.a.a.a.c getHttpClient() {
		// Created on the first call and shared by every later caller.
		if (httpClient == null) {
			httpClient = new a.a.a.a.c();
		}
		return httpClient;
	}
}
