/*
 * Stand-in for Google Play's in-app billing service, the store's side (a billing service, not rebuilt here).
 * It answers unpaid: its purchase screen gives back "user canceled" unless a test's own call has set the
 * purchase paid, and even then the store has no key to sign the purchase with. A paid purchase is owned
 * until it is consumed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends IInAppBillingService.Stub {

	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	/* Owned purchases: token to sku */
	private final Map<String, String> owned = new HashMap<String, String>();
	private boolean paid;

	public InAppBillingService(Context context) {
		this.context = context;
	}

	/* For a test's own call only */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Only "inapp" is supported here, while the Play billing service also accepts "subs" for
		// subscriptions.
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent screen = new Intent(ACTION_PURCHASE).setPackage("com.android.vending")
				.putExtra("packageName", packageName).putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle buy = new Bundle();
		buy.putInt("RESPONSE_CODE", RESULT_OK);
		buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return buy;
	}

	/* What the purchase screen opened by this intent gives back to the app */
	public Intent answer(Intent screen) throws JSONException {
		if (!paid) {
			return new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
		}
		String token = UUID.randomUUID().toString();
		String sku = screen.getStringExtra("sku");
		JSONObject purchase = new JSONObject()
				.put("packageName", screen.getStringExtra("packageName"))
				.put("productId", sku)
				.put("purchaseTime", System.currentTimeMillis())
				.put("purchaseState", 0)
				.put("developerPayload", screen.getStringExtra("developerPayload"))
				.put("purchaseToken", token);
		owned.put(token, sku);
		return new Intent().putExtra("RESPONSE_CODE", RESULT_OK)
				.putExtra("INAPP_PURCHASE_DATA", purchase.toString())
				.putExtra("INAPP_DATA_SIGNATURE", ""); // no key to sign with
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
