/*
 * Hosts the signed-in main screen: a bottom tab bar, a side drawer holding a list of actions, and
 * a content frame whose fragment is swapped on each choice. onCreate wires the tab listener,
 * drawer list and header, then starts background calls that may store Moscow or Spb honor-donor
 * markers in shared preferences, loads the profile and registers the push token. Each drawer state
 * change picks one of four prebuilt menu adapters from those preferences, and an item click
 * rebuilds the same list to map its position to an icon id and then to an action. Tab positions 0,
 * 1, 3 and 4 replace the content through showFragment, which keeps the tab highlight and the back
 * stack names that onBackPressed reads; position 2 opens an overlay panel instead.
 */
package com.welrizo.donor.features.MainActivity2;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.WelcomeActivity;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data2.CheckDzm;
import com.welrizo.donor.data2.CheckSpb;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.DonationsDataChargeType;
import com.welrizo.donor.data2.HonorableTypesGuide;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.UserHonorableList;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.deleteAccount.Data;
import com.welrizo.donor.data2.deleteAccount.DeleteAccountBody;
import com.welrizo.donor.data2.deleteAccount.DeleteAccountResponse;
import com.welrizo.donor.data2.honorDonorMoscow.DonationsCountMoscow;
import com.welrizo.donor.data2.honorDonorSpb.DonationsCountSpb;
import com.welrizo.donor.data2.request.RegisterUserDeviceRequest;
import com.welrizo.donor.data2.request.RegisterUserDeviceRequestDevice;
import com.welrizo.donor.features.FAQ.FAQFragment;
import com.welrizo.donor.features.HonorCertificate.HonorCertificateFragment;
import com.welrizo.donor.features.MainActivity.DonorMenuItem;
import com.welrizo.donor.features.MainActivity.MainScreenBroadcastReceiver;
import com.welrizo.donor.features.MainActivity.MainScreenItemsAdapter;
import com.welrizo.donor.features.MainActivity2.view.CustomTabLayout;
import com.welrizo.donor.features.about.AboutProjectFragment;
import com.welrizo.donor.features.base.BaseFragmentActivity;
import com.welrizo.donor.features.calendar.CalendarFragment;
import com.welrizo.donor.features.donateBloodTogether.DonateBloodTogetherFragment;
import com.welrizo.donor.features.donationPanel.DonationPanelFragment;
import com.welrizo.donor.features.healthyFood.HealthyFoodFragment;
import com.welrizo.donor.features.honorCertificateMoscow.HonorCertificateMoscowFragment;
import com.welrizo.donor.features.honorCertificateSpb.HonorCertificateSpbFragment;
import com.welrizo.donor.features.info.InfoFragment2;
import com.welrizo.donor.features.info.RecommendationDetail;
import com.welrizo.donor.features.mainScreen.MainScreenFragment;
import com.welrizo.donor.features.manual.ManualFragment;
import com.welrizo.donor.features.news.DonorNewsFragment;
import com.welrizo.donor.features.profile.HonorDonor.HonorDonorFragment;
import com.welrizo.donor.features.profile.ProfileFragment;
import com.welrizo.donor.features.profile.honorDonorMoscow.HonorDonorMoscowFragment;
import com.welrizo.donor.features.profile.honorDonorSpb.HonorDonorSpbFragment;
import com.welrizo.donor.features.rules.RulesFragment;
import com.welrizo.donor.features.stationsAndOffers.StationsAndOffersFragment;
import com.welrizo.donor.features.support.SupportFragment;
import com.welrizo.donor.features.version.VersionFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.profile.ParseFacebookHelper;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.PermissionUtils;
import com.welrizo.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the tab listener for the custom bottom bar; the NavigationView listener is implemented
 * too, but drawer actions arrive through the list view inside the drawer.
 */
