/*
 * Launch screen that reads the push extras "show" and "objectId" only on a fresh start. If
 * RootBeer detects root, a non-cancelable warning comes first, and OK continues. startBoot sends a
 * station push straight to MainActivity2. Otherwise it waits 1.5 seconds, then opens
 * WelcomeActivity when there is no token, or MainActivity2 when there is one. Errors restart
 * through DonorApp.handleException.
 */
package com.welrizo.donor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.util.Utils;
import com.scottyab.rootbeer.RootBeer;

public class SplashScreen extends DonorActivity {
	
	String toStation;
	String stationIdFromPush;
	private SplashHandler splashHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash_screen);
			
			// After recreation both fields stay null, so startBoot takes the delayed path.
			if (savedInstanceState == null) {
				toStation = getIntent().getStringExtra("show");
				stationIdFromPush = getIntent().getStringExtra("objectId");
			}

			final RootBeer rootBeer = new RootBeer(this);
			if (rootBeer.isRooted()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Предупреждение: устройство с root-правами.");
				builder.setMessage("Получение root-прав может привести к потере гарантии на устройство и повреждению системы.");
				builder.setCancelable(false);
				builder.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						startBoot();
					}
				});
				builder.show();
			} else {
				startBoot();
			}
		} catch (Exception e) {
			DonorApp.handleException(this, e, true);
		}
	}

	private void startBoot() {
		// Direct routing needs "show" to equal "toStation" and an objectId to be present.
		if (toStation != null && toStation.equals("toStation") && stationIdFromPush!=null) {
			Intent intent = new Intent();
			intent.setClass(SplashScreen.this, MainActivity2.class);
			intent.putExtra("show", "toStation");
			intent.putExtra("objectId", stationIdFromPush);
			startActivity(intent);
			stationIdFromPush= null;
			getIntent().removeExtra("show");
			getIntent().removeExtra("objectId");
			finish();
		} else {
			splashHandler = new SplashHandler();
			Message msgSplash = new Message();
			msgSplash.what = 0;
			// Waits 1500 ms, then SplashHandler picks the next screen.
			splashHandler.sendMessageDelayed(msgSplash, 1500);
		}
	}

	@Override
	protected void onDestroy() {
		if (splashHandler != null) {
			// Removes every pending message, so a splash that has been destroyed never starts
			// another screen.
			splashHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	// handler for splash screen
	private class SplashHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// finish this activity
			int what = msg.what;
			super.handleMessage(msg);
			Intent intent = new Intent();
			// No stored token means the user is not signed in, so the welcome screen opens.
			if (Utils.getToken(SplashScreen.this) == null) {
				intent.setClass(SplashScreen.this, WelcomeActivity.class);
			} else {
				intent.setClass(SplashScreen.this, MainActivity2.class);
			}
			startActivity(intent);
			finish();
		}
	}

}
