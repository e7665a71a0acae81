/*
 * Hosts the app's main screen: a TabHost with four tabs whose content area is swapped by fragment
 * transactions, plus action-bar menu items that other code shows and hides through static helpers.
 * onCreate inflates the layout and builds the tab host. It then picks the starting tab from saved
 * state, from the login state, or from the launching intent's "tab" extra. Each tab change runs
 * changeFragmentContent, which replaces the fragment in the content container, and then
 * updateTabWidget, which restyles the four indicators. The menu items are captured only in
 * onCreateOptionsMenu, so the static show and hide helpers do nothing until a menu has been
 * inflated.
 */
package com.welrizo.donor;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrizo.donor.calendar.AllEventsActivity;
import com.welrizo.donor.calendar.CalendarFragment;
import com.welrizo.donor.calendar.CalendarHelpActivity;
import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.info.InfoFragment;
import com.welrizo.donor.map.StationsMapActivity;
import com.welrizo.donor.profile.LoginFragment;
import com.welrizo.donor.profile.ParseFacebookHelper;
import com.welrizo.donor.profile.ProfileEditActivity;
import com.welrizo.donor.profile.ProfileViewFragment;
import com.welrizo.donor.profile.WebViewActivity;
import com.welrizo.donor.stations.StationsFragment;
import com.welrizo.util.FontUtil;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.itsbeta.ItsBeta;

import java.util.HashMap;

public class MainActivity extends DonorFragmentActivity implements TabHost.OnTabChangeListener {


	/**
	 * Read from the "show_new_feature" preference with a default of true, and onCreate writes
	 * false right away, so it is true only on the first launch after the preference is cleared or
	 * absent.
	 */
	boolean showNewFeature = false;
	/**
	 * Stays null if the inflated layout has no view with this id, so every use checks for null
	 * first.
	 */
	private RelativeLayout newFeatureLayout;

	/**
	 * The menu item fields are static, so they outlive any single activity instance and are
	 * overwritten each time onCreateOptionsMenu runs; until then they are null.
	 */
	private static MenuItem menuItemList;



	private static MenuItem menuItemToday;
	private static MenuItem menuItemInfo;
	private static MenuItem menuItemProfile;
	private static MenuItem menuItemExit;
	private static MenuItem menuItemSearch;
	private static MenuItem menuItemMap;

    /**
     * The search item is collapsed before it is hidden, so an open search view closes instead of
     * staying expanded behind a hidden item. Each item is null-checked because none exists before
     * the first menu inflation, and any exception is printed and swallowed.
     */
    public static void hideAllActionBarItems()
    {
        try {
            if(menuItemList!=null)
                menuItemList.setVisible(false);
            if(menuItemSearch!=null)
            {
                menuItemSearch.collapseActionView();
                menuItemSearch.setVisible(false);
            }
            if(menuItemMap!=null)
                menuItemMap.setVisible(false);
            if(menuItemInfo!=null)
                menuItemInfo.setVisible(false);
            if(menuItemProfile!=null)
                menuItemProfile.setVisible(false);
            if(menuItemExit!=null)
                menuItemExit.setVisible(false);
            if(menuItemToday!=null)
                menuItemToday.setVisible(false);
        }catch(Exception e){e.printStackTrace();}
    }




	/**
	 * These getters return null until onCreateOptionsMenu has run at least once.
	 */
	public static MenuItem getMenuItemList() {
		return menuItemList;
	}
	public static MenuItem getMenuItemInfo() {
		return menuItemInfo;
	}
	public static MenuItem getMenuItemMap() {
		return menuItemMap;
	}
	public static MenuItem getMenuItemProfile() {
		return menuItemProfile;
	}



	public static MenuItem getMenuItemExit() {
		return menuItemExit;
	}

    public static MenuItem getMenuItemToday() {
        return menuItemToday;
    }


