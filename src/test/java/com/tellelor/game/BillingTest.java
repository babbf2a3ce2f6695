/*
 * Drives the game's purchases through MainActivity.buyItem against an InAppBillingService bound
 * through Robolectric's shadows, and checks the toasts and callbacks that result. installStore
 * makes the service resolvable and bindable, buy runs a purchase up to the store's screen, and
 * answer returns the store's reply as the activity result. The last test drives IabHelper
 * directly, with a paused executor deciding when each consume runs.
 */
package com.tellelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.InAppBillingService;
import com.tellelor.game.util.IabHelper;
import com.tellelor.game.util.IabResult;
import com.tellelor.game.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends GameTest {

	/**
	 * Request code of the game's purchase flow. Results under any other code are not the helper's
	 * to take.
	 */
	private static final int RC_PURCHASE = 10001;

	private InAppBillingService store;

	/* Installs the store's billing service the way Android binds it */
	private void installStore() {
		store = new InAppBillingService(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		// Both the intent filter and the bind mapping are needed, because startSetup queries for
		// the service before it binds.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, store);
	}

	/* Buys the item and returns the store's purchase screen that the flow opened */
	private Intent buy(String item) {
		MainActivity.buyItem(item, callback);
		// Idling lets the bind and the setup finish before the screen is looked up.
		idle();
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(RC_PURCHASE, request.requestCode);
		// The screen's saved intent is what the store turns into its answer.
		return shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
	}

	private void answer(Intent screen) throws Exception {
		shadowOf(activity).callOnActivityResult(RC_PURCHASE, Activity.RESULT_OK, store.answer(screen));
		idle();
	}

	@Test
	public void withoutBillingServiceSetupFailureIsComplained() {
		// With no store installed, setup fails with response 3, and the second buy finds the
		// helper still not set up (-1007).
		MainActivity.buyItem("gold", callback);
		idle();
		assertEquals("In-app Billing setup failed: Billing service unavailable on device. (response: 3)",
				ShadowToast.getTextOfLatestToast());
		MainActivity.buyItem("gold", callback);
		idle();
		assertEquals("Error purchasing: IAB helper is not set up. (response: -1007)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidPurchaseIsComplained() throws Exception {
		installStore();
		Intent screen = buy("gold");
		assertEquals("gold", screen.getStringExtra("sku"));
		assertEquals("DanChimViet", screen.getStringExtra("developerPayload"));

		// The first flow still waits on its screen, so a second buy runs into the busy async slot.
		MainActivity.buyItem("gold", callback);
		idle();
		assertEquals("Error launching purchase flow. Another async operation in progress.", ShadowToast.getTextOfLatestToast());

		// A result under another request code is passed over by the helper, so the pending flow
		// still takes the store's answer that follows.
		shadowOf(activity).callOnActivityResult(0xFB, Activity.RESULT_CANCELED, null);
		answer(screen);
		// The store has not marked the item paid, so it answers RESULT_OK with code 1. That code
		// is reported as it is, and no callback reaches the game.
		assertEquals("Error purchasing: Problem purchasing item. (response: 1)", ShadowToast.getTextOfLatestToast());
		assertTrue(callback.received.isEmpty());
	}

	@Test
	public void canceledPurchaseReachesTheHelperWhileGoogleSignInWaits() {
		installPlayServices();
		HaxeObject google = new HaxeObject();
		MainActivity.signInWithGplus(google);
		installStore();
		buy("gold");
		// The cancel reaches the helper even while sign-in waits for its own results. The carried
		// code 1 is ignored for -1005, and the sign-in callback gets nothing.
		shadowOf(activity).callOnActivityResult(RC_PURCHASE, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		idle();
		assertEquals("Error purchasing: User canceled. (response: -1005)", ShadowToast.getTextOfLatestToast());
		assertTrue(google.received.isEmpty());
	}

	@Test
	public void paidPurchaseStopsAtTheSignatureCheck() throws Exception {
		installStore();
		// The paid answer carries data and a signature, but the helper's key does not verify that
		// signature, so the purchase stops at -1003.
		store.setPaid(true);
		answer(buy("gold"));
		assertEquals("Error purchasing: Signature verification failed. (response: -1003)", ShadowToast.getTextOfLatestToast());
		assertTrue(callback.received.isEmpty());
	}

	@Test
	public void disposeAndDestroyLetGoOfTheService() throws Exception {
		installStore();
		answer(buy("gold"));
		// Answering the purchase ends the operation without unbinding anything.
		assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
		MainActivity.disposeGoogleIAB();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

		answer(buy("gold"));
		// Destroying the activity unbinds the second connection as well. launch() then gives
		// close() a fresh activity to destroy.
		controller.pause().stop().destroy();
		assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
		launch();
	}

	@Test
	public void consumingOwnedPurchaseWorksOnceAndDisposesAfterIt() throws Exception {
		// The paused executor holds each consume's background work until runAll is called.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		installStore();
		store.setPaid(true);
		Intent paid = store.answer(buy("gold"));
		final Purchase purchase = new Purchase(paid.getStringExtra("INAPP_PURCHASE_DATA"));
		assertTrue(MainActivity.verifyDeveloperPayload(purchase));
		assertFalse(MainActivity.verifyDeveloperPayload(new Purchase("{\"developerPayload\":\"other\"}")));
		assertEquals("gold", purchase.getSku());

		final List<String> results = new ArrayList<String>();
		// Consuming checks no signature, so this helper works on the purchase built straight from
		// the store's data.
		final IabHelper helper = new IabHelper(activity, "YOUR_COTUONG_BASE64_ENCODED_PUBLIC_KEY");
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				results.add(result.toString());
			}
		});
		idle();
		IabHelper.OnConsumeFinishedListener consumed = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase p, IabResult result) {
				results.add(p.getToken().equals(purchase.getToken()) + " " + result);
			}
		};
		helper.consumeAsync(purchase, consumed);
		background.runAll();
		idle();
		// This second consume starts after the first finished. disposeWhenFinished during it only
		// sets the deferred flag, so the unbind shows up only after runAll and idle, as unbound +
		// 1.
		helper.consumeAsync(purchase, consumed);
		helper.disposeWhenFinished();
		int unbound = shadowOf(app).getUnboundServiceConnections().size();
		background.runAll();
		idle();
		assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
		// The store answers 8 to a second consume of the same token. "true" shows that the
		// listener got back the same purchase.
		assertEquals("[Setup successful. (response: 0), true Successful consume of sku gold. (response: 0), "
				+ "true Error consuming sku gold. (response: 8)]", results.toString());
	}
}
