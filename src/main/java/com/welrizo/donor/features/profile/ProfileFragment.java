/*
 * Shows the signed-in donor's profile screen and keeps it filled from the network. Each onResume
 * starts a chain of requests: profile, then donation counts, then the avatar image, then the
 * deferral list, each started from the previous response handler, so profileData is always set
 * before requestAvatar reads it. Click handlers open detail fragments through the hosting
 * MainActivity2 and pass along the profileData, donationsCountsData and deferrals fields that the
 * chain stored. The avatar button picks a gallery image or a camera photo; onActivityResult
 * compresses it to JPEG and uploads it, and the upload then restarts the profile chain. A
 * horizontal stories list is set up and fetched once per view creation.
 */
package com.welrizo.donor.features.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.DeferralInfo;
import com.welrizo.donor.data.DonorCode;
import com.welrizo.donor.data.DonorInfo;
import com.welrizo.donor.data.DonorUtil;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.MedicalData;
import com.welrizo.donor.data.MedicalDataDonationTestResult;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.stories.Stories;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.auth.AuthActivity;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.deferrals.DeferralsFragment;
import com.welrizo.donor.features.donationstatus.DonationStatusFragment;
import com.welrizo.donor.features.nextDonation.NextDonationFragment;
import com.welrizo.donor.features.profile.DonationHistory2.DonationHistoryFragment2;
import com.welrizo.donor.features.profile.Messages.MessagesFragment;
import com.welrizo.donor.features.profile.adapters.OnStoryClickListener;
import com.welrizo.donor.features.profile.adapters.StoriesAdapter;
import com.welrizo.donor.features.profile.donationHistory.DonationHistoryFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.profile.ParseFacebookHelper;
import com.welrizo.realm.DonorCodeRepository;
import com.welrizo.realm.RealmConfig;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.PictureUtil;
import com.welrizo.util.UiStateController;
import com.welrizo.util.Utils;
import com.welrizo.util.globals.Globals;
import com.vk.api.sdk.VK;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Fields annotated with BindView are filled by ButterKnife from the ids in fragment_profile, and
 * OnClick methods are wired to those ids. Every navigation handler casts getActivity() to
 * MainActivity2, so hosting this fragment in any other activity throws ClassCastException on those
 * taps.
 */
public class ProfileFragment extends BaseFragment {

    public static final String TAG = "ProfileFragment";

    /**
     * Visible only when the profile reports both deferrals and active deferrals; the
     * profile_defferals_two row is the variant used when deferrals exist but none are active.
     */
    @BindView(R.id.profile_deferralsButton)
    CardView deferralsButton;
    @BindView(R.id.profile_defferals_two)
    RelativeLayout deferralsButtonTwo;
    @BindView(R.id.defferals_attention)
    View defferalsAttention;

