// Stand-in for the positioning SDK's account credentials (username and realm).
package com.fenbetia.wps;

public class WPSAuthentication {
	private final String username;
	private final String realm;

	public WPSAuthentication(String username, String realm) {
		this.username = username;
		this.realm = realm;
	}

	public String getUsername() {
		return username;
	}

	public String getRealm() {
		return realm;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WPSAuthentication)) {
			return false;
		}
		WPSAuthentication other = (WPSAuthentication) o;
		return (username == null ? other.username == null : username.equals(other.username))
				&& (realm == null ? other.realm == null : realm.equals(other.realm));
	}

	@Override
	public int hashCode() {
		return 31 * (username == null ? 0 : username.hashCode()) + (realm == null ? 0 : realm.hashCode());
	}
}
