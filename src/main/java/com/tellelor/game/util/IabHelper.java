/*
 * Wraps the in-app billing service's remote calls behind listener callbacks. startSetup binds to
 * the store's billing service and sets mSetupDone once isBillingSupported answers OK, and every
 * later call depends on that flag and on the bound mService. launchPurchaseFlow and consumeAsync
 * claim the single mAsyncOperation slot through flagStartAsync. The slot is freed by
 * handleActivityResult once the purchase screen answers, or by the consume task's onPostExecute.
 * disposeWhenFinished unbinds at once when nothing runs and otherwise leaves the unbind to
 * flagEndAsync. A purchase is accepted only after its data verifies against the RSA public key
 * given to the constructor.
 */
package com.tellelor.game.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Talks to Google Play's in-app billing service (version 3): sets it up, runs the purchase
 * flow, verifies the purchases' signatures with the app's public key and consumes them.
 * One asynchronous operation runs at a time.
 */
public class IabHelper {
	
	/**
	 * Codes the billing service answers with. IabResult.isSuccess treats only 0 as success, and 3
	 * is also used locally when the service cannot be bound at all.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	
	/* The helper's own error codes */
	private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * All of these are negative, so they never clash with the service's own codes and tell the
	 * helper's failures apart from the store's answers.
	 */
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	private static final int IABHELPER_VERIFICATION_FAILED = -1003;
	private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	private static final int IABHELPER_USER_CANCELLED = -1005;
	private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	private static final int IABHELPER_NOT_SET_UP = -1007;
	
	/**
	 * Every service call passes this version and the "inapp" item type, so only in-app items are
	 * ever bought or consumed here.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Key under which the service's bundles and result intents carry their code. Where the key is
	 * missing, the code reads it as OK.
	 */
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
	
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}
	
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
	
	/** Thrown when another asynchronous operation is still running. */
	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}
	
	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Set in onServiceConnected and cleared on disconnect or dispose. mSetupDone is set only after
	 * this field and is cleared together with it, so it can be true only while this is non-null.
	 */
	private IInAppBillingService mService;
	/**
	 * Kept only when binding succeeded, so that dispose unbinds only a connection that was
	 * actually bound.
	 */
	private ServiceConnection mServiceConn;
	private boolean mSetupDone;
	/**
	 * Name of the running operation, or null when none runs. flagStartAsync uses it as the lock,
	 * and its error message quotes it.
	 */
	private String mAsyncOperation;
	/**
	 * Set when dispose is asked for during an operation. flagEndAsync then runs the dispose.
	 */
	private boolean mDisposeAfterAsync;
	/**
	 * Request code and listener of the pending purchase. handleActivityResult claims a result only
	 * while the listener is non-null and the code matches.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;
	
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}
	
	/** Binds to the billing service and reports whether in-app billing can be used. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The setup result is only known here, after the bind completes, so the listener
				// hears success later than startSetup returns.
				mService = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				try {
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					// Any answer other than OK leaves setup undone, and later calls then report
					// -1007. For example, an answer of 3 gives "Billing v3 is not supported." with
					// response 3.
					mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
					result = new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 is not supported.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				listener.onIabSetupFinished(result);
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Losing the service drops setup without telling any listener.
				mService = null;
				mSetupDone = false;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// The query guards against devices that lack the store's service, and a false from
		// bindService is handled the same way. In both cases the listener hears response 3 before
		// startSetup returns.
		if (!mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()
				&& mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			mServiceConn = connection;
		} else {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}
	
	/**
	 * Gets the buy intent for the item from the service and starts it for a result, which
	 * handleActivityResult takes.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		// Not-set-up is reported without claiming the async slot, so this case never throws.
		if (!mSetupDone) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null);
			return;
		}
		// Throws before any service call if a purchase or consume is already running.
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// Both are stored before the screen starts so that handleActivityResult can match
				// its answer. The slot stays claimed until then.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item " + sku + ".");
		} catch (Exception e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to launch the purchase flow: " + e);
		}
		// The slot is freed before the listener runs, so the listener may start a new operation.
		flagEndAsync();
		listener.onIabPurchaseFinished(result, null);
	}
	
	/**
	 * Takes the purchase screen's result. Returns false for a request code that is not the
	 * purchase flow's, so that the caller hands the result on.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false leaves the pending flow untouched, so a result for another request
		// cannot end a purchase that is still waiting.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener is cleared and the slot freed before the outcome is worked out. Each flow
		// is therefore answered at most once, and a deferred dispose happens right here.
		mPurchaseListener = null;
		flagEndAsync();
		
		IabResult result;
		Purchase purchase = null;
		// A missing RESPONSE_CODE counts as OK. For example, RESULT_OK with code 1 reaches
		// "Problem purchasing item." with 1, while RESULT_CANCELED reports -1005 whatever code it
		// carries.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result.");
		} else if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if (purchaseData == null || signature == null) {
				result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "IAB returned null purchase data or signature.");
			} else if (!verifyPurchase(mSignatureBase64, purchaseData, signature)) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			} else {
				try {
					// The purchase is non-null only on full success, and every other branch passes
					// null.
					purchase = new Purchase(purchaseData);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
				} catch (org.json.JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		} else if (resultCode == Activity.RESULT_OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		}
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}
	
	/** Consumes the purchase with the service off the UI thread and reports on the UI thread. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		// The slot is claimed on the calling thread before the task starts, so a second
		// consumeAsync throws until onPostExecute has run.
		flagStartAsync("consume");
		new AsyncTask<Void, Void, IabResult>() {
			@Override
			protected IabResult doInBackground(Void... params) {
				// Unlike the purchase flow, not-set-up is checked in the background here, so the
				// slot is claimed and freed even in this case.
				if (!mSetupDone) {
					return new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
				}
				try {
					// This is a blocking remote call, so it runs in doInBackground and keeps the
					// UI thread free.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Successful consume of sku " + purchase.getSku() + "."
							: "Error consuming sku " + purchase.getSku() + ".");
				} catch (RemoteException e) {
					return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
				}
			}
			
			@Override
			protected void onPostExecute(IabResult result) {
				// Freeing the slot first lets a deferred disposeWhenFinished unbind here, before
				// the listener runs.
				flagEndAsync();
				listener.onConsumeFinished(purchase, result);
			}
		}.execute();
	}
	
	/** Lets go of the billing service, now or once the running operation has ended. */
	public void disposeWhenFinished() {
		// While an operation runs, only the flag is set, and flagEndAsync calls back here once the
		// operation ends.
		if (mAsyncOperation != null) {
			mDisposeAfterAsync = true;
			return;
		}
		mSetupDone = false;
		mPurchaseListener = null;
		mService = null;
		// The connection is null when binding failed or a dispose already ran, so a repeated call
		// unbinds nothing.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
			mServiceConn = null;
		}
	}
	
	private void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncOperation != null) {
			// The message names both operations, for example "consume" blocked by
			// "launchPurchaseFlow".
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
	}
	
	private void flagEndAsync() {
		mAsyncOperation = null;
		// The flag is cleared before calling dispose, and mAsyncOperation is already null by then,
		// so dispose runs in full instead of deferring again.
		if (mDisposeAfterAsync) {
			mDisposeAfterAsync = false;
			disposeWhenFinished();
		}
	}
	
	/* Whether the purchase data is signed with the private key of the given public key */
	private static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		try {
			// The Base64 text is decoded as an X.509-encoded RSA public key.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature covers the exact UTF-8 bytes of the purchase JSON as it was received.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Any failure, such as an undecodable key or signature, counts as failed verification
			// rather than as an error.
			return false;
		}
	}
}
