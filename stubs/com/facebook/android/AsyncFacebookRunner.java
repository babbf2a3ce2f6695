/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner (a sign-in service, not rebuilt here):
 * logging out ends the session on this device and reports to the listener; there is no server to tell.
 */
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void logout(Context context, RequestListener listener) {
		facebook.setAccessToken(null);
		facebook.setAccessExpires(0);
		// The listener is called at once on the caller's thread, while the SDK calls it from a
		// background thread.
		listener.onComplete("true", null);
	}
}
