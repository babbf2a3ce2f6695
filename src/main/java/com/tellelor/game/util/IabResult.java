/*
 * Holds one billing outcome for the helper's listeners. Only response 0 is success, and toString
 * gives the "message (response: n)" form that the game's toasts show.
 */
package com.tellelor.game.util;

/**
 * The result of an in-app billing operation: the billing service's response code
 * (0 is success, negative codes are the helper's own errors) and a message.
 */
public class IabResult {
	
	private final int response;
	private final String message;
	
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}
	
	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
	
	public boolean isFailure() {
		return !isSuccess();
	}
	
	@Override
	public String toString() {
		return message + " (response: " + response + ")";
	}
}
