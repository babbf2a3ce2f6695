/*
 * Stand-in for Google Play services' GoogleAuthUtil (a sign-in service, not rebuilt here): the token is the
 * one the device's AccountManager holds for the account and scope; without one the user has to consent first.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

public final class GoogleAuthUtil {

	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	/* Stands for Play services' consent screen */
	public static final String ACTION_CONSENT = "com.google.android.gms.auth.CONSENT";

	public static String getToken(Context context, String accountName, String scope) throws UserRecoverableAuthException {
		// There is no main-thread check here, while Play services' getToken throws
		// IllegalStateException when called on the main thread.
		Account account = new Account(accountName, GOOGLE_ACCOUNT_TYPE);
		String token = AccountManager.get(context).peekAuthToken(account, scope);
		if (token == null) {
			Intent consent = new Intent(ACTION_CONSENT).setPackage("com.google.android.gms")
					.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName).putExtra("scope", scope);
			throw new UserRecoverableAuthException("Consent needed for " + scope, consent);
		}
		return token;
	}
}
