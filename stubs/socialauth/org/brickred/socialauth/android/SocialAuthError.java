/* Stand-in for the SocialAuth sign-in library, which no registry serves: signs in nowhere. */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
}