	/**
	 * Like the other show helpers below, this null-checks one item and makes it visible, printing
	 * and swallowing any exception.
	 */
	public static void showMenuItemList()
	{
		try {
			if(menuItemList!=null)
				menuItemList.setVisible(true);
		}catch(Exception e){e.printStackTrace();}
	}

    public static void showMenuItemInfo()
    {
        try {
            if(menuItemInfo!=null)
                menuItemInfo.setVisible(true);
        }catch(Exception e){e.printStackTrace();}
    }

    public static void showMenuItemMap()
    {
        try {
            if(menuItemMap!=null)
                menuItemMap.setVisible(true);
        }catch(Exception e){e.printStackTrace();}
    }

    public static void showMenuItemSearch()
    {
        try {
            if(menuItemSearch!=null)
                menuItemSearch.setVisible(true);
        }catch(Exception e){e.printStackTrace();}
    }

    public static void showMenuItemProfile()
    {
        try {
            if(menuItemProfile!=null)
                menuItemProfile.setVisible(true);
        }catch(Exception e){e.printStackTrace();}
    }

    public static void showMenuItemExit()
    {
        try {
            if(menuItemExit!=null)
                menuItemExit.setVisible(true);
        }catch(Exception e){e.printStackTrace();}
    }

    public static void showMenuItemToday()
    {
        try {
            if(menuItemToday!=null)
                menuItemToday.setVisible(true);
        }catch(Exception e){e.printStackTrace();}
    }

	/**
	 * Set by initActionBar during onCreate; being static, getmActionBar returns the bar of the
	 * most recently created instance.
	 */
	private static ActionBar mActionBar;

	public static ActionBar getmActionBar() {
        return mActionBar;
	}


	/**
	 * Inflates an indicator with no parent and fills in its label and icon. The icon passed in
	 * here is replaced by updateTabWidget on every tab change, so it only shows until the first
	 * restyle.
	 */
	private static View createTabView(final Context context, final int textID, int iconID) {
		final View view = LayoutInflater.from(context).inflate(R.layout.view_tab_indicator, null);
		final TextView tv = (TextView) view.findViewById(R.id.tab_indicator_text);
		tv.setText(context.getResources().getText(textID));

		ImageView tabIndicatorImage = (ImageView)view.findViewById(R.id.tab_indicator_image);
		tabIndicatorImage.setImageDrawable(context.getResources().getDrawable(iconID));
		return view;
	}

