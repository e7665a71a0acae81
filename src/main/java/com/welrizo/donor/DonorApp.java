/*
 * Starts the process-wide services when the app process launches: vector drawables, Firebase,
 * Realm, a default font through ViewPump, and the VK and Facebook SDKs. It also keeps a static
 * application context and the static current user, both null until onCreate and init run. Static
 * helpers show or hide the soft keyboard and handle errors, and crash reports are set up through
 * the ACRA annotation to appear as a toast. handleException with a restart calls init, which loads
 * the user, then cached data, then Parse data, before MainActivity starts.
 */
package com.welrizo.donor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.welrizo.donor.auth2.vk.CustomVkConfig;
import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.DataSourceHelper;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        mailTo = "support@mail.example",
        customReportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.AVAILABLE_MEM_SIZE, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT},
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.errorMessage)

public class DonorApp extends Application {
	// Assigned in onCreate; getAppContext returns null if it is called before that.
	private static Context context;

	public static final int ANALISYS_RESULT_DAYS = 5;
	
	public static final String CALENDAR_TAB_ID = "calendarTab";
	public static final String STATIONS_TAB_ID = "stationsTab";
	public static final String PROFILE_TAB_ID = "profileTab";
	public static final String INFO_TAB_ID = "infoTab";
	
	public static final Integer SEX_MALE = Integer.valueOf(0);
	public static final Integer SEX_FEMALE = Integer.valueOf(1);

	// GROUP_1 is the same Integer 1 as SEX_FEMALE, so the group codes run from 1 to 4.
	public static final Integer GROUP_1 = SEX_FEMALE;
	public static final Integer GROUP_2 = Integer.valueOf(2);
	public static final Integer GROUP_3 = Integer.valueOf(3);
	public static final Integer GROUP_4 = Integer.valueOf(4);

	// Kell values are the strings "1" and "0", unlike the Integer codes around them.
	public static final String KELL_PLUS = "1";
	public static final String KELL_MINUS = "0";

	// REZUS_MINUS is 0 and REZUS_PLUS is 1, taken from SEX_MALE and GROUP_1.
	public static final Integer REZUS_MINUS = SEX_MALE;
	public static final Integer REZUS_PLUS = GROUP_1;
	
	// Set by init(); stays null until init has run.
	public static ParseUser currentUser;
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		// Firebase and Realm are initialised first so that later code in this process can use
		// them.
		FirebaseApp.initializeApp(this);
		Realm.init(this);
		context = getApplicationContext();

		// Every inflated view gets the Lato-Regular font unless its layout sets the fontPath
		// attribute.
		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
								.setDefaultFontPath("fonts/Lato-Regular.ttf")
								.setFontAttrId(R.attr.fontPath)
								.build()))
				.build());
		CustomVkConfig.initializeVk(this, 6434143);
		FacebookSdk.sdkInitialize(this);

	}

	public static Context getAppContext() {
		return context;
	}
	
	// Does nothing when no view has focus, because hiding needs the window token of the focused
	// view.
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(activity.getCurrentFocus()!=null) {
			View focusedView = activity.getCurrentFocus();
			if(inputMethodManager!=null && focusedView!=null) {
				inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
		}
	}

	public static void showSoftKeyboard(Activity activity){
		// toggleSoftInput flips the keyboard's state, so a keyboard that is already shown may be
		// hidden instead.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	// Always prints the trace and shows a long toast saying an error occurred and the details were
	// sent to the developer; only restartFlag leads to a restart.
	public static void handleException(Context context, Exception e, boolean restartFlag) {
		e.printStackTrace();
		Toast.makeText(context, "В приложениии произошла ошибка. Информация отправлена разработчику.", Toast.LENGTH_LONG).show();
		if (restartFlag) {
			// MainActivity expects the user and data loaded, as EntranceActivity does before it.
			init();
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
		}
    }
	
	// The order matters: the user is read first, then cached data, then the Parse load.
	public static void init(){
		currentUser = ParseUser.getCurrentUser();
		DataSourceHelper.initDataFromCache();
		DataSourceHelper.initDataFromParse();
	}
	
	@Override
	protected void attachBaseContext(Context base){
		super.attachBaseContext(base);
		// Installing in attachBaseContext loads the secondary dex files before onCreate or any
		// other class code runs.
		MultiDex.install(base);
	}

    // Only holds a reference, and is null until setCurrentActivity is called.
    private Activity mCurrentActivity = null;
    public Activity getCurrentActivity(){
        return mCurrentActivity;
    }
    public void setCurrentActivity(Activity mCurrentActivity){
        this.mCurrentActivity = mCurrentActivity;
    }
}
