/*
 * Checks MainActivity's Google sign-in against Robolectric's account manager. With an account and
 * a token, the profile comes back as ten fields. Without an account a chooser starts, and without
 * a token a consent screen starts. Failures answer ten nulls and show a toast. The profile is
 * fetched in an AsyncTask on the paused executor, so settle() idles the main looper, runs the
 * background work, then idles again for the posted answer.
 */
package com.tellelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class GoogleSignInTest extends GameTest {

	/**
	 * Expected answer: the profile fields in a fixed order, then the account name, scope and
	 * token. The image's size parameter comes back as 64 where the account stores 50.
	 */
	private static final String PROFILE = "completed[g1, annie, Ann Lee, 1, 1990-02-03, https://x.example/a.jpg?sz=64, "
			+ "Plays chess, ann@example.com, " + Scopes.PLUS_LOGIN + ", token-1]";
	/**
	 * Ten nulls in Arrays.toString form, the shape of every failed answer.
	 */
	private static final String TEN_NULLS = "completed" + Arrays.toString(new String[10]);

	private final PausedExecutorService background = new PausedExecutorService();
	private final Account account = new Account("ann@example.com", GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
	private AccountManager accounts;

	@Before
	public void playServices() {
		// Set before any sign-in, so the profile task never runs before settle().
		ShadowPausedAsyncTask.overrideExecutor(background);
		installPlayServices();
		accounts = AccountManager.get(app);
	}

	private void addAccount(boolean withToken) {
		shadowOf(accounts).addAccount(account);
		String[][] profile = { { "id", "g1" }, { "nickname", "annie" }, { "displayName", "Ann Lee" }, { "gender", "1" },
				{ "birthday", "1990-02-03" }, { "image", "https://x.example/a.jpg?sz=50" }, { "aboutMe", "Plays chess" } };
		for (String[] entry : profile) {
			accounts.setUserData(account, entry[0], entry[1]);
		}
		if (withToken) {
			// The token is stored under the oauth2-prefixed scope. Without it, the consent screen
			// is asked for.
			accounts.setAuthToken(account, "oauth2:" + Scopes.PLUS_LOGIN, "token-1");
		}
	}

	/* Lets the client connect and the profile task run */
	private void settle() {
		idle();
		background.runAll();
		idle();
	}

	@Test
	public void signInAnswersTheProfile() {
		addAccount(true);
		MainActivity.signInWithGplus(callback);
		settle();
		assertEquals(Arrays.asList(PROFILE), callback.received);
	}

	@Test
	public void withoutAccountTheChooserIsStartedAndConnectsAfterIt() {
		MainActivity.signInWithGplus(callback);
		settle();
		ShadowActivity.IntentSenderRequest chooser = shadowOf(activity).getLastIntentSenderRequest();
		// The chooser starts as an intent sender under request code 0, and no answer is given yet.
		assertEquals(0, chooser.requestCode);
		assertTrue(callback.received.isEmpty());

		// The account is added while the activity is stopped, and the result for code 0 arrives
		// before resume, as on return from the chooser.
		controller.pause().stop();
		addAccount(true);
		controller.start();
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
		controller.resume();
		settle();
		assertEquals(Arrays.asList(PROFILE), callback.received);
	}

	@Test
	public void withoutTokenConsentIsAskedAndTheProfileLoadedAfterIt() {
		addAccount(false);
		MainActivity.signInWithGplus(callback);
		settle();
		ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GoogleAuthUtil.ACTION_CONSENT, consent.intent.getAction());
		// Consent uses request code 1. Once the token exists, the result for code 1 resumes the
		// profile load.
		assertEquals(1, consent.requestCode);

		accounts.setAuthToken(account, "oauth2:" + Scopes.PLUS_LOGIN, "token-1");
		shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
		settle();
		assertEquals(Arrays.asList(PROFILE), callback.received);
	}

	@Test
	public void failedSignInIsComplainedAndAnswersTenNulls() {
		MainActivity.signInWithGplus(callback);
		settle();
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled chooser is reported with its code in the toast and answered with ten nulls.
		assertEquals("Sign in failed, response code=0", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(TEN_NULLS), callback.received);

		// Making intent-sender starts throw takes the error path instead, which also answers ten
		// nulls.
		shadowOf(activity).setThrowIntentSenderException(true);
		MainActivity.signInWithGplus(callback);
		settle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occurred: "));
		assertEquals(Arrays.asList(TEN_NULLS, TEN_NULLS), callback.received);
	}

	@Test
	public void missingPlayServicesShowsTheErrorDialog() {
		// Without the Play services package, an error dialog shows and no answer is sent.
		shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
		MainActivity.signInWithGplus(callback);
		idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(callback.received.isEmpty());
	}

	private static GoogleApiClient client() throws Exception {
		// Reads the private static mGoogleApiClient by reflection to see what the activity holds.
		java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mGoogleApiClient");
		field.setAccessible(true);
		return (GoogleApiClient) field.get(null);
	}

	@Test
	public void signOutAndDisconnectDropTheClient() throws Exception {
		addAccount(true);
		MainActivity.signInWithGplus(callback);
		settle();
		GoogleApiClient signedIn = client();
		// Disconnect leaves the account on the dropped client, while destroy clears it. Both null
		// the static field.
		MainActivity.disconnectFromGplus();
		assertFalse(signedIn.isConnected());
		assertEquals(account, signedIn.getAccount());
		assertNull(client());

		MainActivity.signInWithGplus(callback);
		settle();
		signedIn = client();
		controller.pause().stop().destroy();
		assertFalse(signedIn.isConnected());
		assertNull(signedIn.getAccount());
		assertNull(client());
		// Relaunches so that close() has a live activity to destroy.
		launch();
	}
}