	/**
	 * Simple factory used to return dummy view so we can use actual child
	 * fragments managed by the FragmentManager.
	 */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(final Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(final String tag) {
			// Returns an empty zero-size view because the visible tab content is the fragment
			// placed in realtabcontent, not this view.
			final View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * Links a tab tag to a fragment class and its args; addTab fills the fragment field with
	 * whatever the fragment manager already holds under the same tag.
	 */
	private class TabInfo {

		private final String tag;
		private final Class clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(final String tag, final Class clazz, final Bundle bundle) {
			this.tag = tag;
			clss = clazz;
			args = bundle;
		}
	}

	/**
	 * Keyed by tab tag and filled by initTabs, which must run before addTab reads it; a missing
	 * key yields null, and addTab would then fail when it writes tabInfo.fragment.
	 */
	private final HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private final boolean removeCookie = false;

	/**
	 * If a fragment is already registered under the tab's tag and still attached, for example
	 * after the activity was recreated, it is detached. executePendingTransactions applies that
	 * detach at once rather than later. The spec is added only when showTab is true, and every
	 * call in initialiseTabHost passes true.
	 */
	private static void addTab(final MainActivity activity, final TabHost tabHost,
							   final TabHost.TabSpec tabSpec, final TabInfo tabInfo,boolean showTab) {
		tabSpec.setContent(activity.new TabFactory(activity));
		final String tag = tabSpec.getTag();

		tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (null != tabInfo.fragment && !tabInfo.fragment.isDetached()) {
			final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(tabInfo.fragment);
			ft.commit();
			activity.getSupportFragmentManager().executePendingTransactions();
		}
		if(showTab)
			tabHost.addTab(tabSpec);
	}

	/**
	 * Tab host holding the main tabs
	 */
	private TabHost mTabHost;

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and finishes any
	 * activities above it, instead of stacking a new copy; the home button uses this.
	 */
	public static Intent createIntent(final Context context) {
		final Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Kept so showFragment and addFragmentToBackStack can pass it as fragment arguments; it is
	 * null on a fresh start.
	 */
	private Bundle savedInstanceState;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// FLAG_SECURE is set before super.onCreate and before any content is attached, so the
		// window is excluded from screenshots and non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
		Log.i("myLog"," Main Activity");
		// Window features must be requested before setContentView; the progress indicator is then
		// hidden until some other code turns it on.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        itsBeta = new ItsBeta(this);
		setProgressBarIndeterminateVisibility(false);

		// Being offline only produces a long toast; startup continues normally either way.
		if (!isOnline()) {

			Toast.makeText(DonorApp.getAppContext(), "Не удается выполнить вход. Проверьте подключение к интернету.", Toast.LENGTH_LONG).show();
		}

		try {
			setContentView(R.layout.activity_main);
			this.savedInstanceState = savedInstanceState;
			newFeatureLayout = (RelativeLayout)findViewById(R.id.newFeatureLayout);
			if(newFeatureLayout!=null) {
				newFeatureLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideNewFeatureLayout();
					}
				});
			}
			// The preference is cleared as soon as it is read true, so the overlay is shown once.
			// It is actually shown at the end of onCreate, after the layout exists.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			showNewFeature = sharedPreferences.getBoolean("show_new_feature", true);
			if(showNewFeature) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putBoolean("show_new_feature", false);
				editor.commit();
			}

            initActionBar();

