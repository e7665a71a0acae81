/*
 * Entrance screen that hosts the sign-in fragments in frame_layout, starting with
 * EntranceFragment, and creates the shared Auth with the default preferences. A VK web-view login
 * comes back through onActivityResult. That method shows the wait layout and passes the result
 * intent to onNewIntent, which reads access_token and user_id from the URI and calls
 * vkAuthViaToken. A null result or a thrown error hides the wait layout again. The message handler
 * starts MainActivity with link extras when it receives SHOW_LOGIN_FRAGMENT.
 */
package com.welrizo.donor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welrizo.donor.profile.Auth;
import com.welrizo.donor.profile.EntranceFragment;
import com.welrizo.donor.profile.LoginFragment;
import com.welrizo.donor.profile.VkAuthCallback;

import org.json.JSONObject;

public class EntranceActivity extends DonorFragmentActivity{

	private Bundle savedInstanceState;
	private RelativeLayout waitLayout;

	/**
	 * Static and replaced on each onCreate, so it always refers to the Auth of the latest
	 * instance.
	 */
	public static Auth mAuth;
	public static final int WEB_VIEW_REQUEST_CODE = 2104;
	public static final int SHOW_LOGIN_FRAGMENT = 0;
	/**
	 * Set on every onResume so that other code can reach the current instance.
	 */
	public static Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// FLAG_SECURE is set before super.onCreate, so the window can never be captured in
		// screenshots or recordings.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE
		);

		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_entrance);
		waitLayout = findViewById(R.id.waitLayout);

		// This becomes the first back-stack entry, and onBackPressed relies on that.
		showFragment(EntranceFragment.class.getName());
		mAuth = new Auth(this);
		mAuth.setPrefs(PreferenceManager.getDefaultSharedPreferences(this));
	}

	@Override
	protected void onResume(){
		super.onResume();
		this.activity = this;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up restarts this activity with CLEAR_TOP. The method returns true for every item,
			// including items it does not handle.
			startActivity(createIntent(this));
		}
		return true;
	}

	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, EntranceActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	public void showFragment(String fragmentName) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// The saved-state bundle becomes the fragment's arguments; on a fresh start it is null.
		Fragment f = Fragment.instantiate(this, fragmentName, savedInstanceState);

		// The class name serves as the tag, so this fragment can later be found with
		// findFragmentByTag.
		ft.replace(R.id.frame_layout, f, fragmentName).addToBackStack("stack");
		// commitAllowingStateLoss lets the commit happen even after state is saved, and
		// executePendingTransactions attaches the fragment before the method returns.
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	public void showFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		Fragment f = fragment;

		// This overload adds the fragment without a tag, so it cannot be found by tag.
		ft.replace(R.id.frame_layout, f).addToBackStack("stack");
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	@Override
	public void onBackPressed() {
		// A count of 1 means only the first fragment is left; popping it would leave an empty
		// frame, so the activity finishes instead.
		if(getSupportFragmentManager().getBackStackEntryCount() == 1){
			finish();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == WEB_VIEW_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				showWaitDialog();
				onNewIntent(data);
				super.onActivityResult(requestCode, resultCode, data);
			}else if(resultCode == 404){
				Toast.makeText(this, getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
			}else{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public Handler getMessageHandler(){
		return messageHandler;
	}

	/**
	 * Despite its name, SHOW_LOGIN_FRAGMENT starts MainActivity. The message's obj supplies
	 * mail_text, and need_to_link is always set to true.
	 */
	private final Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_LOGIN_FRAGMENT:{
					Intent i = new Intent(EntranceActivity.this, MainActivity.class);

					try {
						// When msg.obj is null, toString throws and the empty catch leaves
						// mail_text out.
						i.putExtra("mail_text",msg.obj.toString());
					} catch (Exception e) {
					}

					try {
						i.putExtra("need_to_link",true);
					} catch (Exception e) {
					}

					startActivity(i);
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Unlike DonorApp.handleException, this shows no toast and restarts this activity rather than
	 * MainActivity.
	 */
	public static void handleException(Context context, Exception e, boolean restartFlag) {
		e.printStackTrace();
		if (restartFlag) {
			Intent intent = new Intent(context, EntranceActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	public void onNewIntent(Intent data) {
		super.onNewIntent(data);
		Uri uri = data.getData();

		// Intents without a data URI are ignored; the login redirect carries the token in the
		// URI's query.
		if (uri == null) {
			return;
		} else {
			String accessToken = uri.getQueryParameter("access_token");
			String userId = uri.getQueryParameter("user_id");
			// The VK user id is stored before the token request so that Auth has it when the
			// callback runs.
			this.mAuth.setVkID(userId);

			this.mAuth.vkAuthViaToken(accessToken, new VkAuthCallback() {
				@Override
				public void authCompleted(JSONObject result) {
					if (result == null) {
						Toast.makeText(EntranceActivity.this, getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
						hideWaitDialog();
					} else {
						try {
							parseAuthAfterVk(result);
						} catch (Exception e) {
							e.printStackTrace();
							hideWaitDialog();
						}
					}
				}
			});
		}
	}

	private void parseAuthAfterVk(JSONObject result) {
	}

	private void showErrorToast() {
		try {
			// Uses the application context, so the toast works even if this activity is gone.
			Toast.makeText(DonorApp.getAppContext(), "Не удалось авторизоваться. Проверьте сетевое подключение!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			hideWaitDialog();
		}
	}

	private void startMainActivity() {

		// The user and data must be loaded before MainActivity starts. finish() keeps Back from
		// coming back here.
		DonorApp.init();

		Intent i = new Intent();
		i.setClass(EntranceActivity.this, MainActivity.class);
		startActivity(i);
		finish();
	}

	private void showWaitDialog() {
		waitLayout.setVisibility(View.VISIBLE);
	}

	private void hideWaitDialog() {
		waitLayout.setVisibility(View.GONE);
	}
}
