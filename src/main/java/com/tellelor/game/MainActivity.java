/*
 * Native side of a Haxe/Lime game activity: static entry points called from Haxe show text and
 * date prompts, toasts, an SMS composer, Google+ and Facebook sign in and in-app purchases, and
 * they answer through HaxeObject callbacks with a "completed" event. All sign-in and billing state
 * lives in static fields shared by every call, so a new sign in or purchase replaces the previous
 * client and callback. Results from other activities all arrive in onActivityResult, which routes
 * them by request code to Google sign in first, then the billing helper, then Facebook. Subclasses
 * must supply the billing public key and the Facebook app id.
 */
package com.tellelor.game;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.tellelor.game.util.IabHelper;
import com.tellelor.game.util.IabResult;
import com.tellelor.game.util.Purchase;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.haxe.extension.Extension;
import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;

public abstract class MainActivity extends GameActivity implements 
	GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 0;
	
	/* Request code used to finish sign in after a recoverable auth error. */
	private static final int RC_FINISH_SIGN_IN = 1;
	
	/* The Google API client used for Google+ sign in */
	private static GoogleApiClient mGoogleApiClient;
	
	/* A Facebook API instance */
	private static Facebook facebook;
    
	/* A handler for Facebook logged in result */
	private static HaxeObject facebookLoginCallback;
	
	/* A handler for Google logged in result */
	private static HaxeObject googleLoginCallback;
	
    /* Request code used for the purchase flow. */
    private static final int RC_PURCHASE = 10001;
    
    /* The helper object */
    private static IabHelper mHelper;
	
    /* A handler for Google purchase result */
	private static HaxeObject googlePurchaseCallback;
    
    /* Developer payload sent with and verified on purchases */
    private static final String purchaseToken = "DanChimViet";
    
	/**
	 * Returns the running activity instance.
	 */
	public static MainActivity getInstance() {
		// Extension.mainActivity is cast to this class, so the game's activity must be a subclass
		// of MainActivity; every static helper below reaches the activity only through this.
		return (MainActivity) Extension.mainActivity;
	}
    
    /**
     * This field is used for checking the current status of the application.
     */
	public static boolean isVisible = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on while the activity is shown
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
	}
    
    @Override
    protected void onResume() {    	
    	super.onResume();
    	// isVisible is read by reactivate, which does nothing while this flag is true.
    	isVisible = true;
    }
    
    @Override    
    protected void onPause() {
    	super.onPause();    	
    	// Cleared on every pause, so a reactivate call made while the game is in the background
    	// will relaunch the named activity.
    	isVisible = false;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Both teardown calls null their static fields, so a later buyItem or signInWithGplus
    	// builds a fresh helper or client instead of reusing one bound to this destroyed activity.
    	disposeGoogleIAB();
    	// If the client is connected, sign out
    	signOutFromGplus();
    }
    
    /**
     * Supplied by the subclass and passed to IabHelper the first time buyItem creates it.
     */
    public abstract String getBase64EncodedPublicKey();
    
	/**
	 * The dialog is built and shown on the UI thread; TextInputDialog answers the callback with
	 * "completed" and the text, or "canceled". The title is also used as the fragment tag.
	 */
	public static void prompt(final String title, final String text, final int showPassword, final int inputType, final int imeOptions, final HaxeObject callback) {
		final MainActivity activity = getInstance();
		activity.runOnUiThread(new Runnable() {
            public void run() {
        		TextInputDialog textInputDialog = new TextInputDialog(title, text, showPassword, inputType, imeOptions, callback);
        		textInputDialog.show(activity.getFragmentManager(), title);            }
        });		
	}
	
	/**
	 * month goes unchanged to DatePickerDialog, which counts months from 0, while the callback
	 * receives a 1-based month inside a dd/mm/yyyy string.
	 */
	public static void promptDate(final int year, final int month, final int day, final HaxeObject callback) {
		final MainActivity activity = getInstance();
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	 // Listen for date picker event
            	DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						String dd = String.valueOf(dayOfMonth);
						if (dayOfMonth < 10) {
							dd = "0" + dd;
						}
						// The value is still 0-based here, hence the check against 9: monthOfYear
						// 2 becomes "3" and then "03".
						String mm = String.valueOf((monthOfYear + 1));
						if (monthOfYear < 9) {
							mm = "0" + mm;
						}
						String yyyy = String.valueOf(year);
						// The three checks stack to pad the year to four digits: year 7 passes all
						// three and becomes "0007", year 95 passes two and becomes "0095".
						if (year < 1000) {
							yyyy = "0" + yyyy;
						}
						if (year < 100) {
							yyyy = "0" + yyyy;
						}
						if (year < 10) {
							yyyy = "0" + yyyy;
						}
						// Example: dayOfMonth 5, monthOfYear 2 and year 987 give "05/03/0987".
						callback.call1("completed", dd + "/" + mm + "/" + yyyy);
					}					
				};
				// Show the date picker dialog
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						activity, listener, year, month, day);
				datePickerDialog.show();
            }
        });		
	}
	
	public static void complain(final String message) {
		final MainActivity activity = getInstance();
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	// Used throughout as the error path: it only shows a message and never calls a
            	// Haxe callback.
            	Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
	}
	
    /* Loads the signed in Google user's profile and token */
    class FinishGoogleSigninTask extends AsyncTask<Void, Void, String[]> {
    	
        @Override
        protected String[] doInBackground(Void... params) {
            // result stays null when no current person is available or any exception other than a
            // recoverable auth error occurs; onPostExecute then hands null to the callback.
            String[] result = null;        		
            try {
                Person p = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                if (p != null) {
                	String photo = p.getImage().getUrl();
	                if (photo != null && !photo.isEmpty()) {
						// Request a 64px avatar
						int qIndex = photo.indexOf("?");
						// Any existing query string is dropped before the size is appended, so
						// ".../photo.jpg?sz=50" becomes ".../photo.jpg?sz=64".
						if (qIndex >= 0) {
							photo = photo.substring(0, qIndex);
						}
						photo += "?sz=64";
	                }
	                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
					String scopes = Scopes.PLUS_LOGIN;
	                // getToken makes a blocking network request, which is why this runs in
	                // doInBackground; it throws UserRecoverableAuthException when the user must
	                // first grant consent.
	                String token = GoogleAuthUtil.getToken(getInstance(), email, "oauth2:" + scopes);
	                // The ten entries are in a fixed order the Haxe side reads by position; the
	                // failure paths send new String[10], ten nulls of the same length.
	                result = new String[] {
    	    				p.getId(),
    	    				p.getNickname(),
    	    				p.getDisplayName(),
    	    				String.valueOf(p.getGender()),
    	    				p.getBirthday(),
    	    				photo,
    	    				p.getAboutMe(),
    	    				email,
    	    				scopes,
    	    				token
    	    		};
                }
            } catch (UserRecoverableAuthException e) {
                // Start the user recoverable action using the intent returned by
                // getIntent(); the sign in is answered once it has finished
                startActivityForResult(e.getIntent(), RC_FINISH_SIGN_IN);
                // cancel(false) keeps onPostExecute from running, so the callback is not answered
                // here; the RC_FINISH_SIGN_IN branch of onActivityResult starts this task again
                // once consent is given.
                cancel(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String[] result) {
    		// The callback may have been cleared by a sign out while the task ran, in which case
    		// the result is dropped.
    		if (googleLoginCallback != null) {
				googleLoginCallback.call("completed", result);				
			}
        }
    }
	
	/* A helper method to resolve the current ConnectionResult error. */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Without a resolution the login is answered at once with ten nulls; with one, the answer
		// waits for onActivityResult.
		if (!result.hasResolution()) {
			// Show dialog using GooglePlayServices.getErrorDialog()
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, RC_SIGN_IN).show();
			if (googleLoginCallback != null) {
				googleLoginCallback.call("completed", new String[10]);				
			}
		} else {
			try {
				// The resolution screen reports back to onActivityResult with RC_SIGN_IN.
				result.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// Error occured while trying to sign in to Google plus
				complain("Error occurred: " + e);
				if (googleLoginCallback != null) {
					googleLoginCallback.call("completed", new String[10]);				
				}
			}
		}
	}
	
	/* Dispatches activity results to Google sign in, in-app billing and Facebook. */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Sign-in codes are only taken here while a Google sign in is pending; without a callback
		// they fall through to billing and Facebook.
		if (googleLoginCallback != null && (requestCode == RC_SIGN_IN || requestCode == RC_FINISH_SIGN_IN)) {
			if (responseCode != RESULT_OK) {
				// Sign in failed
				complain("Sign in failed, response code=" + responseCode);
				if (googleLoginCallback != null) {
					googleLoginCallback.call("completed", new String[10]);				
				}
				return;
			}
			if (requestCode == RC_SIGN_IN) {
				// Attempting to resolve failed connection
				if (!mGoogleApiClient.isConnecting()) {
					// After a successful resolution the same client reconnects, which ends in
					// onConnected or another onConnectionFailed.
					mGoogleApiClient.connect();
				}
				return;				
			} else if (requestCode == RC_FINISH_SIGN_IN) {
            	// get the user data
	            new FinishGoogleSigninTask().execute();
				return;				
			}
		}
		// Try to handle in-app purchase
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, responseCode, intent)) {
			// Reached when there is no billing helper or it reports the result was not its own;
			// the code is then offered to the Facebook SDK for its authorize flow.
			super.onActivityResult(requestCode, responseCode, intent);
			// Try to handle Facebook login
			if (facebook != null) {
				facebook.authorizeCallback(requestCode, responseCode, intent);
			}
		}
	}
	
	/**
	 * Every successful connect starts a new task that loads the profile and token and answers
	 * googleLoginCallback.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		// Indicate that the sign in process is complete.
        new FinishGoogleSigninTask().execute();
	}
    
	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection is reported to Haxe as a failed sign in.
		if (googleLoginCallback != null) {
			googleLoginCallback.call("completed", new String[10]);				
		}
	}
	
	/**
	 * Only one Google sign in is active at a time: the previous client is torn down, which also
	 * clears the old callback, before the new callback is stored; storing it first would let
	 * signOutFromGplus wipe it.
	 */
	public static void signInWithGplus(final HaxeObject callback) {
		MainActivity instance = getInstance();
		// Check availability of the Google Play services on this device
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(instance.getApplicationContext());
		if (resultCode == ConnectionResult.SUCCESS) {
			// Sign out of the current account
			signOutFromGplus();
			googleLoginCallback = callback;
		    // Initializing google plus api client
			mGoogleApiClient = new GoogleApiClient.Builder(instance)
				.addConnectionCallbacks(instance)
				.addOnConnectionFailedListener(instance)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.build();
			// Jump to client connect
			mGoogleApiClient.connect();
		} else {
        	// When Play services is missing or unusable only the error dialog is shown and the
        	// callback is never called; 99 is the dialog's request code, which onActivityResult
        	// does not match.
        	getInstance().runOnUiThread(new Runnable() {
				public void run() {
					GooglePlayServicesUtil.getErrorDialog(resultCode, getInstance(), 99).show();
				}				
        	});
		}
	}
	
	/**
	 * Unlike signOutFromGplus, the default account is not cleared; both fields are reset even when
	 * the client was not connected, so any pending answer is dropped.
	 */
	public static void disconnectFromGplus() {
		if (mGoogleApiClient != null) {
			// If the client is connected, sign out
			if (mGoogleApiClient.isConnected()) {
				// We only want to disconnect, not sign out
				mGoogleApiClient.disconnect();
			}
			googleLoginCallback = null;
			mGoogleApiClient = null;
		}
	}
	
	public static void signOutFromGplus() {
		if (mGoogleApiClient != null) {
			// If the client is connected, sign out
			if (mGoogleApiClient.isConnected()) {
				// We only want to clear account and disconnect
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				mGoogleApiClient.disconnect();
			}
			googleLoginCallback = null;
			mGoogleApiClient = null;
		}
	}
    	
	/**
	 * Returns the Facebook application id.
	 */
	public abstract String getFacebookAppId();
	
	/**
	 * The Facebook object is created once and reused; a token and expiry saved in activity
	 * preferences are restored before the session check, so a still-valid session answers at once
	 * without a dialog.
	 */
	public static void loginToFacebook(final HaxeObject callback) {
		final MainActivity activity = getInstance();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Check to see if we haven't already created a Facebook object
				if (facebook == null) {
					facebook = new Facebook(activity.getFacebookAppId());
				}
				
				facebookLoginCallback = callback;
				
				SharedPreferences mPrefs = activity.getPreferences(MODE_PRIVATE);
		    	String access_token = mPrefs.getString("access_token", null);
		    	long expires = mPrefs.getLong("access_expires", 0);
		    	if(access_token != null) {
		    		facebook.setAccessToken(access_token);
		    	}
		    	// An expiry of 0 means none was saved, so the SDK's own value is left alone.
		    	if(expires != 0) {
		    		facebook.setAccessExpires(expires);
		    	}
		    	if (!facebook.isSessionValid()) {
		    		String[] scopes = {
		    				"publish_actions", "email", "user_birthday", "user_friends"
		    		};
		    		// All four outcomes answer the same "completed" event: the access token on
		    		// success, null otherwise.
		    		facebook.authorize(activity, scopes, new Facebook.DialogListener() {
						@Override
						public void onCancel() {
							facebookLoginCallback.call1("completed", null);
						}
						
						// The saved token and expiry are what the next loginToFacebook call
						// restores.
						@Override
						public void onComplete(Bundle values) {
							// Store the session for the next login
							activity.getPreferences(MODE_PRIVATE).edit().putString("access_token", facebook.getAccessToken())
									.putLong("access_expires", facebook.getAccessExpires()).commit();
							facebookLoginCallback.call1("completed", facebook.getAccessToken());
						}
						
						@Override
						public void onError(DialogError error) {
							facebookLoginCallback.call1("completed", null);
						}
						
						@Override
						public void onFacebookError(FacebookError fberror) {
							facebookLoginCallback.call1("completed", null);
						}															            	
		            });
		    	} else {
		    		facebookLoginCallback.call1("completed", facebook.getAccessToken());
		    	}
			}			
		});
	}
	
	/**
	 * The logout request runs asynchronously and its results are ignored; the saved token is
	 * removed and the fields cleared right away, so the next login starts with no stored session.
	 */
	public static void logoutFromFacebook() {
    	if (facebook != null) {
    		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
    		mAsyncRunner.logout(getInstance(), new AsyncFacebookRunner.RequestListener() {
				@Override
				public void onComplete(String response, Object state) {
				}

				@Override
				public void onIOException(IOException e, Object state) {
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException e,
						Object state) {
				}

				@Override
				public void onMalformedURLException(MalformedURLException e,
						Object state) {
				}

				@Override
				public void onFacebookError(FacebookError e, Object state) {
				}             	
    		});
    		getInstance().getPreferences(MODE_PRIVATE).edit().remove("access_token").remove("access_expires").commit();
    		facebookLoginCallback = null;
    		facebook = null;
    	}
	}
	
	/**
	 * Drops only the local objects: the saved token stays in preferences, so the next
	 * loginToFacebook can restore the session without a dialog.
	 */
	public static void disconnectFromFacebook() {
    	if (facebook != null) {
    		facebookLoginCallback = null;
    		facebook = null;
    	}
	}
	
	/**
	 * Opens the messaging app through an smsto: URI with the body in the sms_body extra; the
	 * recipient is URI-encoded, so "a b" becomes "a%20b". A failed start is shown as a toast.
	 */
	public static void sendSMS(final String recipient, final String content) {
		final MainActivity activity = getInstance();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setData(Uri.parse("smsto:" + Uri.encode(recipient)));
					it.putExtra("sms_body", content);
					activity.startActivity(it);
				} catch (Exception e) {
					complain("Error occurred: " + e);
				}
			}
		});
	}
	
	/**
	 * Brings the named activity forward only while this one is not visible; activityName must be
	 * in the flattened "package/class" form that ComponentName.unflattenFromString parses.
	 */
	public static void reactivate(String activityName) {
		if (isVisible) {
			return;
		}
		MainActivity activity = getInstance();
		try {
			Intent i = new Intent();
			// NEW_TASK is needed because the start goes through the application context rather
			// than an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			i.setComponent(ComponentName.unflattenFromString(activityName));
			activity.getApplicationContext().startActivity(i);
		} catch (Exception ex) {
			// The given activity could not be started
			complain("Error occurred: " + ex);
		}
	}
	
	
	/**
	 * Starts the in-app billing purchase flow for the given item, setting up
	 * the billing helper first if needed.
	 */
	public static void buyItem(final String itemCode, final HaxeObject callback) {
		// The helper is created and set up only on the first call; later calls launch directly.
		// googlePurchaseCallback is set just before each launch, so a newer purchase replaces the
		// earlier caller.
		final MainActivity activity = getInstance();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mHelper == null) {
					mHelper = new IabHelper(activity, activity.getBase64EncodedPublicKey());
					// Begin set up IAB to get the prices and other info for our items
					mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {					     
						@Override
						public void onIabSetupFinished(IabResult result) {	
							if (!result.isSuccess()) {
								// Oh no, there was a problem.
								complain("In-app Billing setup failed: " + result);
							} else {
								// Launch the purchase flow
								googlePurchaseCallback = callback;
								try {
									// The outcome reaches mPurchaseFinishedListener via
									// onActivityResult with RC_PURCHASE; purchaseToken travels as
									// the developer payload that verifyDeveloperPayload checks.
									mHelper.launchPurchaseFlow(
											activity,
											itemCode,
											RC_PURCHASE,
											mPurchaseFinishedListener,
											purchaseToken);
								} catch (IabHelper.IabAsyncInProgressException e) {
									complain("Error launching purchase flow. Another async operation in progress.");
								}
							}
						}
					});
				} else {
					// Launch the purchase flow
					googlePurchaseCallback = callback;
					try {
						mHelper.launchPurchaseFlow(
								activity,
								itemCode,
								RC_PURCHASE,
								mPurchaseFinishedListener,
								purchaseToken);
					} catch (IabHelper.IabAsyncInProgressException e) {
						complain("Error launching purchase flow. Another async operation in progress.");
					}					
				}
			}
		});
	}	

	public static void disposeGoogleIAB() {
		if (mHelper != null) {
			// disposeWhenFinished lets a running async operation complete before release; nulling
			// the field makes both listeners below return early.
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
	}
	
    /** Verifies the developer payload of a purchase. */
    public static boolean verifyDeveloperPayload(Purchase p) {
    	// Exact match against the payload sent by buyItem; a purchase with no payload fails.
    	return purchaseToken.equals(p.getDeveloperPayload());
    }

    // Callback for when a purchase is finished
    private static final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A null helper means billing was disposed while the flow ran, so the result is
			// dropped.
			if (mHelper == null) {
				return;
			}

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}            

			// Consume the purchase
			try {
				// Each bought item is consumed at once so it can be bought again; Haxe is told
				// only after consumption succeeds.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				complain("Error consuming gas. Another async operation in progress.");
			}
		}
    };
    
    // Called when consumption is complete
    private static final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mHelper == null) {
				return;
			}

			// Report the purchase, or alert the user that something went wrong
			if (result.isSuccess()) {
				// Consume successfully. Provision the content to the user
				googlePurchaseCallback.call3("completed", purchase.getPackageName(), purchase.getSku(), purchase.getToken());
			} else {
				// Failures anywhere in the purchase chain only show a toast;
				// googlePurchaseCallback is never called with an error.
				complain("Error while consuming: " + result);
			}
		}
    };
    
}
