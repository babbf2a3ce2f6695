/*
 * Stand-in for Google Play services' GoogleApiClient (a sign-in service, not rebuilt here). It never reaches
 * a network and takes its answers from the device: connecting succeeds when Play services are installed and
 * the device holds a Google account, which becomes the client's account; without the account it fails with
 * the account chooser as its resolution. Callbacks come on the main thread, after connect() returns.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			// A later call replaces the earlier callbacks, while Play services' builder keeps
			// every listener that was added.
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		/**
		 * The API and scopes are ignored here and build() never requires an API, while Play
		 * services' build() throws IllegalArgumentException when no API was added.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private Account account;
	private boolean connecting;
	private boolean connected;

	private GoogleApiClient(Context context) {
		this.context = context;
	}

	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!connecting) {
					return; // disconnected meanwhile
				}
				connecting = false;
				int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
				Account[] accounts = AccountManager.get(context).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
				if (code != ConnectionResult.SUCCESS) {
					failedListener.onConnectionFailed(new ConnectionResult(code, null));
				} else if (accounts.length == 0) {
					Intent chooser = AccountManager.newChooseAccountIntent(null, null,
							new String[] { GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE }, null, null, null, null);
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
							PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE)));
				} else {
					if (account == null) {
						account = accounts[0];
					}
					connected = true;
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/* The stand-in's own: the device and the account chosen, for Plus */
	public Context getContext() {
		return context;
	}

	public Account getAccount() {
		return account;
	}

	public void clearAccount() {
		account = null;
	}
}
