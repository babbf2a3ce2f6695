/* Stand-in for Google Play services' UserRecoverableAuthException (a sign-in service, not rebuilt here). */
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * This extends Exception directly, while Play services' version extends GoogleAuthException.
 */
public class UserRecoverableAuthException extends Exception {

	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	/* The screen on which the user can recover */
	public Intent getIntent() {
		return intent;
	}
}