			// initialiseTabHost always leaves the calendar tab selected; the branches below may
			// switch to another tag, which fires onTabChanged through the listener.
			initialiseTabHost(savedInstanceState);
			// Restores the tag stored under "tab" by onSaveInstanceState.
			if (savedInstanceState != null) {
				mTabHost.setCurrentTabByTag((savedInstanceState.getString("tab"))); // set
				// the
				// tab
				// as
				// per
				// saved
				// state
			} else {
				// With no current user the profile tab opens, and changeFragmentContent shows
				// LoginFragment there whenever ParseUser has no current user.
				if(DonorApp.currentUser==null)
				{
					mTabHost.setCurrentTabByTag("profileTab");
				}
				else {

					// scan for tab
					final Intent intent = getIntent();


					// If the intent has no extras, the calendar tab chosen by initialiseTabHost
					// stays. getString with a default returns "calendarTab" when the key is
					// absent. If reading the extra throws, getStringExtra is tried instead, and
					// that may return null, which the check below handles.
					if (intent != null && intent.getExtras()!=null) {

						String tab = null;
						try {
							tab = intent.getExtras().getString("tab", "calendarTab");
						}catch (Exception e)
						{
							e.printStackTrace();
							tab  = intent.getStringExtra("tab");
						}

						if(tab == null)
							tab = "calendarTab";

						if (StringsUtil.isNotEmpty(tab))
							mTabHost.setCurrentTabByTag(tab);
					}
				}
			}
			FontUtil.setRobotoFont(findViewById(android.R.id.content));
		} catch (Exception e) {
			// Any exception during layout, preference or tab setup is passed to
			// DonorApp.handleException rather than crashing onCreate.
			DonorApp.handleException(this, e, true);
		}

		// Runs outside the try block, so the overlay is requested even if setup failed;
		// showNewFeatureLayout null-checks the layout.
		if(showNewFeature)
		{
			showNewFeatureLayout();
		}
	}

	private SearchView searchView;


	/**
	 * Stores each item in its static field, attaches the click handlers, then hides search, map,
	 * profile and exit. List, info and today keep their menu-defined visibility until fragments
	 * call the show or hide helpers.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_menu, menu);
		menuItemList = menu.findItem(R.id.action_list);
		menuItemInfo = menu.findItem(R.id.action_info);


		menuItemSearch = menu.findItem(R.id.action_search);
		menuItemMap = menu.findItem(R.id.action_map);
		menuItemProfile = menu.findItem(R.id.action_profile);
		menuItemExit = menu.findItem(R.id.action_exit);

        menuItemToday =  menu.findItem(R.id.action_goto_today);
        menuItemInfo.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(MainActivity.this, CalendarHelpActivity.class);
                startActivity(intent);
                return true;
            }
        });
        menuItemMap.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(MainActivity.this, StationsMapActivity.class);
                startActivity(intent);
                return true;
            }
        });

        menuItemProfile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(MainActivity.this, ProfileEditActivity.class);
                startActivity(intent);
                return true;
            }
        });

		menuItemExit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
                showLogoutDialog();
                return true;
            }
        });

		menuItemList.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent(MainActivity.this, AllEventsActivity.class);
				startActivity(intent);
				return true;
			}
		});

		// Both submitting and every text change rebuild the stations list through the
		// stationsFragment field, which showFragment sets when it instantiates StationsFragment.
		// On submit the view also collapses and the keyboard is hidden; returning false leaves
		// SearchView's default handling in place.
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				MainActivity.menuItemSearch.collapseActionView();
				stationsFragment.reinitStationsAdapter(query);
				DonorApp.hideSoftKeyboard(MainActivity.this);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				stationsFragment.reinitStationsAdapter(newText);
				return false;
			}


		});

		menuItemSearch.setVisible(false);
		menuItemMap.setVisible(false);
		menuItemProfile.setVisible(false);
		menuItemExit.setVisible(false);
        return true;
	}

	/**
	 * The cached user events are cleared, recommendations recomputed and the cache saved before
	 * ParseUser and Facebook sign out, so the saved cache holds no user events. EntranceActivity
	 * is then started and this activity finished, so back does not return to the tabs.
	 */
	private void logoutUser() {
		Flurry.logoutUser(ParseUser.getCurrentUser());
		if(EventsDataSource.getUserEvents()!=null)
		{
			EventsDataSource.getUserEvents().clear();
		}
		EventsDataSource.calculateRecommendedEvents();
		EventsDataSource.saveDataToCache();


        ParseUser.logOut();
        ParseFacebookHelper.logout();
		DonorApp.currentUser  = null;

		Intent intent = new Intent();
		intent.setClass(MainActivity.this, EntranceActivity.class);
		startActivity(intent);
		finish();

	}

	private void showLogoutDialog() {


		// Exit runs logoutUser and then dismisses the dialog; cancel only dismisses it.
		final Dialog dialog = new Dialog(this,R.style.Dialog);
		dialog.setContentView(R.layout.dialog_logout);
		View exitButton = (View)dialog.findViewById(R.id.exit_button);
		View cancelButton= (View)dialog.findViewById(R.id.cancel_button);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    logoutUser();
                dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Applied after setContentView so the dialog window spans the full width and wraps its
		// content height.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button relaunches through createIntent. Every item returns true here, while
		// items whose click listener already returned true never reach this method.
		if (item.getItemId() == android.R.id.home) {
			startActivity(createIntent(this));
		}
        return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// The tag saved here is read back in onCreate to reselect the same tab after recreation.
		outState.putString("tab", mTabHost.getCurrentTabTag()); // save the tab
		// selected
	}

	/**
	 * Setup TabHost
	 */
	private void initialiseTabHost(final Bundle args) {
		// setup() is required before adding tabs when the TabHost is found by id rather than
		// hosted by a TabActivity.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		try
		{
            // Wrapped separately so a failure here leaves the divider drawable and the tabs still
            // set up.
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tabbar_divider);

		// Must precede the addTab calls, which read their TabInfo from mapTabInfo.
		initTabs(args);


        // The order in which these tabs are added fixes the indices 0 to 3 that updateTabWidget
        // uses, so reordering here requires matching changes there.
        final View tabCalendar = createTabView(mTabHost.getContext(), R.string.tab_calendar_title,R.drawable.calendar_icon_active);
		final View tabStations = createTabView(mTabHost.getContext(), R.string.tab_stations_title,R.drawable.hospitals_icon_active);
		final View tabInfo = createTabView(mTabHost.getContext(), R.string.tab_info_title,R.drawable.info_icon_active);
		final View tabProfile = createTabView(mTabHost.getContext(), R.string.tab_profile_title,R.drawable.profile_icon_active);
		addTab(this, mTabHost, mTabHost.newTabSpec("calendarTab").setIndicator(tabCalendar), mapTabInfo.get("calendarTab"),true);
		addTab(this, mTabHost, mTabHost.newTabSpec("stationsTab").setIndicator(tabStations), mapTabInfo.get("stationsTab"),true);
		addTab(this, mTabHost, mTabHost.newTabSpec("infoTab").setIndicator(tabInfo), mapTabInfo.get("infoTab"),true);
		addTab(this, mTabHost, mTabHost.newTabSpec("profileTab").setIndicator(tabProfile), mapTabInfo.get("profileTab"),true);


		// Called directly because the listener is registered only afterwards, and adding the first
		// tab selects index 0 without any callback. This shows the calendar fragment and styles
		// the indicators. A later setCurrentTabByTag with a different tag then goes through the
		// listener.
		onTabChanged("calendarTab");
		mTabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(final String tabId) {
		// Content is swapped first and the indicators restyled after; a tag that matches none of
		// the four branches changes no content and leaves all indicators inactive.
		changeFragmentContent(tabId);
		updateTabWidget(tabId);
	}

    public void changeFragmentContent(final String tabId)
    {
        if (tabId.equals("calendarTab"))
        {
            showFragment(CalendarFragment.class.getName());
        }
        else if (tabId.equals("stationsTab"))
        {
            showFragment(StationsFragment.class.getName());
        }
        else if (tabId.equals("infoTab"))
        {
            showFragment(InfoFragment.class.getName());
        }
        else if (tabId.equals("profileTab"))
        {
            // The profile tab picks its fragment at each switch, so the login or profile view
            // follows the sign-in state at that moment.
            if(ParseUser.getCurrentUser() == null)
            {
                showFragment(LoginFragment.class.getName());
            }
            else
            {
                showFragment(ProfileViewFragment.class.getName());
            }
        }

    }

	private StationsFragment stationsFragment;

	public void showFragment(String clazzName) {
		// Returns on null, which happens when a permission grant arrives with no pending fragment
		// name.
		if(clazzName==null)
			return;

		if(clazzName.equals("com.welrizo.donor.stations.StationsFragment")) {
			// Without fine-location permission the request is made with code 1 and the name is
			// remembered. The method returns without touching the container, so the previous
			// fragment stays until onRequestPermissionsResult calls back here.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				pendingFragmentName = clazzName;
				return;
			}
		}


		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Fragment.instantiate passes savedInstanceState as the fragment's arguments, so a fresh
		// start gives it null arguments.
		Fragment fragment = Fragment.instantiate(this, clazzName, savedInstanceState);
		if(clazzName.equals(StationsFragment.class.getName()))
			stationsFragment = (StationsFragment)fragment;
		// replace removes every fragment in the container, including ones added by
		// addFragmentToBackStack, and tags the new one with its class name.
		fragmentTransaction.replace(R.id.realtabcontent, fragment, clazzName);
		fragmentTransaction.commit();
		// Runs the transaction right away, so the fragment is attached before this method returns.
		getSupportFragmentManager().executePendingTransactions();
	}

	private String pendingFragmentName = null;

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 matches the location request in showFragment; a denial or an empty result array
		// leaves the current fragment in place.
		if (requestCode == 1) {
			if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showFragment(pendingFragmentName);
			}
		}
	}

	public void addFragmentToBackStack(String clazzName) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = Fragment.instantiate(this, clazzName, savedInstanceState);
		// Adds over the current content and pushes the change onto the back stack, so back removes
		// it. commitAllowingStateLoss lets this run after state was saved, and in that case the
		// change is not kept in the saved state.
		fragmentTransaction.add(R.id.realtabcontent, fragment).addToBackStack("stack");
		fragmentTransaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Same as the overload above, but takes an already built fragment instead of a class name.
	 */
	public void addFragmentToBackStack(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.realtabcontent, fragment).addToBackStack("stack");
		fragmentTransaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
	}

	public void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Unlike the class-name overload, this adds no tag, no permission check and no
		// stationsFragment update.
		fragmentTransaction.replace(R.id.realtabcontent, fragment);
		fragmentTransaction.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	private void updateTabWidget(String tag)
	{
		// First resets all four indicators to the non-active icon and the shared background
		// colour. Then only the tab matching the tag gets its active icon and the other colour.
		// For "infoTab", index 2 gets info_icon_active; an unknown tag leaves all four in the
		// reset state.
		View v0 = mTabHost.getTabWidget().getChildTabViewAt(0);

		ImageView iv0 = (ImageView)v0.findViewById(R.id.tab_indicator_image);
		iv0.setImageDrawable(mTabHost.getContext().getResources().getDrawable(R.drawable.calendar_icon_nonactive));
		iv0.setScaleType(ImageView.ScaleType.FIT_CENTER);
		v0.setBackgroundColor(Color.parseColor("#65AEA0"));

		View v1 = mTabHost.getTabWidget().getChildTabViewAt(1);
		ImageView iv1 = (ImageView)v1.findViewById(R.id.tab_indicator_image);
		iv1.setImageDrawable(mTabHost.getContext().getResources().getDrawable(R.drawable.hospitals_icon_nonactive));
		iv1.setScaleType(ImageView.ScaleType.FIT_CENTER);
		v1.setBackgroundColor(Color.parseColor("#65AEA0"));

		View v2 = mTabHost.getTabWidget().getChildTabViewAt(2);
		ImageView iv2 = (ImageView)v2.findViewById(R.id.tab_indicator_image);
		iv2.setImageDrawable(mTabHost.getContext().getResources().getDrawable(R.drawable.info_icon_nonactive));
		iv2.setScaleType(ImageView.ScaleType.FIT_CENTER);
		v2.setBackgroundColor(Color.parseColor("#65AEA0"));

		View v3 = mTabHost.getTabWidget().getChildTabViewAt(3);
		ImageView iv3 = (ImageView)v3.findViewById(R.id.tab_indicator_image);
		iv3.setImageDrawable(mTabHost.getContext().getResources().getDrawable(R.drawable.profile_icon_nonactive));
		iv3.setScaleType(ImageView.ScaleType.FIT_CENTER);
		v3.setBackgroundColor(Color.parseColor("#65AEA0"));


		if(tag.equals("calendarTab"))
		{

			View tabCalendar = mTabHost.getTabWidget().getChildTabViewAt(0);
			ImageView iv = (ImageView)tabCalendar.findViewById(R.id.tab_indicator_image);
			iv.setImageDrawable(mTabHost.getContext().getResources().getDrawable(R.drawable.calendar_icon_active));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tabCalendar.setBackgroundColor(Color.parseColor("#587A72"));
		}
		else if(tag.equals("stationsTab"))
		{
			View tabCalendar = mTabHost.getTabWidget().getChildTabViewAt(1);
			ImageView iv = (ImageView)tabCalendar.findViewById(R.id.tab_indicator_image);
			iv.setImageDrawable(mTabHost.getContext().getResources().getDrawable(R.drawable.hospitals_icon_active));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tabCalendar.setBackgroundColor(Color.parseColor("#587A72"));
		}
		else if(tag.equals("infoTab"))
		{
			View tabCalendar = mTabHost.getTabWidget().getChildTabViewAt(2);
			ImageView iv = (ImageView)tabCalendar.findViewById(R.id.tab_indicator_image);
			iv.setImageDrawable(mTabHost.getContext().getResources().getDrawable(R.drawable.info_icon_active));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tabCalendar.setBackgroundColor(Color.parseColor("#587A72"));
		}
		else if(tag.equals("profileTab"))
		{
			View tabCalendar = mTabHost.getTabWidget().getChildTabViewAt(3);
			ImageView iv = (ImageView)tabCalendar.findViewById(R.id.tab_indicator_image);
			iv.setImageDrawable(mTabHost.getContext().getResources().getDrawable(R.drawable.profile_icon_active));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tabCalendar.setBackgroundColor(Color.parseColor("#587A72"));
		}
	}
	/**
	 * Registers the tab info for each tab
	 */
	private void initTabs(final Bundle args) {
		// The tags here must match the specs built in initialiseTabHost, since addTab looks each
		// one up by tag. The args bundle is the saved state passed to onCreate.
		TabInfo tabInfo = new TabInfo("calendarTab", CalendarFragment.class, args);
		mapTabInfo.put(tabInfo.tag, tabInfo);
		tabInfo = new TabInfo("stationsTab", CalendarFragment.class, args);
		mapTabInfo.put(tabInfo.tag, tabInfo);
		tabInfo = new TabInfo("infoTab", CalendarFragment.class, args);
		mapTabInfo.put(tabInfo.tag, tabInfo);
		tabInfo = new TabInfo("profileTab", LoginFragment.class, args);
		mapTabInfo.put(tabInfo.tag, tabInfo);
	}


	public boolean isOnline() {
		// Returns false when there is no active network, where getActiveNetworkInfo yields null,
		// and true while a connection is established or being established.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

    public void startFacebookLogin(String url)
    {
        // The page is opened with the "url" and "remove_cookie" extras and started for a result
        // under WEB_VIEW_REQUEST_CODE.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("remove_cookie", removeCookie);
        startActivityForResult(intent, WEB_VIEW_REQUEST_CODE);
    }

	private static final int WEB_VIEW_REQUEST_CODE =1;

    private ItsBeta itsBeta;

    @Override
    public void onNewIntent (Intent intent)
    {
        super.onNewIntent(intent);
        Log.d("donor", "onNewIntent: "+intent);
        // Only intents that carry a data URI are handled; the "code" query parameter is passed to
        // the ItsBeta auth, and it is null when the URI has no such parameter.
        Uri uri = intent.getData();

        if (uri == null)
            return;

        String authorizationCode = uri.getQueryParameter("code");

        itsBeta.getAuth().facebookAuthViaToken(authorizationCode);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    public ItsBeta getItsBeta() {
        return itsBeta;
    }

	/**
	 * Together with hideNewFeatureLayout, this toggles the overlay's visibility; onCreate shows it
	 * on first launch, and a tap on it calls hideNewFeatureLayout.
	 */
	public void showNewFeatureLayout()
	{
		if(newFeatureLayout!=null)
		{
			newFeatureLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideNewFeatureLayout()
	{
		if(newFeatureLayout!=null)
		{
			newFeatureLayout.setVisibility(View.GONE);
		}
	}

    /**
     * Stores the support action bar in the static field read by getmActionBar; it runs after
     * setContentView so the bar exists.
     */
    private void initActionBar()
    {
        mActionBar = getSupportActionBar();
    }
}
