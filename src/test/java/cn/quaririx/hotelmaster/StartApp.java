package cn.quaririx.hotelmaster;

import android.app.Activity;

import org.junit.Test;

/**
 * The app's start, as README describes: Robolectric hosts it, the launcher activity opens the search screen, and
 * what that screen shows is printed. Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Nothing is asserted; the printed lines are the whole output, so a changed label shows
		// only by reading them.
		Activity search = launch();
		System.out.println("Screen: " + search.getClass().getSimpleName());
		System.out.println("City: " + text(search, R.id.city_name));
		System.out.println("Check-in: " + text(search, R.id.checkin_date));
		System.out.println("Check-out: " + text(search, R.id.checkoutdate));
		System.out.println("Price: " + text(search, R.id.price_range));
		System.out.println("Star: " + text(search, R.id.hotel_star));
	}
}
