/*
 * Shows the splash layout and passes this activity to DBHandler.checkDB, then a background thread
 * checks connectivity and posts the outcome to a main-thread Handler. Message 0, sent after a
 * two-second pause, opens MapListActivity. Any other value shows a connection toast.
 */
package com.pelbedor.iNautical;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelbedor.iNautical.db.DBHandler;
import com.pelbedor.iNautical.util.Utils;

public class SplashScreen extends Activity {

	/**
	 * The no-argument Handler binds to the thread that builds this field, the main thread, so
	 * handleMessage can start activities and show toasts. The worker thread only sends it message
	 * codes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// 0 means online and the delay is over. -1 means offline or interrupted. Both branches
			// call finish, so Back never returns to the splash.
			if (msg.what == 0) {
				Intent i = new Intent(SplashScreen.this, MapListActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(
						SplashScreen.this,
						"Please check your internet connetion and try again later.",
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};

	private DBHandler dbHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		dbHandler = new DBHandler(this);
		dbHandler.checkDB(this);
		// Shows the splash for a moment, then continues only when online
		Thread timerThread = new Thread(new Runnable() {
			public void run() {
				if (Utils.isOnline(SplashScreen.this)) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
					}
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(-1);
				}
			}
		});
		timerThread.start();

	}

}