    /**
     * Shown and hidden together with deferralsButtonTwo in the profile response handler.
     */
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.profile_userName)
    TextView tv_userName;

    @BindView(R.id.donor_level_iv)
    ImageView iv_donorLevel;

    @BindView(R.id.profile_userCode)
    TextView tv_userCode;

    @BindView(R.id.profile_donationCountNext)
    TextView tv_donationCountNext;

    @BindView(R.id.profile_donationCount)
    TextView tv_donationCount;
    @BindView(R.id.profile_bloodGroup)
    TextView tv_bloodGroup;

    @BindView(R.id.profile_rhesusFactor)
    TextView tv_rhesusFactor;

    @BindView(R.id.profile_kellFactor)
    TextView tv_kellFactor;
    @BindView(R.id.profile_donorType)
    TextView tv_donorType;
    /**
     * Horizontal list backed by the adapter built in setupAdapter; it must be set up before
     * loadStories delivers items.
     */
    @BindView(R.id.rv_stories)
    RecyclerView rvStrories;
    @BindView(R.id.profile_messagesButton)
    ImageView iv_profileMessagesButton;
    /**
     * Hidden when the unread count is zero; above 99 it reads 99+.
     */
    @BindView(R.id.textMessageCount)
    TextView tv_messageCount;
    /**
     * Shows the circular avatar decoded in requestAvatar and cleared to no image on any download
     * failure; tapping it opens the picker dialog.
     */
    @BindView(R.id.profile_imageButton)
    ImageButton profileImageButton;


    private UiStateController uiStateController;
    /**
     * Null until the first successful profile response; handlers that need it do nothing while it
     * is null, and requestAvatar runs only after the profile handler has assigned it.
     */
    private ProfileData profileData;
    /**
     * Set by loadDonationCounts on HTTP 200; the donation history and donation status handlers
     * wait for it.
     */
    private DonationsCountsData donationsCountsData;
    /**
     * Null until loadDonationCountData succeeds; both deferral handlers pass it on as is, even
     * while still null.
     */
    private List<DeferralInfo> deferrals;
    /**
     * Created in onViewCreated; showProgressDialogForAvatar and hideProgressDialogForAvatar use it
     * directly and would throw if called before that.
     */
    protected ProgressDialog progressDialog;
    /**
     * Request codes for startActivityForResult, used by onActivityResult to tell a camera
     * thumbnail apart from a gallery pick.
     */
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;
    /**
     * Request code for StoriesActivity; a RESULT_OK return refreshes the viewed markers in the
     * stories list.
     */
    private final int REQUEST_STORIES = 19;
    private final Boolean isNeedRequest = true;
    private StoriesAdapter adapter;
    /**
     * Local broadcast action registered for updateProfileData in onCreate.
     */
    public static final String UPDATE_PROFILE_DATA = "updateProfileData";
    /**
     * Request code passed with the location permission request in checkLocationPermission.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Intent extra keys filled in setupAdapter when StoriesActivity is launched.
     */
    public static final String STORIES_DETAIL_EXTRA = "STORIES_DETAIL_EXTRA";
    public static final String STORIES_BLOCKS_EXTRA = "STORIES_BLOCKS_EXTRA";
    public static final String STORIES_BLOCKS_CLICKED_POSITION = "STORIES_BLOCKS_CLICKED_POSITION";

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments in this class.
     */
    public static ProfileFragment newInstance() {

        Bundle args = new Bundle();

        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Drives the fragment's own ProgressDialog directly, since the showProgressDialog override in
     * this class has an empty body.
     */
    void showProgressDialogForAvatar (String message, boolean isNeedCancelable) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isNeedCancelable);
        progressDialog.show();
    }

    public void hideProgressDialogForAvatar() {
        progressDialog.dismiss();
    }


    private final BroadcastReceiver updateProfileData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy using the same final
        // receiver instance; getActivity() must be attached at this point for the
        // LocalBroadcastManager lookup.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_PROFILE_DATA);

        manager.registerReceiver(updateProfileData, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.unregisterReceiver(updateProfileData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the app-wide current user only when it is still null and leaves an existing value
        // alone.
        if (DonorApp.currentUser == null)
            DonorApp.currentUser = ParseUser.getCurrentUser();

        // requireActivity throws IllegalStateException if the fragment is detached, so the dialog
        // is created per view while attached.
        progressDialog = new ProgressDialog(requireActivity());

        uiStateController = new UiStateController.Builder()
                .withErrorUi(view.findViewById(R.id.error_ui))
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withEmptyUi(view.findViewById(R.id.empty_ui))
                .withContentUi(view.findViewById(R.id.content))
                .build();

        // The adapter must exist before loadStories, because the stories response handler adds
        // items straight into it.
        setupAdapter();
        loadStories();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from edit or detail screens refreshes the
        // profile and restarts the whole request chain.
        loadProfile();
    }

    @OnClick(R.id.profile_editButton)
    protected void editButtonClicked() {
        // A tap before the profile has loaded does nothing.
        if (profileData != null) {
            EditProfileFragment editProfileFragment = new EditProfileFragment();
            editProfileFragment.setProfileData(profileData);
            ((MainActivity2) getActivity()).showFragment(editProfileFragment);
        }
    }


    @OnClick(R.id.profile_donationHistoryButton)
    protected void donationHistoryClicked() {
        // A tap does nothing until loadDonationCounts has stored its data.
        if (donationsCountsData != null) {
            DonationHistoryFragment2 donationHistoryFragment2 = new DonationHistoryFragment2();
            donationHistoryFragment2.setDonationsCountsData(donationsCountsData);
            ((MainActivity2) getActivity()).showFragment(donationHistoryFragment2);
        }
    }

    @OnClick(R.id.profile_messagesButton)
    protected void messagesButtonClicked() {
            // No data guard here, and it uses pushFragment instead of showFragment like the other
            // handlers.
            MessagesFragment messagesFragment = new MessagesFragment();
            ((MainActivity2) getActivity()).pushFragment(messagesFragment);
    }

    @OnClick(R.id.profile_deferralsButton)
    protected void deferralsButtonClicked() {
        // deferrals may still be null if the last request of the chain has not completed.
        DeferralsFragment fragment = new DeferralsFragment();
        fragment.setDeferrals(deferrals);
        ((MainActivity2) getActivity()).showFragment(fragment);
    }

    @OnClick(R.id.profile_defferals_two)
    protected void deferralsButtonTwoClicked() {
        DeferralsFragment fragment = new DeferralsFragment();
        fragment.setDeferrals(deferrals);
        ((MainActivity2) getActivity()).showFragment(fragment);
    }

    @OnClick(R.id.profile_nextDonationButton)
    protected void nextDonationClicked() {
        // Opens the next-donation screen only when both the profile and its year info are present.
        if (profileData != null) {
            if (profileData.getYearInfo() != null) {
                NextDonationFragment nextDonationFragment =
                        NextDonationFragment.newInstance(profileData.getYearInfo());
                ((MainActivity2) getActivity()).showFragment(nextDonationFragment);
            }
        }
    }

    @OnClick(R.id.profile_analyzesButton)
    protected void analyzesClicked() {

        // Needs a non-empty donor code in the profile; otherwise an alert dialog asks the user to
        // enter the code issued by the blood service.
        if (profileData != null && profileData.getDonorUK() != null && profileData.getDonorUK().length() > 0) {
            DonationHistoryFragment donationHistoryFragment = new DonationHistoryFragment();
            donationHistoryFragment.setType(DonationHistoryFragment.DonationHistoryFragmentType.tests);
            ((MainActivity2) getActivity()).showFragment(donationHistoryFragment);
        } else {
            AlertDialogUtils.showAlertDialog(getContext(), "Для отображения информации об анализах необходимо ввести код, выданный в учреждении Службы крови");
        }
    }

    @OnClick(R.id.profile_changePasswordButton)
    protected void changePasswordClicked() {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        ((MainActivity2) getActivity()).showFragment(changePasswordFragment);
    }

    @OnClick(R.id.profile_imageButton)
    protected void avatarClicked() {

        // The gallery entry is always added first and the camera entry only when the device
        // reports FEATURE_CAMERA, so which equals 0 for gallery and 1 for camera, matching the
        // switch cases below.
        AlertDialog.Builder showDialog = new AlertDialog.Builder(getActivity());
        showDialog.setCancelable(true);
        showDialog.setTitle("Выбрать");


        ArrayList<String> items = new ArrayList<>();
        items.add("Фотоальбом");

        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            items.add("Камера");
        }

        showDialog.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:

                        // When storage read access is missing, it requests the permission and
                        // returns without opening the picker; nothing in this method opens the
                        // picker after the permission is granted.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                            }
                            // The fragment's own requestPermissions is used with code 1, so the
                            // permission result is delivered to the fragment; the camera branch
                            // goes through ActivityCompat with the activity instead.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            return;
                        }

                        // ACTION_PICK over external images; the chosen content URI comes back in
                        // onActivityResult under PICK_IMAGE_GALLERY.
                        Intent intent3 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent3, PICK_IMAGE_GALLERY);
                        break;

                    case 1:

                        // Requests CAMERA and WRITE_EXTERNAL_STORAGE together with code 0 through
                        // the activity, then returns without launching the camera.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small
                        // thumbnail bitmap in the data extra, which is what the PICK_IMAGE_CAMERA
                        // branch reads.
                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent2, PICK_IMAGE_CAMERA);
                        break;
                }
            }
        });

        final AlertDialog dialog = showDialog.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Non-OK results are forwarded to super; OK results are handled only for the three request
        // codes below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_CAMERA) {

                try {
                    // A null intent or extras, or a missing bitmap, throws inside the try; the
                    // catch only prints it, so nothing is uploaded.
                    Bundle extras = data.getExtras();
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Camera thumbnails are encoded at JPEG quality 50, gallery images at 80.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();

                    uploadNewAvatar(byteArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == PICK_IMAGE_GALLERY) {
                try {
                    Uri imageUri = data.getData();
                    // Loads the full-size bitmap from the content URI; any failure while reading,
                    // resolving the path or compressing is logged and skips the upload.
                    Bitmap yourSelectedImage = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

                    // The bitmap returned by PictureUtil.modifyOrientation for the resolved file
                    // path is the one compressed and uploaded, not the raw decoded bitmap.
                    Bitmap image = PictureUtil.modifyOrientation(yourSelectedImage, getRealPathFromURI( requireActivity(), imageUri));

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    uploadNewAvatar(byteArray);
                } catch (Exception e) {
                    Log.i("myLog", "load image ERROR" + e);
                    e.printStackTrace();
                }

            } else if (requestCode ==  REQUEST_STORIES) {
                // Feeds the adapter the same blockList again, together with a freshly re-read list
                // of viewed story ids, so the markers match what is stored after StoriesActivity
                // returns.
                adapter.addItemsToAdapter(blockList, getViewedStoriesList());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value. A null
     * cursor or an empty result throws, and the caller's catch handles it; the cursor is closed in
     * finally on every path once it is opened.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

     @OnClick(2131363098)
     protected void notificationsClicked() {
     }

    /**
     * The empty body means the load methods' showProgressDialog calls display nothing from this
     * class; the avatar upload uses showProgressDialogForAvatar instead.
     */
    @Override
    public void showProgressDialog (String message, boolean isNeedCancelable) {
    }

    /**
     * Never returns null: when the stored viewed-stories JSON parses to null, an empty list is
     * returned.
     */
    private List<Integer> getViewedStoriesList() {
        ArrayList<Integer> viewedStories = Utils.storiesFromJson(Utils.getViewedStories(getActivity()));
        if (viewedStories == null)
            viewedStories = new ArrayList<>();
        return viewedStories;
    }

    /**
     * Sends the JPEG bytes as an image/jpeg body with the stored token behind a non-cancelable
     * dialog. Any HTTP response, whatever its status, counts as done: it broadcasts the
     * update-profile action, reloads the profile and hides the dialog. onFailure only hides the
     * dialog.
     */
    private void uploadNewAvatar (byte[] arr) {
        showProgressDialogForAvatar("Загрузка фотографии", false);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), arr);
        DonorAPI2 donorAPI = ServiceGenerator2.createService(DonorAPI2.class);

        Call<Void> call = donorAPI.setAvatar(Utils.getToken(getContext()), requestFile);


        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // The catch repeats the reload and dismiss so the dialog is still closed when
                // requireActivity throws because the fragment has been detached.
                try {
                    // A global broadcast through the activity, separate from the local
                    // UPDATE_PROFILE_DATA action this fragment listens for.
                    Intent intent = new Intent("com.welrizo.donor.action.updateprofile");
                    requireActivity().sendBroadcast(intent);
                    loadProfile();
                    hideProgressDialogForAvatar();
                } catch (Exception e) {
                    loadProfile();
                    hideProgressDialogForAvatar();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideProgressDialogForAvatar();
            }
        });
    }

    /**
     * Tears down session state in order: cached user events, the helper logout, three Realm
     * stores, shared preferences, the VK and Facebook SDK sessions, then the stored user id and
     * token. It ends by starting AuthActivity and finishing the host, so Back does not return to
     * the profile.
     */
    private void exit() {

        if (EventsDataSource.getUserEvents() != null)
            EventsDataSource.getUserEvents().clear();

        ParseFacebookHelper.logout();

        //clear realm
        clearRealm(RealmConfig.getOffersConfig());
        // Each clearRealm call opens its own instance, wipes it in one transaction and closes it.
        clearRealm(RealmConfig.getDonorCodeConfig());
        clearRealm(RealmConfig.getStationsConfig());

        //Очищаем все настройки sharedpreferences
        Utils.clearPref(getActivity());


        showProgressDialog("Выход...", false);

        //Выход из VK
        VK.logout();
        //Выход из Facebook аккаунта
        LoginManager.getInstance().logOut();

         // With the user id and token set to null, any later loadProfile call returns at its first
         // check.
         Utils.setUserId(getContext(), null );
         Utils.setToken(getContext(), null );
         hideProgressDialog();
         DonorApp.currentUser = null;
         Intent intent = new Intent();
         intent.setClass(getActivity(), AuthActivity.class);
         startActivity(intent);
         getActivity().finish();

    }

    /**
     * Starts the profile chain and returns silently when either the stored user id or the token is
     * missing, so no later step runs.
     */
    private void loadProfile() {
        String userId = Utils.getUserId(getContext());
        String token = Utils.getToken(getContext());

        if (userId == null || token == null)
            return;

        showProgressDialog("Загрузка профиля", false);

        // Resets the rhesus text before the request so an earlier value is not shown while the new
        // profile loads.
        if (tv_rhesusFactor != null) {
            tv_rhesusFactor.setText("-");
        }
        DonorAPI2 donorService = ServiceGenerator2.createService(DonorAPI2.class);
        Call<ProfileData> call = donorService.getProfile(userId, token);

        DonorCallback<ProfileData> callback = new DonorCallback<ProfileData>() {
            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {

                // A response that arrives while the fragment is not resumed is dropped, which also
                // stops the chain: counts, avatar and deferrals wait for the next onResume.
                if (!isResumed()) return;
                hideProgressDialog();
                if (response.body() != null && response.code() == 200) {
                    profileData = response.body();

                    // The city is stored in shared preferences only when its lowercased name
                    // contains the literal checked here; other cities leave the stored value
                    // unchanged.
                    if (profileData.getCity() != null && profileData.getCity().getName() != null && profileData.getCity().getName().toLowerCase().contains("москва"))
                        Utils.setUserCityToSharedPref(profileData.getCity().getName(), getActivity());

                    tv_donorType.setText(profileData.getRank().getRank());
                    iv_donorLevel.setImageResource(profileData.getRank().getLevelDrawableId());

                    // Joins first name and second name with one space and skips empty parts; for
                    // example, A and B give "A B", an empty first name with B gives "B", and both
                    // empty give an empty string.
                    String name = "";
                    if (!"".equals(profileData.getName()) && !TextUtils.isEmpty(profileData.getName())) {
                        name = profileData.getName();
                    }
                    if (!"".equals(profileData.getSecondname()) && !TextUtils.isEmpty(profileData.getSecondname())) {
                        if (name.length() == 0) {
                            name = profileData.getSecondname();
                        } else {
                            name += " " + profileData.getSecondname();
                        }
                    }
                    tv_userName.setText(name);

                    // Globals.donorUK is written only for a non-empty code; otherwise it keeps
                    // whatever value it held before, while the label shows a dash.
                    if (profileData != null && profileData.getDonorUK() != null && profileData.getDonorUK().length() > 0) {
                        Globals.donorUK = profileData.getDonorUK();
                        // formatUKCode adds the grouping spaces shown in the label;
                        // Globals.donorUK keeps the unspaced code.
                        tv_userCode.setText( "Код донора: " + formatUKCode(profileData.getDonorUK()));
                    } else {
                        tv_userCode.setText("Код донора: -");
                    }

                    String bloodGroupStr = DonorUtil.getBloodGroupStr(profileData.getBloodgroup());
                    tv_bloodGroup.setText("Группа крови: " + bloodGroupStr);

                    String rhesusFactorStr = DonorUtil.getRhesusFactorStr(profileData.getBloodrh());
                    tv_rhesusFactor.setText("Резус-принадлежность: " + rhesusFactorStr);

                    if (profileData.getKellInfo() != null) {
                        tv_kellFactor.setText("Антиген Kell: kell" + profileData.getKellInfo());
                    } else {
                        tv_kellFactor.setText("Антиген Kell: -");
                    }

                    // If deferrals exist but none are active, the second row and the divider are
                    // shown. If both flags are true, the card is shown. If neither is true, all
                    // three are hidden. If only the active flag is true, neither inner branch runs
                    // and the views keep their previous visibility.
                    if (profileData.getHasDefferals() || profileData.getHasActiveDefferals()) {
                        if (profileData.getHasDefferals() && !profileData.getHasActiveDefferals()) {
                            deferralsButton.setVisibility(View.GONE);
                            deferralsButtonTwo.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.VISIBLE);

                        } else if (profileData.getHasDefferals() && profileData.getHasActiveDefferals()) {
                            deferralsButton.setVisibility(View.VISIBLE);
                            deferralsButtonTwo.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);

                        }

                    } else {
                        deferralsButton.setVisibility(View.GONE);
                        deferralsButtonTwo.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                    // For example, a toNext of 3 gives "3", the word Utils.donationStringForCount
                    // returns for 3, and the to-next-level suffix.
                    String donationCountNext = profileData.getRank().getToNext() + " " + Utils.donationStringForCount(profileData.getRank().getToNext()) + "  до следующего уровня";
                    tv_donationCountNext.setText(donationCountNext);

                    // A count of 0 hides the badge, 5 shows "5", and 150 shows "99+".
                    tv_messageCount.setVisibility(profileData.getUnreadMessageCount() == 0 ? View.GONE : View.VISIBLE);
                    tv_messageCount.setText(profileData.getUnreadMessageCount() > 99 ? "99+" : String.valueOf(profileData.getUnreadMessageCount()));

                    // The next step of the chain runs only after a successful profile response.
                    loadDonationCounts();
                } else {
                    // Hands the error body, an endpoint label and the status code to
                    // processErrorData, and the chain stops here.
                    processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось загрузить профиль");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    /**
     * Second step of the chain. Unlike loadProfile, it hides the dialog before the resumed check.
     * checkAuthErrorCode returning true ends the chain; any other response, success or error, goes
     * on to requestAvatar.
     */
    private void loadDonationCounts() {
        showProgressDialog("Информация о количестве донаций...", false);

        DonorAPI2 donorAPI = ServiceGenerator2.createService(DonorAPI2.class);
        Call<DonationsCountsData> call = donorAPI.getDonationsCounts(Utils.getToken(getContext()));
        DonorCallback<DonationsCountsData> callback = new DonorCallback<DonationsCountsData>() {
            @Override
            public void onResponse(Call<DonationsCountsData> call, Response<DonationsCountsData> response) {
                hideProgressDialog();
                if (!isResumed())
                    return;
                if (checkAuthErrorCode(response))return;

                if (response.body() != null && response.code() == 200) {
                    // Stores the counts for the donation history and status screens, and shows the
                    // total with its count word.
                    donationsCountsData = response.body();

                    Integer temp = donationsCountsData.getAllDonationCount();
                    String donationCount = temp + " " + Utils.donationStringForCount(temp);
                    tv_donationCount.setText(donationCount);
                } else {
                    processErrorData(response.errorBody(), "sapiens/donationsCounts.json", response.code());
                }

                    requestAvatar();

                }
        };
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о донациях");
        call.enqueue(callback);
    }

    /**
     * With GET and a Url parameter, the full avatar URL passed in replaces the builder's base URL
     * for this call.
     */
    public interface ProfileAvatarDownloadService {
        @GET
        Call<ResponseBody> profilePicture(@Url String url);
    }

    /**
     * Third step of the chain. With no avatar or no size150 URL, it skips straight to the deferral
     * request. A relative path is prefixed with the API host before downloading through a Retrofit
     * instance that has no converter, which works because ResponseBody needs none.
     */
    private void requestAvatar() {
        if (profileData.getAvatar() == null || profileData.getAvatar().getSize150() == null) {
            Log.i("myLog", "requestAvatar url 2 ");
            loadDonationCountData();
            return;
        }

        String avatarUrl = profileData.getAvatar().getSize150();
        Log.i("myLog", "requestAvatar url 1 " + avatarUrl);
        // Relative avatar paths are resolved against the API host
        if (!avatarUrl.startsWith("http"))
            avatarUrl = "https://api.service.example" + avatarUrl;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example")
                .build();
        ProfileAvatarDownloadService downloadService = retrofit.create(ProfileAvatarDownloadService.class);
        Call<ResponseBody> call =   downloadService.profilePicture(avatarUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Returning here also skips loadDonationCountData, so the deferral list is not
                // fetched for a response that arrives while paused.
                if (!isResumed())
                    return;
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().byteStream() != null) {
                            if (response.body() != null && response.code() == 200) {

                                try {
                                    // Only an HTTP 200 with a body is decoded; any exception while
                                    // decoding or wrapping the bitmap clears the image instead.
                                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                                    RoundedBitmapDrawable roundedBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), bitmap);

                                    if (profileImageButton != null && roundedBitmapDrawable != null) {
                                        // setCircular crops the drawable to a circle, with
                                        // anti-aliasing to smooth the edge.
                                        roundedBitmapDrawable.setCornerRadius(50.0f);
                                        roundedBitmapDrawable.setAntiAlias(true);
                                        roundedBitmapDrawable.setCircular(true);

                                        profileImageButton.setImageDrawable(roundedBitmapDrawable);
                                    }
                                } catch (Exception e) {
                                    if (profileImageButton != null)
                                        profileImageButton.setImageDrawable(null);
                                }

                            } else {
                                if (profileImageButton != null)
                                    profileImageButton.setImageDrawable(null);

                            }
                        } else {
                            profileImageButton.setImageDrawable(null);
                        }
                    } else {
                        profileImageButton.setImageDrawable(null);
                    }
                } else {
                    profileImageButton.setImageDrawable(null);
                }

                // The deferral request follows whatever the avatar outcome was, as long as the
                // fragment is resumed.
                loadDonationCountData();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure clears the avatar and still moves the chain on to the deferral
                // list.
                profileImageButton.setImageDrawable(null);
                loadDonationCountData();
            }
        });
    }


    // Splits the donor code into groups of four characters separated by spaces
    private String formatUKCode(String ukCode) {

        StringBuilder sb = new StringBuilder(ukCode);

        Integer interval = 4;
        // For a code of 16 characters this gives 3 inserts, at indices 4, 9 and 14, producing four
        // groups of four. The step is 5 because each earlier insert shifts later positions by one.
        // A code of 10 gives one insert at 4, and codes shorter than 8 get no space.
        int length = ukCode.length()/(interval) - 1;
        interval = 4;

        for (int i = 0; i < length; ++i) {
            sb.insert(interval, " ");
            interval += 5;
        }

        return sb.toString();
    }

    /**
     * Realm's deleteAll must run inside a write transaction, so begin and commit bracket it, and
     * the instance opened here is closed afterwards.
     */
    private void clearRealm(RealmConfiguration config) {
        Realm realm = Realm.getInstance(config);
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Last step of the chain: it requests the deferral list with the stored token and keeps it in
     * deferrals on HTTP 200. Other responses go to processErrorData, and nothing further is
     * chained.
     */
    private void loadDonationCountData () {
        showProgressDialog("Отстранения...",false);

        DonorAPI2 donorAPI = ServiceGenerator2.createService(DonorAPI2.class);

        String token = Utils.getToken(getContext());

        Call<List<DeferralInfo>> call = donorAPI.myDefferals(token);

        DonorCallback<List<DeferralInfo>> callback = new DonorCallback<List<DeferralInfo>>() {
            @Override
            public void onResponse(Call<List<DeferralInfo>> call, Response<List<DeferralInfo>> response) {

                hideProgressDialog();
                if (!isResumed())
                    return;

                if (response.body() != null && response.code() == 200) {
                    deferrals = response.body();
                } else {
                    processErrorData(response.errorBody(), "sapiens/myDefferals.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось получить список отводов");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }


    /**
     * When DonorInfo.shared exists and DonorInfo.donorCode differs from the code in the local
     * repository, it writes the shared total donation count with its count word into the view and
     * returns false; otherwise it changes nothing and returns true.
     */
    private boolean updateDonationDataUI() {
        DonorCodeRepository repository = new DonorCodeRepository();
        DonorCode localStoreCode = repository.getDonorCode();
        if (DonorInfo.shared != null ) {

            if (DonorInfo.donorCode != localStoreCode.getDonorCode() ) {
                String donationCount = DonorInfo.shared.getTotalCount() + " " + Utils.donationStringForCount(DonorInfo.shared.getTotalCount());
                tv_donationCount.setText(donationCount);
                return false;
            }
        }
        return true;
    }

    /**
     * When shared medical results exist and MedicalData.donorCode differs from the stored code, it
     * writes each result of test type 37 into the blood group view and each of type 38 into the
     * rhesus view, ignores other types and returns false. Otherwise it returns true without
     * touching the views.
     */
    private boolean updateMedicalDataUI() {
        DonorCodeRepository repository = new DonorCodeRepository();
        DonorCode localStoreCode = repository.getDonorCode();
        if (MedicalData.shared != null && MedicalData.shared.getDonationResults() != null ) {
            if (MedicalData.donorCode != localStoreCode.getDonorCode()) {
                for (MedicalDataDonationTestResult result : MedicalData.shared.getDonationResults()) {
                    switch (result.getTestTypeId()) {
                        case 37:
                            tv_bloodGroup.setText(result.getValue());
                            break;
                        case 38:
                            String rhesus =  result.getValue();

                            tv_rhesusFactor.setText(rhesus);
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        }

        return true;
    }

    @OnClick(R.id.maininfo_donationStatButton)
    protected void infoDonationButtonClicked() {
        // Both the profile and the donation counts must have loaded before the status screen
        // opens.
        if (profileData != null && donationsCountsData != null) {
            DonationStatusFragment donationStatusFragment = new DonationStatusFragment();
            donationStatusFragment.setProfileData(profileData);
            donationStatusFragment.setDonationsCountsData(donationsCountsData);
            ((MainActivity2) getActivity()).showFragment(donationStatusFragment);
        }
    }

    @OnClick(R.id.toolbar_donorCodeButton)
    protected void openDonationPanelClicked() {
        ((MainActivity2) getActivity()).openDonationPanel();
    }

    /**
     * Returns true only when fine location is already granted. Otherwise both branches request it
     * through the activity with MY_PERMISSIONS_REQUEST_LOCATION and return false, so the answer
     * arrives through the activity's permission callback.
     */
    public boolean checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    private void setupAdapter() {
        // The listener reads the adapter field when clicked, which is already assigned by then. It
        // sends an empty detail list, the adapter's current stories and the clicked position, and
        // starts StoriesActivity for REQUEST_STORIES so the return refreshes the viewed markers.
        adapter = new StoriesAdapter(new OnStoryClickListener() {
            @Override
            public void click(int id, int position) {
                Intent intent = new Intent(getActivity(), com.welrizo.donor.features.profile.StoriesActivity.class);
                intent.putParcelableArrayListExtra(STORIES_DETAIL_EXTRA, new ArrayList<>());
                intent.putParcelableArrayListExtra(STORIES_BLOCKS_EXTRA, adapter.getStoriesList());
                intent.putExtra(STORIES_BLOCKS_CLICKED_POSITION, position);
                startActivityForResult(intent, REQUEST_STORIES);
            }
        });
        // The horizontal orientation lays the stories out as a single scrolling row.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvStrories.setLayoutManager(manager);
        rvStrories.setAdapter(adapter);

    }

    /**
     * Empty until loadStories succeeds; replaced with a fresh copy of each response and reused on
     * the REQUEST_STORIES return.
     */
    ArrayList<Stories> blockList = new ArrayList<>();

    /**
     * Runs once per view creation rather than on resume. There is no resumed check before filling
     * the adapter, and onFailure only hides the dialog, so a failed fetch leaves the list empty.
     */
    private void loadStories() {
        showProgressDialog("Загрузка stories", false);

        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
        Call<List<Stories>> call = api.getStories();
        DonorCallback<List<Stories>> callback = new DonorCallback<List<Stories>>() {
            @Override
            public void onResponse(Call<List<Stories>> call, Response<List<Stories>> response) {
                hideProgressDialog();
                if (response.body() != null && response.code() == 200) {
                    blockList = new ArrayList<>(response.body());
                    adapter.addItemsToAdapter(blockList, getViewedStoriesList());
                } else {
                    processErrorData(response.errorBody(), "content/storiesBlocks.json", response.code());
                }

            }
            @Override
            public void onFailure(Call<List<Stories>> call, Throwable t) {
                hideProgressDialog();
            }
        };
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения stories");
        call.enqueue(callback);
    }

}