public class MainActivity2  extends BaseFragmentActivity implements CustomTabLayout.OnTabChangeListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code handed to the location permission prompt in onTabChange and matched again in
     * onRequestPermissionsResult before location updates start.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    /**
     * Intent extra key; its value is compared with TO_STATION in setPagerNumberIfNeed to decide
     * whether to jump to the stations tab.
     */
    public static final String SHOW = "show";
    public static final String TO_STATION = "toStation";
    /**
     * Intent extra key holding the station id that onTabChange passes to the stations fragment.
     */
    public static final String OBJECT_ID = "objectId";
    public static final String STATION_ID_FROM_PUSH = "stationIdFromPush";
    /**
     * Lower-case substring searched for in the city preferences by checkIfMoscow, and also the
     * value loadAllDonationForMoscow stores when the server enables the filter, so the stored
     * value always matches the check.
     */
    public static final String MOSCOW = "москва";
    /**
     * Lower-case substring searched for by checkIfSpb and stored by loadAllDonationForSpb,
     * mirroring MOSCOW.
     */
    public static final String SPB = "петербург";
    /**
     * Reset to 0 whenever the stations tab is selected; public so other screens can read or change
     * it.
     */
    public int stationLastClickedPosition = 0;
    /**
     * Read from the SHOW extra only on a fresh start (no saved state); setPagerNumberIfNeed
     * compares it with TO_STATION.
     */
    String toStation;
    /**
     * Station id from the launching intent; consumed once by the stations tab and then set to null
     * so later tab switches open the plain station list.
     */
    String stationIdFromPush;

    @BindView(R.id.navview_listview)
    ListView lv_navItems;

    @BindView(R.id.contentLayout)
    FrameLayout contentLayoutFrame;

    @BindView(R.id.donationPanel_closeButton)
    ImageView btn_closeDonationPanel;

    @BindView(R.id.tabLayout)
    CustomTabLayout tabLayout;

    @BindView(R.id.donationPanelContainer)
    View donationPanelContainer;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    ActionBarDrawerToggle drawerToggle;

    private ProfileData profileData;

    /**
     * Created with this activity and registered in onCreate for the profile-update action.
     */
    private final MainScreenBroadcastReceiver mMainScreenBroadcastReceiver = new MainScreenBroadcastReceiver(this);
    /**
     * Four adapters, one per city combination; all are built once in onCreate, and the drawer
     * listener swaps between them without rebuilding.
     */
    MainScreenItemsAdapter mainScreenItemsAdapterWithHonorMoscow;
    MainScreenItemsAdapter mainScreenItemsAdapterWithHonorSpb;
    MainScreenItemsAdapter mainScreenItemsAdapterWithHonorMoscowSpb;
    MainScreenItemsAdapter mainScreenItemsAdapterWithHonorRussia;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main2;
    }

    /**
     * Adds nothing to outState and does not call the superclass, so no state is written from here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks the window secure before super.onCreate inflates content, so the screen content is
        // excluded from screenshots and non-secure displays from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        Log.i("hghghf", "mainActivity2");
        // Runs before any view work; on Android 13 and later it may show the notification
        // permission prompt.
        requestNotiff();
        tabLayout.setOnTabChangeListener(this);

        // Selects tab 4 (profile) only when the tab bar has no current tab yet, so a tab already
        // chosen is not overridden.
        if(!tabLayout.isTabDefined()){
            tabLayout.changeTab(4);
        }

        // Extras are read only on a fresh start; on recreation the fields stay null and
        // setPagerNumberIfNeed does nothing.
        if(savedInstanceState==null){
           toStation  = getIntent().getStringExtra(SHOW);
           stationIdFromPush = getIntent().getStringExtra(OBJECT_ID);
        }

        DonorApp.init();

        // From Android O the receiver is registered with the not-exported flag, so only broadcasts
        // from inside this app reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mMainScreenBroadcastReceiver, new IntentFilter("com.welrizo.donor.action.updateprofile"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMainScreenBroadcastReceiver, new IntentFilter("com.welrizo.donor.action.updateprofile"));
        }

        // Both calls are asynchronous; their results land in shared preferences and only take
        // effect the next time the drawer state changes and checkIfMoscow/checkIfSpb are re-run.
        loadAllDonationForMoscow();
        loadAllDonationForSpb();
        mNavigationView.setNavigationItemSelectedListener(this);

        // The header is the first (index 0) header view of the NavigationView; it holds the
        // profile button, name and avatar updated below and in loadProfile.
        View profileHeader = mNavigationView.getHeaderView(0);
        Button btnProfile = profileHeader.findViewById(R.id.navHeaderButton);
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored token decides the path: with one the profile screen opens and the
                // drawer closes; without one the user is sent to the welcome screen and this
                // activity finishes.
                if(Utils.getToken(MainActivity2.this) != null) {
                    openProfileScreen();
                    closeMenu();
                } else {
                    showAuth();
                }
            }
        });

        // Token captured once here; each adapter below is built with it, so the logout, delete and
        // last items reflect the sign-in state at creation time.
        String token = Utils.getToken(MainActivity2.this);

       // Each adapter gets its own list: with a token Moscow has 15 entries, Russia 14, Spb 15 and
       // Moscow plus Spb 16; without one, one fewer each because the delete entry is left out.
       mainScreenItemsAdapterWithHonorMoscow = new MainScreenItemsAdapter(this, ArrayUtils.toArrayList(this.getTodoItemsForMoscow(token)));
       mainScreenItemsAdapterWithHonorRussia = new MainScreenItemsAdapter(this, ArrayUtils.toArrayList(this.getTodoItemsForRussia(token)));
       mainScreenItemsAdapterWithHonorSpb = new MainScreenItemsAdapter(this, ArrayUtils.toArrayList(this.getTodoItemsForSpb(token)));
       mainScreenItemsAdapterWithHonorMoscowSpb = new MainScreenItemsAdapter(this, ArrayUtils.toArrayList(this.getTodoItemsForMoscowAndSpb(token)));

       // The Moscow list is shown until the first drawer state change swaps in the list matching
       // the stored cities.
       lv_navItems.setAdapter(mainScreenItemsAdapterWithHonorMoscow);

       lv_navItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
               // Token and city flags are read again at click time so the rebuilt list follows the
               // same choice the drawer listener made; the position only maps correctly while that
               // list matches the adapter on screen.
               String token = Utils.getToken(MainActivity2.this);
               boolean moscow = checkIfMoscow();
               boolean spb = checkIfSpb();

               // Stays 0 if no branch assigns it, which falls through to the default case and only
               // closes the drawer.
               int icon = 0;
               // Same four-way split as onDrawerStateChanged: both cities, Spb only, Moscow only,
               // or neither.
               if(moscow && spb){
                   DonorMenuItem[] menuItems = getTodoItemsForMoscowAndSpb(token);
                   // Every pass reads the same index, so icon ends as the icon id of the entry at
                   // the clicked position.
                   for (int i = 0; i < menuItems.length; i++) {
                       DonorMenuItem item = menuItems[position];
                       icon = item.getIconId();
                   }
               } else if(!moscow && spb){
                   DonorMenuItem[] menuItems = getTodoItemsForSpb(token);
                   for (int i = 0; i < menuItems.length; i++) {
                       DonorMenuItem item = menuItems[position];
                       icon = item.getIconId();
                   }
               } else if(!spb && moscow){
                   DonorMenuItem[] menuItems = getTodoItemsForMoscow(token);
                   for (int i = 0; i < menuItems.length; i++) {
                       DonorMenuItem item = menuItems[position];
                       icon = item.getIconId();
                   }
               } else {
                   DonorMenuItem[] menuItems = getTodoItemsForRussia(token);
                   for (int i = 0; i < menuItems.length; i++) {
                       DonorMenuItem item = menuItems[position];
                       icon = item.getIconId();
                   }
               }
               // Actions are chosen by icon resource id rather than by list position, so the four
               // lists can order entries differently as long as each icon is used by one entry
               // only.
               switch (icon) {
                   // Recommendations open without a back button, as a top-level screen from the
                   // drawer.
                   case R.drawable.menu_item_01_svg:
                       RecommendationDetail detail = new RecommendationDetail();
                       detail.setIsShowBackButton(false);
                       showFragment(detail);
                       break;
                   case R.drawable.menu_item_02_svg:
                       showFragment(new InfoFragment2());
                       break;
                   // Planning, Russia honor donor, shared donation, logout, Moscow honor and Spb
                   // honor entries all need a token; without one they redirect to the welcome
                   // screen.
                   case R.drawable.menu_item_03_svg:
                       if (token != null) {
                           openCalendar();
                       } else showAuth();
                       break;
                   case R.drawable.menu_item_04_svg:
                       if (token != null) {
                           openHonorDonor();
                       } else showAuth();
                       break;
                   case R.drawable.menu_item_05_svg:
                       openNews();
                       break;
                   case R.drawable.menu_item_07_new:
                       openFAQ();
                       break;
                   case R.drawable.menu_item_08_new:
                       openAboutProject();
                       break;
                   case R.drawable.menu_item_09_new:
                       if (token != null) {
                           openDonateBloodTogether();
                       } else showAuth();
                       break;
                   case R.drawable.menu_item_10_new:
                       openFeedback();
                       break;
                   case R.drawable.menu_item_owner_manual_svg:
                       openManual();
                       break;
                   // Logout asks for confirmation first; only the positive button runs exitAction,
                   // and the negative listener does nothing, leaving the dialog to close.
                   case R.drawable.menu_item_11_svg:
                       if (token != null) {
                           AlertDialogUtils.showAlertDialogWithCancel(MainActivity2.this,
                                   "Вы действительно хотите выйти?", "Да", "Нет", new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           exitAction();
                                       }
                                   }, new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                       }
                                   });
                       } else showAuth();
                       break;
                   // Deletion also confirms first; here a missing token leads to no action at all
                   // instead of the welcome screen.
                   case R.drawable.menu_item_delete_account_svg: {
                       if (token != null) {
                           AlertDialogUtils.showAlertDialogWithCancel(MainActivity2.this,
                                   "Вы действительно хотите удалить профиль?", "Да", "Нет", new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           deleteAccount();
                                       }
                                   }, new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                       }
                                   });
                       }
                   }
                   break;
                   // Completed donations reuse the calendar fragment, created through the factory
                   // with true.
                   case R.drawable.ic_last_donation:
                       showFragment(CalendarFragment.newInstance(true));
                       break;
                   case R.drawable.menu_item_healthy_food:
                       openHealthyFood();
                       break;
                   case R.drawable.menu_item_moscow_honor_donor_svg:
                       if (token != null) {
                           openHonorDonorMoscow();
                       } else showAuth();
                       break;
                   case R.drawable.menu_item_spb_honor_donor_svg:
                       if (token != null) {
                           openHonorDonorSpb();
                       } else showAuth();
                       break;
                   // The last entry, with an empty title, opens the version screen.
                   case R.drawable.qr2:
                       openVersionScreen();
                       break;
                   default:
                       break;
               }
               // Runs after every branch, including the default case, so any tap closes the
               // drawer.
               closeMenu();
           }
       });
       // With a token the header name and avatar come from the server; otherwise the header shows
       // the sign-in prompt in two left-aligned grey lines with the bundled placeholder avatar.
       if(token != null) {
           loadProfile();
       } else{
           TextView fullNameTv = profileHeader.findViewById(R.id.profile_userName);
           fullNameTv.setText("Войти или\nЗарегистрироваться");
           fullNameTv.setTextColor(getResources().getColor(R.color.dark_gray));
           fullNameTv.setGravity(Gravity.LEFT);
           fullNameTv.setMaxLines(2);
           ImageView avatarIv = profileHeader.findViewById(R.id.profile_imageAvatar);
           avatarIv.setImageResource(R.drawable.demo_avatar);
       }

       mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
           @Override
           public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

           }

           @Override
           public void onDrawerOpened(@NonNull View drawerView) {

           }

           @Override
           public void onDrawerClosed(@NonNull View drawerView) {

           }

           @Override
           public void onDrawerStateChanged(int newState) {
                boolean isMoscow = checkIfMoscow();
                boolean isSpb = checkIfSpb();
                // Precedence: both flags give the combined list, one flag gives that city's list,
                // and neither gives the Russia-only list.
                if(isMoscow && isSpb){
                    lv_navItems.setAdapter(mainScreenItemsAdapterWithHonorMoscowSpb);
                } else if(isMoscow && !isSpb) {
                    lv_navItems.setAdapter(mainScreenItemsAdapterWithHonorMoscow);
                }
                else if(isSpb && !isMoscow) {
                    lv_navItems.setAdapter(mainScreenItemsAdapterWithHonorSpb);
                }
                else {
                    lv_navItems.setAdapter(mainScreenItemsAdapterWithHonorRussia);
                }
           }
       });
       // Runs after the tab bar is set up, so switching to tab 1 here goes through onTabChange
       // with stationIdFromPush still set.
       setPagerNumberIfNeed();

       // Called on every creation, so the device registration is resent each time this activity
       // starts.
       sendFCMToken();
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    void requestNotiff(){
        // The runtime check repeats the annotation, so on older devices nothing happens even if
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // PackageManager.checkPermission returns 0 (PERMISSION_GRANTED) or -1
            // (PERMISSION_DENIED), so any non-zero result means notifications are not yet allowed.
            int codePermission = getCodePermission();
            Log.i("myLog", "codePermissionNotif "+codePermission);
            if(codePermission != 0) ensureNotifPermission();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    void ensureNotifPermission(){
        // The prompt is requested only when the first check reports not granted and the system
        // sees no rationale to show for POST_NOTIFICATIONS; once a rationale is due, no prompt is
        // shown from here.
        if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NOTIFICATION_POLICY) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.POST_NOTIFICATIONS)){
            requestNotifPermission(REQUEST_NOTIF_PERMISSION);
        }

    }
    /**
     * Request code for the notification prompt; onRequestPermissionsResult only acts on the
     * location code, so this result goes to the superclass alone.
     */
    private int REQUEST_NOTIF_PERMISSION = 24;

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    void requestNotifPermission(int code){
        // Asks for POST_NOTIFICATIONS alone; the grant result arrives through
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, code);
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    int getCodePermission(){
        // Queries the package manager for this app's own package name, returning the grant state
        // without prompting.
        return this.getPackageManager().checkPermission(
                android.Manifest.permission.POST_NOTIFICATIONS, this.getPackageName());
    }

    private void getLocation() {
        // Needs both fine and coarse location granted; if either is missing, nothing is requested
        // and the listener is not registered.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationMangaer = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsProviderEnabled = locationMangaer.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProviderEnabled = locationMangaer.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Network location is preferred; GPS is used only when the network provider is off,
            // and with both off no updates start.
            if (isNetworkProviderEnabled) {
                // Updates at most every 2 * 1000 = 2000 ms and only after a move of at least 10
                // metres; each fix is written to shared preferences by mLocationListener.
                locationMangaer.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, (long) (2 * 1000), 10, mLocationListener);
            } else if (isGpsProviderEnabled) {
                locationMangaer.requestLocationUpdates(LocationManager.GPS_PROVIDER, (long) (2 * 1000), 10, mLocationListener);
            }
        }
    }

    @OnClick(R.id.donationPanel_closeButton)
    protected void closeDonationPanelClicked() {
        closeDonationPanel();
    }

    public void showFragment(Fragment fragment) {
        // The back stack count is read but not used; only the name given below matters to
        // onBackPressed.
        int stackCount = this.fragmentManager.getBackStackEntryCount();
        String backStackName = "stack";
        // Each of the four tab root fragments maps to its tab index and a back stack name equal to
        // its class name; any other fragment keeps -1 and the name stack, which onBackPressed
        // treats as an ordinary pop.
        Integer fragmentPosition = -1;
        if(fragment instanceof MainScreenFragment){
            fragmentPosition = 0;
            backStackName = "MainScreenFragment";
        } else if(fragment instanceof StationsAndOffersFragment){
            fragmentPosition = 1;
            backStackName ="StationsAndOffersFragment";
        } else if(fragment instanceof CalendarFragment){
            fragmentPosition = 3;
            backStackName ="CalendarFragment";
        } else if(fragment instanceof ProfileFragment){
            fragmentPosition = 4;
            backStackName ="ProfileFragment";
        }

        // Restores a 64 dp bottom margin so content sits above the tab bar, undoing
        // hideBottomMenu.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // At density 2.75 this gives 2.75 * 64 = 176 px; the float is truncated to int.
        layoutParams.setMargins(0,0,0, (int) convertDpToPixel(64));
        contentLayoutFrame.setLayoutParams(layoutParams);
        // Keeps the highlighted tab in step with the fragment shown, also when the fragment is
        // opened from the drawer rather than the tab bar.
        tabLayout.changeTab(fragmentPosition);

        FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
        // Replace removes the previous fragment from the container; the named back stack entry
        // lets back undo this, and its name tells onBackPressed whether to finish instead.
        fTrans.replace(R.id.contentLayout, fragment).addToBackStack(backStackName).commit();
    }

    public void hideBottomMenu() {
        // Drops the bottom margin so the content frame spans the area under the tab bar; the next
        // showFragment puts the margin back.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0,0,0,0);
        contentLayoutFrame.setLayoutParams(layoutParams);
    }


    float convertDpToPixel(float dp){
        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Pixels equal density times dp, for example 64 dp at density 2.0 is 128 px.
        float px = metrics.density * dp;
        return px;
    }

    public void pushFragment(Fragment fragment) {
        FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
        // Adds on top of the current fragment without removing it; the stack entry is named stack,
        // so back pops it rather than finishing.
        fTrans.add(R.id.contentLayout, fragment).addToBackStack("stack").commit();
    }

    public void pushFragment2(Fragment fragment) {
        FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
        // Same as pushFragment but into the second container, contentLayout2.
        fTrans.add(R.id.contentLayout2, fragment).addToBackStack("stack").commit();
    }

    public void popFragment() {
        // Undoes the latest back stack transaction asynchronously.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onTabChange(int position) {
        // Cleared on every tab change, before the switch, whatever tab is chosen.
        StationsDataSource.setLastDonation(false);
        switch (position){
            case 1:
                stationLastClickedPosition = 0;
                // Both branches open the stations screen; without permission the prompt is shown
                // first and getLocation finds no grant and does nothing, leaving
                // onRequestPermissionsResult to start updates once the user agrees.
                if (!PermissionUtils.isLocationPermissionGranted(this)) {
                    PermissionUtils.showLocationPermissionRequest(this, LOCATION_PERMISSION_REQUEST);
                    getLocation();
                    StationsAndOffersFragment stationsAndOffersFragment1 = StationsAndOffersFragment.newInstance(stationIdFromPush);
                    this.showFragment(stationsAndOffersFragment1);
                }else {
                    getLocation();
                    StationsAndOffersFragment stationsAndOffersFragment1 = StationsAndOffersFragment.newInstance(stationIdFromPush);
                    this.showFragment(stationsAndOffersFragment1);
                }
                // Consumed once: later visits to this tab open the station list without the push
                // station.
                stationIdFromPush= null;
                break;
            case 4:
                ProfileFragment profileFragment = ProfileFragment.newInstance();
                this.showFragment(profileFragment);
                break;
            case 3:
                CalendarFragment calendarFragment = CalendarFragment.newInstance();
                this.showFragment(calendarFragment);
                break;
            case 0:
                MainScreenFragment mainScreenFragment = MainScreenFragment.newInstance();
                this.showFragment(mainScreenFragment);
                break;
            // Tab 2 opens the overlay panel and leaves the current content fragment in place.
            case 2:
                this.openDonationPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true marks the tapped item as selected; the actual drawer actions are handled
        // by the list view listener.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button opens the drawer from the start edge.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openMenu() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void closeMenu() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Empty; callers run without effect.
     */
    public void showMenu() {
    }

    public void hideMenu() {
    }

    public void loadProfile() {
        String userId = Utils.getUserId(this);
        String token = Utils.getToken(this);
        // Both the user id and the token must be stored; otherwise no request is made and the
        // header keeps its current text.
        if(userId!=null && token!=null) {
            Call<ProfileData> profileDataCall = ServiceGenerator2.createService(DonorAPI2.class).getProfile(userId, token);

            DonorCallback<ProfileData> profileDataCallback = new DonorCallback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {

                    // Only a 200 with a body counts as success; profileData is stored before
                    // requestAvatar, which reads it.
                    if (response.body() != null && response.code() == 200) {
                        profileData = response.body();
                        String fullName = "";
                        // Joins name and second name with one space, skipping empty parts: name A
                        // with an empty second name gives A; both A and B give A B; both empty
                        // leave an empty string.
                        if (!TextUtils.isEmpty(profileData.getName()))
                            fullName = profileData.getName();
                        if (!TextUtils.isEmpty(profileData.getSecondname())) {
                            if (fullName.length() == 0)
                                fullName = profileData.getSecondname();
                            else
                                fullName += " " + profileData.getSecondname();
                        }
                        // The callback can arrive after views are unbound, so the navigation view
                        // is checked before use.
                        if (mNavigationView != null) {
                            TextView fullNameTv = mNavigationView.getHeaderView(0).findViewById(R.id.profile_userName);
                            fullNameTv.setText(fullName);
                        }
                        requestAvatar();
                    } else if (!isFinishing()) {
                        this.processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());

                    }
                }
            };
            // The callback is given the activity context and a message before enqueueing.
            profileDataCallback.setContext(this);
            profileDataCallback.setErrorMessage("Не удалось загрузить профиль");
            profileDataCall.enqueue(profileDataCallback);
        }
    }

    private void requestAvatar() {

        // Needs the stored profile, its avatar and the 150-size path; if any is null no download
        // starts and the current avatar stays.
        if ((profileData != null)&&(profileData.getAvatar() != null)&&(profileData.getAvatar().getSize150() != null)) {

            String realSource = profileData.getAvatar().getSize150();

            // A path not starting with http is treated as relative and prefixed with the same host
            // used as the Retrofit base URL.
            if (!realSource.startsWith("http")) {
                realSource = "https://api.bloodapp.example" + realSource;
            }

            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.bloodapp.example").build();
            ProfileFragment.ProfileAvatarDownloadService downloadService = retrofit.create(ProfileFragment.ProfileAvatarDownloadService.class);

            downloadService.profilePicture(realSource).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    if ((response.body() != null)&&(response.code() == 200)) {

                        try {
                            // Decodes the response stream directly into a bitmap.
                            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());

                            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            dr.setCornerRadius(50.0f);
                            dr.setAntiAlias(true);
                            // setCircular derives the radius from the bitmap's smaller side, so
                            // the image shows as a circle whatever the earlier corner radius was.
                            dr.setCircular(true);
                            if (mNavigationView != null) {
                                ImageView avatarIv = mNavigationView.getHeaderView(0).findViewById(R.id.profile_imageAvatar);
                                avatarIv.setImageDrawable(dr);
                            }
                        } catch (Exception e) {
                            if (mNavigationView != null) {
                                ImageView avatarIv = mNavigationView.getHeaderView(0).findViewById(R.id.profile_imageAvatar);
                                avatarIv.setImageDrawable(null);
                            }
                        }
                    } else if (mNavigationView != null) {
                        ImageView avatarIv = mNavigationView.getHeaderView(0).findViewById(R.id.profile_imageAvatar);
                        avatarIv.setImageDrawable(null);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (mNavigationView != null) {
                        ImageView avatarIv = mNavigationView.getHeaderView(0).findViewById(R.id.profile_imageAvatar);
                        avatarIv.setImageDrawable(null);
                    }
                }
            });
        }
    }

    void showAuth(){
        // Opens the welcome screen and finishes this activity, so back does not return to the
        // signed-in screen.
        Intent newActivityIntent = new Intent();
        newActivityIntent.setClass(this, WelcomeActivity.class);
        startActivity(newActivityIntent);
        this.finish();
    }


    private void loadDonationCounts() {

        // The progressDialog field is overwritten on each call, and the callback dismisses
        // whichever dialog the field holds when it runs; the dialog cannot be cancelled by the
        // user.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Информация о количестве донаций...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<DonationsCountsData> donationsCountsDataCall = ServiceGenerator2.createService(DonorAPI2.class).getDonationsCounts(Utils.getToken(this));

        DonorCallback<DonationsCountsData> donationsCountsDataCallback = new DonorCallback<DonationsCountsData>() {
            @Override
            public void onResponse(Call<DonationsCountsData> call, Response<DonationsCountsData> response) {
                progressDialog.dismiss();

                if (response.body() != null && response.code() == 200) {

                    DonationsCountsData countsData = response.body();

                    // Counts only unpaid donations; whole blood, platelets, erythrocytes and
                    // granulocytes are summed into one number, with plasma kept apart.
                    Integer wholeBloodCount = countsData.countForComponentType(DonorEventDeliveryType.WHOLE_BLOOD, DonationsDataChargeType.Type.UNPAID);
                    Integer plateletsCount = countsData.countForComponentType(DonorEventDeliveryType.PLATELETS,   DonationsDataChargeType.Type.UNPAID);
                    Integer erytoroctyCount = countsData.countForComponentType(DonorEventDeliveryType.ERYTHROCYTE, DonationsDataChargeType.Type.UNPAID);
                    Integer granulocytCount = countsData.countForComponentType(DonorEventDeliveryType.GRANULOCYTES, DonationsDataChargeType.Type.UNPAID);
                    Integer bloodOrGranula = wholeBloodCount + plateletsCount + erytoroctyCount + granulocytCount;



                    Integer plazmaCount = countsData.countForComponentType(DonorEventDeliveryType.PLASMA, DonationsDataChargeType.Type.UNPAID);

                    // A negative total is made positive, for example -3 becomes 3; the same
                    // applies to plasma.
                    if (bloodOrGranula < 0) {
                        bloodOrGranula = -bloodOrGranula;
                    }

                    if (plazmaCount < 0) {
                        plazmaCount = -plazmaCount;
                    }


                    // For a confirmed honor donor the counts fragment is shown and then the
                    // certificate on top of it; both go on the back stack, so back from the
                    // certificate returns to the counts.
                    if(isHonor(HonorableTypesGuide.HONOR_DONOR_RUSSIA.getId())) {
                        HonorDonorFragment honorDonorFragment = HonorDonorFragment.newInstance(bloodOrGranula, plazmaCount);
                        showFragment(honorDonorFragment);
                        HonorCertificateFragment honorCertificateFragment = new HonorCertificateFragment();
                        showFragment(honorCertificateFragment);
                    } else {
                        HonorDonorFragment honorDonorFragment = HonorDonorFragment.newInstance(bloodOrGranula, plazmaCount);
                        showFragment(honorDonorFragment);
                    }
                } else {
                    // Error bodies are handed to the callback's shared handler with the endpoint
                    // path used in its report.
                    this.processErrorData(response.errorBody(), "sapiens/donationsCounts.json", response.code());
                }
                // Runs after success and after an error response alike.
                requestAvatar();
            }

            @Override
            public void onFailure(Call<DonationsCountsData> call, Throwable t) {
                // The dialog is dismissed before the superclass reports the failure.
                progressDialog.dismiss();
                super.onFailure(call, t);
            }
        };
        donationsCountsDataCallback.setErrorMessage("Ошибка получения информации о донациях");
        donationsCountsDataCall.enqueue(donationsCountsDataCallback);
    }

    /**
     * Same flow as loadDonationCounts for the Moscow endpoint; the response object is passed whole
     * to the fragment instead of being summed here.
     */
    private void loadDonationCountsMoscow() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Информация о количестве донаций...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<DonationsCountMoscow> donationsCountsDataCall = ServiceGenerator2.createService(DonorAPI2.class).getDonationsCountsMoscow(Utils.getToken(this));

        DonorCallback<DonationsCountMoscow> donationsCountsDataCallback = new DonorCallback<DonationsCountMoscow>() {
            @Override
            public void onResponse(Call<DonationsCountMoscow> call, Response<DonationsCountMoscow> response) {
                progressDialog.dismiss();

                if (response.body() != null && response.code() == 200) {

                    DonationsCountMoscow donationsCountMoscow = response.body();

                    // The Moscow honor type id selects whether the certificate is stacked above
                    // the counts.
                    if(isHonor(HonorableTypesGuide.HONOR_DONOR_MOSCOW.getId())){
                        HonorDonorMoscowFragment honorDonorMoscowFragment = HonorDonorMoscowFragment.newInstance(donationsCountMoscow);
                        showFragment(honorDonorMoscowFragment);
                        HonorCertificateMoscowFragment honorCertificateMoscowFragment = new HonorCertificateMoscowFragment();
                        showFragment(honorCertificateMoscowFragment);
                    } else {
                        HonorDonorMoscowFragment honorDonorMoscowFragment = HonorDonorMoscowFragment.newInstance(donationsCountMoscow);
                        showFragment(honorDonorMoscowFragment);
                    }
                } else {
                    this.processErrorData(response.errorBody(), "sapiens/donationsCountDZM.json", response.code());
                }
                requestAvatar();
            }

            @Override
            public void onFailure(Call<DonationsCountMoscow> call, Throwable t) {
                progressDialog.dismiss();
                super.onFailure(call, t);
            }
        };
        donationsCountsDataCallback.setErrorMessage("Ошибка получения информации о донациях");
        donationsCountsDataCall.enqueue(donationsCountsDataCallback);
    }

    /**
     * Same flow again for the Spb endpoint and honor type.
     */
    private void loadDonationCountsSpb() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Информация о количестве донаций...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<DonationsCountSpb> donationsCountsDataCall = ServiceGenerator2.createService(DonorAPI2.class).getDonationsCountsSpb(Utils.getToken(this));

        DonorCallback<DonationsCountSpb> donationsCountsDataCallback = new DonorCallback<DonationsCountSpb>() {
            @Override
            public void onResponse(Call<DonationsCountSpb> call, Response<DonationsCountSpb> response) {
                progressDialog.dismiss();

                if (response.body() != null && response.code() == 200) {

                    DonationsCountSpb donationsCountSpb = response.body();

                    if(isHonor(HonorableTypesGuide.HONOR_DONOR_SPB.getId())){
                        HonorDonorSpbFragment honorDonorSpbFragment = HonorDonorSpbFragment.newInstance(donationsCountSpb);
                        showFragment(honorDonorSpbFragment);
                        HonorCertificateSpbFragment honorCertificateSpbFragment = new HonorCertificateSpbFragment();
                        showFragment(honorCertificateSpbFragment);
                    } else {
                        HonorDonorSpbFragment honorDonorSpbFragment = HonorDonorSpbFragment.newInstance(donationsCountSpb);
                        showFragment(honorDonorSpbFragment);
                    }
                } else {
                    this.processErrorData(response.errorBody(), "/sapiens/donationsCountSPB.json", response.code());
                }
                requestAvatar();
            }

            @Override
            public void onFailure(Call<DonationsCountSpb> call, Throwable t) {
                progressDialog.dismiss();
                super.onFailure(call, t);
            }
        };
        donationsCountsDataCallback.setErrorMessage("Ошибка получения информации о донациях");
        donationsCountsDataCall.enqueue(donationsCountsDataCallback);
    }

    /**
     * Scans the profile's honorable list for the first entry of the given type; that entry alone
     * decides the result.
     */
    boolean isHonor(Integer HonorableTypeId) {
        if (profileData != null) {
            for (UserHonorableList user : profileData.getUserHonorableList()) {
                if (user.getHonorableType().getId() == HonorableTypeId) {
                    String certificateNumber = user.getCertificateNumber();
                    String orderNumber = user.getOrderNumber();
                    Date orderDate = user.getOrderDate();

                    // The honor counts as confirmed only when certificate number, order number and
                    // order date are all present; any one null gives false.
                    if (certificateNumber == null || orderNumber == null || orderDate == null)
                        return false;
                    else {
                        return true;
                    }
                }
            }
        }
        // Also reached when no profile is loaded yet or no entry has the type.
        return false;
    }

    public void openHonorDonor() {
        // The screen is opened only after the counts arrive, from inside the network callback.
        loadDonationCounts();
    }

    public void openHonorDonorMoscow() {
        loadDonationCountsMoscow();
    }

    public void openHonorDonorSpb() {
        loadDonationCountsSpb();
    }

    public void openCalendar() {
        // Unlike tab 3, which uses CalendarFragment.newInstance(), this uses the plain
        // constructor.
        CalendarFragment calendarFragment = new CalendarFragment();
        showFragment(calendarFragment);
    }

    public void openProfileScreen() {
        ProfileFragment profileFragment = new ProfileFragment();
        showFragment(profileFragment);
    }

    public void openHomeScreen(){
        MainScreenFragment mainScreenFragment = new MainScreenFragment();
        showFragment(mainScreenFragment);
    }

    public void openMapScreen(){
        StationsAndOffersFragment stationsAndOffersFragment = new StationsAndOffersFragment();
        showFragment(stationsAndOffersFragment);
    }

    public void openRules() {
        RulesFragment rulesFragment = new RulesFragment();
        showFragment(rulesFragment);
    }

    public void openAboutProject() {
        AboutProjectFragment aboutProjectFragment = new AboutProjectFragment();
        showFragment(aboutProjectFragment);
    }

    private void openVersionScreen() {
        VersionFragment versionFragment = new VersionFragment();
        showFragment(versionFragment);
    }

    public void openFAQ(){
        FAQFragment faqFragment = new FAQFragment();
        showFragment(faqFragment);
    }

    public void openManual() {
        ManualFragment manualFragment = new ManualFragment();
        showFragment(manualFragment);
    }

    public void openNews() {
        DonorNewsFragment donorNewsFragment = new DonorNewsFragment();
        showFragment(donorNewsFragment);
    }

    public void openHealthyFood() {
        HealthyFoodFragment healthyFoodFragment = new HealthyFoodFragment();
        showFragment(healthyFoodFragment);
    }

    public void openFeedback() {
        SupportFragment supportFragment = new SupportFragment();
        // Passes the stored profile, which is still null if loadProfile has not finished or was
        // skipped.
        supportFragment.setProfileData(profileData);
        showFragment(supportFragment);
    }

    public void openDonateBloodTogether() {
        DonateBloodTogetherFragment donateBloodTogetherFragment = new DonateBloodTogetherFragment();
        // Goes through setFragment rather than showFragment, so none of showFragment's tab
        // highlight, margin or back stack naming runs here.
        setFragment(donateBloodTogetherFragment);
    }

    private void deleteAccount() {
        // Same non-cancelable dialog pattern as the donation count loaders.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Запрос на удаление аккаунта...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        // The request body wraps a Data built from an empty string.
        Data data = new Data("");
        DeleteAccountBody deleteAccountBody = new DeleteAccountBody(data);

        Call<DeleteAccountResponse> call = donorAPI2.deleteAccount(Utils.getToken(this), deleteAccountBody);

        DonorCallback<DeleteAccountResponse> deleteResponseCallback = new DonorCallback<DeleteAccountResponse>() {
            @Override
            public void onResponse(Call<DeleteAccountResponse> call, Response<DeleteAccountResponse> response) {
                progressDialog.dismiss();
                // On success the server's message is shown in a dialog; the user stays signed in
                // and on this screen.
                if (response.body() != null && response.code() == 200) {
                    String message = response.body().getMessage();
                    AlertDialogUtils.showAlertDialog(MainActivity2.this, message);
                } else {
                    processErrorData(response.errorBody(), "/users/createDeleteRequest.json", response.code());
                }
            }

            @Override
            public void onFailure(Call<DeleteAccountResponse> call, Throwable t) {
                progressDialog.dismiss();
                super.onFailure(call, t);
            }
        };
        deleteResponseCallback.setContext(this);
        deleteResponseCallback.setErrorMessage("Ошибка удаления профиля");
        call.enqueue(deleteResponseCallback);
    }

    public void exitAction() {
        // User events are cleared first, so the recalculated recommendations and the cache saved
        // next hold no events of the signed-out user.
        if (EventsDataSource.getUserEvents() != null) {
            EventsDataSource.getUserEvents().clear();
        }
        EventsDataSource.calculateRecommendedEvents();
        EventsDataSource.saveDataToCache();
        // Resets sign-in, token, the city preferences and both honor-donor city markers, so the
        // next sign-in starts with the Russia-only menu until the checks run again.
        Utils.setCityChoosenAfterAuth(this, false);
        ParseFacebookHelper.logout();
        DonorApp.currentUser = null;
        Utils.setToken(this, null);
        Utils.setCityLineToSharedPref(null, this);
        Utils.setUserCityToSharedPref(null, this);
        Utils.setDonationCityForHonorMoscowToSharedPref(null, this);
        Utils.setDonationCityForHonorSpbToSharedPref(null, this);
        Utils.setIfUserEmailLogin(this, false);
        // Ends on the welcome screen with this activity finished, as showAuth does.
        Intent newActivityIntent = new Intent();
        newActivityIntent.setClass(this, WelcomeActivity.class);
        startActivity(newActivityIntent);
        this.finish();
    }

    public void openDonationPanel() {
        // Making the container clickable lets the dimmed overlay take touches so they do not reach
        // the content behind it.
        donationPanelContainer.setClickable(true);
        btn_closeDonationPanel.setVisibility(View.VISIBLE);
        int colorFrom = 0;
        // Target colour is black at alpha 0xAA (170 of 255, about two thirds opaque); starting
        // from 0 means fully transparent.
        int colorTo = 0xAA000000;
        // ArgbEvaluator blends each channel separately; halfway through the 300 ms the alpha is
        // about 0x55.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The view is checked on every frame because the animation can outlive the bound
                // views.
                if (donationPanelContainer != null) {
                    donationPanelContainer.setBackgroundColor((int) animator.getAnimatedValue());
                }
            }
        });
        colorAnimation.start();

        DonationPanelFragment donationPanelFragment = new DonationPanelFragment();
        // The panel fragment slides in on its own container with the given enter and exit
        // animations.
        setFragment(R.id.donationPanelFragmentContainer, donationPanelFragment, R.anim.slide_up, R.anim.slide_down);
    }

    public void closeDonationPanel() {
        // Reverse of openDonationPanel: the dim fades from alpha 0xAA to transparent over 300 ms
        // while the fragment is removed.
        btn_closeDonationPanel.setVisibility(View.GONE);
        int colorFrom = 0xAA000000;
        int colorTo = 0;
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (donationPanelContainer != null) {
                    donationPanelContainer.setBackgroundColor((int) animator.getAnimatedValue());
                }
            }
        });
        colorAnimation.start();
        removeFragment(R.id.donationPanelFragmentContainer);
        // Clearing clickable lets touches reach the content again once the panel is gone.
        donationPanelContainer.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((DonorApp) getApplicationContext()).setCurrentActivity(this);
        // A filter for provider change actions is built here and not registered.
        IntentFilter intentFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
        intentFilter.addAction("android.intent.action.PROVIDER_CHANGED");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((DonorApp) getApplicationContext()).setCurrentActivity(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((DonorApp) getApplicationContext()).setCurrentActivity(null);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled; on grant, data is reloaded and location updates
        // start, while a denial or empty result does nothing more.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataSourceHelper.initDataFromParse();
                getLocation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With an empty back stack the index becomes -1 and getBackStackEntryAt throws
            // IndexOutOfBoundsException, which falls back to default back handling.
            int stackCount = this.fragmentManager.getBackStackEntryCount();
            FragmentManager.BackStackEntry backStackEntry = this.fragmentManager.getBackStackEntryAt(stackCount - 1);
            String stackName = backStackEntry.getName();

             // When the top entry is one of the four tab roots named by showFragment, back
             // finishes the activity instead of stepping to the previous tab; any other entry is
             // popped as usual.
             if(stackName != null
                     && (stackName.equals("MainScreenFragment")
                     ||stackName.equals("StationsAndOffersFragment")
                     || stackName.equals("CalendarFragment")
                     || stackName.equals("ProfileFragment"))){
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (IndexOutOfBoundsException e) {
            super.onBackPressed();
        }
    }

    private void loadAllDonationForMoscow() {
        // Called with the stored token, even when it is null.
        Call<CheckDzm> checkDzmCall = ServiceGenerator2.createService(DonorAPI2.class).checkDzm(Utils.getToken(this));

        DonorCallback<CheckDzm> checkDzmCallback = new DonorCallback<CheckDzm>() {
            @Override
            public void onResponse(Call<CheckDzm> call, Response<CheckDzm> response) {

                if (response.body() != null && response.code() == 200) {
                    CheckDzm body = response.body();
                    // Only a true flag writes the Moscow marker; false leaves any earlier value in
                    // place, and exitAction is what clears it.
                    if(body.getShowFilter())
                         Utils.setDonationCityForHonorMoscowToSharedPref(MOSCOW, MainActivity2.this);

                } else {
                    // Non-200 responses and empty bodies go to the shared error handler.
                    this.processErrorData(response.errorBody(), "sapiens/checkDZM.json", response.code());
                }
            }
        };
        checkDzmCallback.setErrorMessage("Ошибка получения информации о донациях");
        checkDzmCall.enqueue(checkDzmCallback);
    }

    private void loadAllDonationForSpb() {
        // Mirror of loadAllDonationForMoscow for the Spb check and marker.
        Call<CheckSpb> checkSpbCall = ServiceGenerator2.createService(DonorAPI2.class).checkSPB(Utils.getToken(this));

        DonorCallback<CheckSpb> checkSpbCallback = new DonorCallback<CheckSpb>() {
            @Override
            public void onResponse(Call<CheckSpb> call, Response<CheckSpb> response) {

                if (response.body() != null && response.code() == 200) {
                    CheckSpb body = response.body();
                    if(body.getShowFilter()) {
                        Utils.setDonationCityForHonorSpbToSharedPref(SPB, MainActivity2.this);
                    }
                } else {
                    this.processErrorData(response.errorBody(), "sapiens/checkSPB.json", response.code());
                }
            }
        };
        checkSpbCallback.setErrorMessage("Ошибка получения информации о донациях");
        checkSpbCall.enqueue(checkSpbCallback);
    }

    @Override
    public int getFragmentContainerId() {
        // Container id the base activity uses for its own fragment operations, the same frame
        // showFragment replaces.
        return R.id.contentLayout;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Order matters: the click listener indexes this array by list position, so it must stay
     * identical to the one the Moscow adapter was built from.
     */
    private DonorMenuItem[] getTodoItemsForMoscow(String token) {
        List<DonorMenuItem> todoArray = new ArrayList<>(Arrays.asList(new DonorMenuItem[] {
                new DonorMenuItem(
                        R.drawable.menu_item_01_svg,
                        "Рекомендации до и после донации"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_02_svg,
                        "Противопоказания к донорству"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_03_svg,
                        "Планирование донаций"
                ),
                new DonorMenuItem(
                        R.drawable.ic_last_donation,
                        "Совершенные донации"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_04_svg,
                        "Почетный донор России"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_moscow_honor_donor_svg,
                        "Почетный донор Москвы"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_09_new,
                        "Сдадим кровь вместе"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_healthy_food,
                        "Здоровое питание донора"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_05_svg,
                        "Новости"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_07_new,
                        "FAQ"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_owner_manual_svg,
                        "Руководство пользователя"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_10_new,
                        "Обратная связь"
                )
        }));

        // Both branches add the same entry; its label depends on the token and the extra true is
        // passed only to this entry.
        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_11_svg,
                    token != null ? "Выйти" : "Войти",
                    true
            ));
        } else {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_11_svg,
                    token != null ? "Выйти" : "Войти",
                    true
            ));
        }

        // The delete entry exists only with a token, which shifts the position of the last entry
        // by one.
        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_delete_account_svg,
                    "Удалить профиль"
            ));
        }

        // The last entry, with an empty title, is added in every case and opens the version
        // screen.
        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.qr2,
                    ""
            ));
        } else {
            todoArray.add(new DonorMenuItem(
                    R.drawable.qr2,
                    ""
            ));
        }

        // Returned as an array because the adapters are built through ArrayUtils.toArrayList and
        // the click listener indexes arrays.
        return todoArray.toArray(new DonorMenuItem[todoArray.size()]);
    }

    /**
     * Same layout as the Moscow list without any city honor entry: 11 fixed entries plus the
     * trailing ones.
     */
    private DonorMenuItem[] getTodoItemsForRussia(String token) {
        List<DonorMenuItem> todoArray = new ArrayList<>(Arrays.asList(new DonorMenuItem[] {
                new DonorMenuItem(
                        R.drawable.menu_item_01_svg,
                        "Рекомендации до и после донации"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_02_svg,
                        "Противопоказания к донорству"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_03_svg,
                        "Планирование донаций"
                ),
                new DonorMenuItem(
                        R.drawable.ic_last_donation,
                        "Совершенные донации"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_04_svg,
                        "Почетный донор России"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_09_new,
                        "Сдадим кровь вместе"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_healthy_food,
                        "Здоровое питание донора"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_05_svg,
                        "Новости"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_07_new,
                        "FAQ"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_owner_manual_svg,
                        "Руководство пользователя"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_10_new,
                        "Обратная связь"
                )
        }));

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_11_svg,
                    token != null ? "Выйти" : "Войти",
                    true
            ));
        } else {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_11_svg,
                    token != null ? "Выйти" : "Войти",
                    true
            ));
        }

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_delete_account_svg,
                    "Удалить профиль"
            ));
        }

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.qr2,
                    ""
            ));
        } else {
            todoArray.add(new DonorMenuItem(
                    R.drawable.qr2,
                    ""
            ));
        }

        return todoArray.toArray(new DonorMenuItem[todoArray.size()]);
    }

    /**
     * Same as the Moscow list with the Spb honor entry in place of the Moscow one, at the same
     * position.
     */
    private DonorMenuItem[] getTodoItemsForSpb(String token) {
        List<DonorMenuItem> todoArray = new ArrayList<>(Arrays.asList(new DonorMenuItem[] {
                new DonorMenuItem(
                        R.drawable.menu_item_01_svg,
                        "Рекомендации до и после донации"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_02_svg,
                        "Противопоказания к донорству"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_03_svg,
                        "Планирование донаций"
                ),
                new DonorMenuItem(
                        R.drawable.ic_last_donation,
                        "Совершенные донации"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_04_svg,
                        "Почетный донор России"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_spb_honor_donor_svg,
                        "Почетный донор Санкт-Петербурга"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_09_new,
                        "Сдадим кровь вместе"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_healthy_food,
                        "Здоровое питание донора"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_05_svg,
                        "Новости"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_07_new,
                        "FAQ"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_owner_manual_svg,
                        "Руководство пользователя"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_10_new,
                        "Обратная связь"
                )
        }));

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_11_svg,
                    token != null ? "Выйти" : "Войти",
                    true
            ));
        } else {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_11_svg,
                    token != null ? "Выйти" : "Войти",
                    true
            ));
        }

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_delete_account_svg,
                    "Удалить профиль"
            ));
        }

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.qr2,
                    ""
            ));
        } else {
            todoArray.add(new DonorMenuItem(
                    R.drawable.qr2,
                    ""
            ));
        }

        return todoArray.toArray(new DonorMenuItem[todoArray.size()]);
    }

    /**
     * Holds both city entries, Moscow then Spb, so every entry after them sits one position later
     * than in the single-city lists.
     */
    private DonorMenuItem[] getTodoItemsForMoscowAndSpb(String token) {
        List<DonorMenuItem> todoArray = new ArrayList<>(Arrays.asList(new DonorMenuItem[] {
                new DonorMenuItem(
                        R.drawable.menu_item_01_svg,
                        "Рекомендации до и после донации"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_02_svg,
                        "Противопоказания к донорству"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_03_svg,
                        "Планирование донаций"
                ),
                new DonorMenuItem(
                        R.drawable.ic_last_donation,
                        "Совершенные донации"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_04_svg,
                        "Почетный донор России"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_moscow_honor_donor_svg,
                        "Почетный донор Москвы"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_spb_honor_donor_svg,
                        "Почетный донор Санкт-Петербурга"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_09_new,
                        "Сдадим кровь вместе"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_healthy_food,
                        "Здоровое питание донора"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_05_svg,
                        "Новости"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_07_new,
                        "FAQ"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_owner_manual_svg,
                        "Руководство пользователя"
                ),
                new DonorMenuItem(
                        R.drawable.menu_item_10_new,
                        "Обратная связь"
                )
        }));

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_11_svg,
                    token != null ? "Выйти" : "Войти",
                    true
            ));
        } else {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_11_svg,
                    token != null ? "Выйти" : "Войти",
                    true
            ));
        }

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.menu_item_delete_account_svg,
                    "Удалить профиль"
            ));
        }

        if (token != null) {
            todoArray.add(new DonorMenuItem(
                    R.drawable.qr2,
                    ""
            ));
        } else {
            todoArray.add(new DonorMenuItem(
                    R.drawable.qr2,
                    ""
            ));
        }

        return todoArray.toArray(new DonorMenuItem[todoArray.size()]);
    }

    private void sendFCMToken() {
        // The app token is captured now and used later inside the success callback.
        String token = Utils.getToken(this);

        // Only success is handled; if the push token cannot be fetched, no registration is sent.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String fcmToken) {
                DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
                RegisterUserDeviceRequestDevice device = new RegisterUserDeviceRequestDevice();
                device.setDeviceid(fcmToken);
                device.setDeviceos("android");
                // Device name is the manufacturer and model joined by a space.
                device.setDevicename(Build.MANUFACTURER + " " + Build.MODEL);

                RegisterUserDeviceRequest registerUserDeviceRequest = new RegisterUserDeviceRequest();
                registerUserDeviceRequest.setDevice(device);

                Call<Void> call = donorAPI2.registerUserDevice(registerUserDeviceRequest, token);

                // The result is only logged on response; a failure is ignored, and the call is
                // repeated on the next onCreate.
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Log.i("myLog", "token отправлен");
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
            }
        });
    }

    private void setPagerNumberIfNeed(){
        // Acts only when the SHOW extra equals TO_STATION; the tab switch needs a station id too,
        // while the extras are removed whenever the value matches.
        if(toStation!=null) {
            if (toStation.equals(TO_STATION)) {
                if (stationIdFromPush != null)
                    tabLayout.changeTab(1);
                // Removing the extras keeps a later getIntent() from triggering the same redirect.
                getIntent().removeExtra(SHOW);
                getIntent().removeExtra(OBJECT_ID);
            }
        }
    }

    boolean checkIfMoscow() {
        // Any of three preferences can mark the user as Moscow: the city line, the user city or
        // the honor-donor marker set by loadAllDonationForMoscow.
        String cityLine = Utils.getCityLineFromSharedPref(this);
        String city = Utils.getUserCityFromSharedPref(this);
        String donationCity = Utils.getDonationCityForHonorMoscowFromSharedPref(this);
        // Each value is lower-cased so a capitalised stored city still contains the lower-case
        // constant.
        cityLine = cityLine.toLowerCase();
        city = city.toLowerCase();
        donationCity = donationCity.toLowerCase();
        // A substring match on any one value is enough: a city line starting with the capitalised
        // city name, once lower-cased, contains MOSCOW and returns true.
        if ((cityLine.contains(MainActivity2.MOSCOW) ||
                (city.contains(MainActivity2.MOSCOW)) ||
                (donationCity.contains(MainActivity2.MOSCOW)))) {
            return true;
        }
        return false;
    }

    boolean checkIfSpb() {
        // Same three-source check as checkIfMoscow, reading the Spb honor marker and matching SPB.
        String cityLine = Utils.getCityLineFromSharedPref(this);
        String city = Utils.getUserCityFromSharedPref(this);
        String donationCity = Utils.getDonationCityForHonorSpbFromSharedPref(this);
        cityLine = cityLine.toLowerCase();
        city = city.toLowerCase();
        donationCity = donationCity.toLowerCase();
        if ((cityLine.contains(MainActivity2.SPB) ||
                (city.contains(MainActivity2.SPB)) ||
                (donationCity.contains(MainActivity2.SPB)))) {
            return true;
        }
        return false;
    }

    /**
     * Receives updates registered in getLocation and is removed in onDestroy.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            if (location != null) {
                // Stored as latitude and longitude joined by a dollar sign, for example
                // 12.5$-3.25; readers of the preference split on that sign.
                String currentLocation = String.valueOf(location.getLatitude()) + "$" + String.valueOf(location.getLongitude());
                Utils.setCurrentLocationToSharedPref(MainActivity2.this, currentLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
