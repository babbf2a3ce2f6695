package net.telrelor.cotuong;

/**
 * Returns the same two strings as net.telrelor.cotuong.MainActivity.
 */
public class TVActivity extends com.tellelor.game.MainActivity {


	@Override
	public String getFacebookAppId() {
		return "YOUR_FACEBOOK_APP_ID";
	}

	@Override
	public String getBase64EncodedPublicKey() {
		return "YOUR_COTUONG_BASE64_ENCODED_PUBLIC_KEY";
    }
	
}
