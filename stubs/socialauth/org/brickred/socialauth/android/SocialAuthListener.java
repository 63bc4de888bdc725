/* Stand-in for the SocialAuth sign-in library, which no registry serves: signs in nowhere. */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T t);

	void onError(SocialAuthError e);
}
