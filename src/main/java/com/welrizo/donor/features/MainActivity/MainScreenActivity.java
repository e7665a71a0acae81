/*
 * Runs the app's main screen: a navigation drawer whose list and menu open content fragments, a
 * header that shows the signed-in user's name and avatar, and a slide-up donation panel. On
 * creation it opens the home fragment, asks for location permission, registers a profile-update
 * receiver and builds the drawer list according to whether a token is stored. Entries that need an
 * account send a signed-out user to WelcomeActivity through showAuth, which also finishes this
 * screen. loadProfile stores the fetched profile in a shared field that requestAvatar and
 * openFeedback read later, and exitAction clears cached events and credentials before it returns
 * to WelcomeActivity.
 */
package com.welrizo.donor.features.MainActivity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.navigation.NavigationView;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.WelcomeActivity;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.DonationsDataChargeType;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.FAQ.FAQFragment;
import com.welrizo.donor.features.about.AboutProjectFragment;
import com.welrizo.donor.features.base.BaseFragmentActivity;
import com.welrizo.donor.features.calendar.CalendarFragment;
import com.welrizo.donor.features.donateBloodTogether.DonateBloodTogetherFragment;
import com.welrizo.donor.features.donationPanel.DonationPanelFragment;
import com.welrizo.donor.features.mainScreen.MainScreenFragment;
import com.welrizo.donor.features.news.NewsFragment;
import com.welrizo.donor.features.profile.HonorDonor.HonorDonorFragment;
import com.welrizo.donor.features.profile.ProfileFragment;
import com.welrizo.donor.features.rules.RulesFragment;
import com.welrizo.donor.features.stationsAndOffers.StationsAndOffersFragment;
import com.welrizo.donor.features.support.SupportFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.profile.ParseFacebookHelper;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.PermissionUtils;
import com.welrizo.util.Utils;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as its own drawer listener, so NavigationView menu taps arrive in onNavigationItemSelected,
 * while taps on the custom ListView go through the listener set up in onCreate.
 */
