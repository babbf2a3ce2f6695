/* Stand-in for the Facebook SDK's FacebookError (a sign-in service, not rebuilt here). */
package com.facebook.android;

/**
 * This has only a no-argument constructor, while the SDK's FacebookError takes a message and
 * optionally an error type and code.
 */
public class FacebookError extends RuntimeException {
}
