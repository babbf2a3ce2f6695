package net.telrelor;

/**
 * Returns the same two strings as net.telrelor.MainActivity.
 */
public class TvActivity extends com.tellelor.game.MainActivity {


	@Override
	public String getFacebookAppId() {
		return "YOUR_FACEBOOK_APP_ID";
	}

	@Override
	public String getBase64EncodedPublicKey() {
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }
	
}
