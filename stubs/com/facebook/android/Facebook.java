/*
 * Stand-in for the Facebook SDK's Facebook class (a sign-in service, not rebuilt here). It never reaches a
 * network: authorize starts the Facebook app's login screen for a result, and authorizeCallback takes that
 * screen's answer (an access_token and expires_in, in seconds; or an error) as the session.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/* Request code of the login screen */
	public static final int AUTHORIZE_REQUEST_CODE = 0xFB;

	private final String appId;
	private String accessToken;
	private long accessExpires;
	private DialogListener authorizeListener;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	/* The expiry time in milliseconds; 0 for a token that does not expire */
	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * There is no fallback here: the SDK opens a web login dialog when the Facebook app can't take
	 * the login, but this always calls startActivityForResult.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authorizeListener = listener;
		Intent login = new Intent().setPackage("com.facebook.katana")
				.putExtra("client_id", appId).putExtra("scope", TextUtils.join(",", permissions));
		activity.startActivityForResult(login, AUTHORIZE_REQUEST_CODE);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != AUTHORIZE_REQUEST_CODE || authorizeListener == null) {
			return;
		}
		DialogListener listener = authorizeListener;
		authorizeListener = null;
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode == Activity.RESULT_OK && token != null) {
			String expiresIn = data.getStringExtra("expires_in");
			long seconds = expiresIn == null ? 0 : Long.parseLong(expiresIn);
			setAccessToken(token);
			setAccessExpires(seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000);
			listener.onComplete(data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED && (data == null || !data.hasExtra("error"))) {
			listener.onCancel();
		} else {
			listener.onError(new DialogError(data == null ? "Login failed" : data.getStringExtra("error")));
		}
	}
}
