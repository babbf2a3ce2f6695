/*
 * Checks MainActivity's Facebook login. The login screen is started for a result, its token or
 * null is answered through the Haxe callback, and the session is kept in memory and in preferences
 * between calls. login() plays the login screen's part by handing the given result back to the
 * activity.
 */
package com.tellelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FacebookLoginTest extends GameTest {

	/* Starts the login and gives the login screen's answer back to the activity */
	private void login(int resultCode, Intent answer) {
		MainActivity.loginToFacebook(callback);
		// The login starts as an activity for result, and receiveResult answers under that same
		// request.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.facebook.katana", screen.intent.getPackage());
		assertEquals("YOUR_FACEBOOK_APP_ID", screen.intent.getStringExtra("client_id"));
		shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
	}

	@Test
	public void loginAnswersTheTokenAndKeepsTheSession() {
		login(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-1").putExtra("expires_in", "3600"));
		MainActivity.loginToFacebook(callback);
		// With a session held, a second login answers the same token without starting the screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("completed[fb-1]", "completed[fb-1]"), callback.received);
	}

	@Test
	public void canceledOrFailedLoginAnswersNull() {
		login(Activity.RESULT_CANCELED, null);
		// A plain cancel and an error extra both answer null.
		login(Activity.RESULT_CANCELED, new Intent().putExtra("error", "access_denied"));
		assertEquals(Arrays.asList("completed[null]", "completed[null]"), callback.received);
	}

	@Test
	public void sessionIsRestoredFromPreferencesUntilItExpires() {
		// A saved token whose expiry is a minute ahead is used without any screen.
		activity.getPreferences(Activity.MODE_PRIVATE).edit().putString("access_token", "saved")
				.putLong("access_expires", System.currentTimeMillis() + 60000).commit();
		MainActivity.loginToFacebook(callback);
		assertEquals(Arrays.asList("completed[saved]"), callback.received);

		MainActivity.disconnectFromFacebook();
		// An expiry of 1 ms after the epoch is long past, so the saved token is passed over and
		// the screen opens again.
		activity.getPreferences(Activity.MODE_PRIVATE).edit().putLong("access_expires", 1).commit();
		login(Activity.RESULT_OK, new Intent().putExtra("access_token", "fresh"));
		assertEquals("completed[fresh]", callback.received.get(1));
	}

	@Test
	public void logoutAndDisconnectDropTheSession() {
		login(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-1"));
		// Logout forces the next login through the screen. Disconnect does not: the login after it
		// answers fb-2 again without a screen.
		MainActivity.logoutFromFacebook();
		login(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-2"));
		MainActivity.disconnectFromFacebook();
		MainActivity.loginToFacebook(callback);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("completed[fb-1]", "completed[fb-2]", "completed[fb-2]"), callback.received);
	}
}
