/*
 * Tracks the signed-in Parse user for the profile screens and holds helpers around it. After a
 * registration it caches the current user in DonorApp, shows a confirmation toast, reloads data
 * through DataSourceHelper and clears the calendar's cached month. Account checks decide whether
 * the stored username has the shape of an email address. Other helpers open MainActivity2 and
 * close the calling screen, or log the user out.
 */
package com.welrizo.donor.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.calendar.CalendarFragment;
import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.features.MainActivity2.MainActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

	public class ParseFacebookHelper {
	public static int SHOW_ITSBETA_LOGIN = 1;
	
	public interface LoginCallback {
		public void done();
		public void error();
		public void userExists(String userName);
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so either one makes construction throw.
	 */
	public ParseFacebookHelper(String activity) throws Exception {
		if (TextUtils.isEmpty(activity))
			throw new Exception("Activity must be non-null for using ParseFacebookHelper");
	}
	public void login(final Activity activity, final LoginCallback callback) {
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");
		permissions.add("public_profile");
	}

	/**
	 * DonorApp.currentUser must be set before the data reload, because later checks such as
	 * isUserHaveOnlyFacebookAccount read the cached user. Setting the calendar month to null
	 * clears its cached month.
	 */
	protected void onSuccessfullRegistration(Activity activity) {
		DonorApp.currentUser = ParseUser.getCurrentUser();

		Toast.makeText(activity.getApplicationContext(), "Регистрация прошла успешно!", Toast.LENGTH_SHORT).show();
		DataSourceHelper.initDataFromParse();
		CalendarFragment.month = null;
	}
	
	public boolean isUserLoggedInThroughFacebook() {
		return false;
	}
	
	/**
	 * Returns true when the username does not match the email pattern. DonorApp.currentUser must
	 * be non-null when this is called.
	 */
	public boolean isUserHaveOnlyFacebookAccount() {
		return !isEmailValid(DonorApp.currentUser.getUsername());
	}
	
	private void registerFacebookUser(final Activity activity, final LoginCallback callback) {
	}
	
	protected void removeCreatedFBUser(LoginCallback callback, String userName) {
	}
	
	/**
	 * Matches a local part of word characters, dots or hyphens, then "@", then one or more labels
	 * that each end in a dot, then 2 to 4 letters in any case. A name with no dot after "@" fails.
	 */
	private static boolean isEmailValid(String email) {
		Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
				Pattern.CASE_INSENSITIVE
		);
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
	
	/**
	 * Each flag is added to the intent. Finishing the caller after starting MainActivity2 removes
	 * the caller from the back stack.
	 */
	private void startMainActivity(final Activity activity, int...flags) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity2.class);
		for (int flag : flags)
			intent.addFlags(flag);
		activity.startActivity(intent);
		activity.finish();
	}
	
	private void loadEventsFromParse(final Activity activity, final LoginCallback callback) {
	}
	
	public static boolean isLinked() {
		return false;
	}
	
	public static void logout() {
		ParseUser.logOut();
	}
}
