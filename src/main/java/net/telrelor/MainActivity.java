/*
 * Extends the shared game activity and overrides its two string getters with the fixed values
 * returned below.
 */
package net.telrelor;

public class MainActivity extends com.tellelor.game.MainActivity {


	@Override
	public String getFacebookAppId() {
		return "YOUR_FACEBOOK_APP_ID";
	}
	
	@Override
	public String getBase64EncodedPublicKey() {
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
     }
	
}
