/* Stand-in for the SocialAuth sign-in library, which no registry serves: signs in nowhere. */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
	void onComplete(Bundle values);

	void onBack();

	void onCancel();

	void onError(SocialAuthError error);
}
