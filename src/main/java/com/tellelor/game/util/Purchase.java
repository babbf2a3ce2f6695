/*
 * Parses the purchase JSON into four strings, read once at construction. Malformed JSON throws
 * JSONException, but missing keys take optString's default instead of failing. For example,
 * {"developerPayload":"other"} still builds a Purchase.
 */
package com.tellelor.game.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, as the billing service reports it in its purchase data.
 */
public class Purchase {
	
	private final String packageName;
	private final String sku;
	private final String token;
	private final String developerPayload;
	
	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		packageName = o.optString("packageName");
		sku = o.optString("productId");
		token = o.optString("purchaseToken");
		developerPayload = o.optString("developerPayload");
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getSku() {
		return sku;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getDeveloperPayload() {
		return developerPayload;
	}
}
