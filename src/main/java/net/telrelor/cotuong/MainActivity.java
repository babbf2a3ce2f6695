package net.telrelor.cotuong;

public class MainActivity extends com.tellelor.game.MainActivity {


	@Override
	public String getFacebookAppId() {
		return "YOUR_FACEBOOK_APP_ID";
	}
	
	@Override
	public String getBase64EncodedPublicKey() {
		// This key string differs from the one the net.telrelor activities return.
		return "YOUR_COTUONG_BASE64_ENCODED_PUBLIC_KEY";
     }

}
