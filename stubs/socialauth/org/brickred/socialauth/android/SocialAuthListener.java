/*
 * Stand-in for the SocialAuth sign-in library, which no registry serves: it signs in to nothing
 * and posts nothing.
 */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T t);

	void onError(SocialAuthError e);
}
