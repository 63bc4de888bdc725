/* Stand-in for the SocialAuth sign-in library, which no registry serves: signs in nowhere. */
package org.brickred.socialauth.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** enable() makes a button open a dialog of the providers; a pick reports onComplete. */
public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, TWITTER, EMAIL;

		@Override
		public String toString() {
			return name().toLowerCase(Locale.ROOT);
		}
	}

	private final DialogListener listener;
	private final List<Provider> providers = new ArrayList<Provider>();
	private final List<Integer> icons = new ArrayList<Integer>();
	private Provider current;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	public void addProvider(Provider provider, int icon) {
		providers.add(provider);
		icons.add(icon);
	}

	public void enable(Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(v.getContext());
			}
		});
	}

	private void showDialog(Context context) {
		ArrayAdapter<Provider> items = new ArrayAdapter<Provider>(context,
				android.R.layout.select_dialog_item, android.R.id.text1, providers) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
				return view;
			}
		};
		new AlertDialog.Builder(context)
				.setAdapter(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						current = providers.get(which);
						Bundle values = new Bundle();
						values.putString("provider", current.toString());
						listener.onComplete(values);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				}).show();
	}

	/** Posts nothing: reports 200 on the UI thread, or an error for a null image. */
	public void uploadImageAsync(String message, String fileName, final Bitmap bitmap,
			int quality, final SocialAuthListener<Integer> listener) {
		// message, fileName and quality are ignored, and nothing checks that anyone signed in.
		// SocialAuth itself sends the picture with the message to the chosen provider.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (bitmap == null)
					listener.onError(new SocialAuthError());
				else
					listener.onExecute(current.toString(), 200);
			}
		});
	}
}