@Deprecated
public class MainScreenActivity extends BaseFragmentActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code passed with the location permission prompt; onRequestPermissionsResult matches
     * on it to tell this prompt's result apart from others.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @BindView(R.id.donationPanel_closeButton)
    ImageView btn_closeDonationPanel;

    @BindView(R.id.navview_listview)
    ListView lv_navItems;

    @BindView(R.id.donationPanel_openButton)
    ImageView btn_openDonationPanel;
    @BindView(R.id.donationPanelContainer)
    View donationPanelContainer;

    // MainScreenBroadcastReceiver serves MainActivity2; this screen reloads its own profile.
    private final MainScreenBroadcastReceiver mMainScreenBroadcastReceiver = new MainScreenBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each profile-update broadcast triggers a fresh profile fetch, which rewrites the
            // header name and, through requestAvatar, the avatar.
            loadProfile();
        }
    };
    /**
     * Shared by loadDonationCounts and its callback: the dialog is created and shown before the
     * request and dismissed when the response arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until loadProfile gets a 200 response with a body; requestAvatar skips work while it is
     * null, and openFeedback passes whatever value it holds at that moment.
     */
    private ProfileData profileData;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a first launch; on recreation the fragment manager restores the
        // shown fragment itself, so opening home again would stack a second copy.
        if (savedInstanceState == null) {
            openHomeScreen();
        }
        DonorApp.init();

        if (!PermissionUtils.isLocationPermissionGranted(this)) {
            PermissionUtils.showLocationPermissionRequest(this, LOCATION_PERMISSION_REQUEST);
        }

        // Requests a single location fix; the listener takes no action on the result.
        SmartLocation.with(this).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
            }
        });

        // Registered as not exported, as MainActivity2 does, so only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API level 26 the three-argument overload is used to pass the export flag; older
            // versions fall back to the two-argument form.
            registerReceiver(mMainScreenBroadcastReceiver, new IntentFilter("com.welrizo.donor.action.updateprofile"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMainScreenBroadcastReceiver, new IntentFilter("com.welrizo.donor.action.updateprofile"));
        }


        // The header button rereads the token on each click instead of using the value captured
        // below, so a token stored after creation is noticed.
        mNavigationView.setNavigationItemSelectedListener(this);
        View headerView = mNavigationView.getHeaderView(0);
        Button headerButton = headerView.findViewById(R.id.navHeaderButton);
        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authToken = Utils.getToken(MainScreenActivity.this);
                if (authToken != null) {
                    openProfileScreen();
                    closeMenu();
                } else {
                    showAuth();
                }
            }
        });


        // Read once here; it fixes the labels of the two trailing menu slots and decides between
        // loading the profile and showing the signed-out header.
        final String authToken = Utils.getToken(this);

        String exitText = "Выйти";

        // Two trailing slots are filled below depending on whether the user is logged in.
        DonorMenuItem[] itemArray = {
                new DonorMenuItem(R.drawable.menu_item_01, "Главная"),
                new DonorMenuItem(R.drawable.menu_item_02, "Учреждения службы крови"),
                new DonorMenuItem(R.drawable.menu_item_03, "Планирование донаций"),
                new DonorMenuItem(R.drawable.menu_item_04, "Почетный донор России"),
                new DonorMenuItem(R.drawable.menu_item_09_new, "Сдадим кровь вместе"),
                new DonorMenuItem(R.drawable.menu_item_07_new, "FAQ"),
                new DonorMenuItem(R.drawable.menu_item_05, "Новости"),
                new DonorMenuItem(R.drawable.menu_item_06, "Правила участия"),
                new DonorMenuItem(R.drawable.menu_item_08_new, "О проекте"),
                new DonorMenuItem(R.drawable.menu_item_10_new, "Обратная связь"),
                null,
                null
        };

        // Logged in: slot 10 gets the account-deletion label and slot 11 the log-out label. Logged
        // out: the sign-in label goes into slot 10 and slot 11 keeps its null.
        if (authToken != null) {
            itemArray[10] = new DonorMenuItem(R.drawable.menu_item_08_new, "Удаление аккаунта");
            itemArray[11] = new DonorMenuItem(R.drawable.menu_item_11, authToken == null ? "Войти" : exitText, true);
        } else {
            itemArray[10] = new DonorMenuItem(R.drawable.menu_item_11, authToken == null ? "Войти" : exitText, true);
        }

        // The list order here must match the position numbers in the click handler below;
        // inserting an entry shifts every later case.
        MainScreenItemsAdapter adapter = new MainScreenItemsAdapter(this, ArrayUtils.toArrayList(itemArray));
        lv_navItems.setAdapter(adapter);
        lv_navItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 2, 3 and 4 need an account, so the token is read again on each click
                // and a missing token sends the user to showAuth.
                String authToken = Utils.getToken(MainScreenActivity.this);
                switch (position) {
                    case 0:
                        openHomeScreen();
                        break;

                    case 1:
                        openMapScreen();
                        break;

                    case 2:
                        if (authToken != null) {
                            openCalendar();
                        } else {
                            showAuth();
                        }
                        break;

                    case 3:
                        if (authToken != null) {
                            openHonorDonor();
                        } else {
                            showAuth();
                        }
                        break;

                    case 4:
                        if (authToken != null) {
                            openDonateBloodTogether();
                        } else {
                            showAuth();
                        }
                        break;

                    case 5:
                        openFAQ();
                        break;

                    case 6:
                        openNews();
                        break;

                    case 7:
                        openRules();
                        break;

                    case 8:
                        openAboutProject();
                        break;

                    case 9:
                        openFeedback();
                        break;

                    // When logged out, slot 10 is the sign-in entry and leads to showAuth. When
                    // logged in, slot 11 is the log-out entry: it asks for confirmation and only
                    // the positive button calls exitAction. This screen has no account deletion,
                    // so the logged-in slot 10 does nothing.
                    case 10:
                    case 11:
                        if (authToken != null && position == 11) {
                            AlertDialogUtils.showAlertDialogWithCancel(
                                    MainScreenActivity.this,
                                    "Вы действительно хотите выйти?",
                                    "Да",
                                    "Нет",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            exitAction();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                        } else if (authToken == null) {
                            showAuth();
                        }
                        break;
                }
                // Runs after every position, including the log-out dialog case, so the drawer
                // closes while the confirmation dialog stays on screen.
                closeMenu();
            }
        });


        // With a token the header is filled in when the profile response arrives; without one it
        // shows the sign-in prompt and the demo avatar right away.
        if (authToken != null) {
            loadProfile();
        } else {
            View donHeaderView = mNavigationView.getHeaderView(0);
            TextView profile_userName = donHeaderView.findViewById(R.id.profile_userName);
            profile_userName.setText("Войти или\nЗарегистрироваться");
            profile_userName.setTextColor(getResources().getColor(R.color.dark_gray));
            profile_userName.setGravity(Gravity.LEFT);
            profile_userName.setMaxLines(2);
            ImageView donImage = donHeaderView.findViewById(R.id.profile_imageAvatar);
            donImage.setImageResource(R.drawable.demo_avatar);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ((DonorApp) getApplicationContext()).setCurrentActivity(this);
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
        // Pairs with the registration in onCreate; the receiver is always registered there, so
        // this unregister always has a registration to remove.
        unregisterReceiver(mMainScreenBroadcastReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST: {
                // If request is cancelled the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Data is loaded only when the first requested permission was granted; a
                    // denial leaves things as they are and the request is not repeated.
                    DataSourceHelper.initDataFromParse();
                }
                return;
            }
        }
    }


    /**
     * The local name says mainScreenFragment, but it holds a ProfileFragment; this and the other
     * open methods hand a new fragment to setFragment each time.
     */
    public void openProfileScreen() {
        ProfileFragment mainScreenFragment = new ProfileFragment();
        setFragment(mainScreenFragment);
    }

    public void openHomeScreen() {
        MainScreenFragment mainScreenFragment = new MainScreenFragment();
        setFragment(mainScreenFragment);
    }

    public void openMapScreen() {
        StationsAndOffersFragment mainScreenFragment = new StationsAndOffersFragment();
        setFragment(mainScreenFragment);
    }

    public void openRules() {
        RulesFragment fragment = new RulesFragment();
        setFragment(fragment);
    }

    public void openAboutProject() {
        AboutProjectFragment fragment = new AboutProjectFragment();
        setFragment(fragment);
    }

    /**
     * Unlike most open methods this one uses setFragmentChild and passes in the profile loaded so
     * far, which may be null if loadProfile has not finished.
     */
    public void openFeedback() {
        SupportFragment feedbackFragment = new SupportFragment();
        feedbackFragment.setProfileData(profileData);
        setFragmentChild(feedbackFragment);
    }

    private void loadDonationCounts() {
        // The dialog is not cancelable, so the screen stays blocked until onResponse dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Информация о количестве донаций...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        String userId = Utils.getToken(this);
        // The stored token is sent as the id argument of the counts request.
        Call<DonationsCountsData> call = service.getDonationsCounts(userId);
        DonorCallback<DonationsCountsData> donorCallback = new DonorCallback<DonationsCountsData>() {
            @Override
            public void onResponse(Call<DonationsCountsData> call, Response<DonationsCountsData> response) {
                progressDialog.dismiss();
                if (response.body() != null && response.code() == 200) {
                    DonationsCountsData donationsCountsData = response.body();
                    // Adds the UNPAID counts of four component types into one blood total, e.g.
                    // whole blood 3, platelets 1, erythrocytes 0 and granulocytes 0 give 4.
                    Integer bloodCount = donationsCountsData.countForComponentType(DonorEventDeliveryType.WHOLE_BLOOD, DonationsDataChargeType.Type.UNPAID) +
                            donationsCountsData.countForComponentType(DonorEventDeliveryType.PLATELETS, DonationsDataChargeType.Type.UNPAID) +
                            donationsCountsData.countForComponentType(DonorEventDeliveryType.ERYTHROCYTE, DonationsDataChargeType.Type.UNPAID) +
                            donationsCountsData.countForComponentType(DonorEventDeliveryType.GRANULOCYTES, DonationsDataChargeType.Type.UNPAID);
                    // A negative total is flipped to its absolute value, so a sum of -4 reaches
                    // the fragment as 4; plasma below gets the same treatment.
                    if (bloodCount < 0) {
                        bloodCount = -bloodCount;
                    }

                    Integer plazma = donationsCountsData.countForComponentType(DonorEventDeliveryType.PLASMA, DonationsDataChargeType.Type.UNPAID);
                    if (plazma < 0) {
                        plazma = -plazma;
                    }

                    // The honor-donor screen opens only after the counts arrive, so that screen
                    // always receives both numbers through newInstance.
                    HonorDonorFragment mFragment = HonorDonorFragment.newInstance(bloodCount, plazma);
                    setFragmentChild(mFragment);
                } else {
                    processErrorData(response.errorBody(), "sapiens/donationsCounts.json", response.code());
                }

                // Called after both the success and the error branch; it does nothing unless
                // loadProfile has already stored a profile with an avatar URL.
                requestAvatar();
            }
        };
        donorCallback.setErrorMessage("Ошибка получения информации о донациях");
        call.enqueue(donorCallback);
    }

    /**
     * Opening the honor-donor screen means first fetching the donation counts; the fragment is
     * shown from the response callback, not here.
     */
    public void openHonorDonor() {
        loadDonationCounts();
    }

    public void openCalendar() {
        CalendarFragment fragment = new CalendarFragment();
        setFragment(fragment);
    }

    public void openFAQ() {
        FAQFragment fragment = new FAQFragment();
        setFragment(fragment);
    }

    public void openNews() {
        NewsFragment fragment = new NewsFragment();
        setFragment(fragment);
    }

    public void openDonateBloodTogether() {
        DonateBloodTogetherFragment fragment = new DonateBloodTogetherFragment();
        setFragment(fragment);
    }

    public void exitAction() {
        // The user's events are cleared before the recommendations are recalculated and the cache
        // is saved, so the saved state holds no events of the user who is logging out.
        if (EventsDataSource.getUserEvents() != null) {
            EventsDataSource.getUserEvents().clear();
        }

        EventsDataSource.calculateRecommendedEvents();


        EventsDataSource.saveDataToCache();

        // Credentials are dropped in three places: the helper session, the in-memory user and the
        // stored token, the last of which every token check in this screen reads.
        ParseFacebookHelper.logout();
        DonorApp.currentUser = null;
        Utils.setToken(this, null);
        Intent authIntent = new Intent();
        authIntent.setClass(this, WelcomeActivity.class);
        // finish() removes this screen, so going back from WelcomeActivity does not return to a
        // logged-out main screen.
        startActivity(authIntent);
        finish();
    }

    @OnClick(R.id.donationPanel_closeButton)
    protected void closeDonationPanelClicked() {
        // Closes the panel first and then pops the back stack, the same as a back press does
        // through onBackPressed.
        closeDonationPanel();
        fragmentManager.popBackStack();
    }

    @Override
    public void onBackPressed() {
        // closeDonationPanel returns at once when the panel is already closed, so every back press
        // can call it before the default back handling runs.
        closeDonationPanel();
        super.onBackPressed();
    }

    public void openDonationPanel() {
        // Making the container clickable lets it catch touches while the panel is open;
        // closeDonationPanel turns this off again.
        donationPanelContainer.setClickable(true);

        btn_openDonationPanel.setVisibility(View.GONE);
        btn_closeDonationPanel.setVisibility(View.VISIBLE);

        // The dim overlay fades over 300 ms from 0, a fully transparent color, to a
        // semi-transparent black; closeDonationPanel runs the same fade in reverse.
        int colorFrom = Color.parseColor("#AA000000");
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), 0, colorFrom);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The bound view is checked for null on every frame before it is painted.
                if (donationPanelContainer != null) {
                    donationPanelContainer.setBackgroundColor((int) animator.getAnimatedValue());
                }
            }
        });

        colorAnimation.start();
        // The panel fragment is placed in its own container with slide-up and slide-down
        // animations, separate from the main fragment container.
        setFragment(R.id.donationPanelFragmentContainer, new DonationPanelFragment(), R.anim.slide_up, R.anim.slide_down);
    }

    public void closeDonationPanel() {
        // The open button is visible only while the panel is closed, so its visibility serves as
        // the open-or-closed flag and makes repeated close calls no-ops.
        if (btn_openDonationPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        btn_closeDonationPanel.setVisibility(View.GONE);
        btn_openDonationPanel.setVisibility(View.VISIBLE);
        int colorFrom = Color.parseColor("#AA000000");

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, 0);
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
        // The fragment is removed as the fade-out starts, and the container stops catching touches
        // right after.
        removeFragment(R.id.donationPanelFragmentContainer);
        donationPanelContainer.setClickable(false);
    }


    public void hideMenu() {
    }

    public void showMenu() {
    }

    @Override
    public int getFragmentContainerId() {
        // The main content fragments opened by the open methods are placed in this container.
        return R.id.fragmentContainer;
    }

    public void openMenu() {
        // Both drawer methods use Gravity.START, so they act on the drawer that sits on the
        // layout-direction start edge.
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void closeMenu() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }


    public void loadProfile() {
        String userId = Utils.getUserId(this);
        String authToken = Utils.getToken(this);

        // Without both a user id and a token, nothing is requested and the header keeps whatever
        // it shows.
        if (userId != null && authToken != null) {
            DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
            Call<ProfileData> call = service.getProfile(userId, authToken);
            DonorCallback<ProfileData> donorCallback = new DonorCallback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                    if (response.body() != null && response.code() == 200) {
                        profileData = response.body();
                        // Joins the name and second name with one space, skipping empty parts: "A"
                        // and "B" give "A B", an empty name with "B" gives "B", and both empty
                        // give "".
                        String fullName = "";
                        if (!TextUtils.isEmpty(profileData.getName())) {
                            fullName = profileData.getName();
                        }
                        if (!TextUtils.isEmpty(profileData.getSecondname())) {
                            if (fullName.length() == 0) {
                                fullName = profileData.getSecondname();
                            } else {
                                fullName = fullName + " " + profileData.getSecondname();
                            }
                        }

                        // The callback can arrive after the views are gone, so the bound drawer
                        // view is checked before the header is touched.
                        if (mNavigationView != null) {

                            TextView text = mNavigationView.getHeaderView(0).findViewById(R.id.profile_userName);
                            text.setText(fullName);
                        }
                        // The avatar is requested only after profileData has been assigned,
                        // because requestAvatar reads its URL from that field.
                        requestAvatar();
                    } else {
                        processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
                    }
                }
            };
            // This callback gets the activity as context, unlike the donation-counts callback,
            // which sets only an error message.
            donorCallback.setContext(this);
            donorCallback.setErrorMessage("Не удалось загрузить профиль");
            call.enqueue(donorCallback);
        }
    }

    private void requestAvatar() {
        // Only the 150-size avatar is used; a missing profile, avatar or URL at that size means no
        // request and no change to the header image.
        if (profileData != null && profileData.getAvatar() != null && profileData.getAvatar().getSize150() != null) {
            String avatarUrl = profileData.getAvatar().getSize150();
            // Relative avatar paths are resolved against the API host.
            if (!avatarUrl.startsWith("http")) {
                avatarUrl = "https://api.blooddonation.example" + avatarUrl;
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.blooddonation.example").build();
            ProfileFragment.ProfileAvatarDownloadService retrofitService = retrofit.create(ProfileFragment.ProfileAvatarDownloadService.class);
            retrofitService.profilePicture(avatarUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // An empty body leaves the current header image in place, while a failed call
                    // clears it.
                    if (response.body() == null) {
                        return;
                    }
                    Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), bm);
                    dr.setCornerRadius(50f);
                    dr.setAntiAlias(true);
                    // setCircular(true) clips the bitmap to a circle, so the corner radius set
                    // just before does not affect the final shape.
                    dr.setCircular(true);

                    if (mNavigationView != null) {
                        ImageView avatarImage = mNavigationView.getHeaderView(0).findViewById(R.id.profile_imageAvatar);
                        avatarImage.setImageDrawable(dr);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    if (mNavigationView != null) {
                        ImageView avatarImage = mNavigationView.getHeaderView(0).findViewById(R.id.profile_imageAvatar);
                        avatarImage.setImageDrawable(null);
                    }
                }
            });
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_home:
                openHomeScreen();
                break;
            case R.id.action_stations:
                openMapScreen();
                break;
            case R.id.action_donations:
                openCalendar();
                break;
            case R.id.action_honor_donor:
                openHonorDonor();
                break;
            case R.id.action_rules:
                openRules();
                break;
            case R.id.action_donate_blood_together:
                openDonateBloodTogether();
                break;
            case R.id.action_faq:
                openFAQ();
                break;
            case R.id.action_about:
                openAboutProject();
                break;
            case R.id.action_logout:
                // Log out needs confirmation: only the positive button runs exitAction, and the
                // negative one just closes the dialog.
                AlertDialogUtils.showAlertDialogWithCancel(
                        this,
                        "Вы действительно хотите выйти?",
                        "Да",
                        "Нет",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                exitAction();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                break;
            case R.id.action_news:
                openNews();
                break;
            case R.id.action_feedback:
                openFeedback();
                break;

        }

        closeMenu();
        // Returning true marks the item as handled, and the drawer has already been closed for
        // every item.
        return true;
    }

    /**
     * Sends the user to WelcomeActivity and finishes this screen, so after signing in the main
     * screen is started again from scratch.
     */
    void showAuth() {
        Intent authIntent = new Intent();
        authIntent.setClass(this, WelcomeActivity.class);
        startActivity(authIntent);
        finish();
    }

}
