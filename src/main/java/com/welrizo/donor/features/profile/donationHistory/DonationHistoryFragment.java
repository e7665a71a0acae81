/*
 * Shows a donor's donations or lab tests as an expandable list grouped by year and downloads a
 * per-record PDF into the public Downloads folder. After the view is created, the toolbar is set
 * up and the mode in type picks the path: donations mode requests the count header first and its
 * success handler then requests the full list, while tests mode hides the header and requests only
 * the list. Each download button stores donationId, then either calls getPdf at once or goes
 * through the storage-permission flow, which re-enters getPdf from handleOnPermissionResult.
 * getPdf saves the file with writeResponseBodyToDisk and announces it with createNotification.
 * setType must be called before the view is created, since onViewCreated and initToolbar read
 * type.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonationsCounts;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.DonorInfo;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.DonationsData;
import com.welrizo.donor.data2.DonationsDataChargeType;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.donation.DonationEventFragment;
import com.welrizo.donor.features.profile.MedicalData.MedicalDataFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.FileUtil;
import com.welrizo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for a donor's history; the same class serves both list modes, selected by the type field.
 */
public class DonationHistoryFragment extends BaseFragment {

    /**
     * donations shows the count header and every record; tests hides the header and leaves out
     * manually added records.
     */
    public enum DonationHistoryFragmentType {
        donations, tests
    }

    /**
     * Codes 1 and 2 tell a direct permission request apart from one started from the rationale
     * snackbar; handleOnPermissionResult accepts both, but only code 1 can lead to the settings
     * snackbar on denial.
     */
    private final static int REQUEST_EXTERNAL_STORAGE_PERMISSION = 1;
    private final static int REQUEST_EXTERNAL_STORAGE_PERMISSION_RATIONALE = 2;
    /**
     * Passed to startActivityForResult when the app's system settings page is opened from the
     * denial snackbar.
     */
    private final static int REQUEST_CODE_STORAGE_PERMISSION_SETTINGS = 103;

    @BindView(R.id.coor_root)
    CoordinatorLayout coorRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.donationCount)
    TextView tv_donationCount;
    @BindView(R.id.countAllBloodDonation)
    TextView tv_countAllBloodDonation;
    @BindView(R.id.countPlasmaDonation)
    TextView tv_countPlasmaDonation;
    @BindView(R.id.countPlateletsDonation)
    TextView tv_countPlateletsDonation;
    @BindView(R.id.donationList)
    ExpandableListView listView;
    @BindView(R.id.donationCountHeaderCardView)
    CardView cv_Header;

    /**
     * Defaults to donations; read when the view is built, when records are filtered, and when a
     * list row is tapped.
     */
    private DonationHistoryFragmentType type = DonationHistoryFragmentType.donations;

    private DonationHistoryAdapter adapter;
    /**
     * Fetched lazily on the first notification and reused for later ones.
     */
    private NotificationManager notifManager;

    /**
     * Takes effect only if called before onViewCreated; a later call changes filtering and row
     * navigation on the next load, but not the toolbar title or header visibility.
     */
    public void setType(DonationHistoryFragmentType type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_donation_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initToolbar looks up the title through getView(), which is only non-null once
        // onCreateView has returned, so it runs here rather than in onCreate.
        initToolbar();
        // Tests mode needs no counts, so it skips straight to the list request.
        if (type == DonationHistoryFragmentType.tests) {
            cv_Header.setVisibility(View.GONE);
            loadAllDonation();
        } else {
            cv_Header.setVisibility(View.VISIBLE);
            // The list request is started from this request's success handler, so the two calls
            // run one after the other, not in parallel.
            loadDonationCounts();
        }
    }

    private void initToolbar() {
        TextView tv_title = getView().findViewById(R.id.toolbar_title);
        tv_title.setText(type == DonationHistoryFragmentType.donations ? "Мои донации" : "Мои анализы");
        tv_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.matisse));
        // The toolbar is made transparent so the screen background shows through, and the title
        // and back arrow are tinted with the same colour to stay readable.
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent)); //transparent toolbar
        Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.matisse), PorterDuff.Mode.SRC_ATOP); //set icon color
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow defers to the activity's normal back handling, so it pops this
                // screen like the system back button.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Opens the schedule of test types; the cast requires the host activity to be MainActivity2,
     * otherwise a ClassCastException is thrown.
     */
    @OnClick(R.id.clickTheSchedButton)
    protected void scheduleOfTestsClicked() {
        TypesOfAnalysesFragment typesOfAnalysesFragment = new TypesOfAnalysesFragment();
        ((MainActivity2) getActivity()).showFragment(typesOfAnalysesFragment);
    }

    /**
     * Fills the four header counters from the cached DonorInfo.shared instead of the network; if
     * it is null, all four show 0. Only entries whose charge type is 1 or 2 are summed, and
     * platelets, erythrocyte and granulocyte entries share the third counter. For example, entries
     * (WHOLE_BLOOD, 1, 3), (PLASMA, 2, 2), (ERYTHROCYTE, 1, 1) and (PLATELETS, 3, 5) give 3, 2 and
     * 1, the last entry being skipped for its charge type. The total comes from getTotalCount and
     * is not the sum of these three.
     */
    private void initDonationCountViews() {
        int donationCount = 0;
        int donationWholeBloodDonation = 0;
        int plasmaDonationCount = 0;
        int plateletsDonationCount = 0;

        if (DonorInfo.shared != null) {
            donationCount = DonorInfo.shared.getTotalCount();
            List<DonationsCounts> donationCounts = DonorInfo.shared.getDonationsCounts();
            for (DonationsCounts donationsCount : donationCounts) {
                if (donationsCount.getChargeType() == 1 || donationsCount.getChargeType() == 2) {
                    // Component types with no case here are skipped and add to no counter.
                    switch (DonorEventDeliveryType.getById(donationsCount.getComponentType())) {
                        case WHOLE_BLOOD:
                            donationWholeBloodDonation += donationsCount.getDonationCount();
                            break;
                        case PLASMA:
                            plasmaDonationCount += donationsCount.getDonationCount();
                            break;
                        case PLATELETS: // no break
                        case ERYTHROCYTE:
                        case GRANULOCYTES:
                            plateletsDonationCount += donationsCount.getDonationCount();
                            break;
                    }
                }
            }
        }

        tv_donationCount.setText(String.valueOf(donationCount));
        tv_countAllBloodDonation.setText(String.valueOf(donationWholeBloodDonation));
        tv_countPlasmaDonation.setText(String.valueOf(plasmaDonationCount));
        tv_countPlateletsDonation.setText(String.valueOf(plateletsDonationCount));
    }

    private void loadDonationCounts() {
        // The dialog is hidden at the start of onResponse whatever the outcome, so every response
        // path closes it.
        showProgressDialog("Информация о количестве донаций...", false);
        Call<DonationsCountsData> request = ServiceGenerator2
                .createService(DonorAPI2.class)
                .getDonationsCounts(Utils.getToken(getContext()));

        DonorCallback<DonationsCountsData> callback = new DonorCallback<DonationsCountsData>() {

            @Override
            public void onResponse(Call<DonationsCountsData> call, Response<DonationsCountsData> response) {
                // Hidden before the isResumed check so the dialog does not stay up when the user
                // has already left the screen.
                hideProgressDialog();
                // If the fragment is no longer resumed, the views may be gone, so the response is
                // dropped and the chained list request never starts.
                if (!isResumed())
                    return;
                // When the auth check returns true it has already dealt with the response, and
                // nothing more is done here.
                if (checkAuthErrorCode(response))
                    return;
                // Only HTTP 200 with a parsed body counts as success; any other code, or an empty
                // body, goes to the error handler.
                if (response.body() != null && response.code() == 200) {
                    DonationsCountsData donationsCountsData = response.body();

                    // The total is the server's own figure, not the sum of the three counters
                    // below.
                    tv_donationCount.setText(String.valueOf(donationsCountsData.getAllDonationCount()));
                    // Here only UNPAID donations are counted per component, unlike
                    // initDonationCountViews, which filters by charge types 1 and 2.
                    Integer countWholeBloodDonation = donationsCountsData.countForComponentType(
                            DonorEventDeliveryType.WHOLE_BLOOD,
                            DonationsDataChargeType.Type.UNPAID
                    );
                    tv_countAllBloodDonation.setText(String.valueOf(countWholeBloodDonation));

                    Integer countPlasmaDonation = donationsCountsData.countForComponentType(
                            DonorEventDeliveryType.PLASMA,
                            DonationsDataChargeType.Type.UNPAID
                    );
                    tv_countPlasmaDonation.setText(String.valueOf(countPlasmaDonation));

                    // Three component types are added into the third counter; for example 2
                    // platelet, 0 erythrocyte and 1 granulocyte donations show 3.
                    Integer countPlateletsDonation = donationsCountsData.countForComponentType(
                            DonorEventDeliveryType.PLATELETS,
                            DonationsDataChargeType.Type.UNPAID
                    ) + donationsCountsData.countForComponentType(
                            DonorEventDeliveryType.ERYTHROCYTE,
                            DonationsDataChargeType.Type.UNPAID
                    ) + donationsCountsData.countForComponentType(
                            DonorEventDeliveryType.GRANULOCYTES,
                            DonationsDataChargeType.Type.UNPAID
                    );
                    tv_countPlateletsDonation.setText(String.valueOf(countPlateletsDonation));

                    // The full list is loaded only after the counts succeed; on an error response
                    // it is never requested.
                    loadAllDonation();
                } else {
                    // The error body, an endpoint label and the status code are handed to the base
                    // fragment's error handling.
                    processErrorData(response.errorBody(), "sapiens/donationsCounts.json", response.code());
                }
            }
        };
        // The callback is given this fragment and a fallback message for failures that never reach
        // onResponse.
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о донациях");
        request.enqueue(callback);
    }

    /**
     * Requests all confirmed records and builds the year-grouped adapter; in donations mode it is
     * reached only through loadDonationCounts.
     */
    private void loadAllDonation() {
        showProgressDialog("Информация о донациях...", false);
        Call<DonationsData> request = ServiceGenerator2
                .createService(DonorAPI2.class)
                .getAllConfirmed(Utils.getToken(getContext()));

        DonorCallback<DonationsData> callback = new DonorCallback<DonationsData>() {

            @Override
            public void onResponse(Call<DonationsData> call, Response<DonationsData> response) {
                hideProgressDialog();
                if (!isResumed())
                    return;

                if (checkAuthErrorCode(response))
                    return;

                if (response.body() != null && response.code() == 200) {
                    DonationsData donationsData = response.body();

                    Map<Integer, List<DonationsDataDonation>> donationDataMap = new HashMap<>();
                    // One Calendar is reused to pull out each record's year; it uses the device
                    // time zone, so a record dated right at a year boundary lands in the year seen
                    // locally.
                    Calendar c = Calendar.getInstance();
                    for (DonationsDataDonation donation : donationsData.getDonations()) {
                        // Donations mode keeps every record; tests mode drops those flagged as
                        // manual additions.
                        if (type == DonationHistoryFragmentType.donations || (type == DonationHistoryFragmentType.tests && !donation.getManualAddition())) {
                            c.setTime(donation.getDonationDate());
                            Integer year = c.get(Calendar.YEAR);
                            List<DonationsDataDonation> donationsDataDonationList = donationDataMap.get(year);
                            // The first record of a year creates that year's list, so a year
                            // appears as a group only if at least one record passes the filter.
                            if (donationsDataDonationList == null) {
                                donationsDataDonationList = new ArrayList<>();
                                donationDataMap.put(year, donationsDataDonationList);
                            }
                            donationsDataDonationList.add(donation);
                            // The year's list is re-sorted by the records' natural order after
                            // each add and then reversed, so each group ends in the reverse of
                            // that order.
                            Collections.sort(donationsDataDonationList);
                            Collections.reverse(donationsDataDonationList);
                        }
                    }
                    // Years are sorted ascending and then reversed, so keys {2019, 2021, 2020}
                    // become groups [2021, 2020, 2019], newest first.
                    List<Integer> groupTitleList = new ArrayList(donationDataMap.keySet());
                    Collections.sort(groupTitleList);
                    Collections.reverse(groupTitleList);

                    // A new adapter is built on every load, and its download callback closes over
                    // this fragment's current state.
                    adapter = new DonationHistoryAdapter(new OnDownloadClickListener() {
                        @Override
                        public void onClick(Integer id) {
                            // The id is kept in a field because the permission flow is
                            // asynchronous and getPdf reads it only after permission is granted.
                            donationId = id;
                            PackageManager pm = getContext().getPackageManager();
                            int hasPerm = pm.checkPermission(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    getContext().getPackageName());
                            // With permission already granted the download starts at once;
                            // otherwise the rationale or request flow runs, and the download
                            // resumes from the permission result.
                            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                                getPdf();
                            } else {
                                ensureStoragePermission();
                            }
                        }
                    });
                    adapter.setGroupTitleList(groupTitleList);
                    // Group positions index groupTitleList, and each year key selects that group's
                    // children from the map.
                    adapter.setChildMap(donationDataMap);

                    updateListView();
                } else {
                    processErrorData(response.errorBody(), "sapiens/allDonations/confirmed.json?show=all", response.code());
                }
            }
        };
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о донациях");
        request.enqueue(callback);
    }

    /**
     * Binds the adapter, expands all groups, blocks collapsing, routes row taps, and then restores
     * the last selected row.
     */
    private void updateListView() {
        if (adapter != null) {
            listView.setAdapter(adapter);

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes group header taps, so the expanded groups can never
                    // be collapsed.
                    return true;
                }
            });
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The tapped position is saved on the fragment instance, so when the list is
                    // rebuilt after returning from the detail screen, the call at the end of
                    // updateListView selects that row again.
                    lvClickedPosition.groupPosition = groupPosition;
                    lvClickedPosition.childPosition = childPosition;
                    DonationsDataDonation donationsDataDonation = (DonationsDataDonation) adapter.getChild(groupPosition, childPosition);
                    // Returning false leaves a tap on a missing child unhandled.
                    if (donationsDataDonation == null)
                        return false;
                    // The same tapped record opens a donation event screen in donations mode and a
                    // medical data screen in tests mode.
                    if (type == DonationHistoryFragmentType.donations) {
                        DonationEventFragment donationEventFragment = new DonationEventFragment();
                        donationEventFragment.setDonorEvent(donationsDataDonation);
                        ((MainActivity2) getActivity()).showFragment(donationEventFragment);
                    } else {
                        MedicalDataFragment medicalDataFragment = new MedicalDataFragment();
                        medicalDataFragment.setDonation(donationsDataDonation);
                        ((MainActivity2) getActivity()).showFragment(medicalDataFragment);
                    }
                    return true;
                }
            });
        }
        // Runs even when the adapter is null and selects the last stored position, expanding its
        // group if needed.
        listView.setSelectedChild(lvClickedPosition.groupPosition, lvClickedPosition.childPosition, true);
    }

    /**
     * Holds -1 until a download button is tapped; getPdf sends whatever value is stored here.
     */
    int donationId = -1;

    LvClickedPosition lvClickedPosition = new LvClickedPosition();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results this fragment does not recognise are passed on to the default handling.
        if (!handleOnPermissionResult(requestCode, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true only for codes 1 or 2 with exactly one result, meaning the result has been
     * consumed. On a grant it checks the permission again and downloads. On a denial after a
     * direct request (code 1) that the system would not explain with a rationale, it offers a
     * shortcut to the app's settings instead.
     */
    boolean handleOnPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION
                || requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION_RATIONALE) {
            if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PackageManager pm = getContext().getPackageManager();
                    int hasPerm = pm.checkPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            getContext().getPackageName());
                    if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                        getPdf();
                    } else {
                        ensureStoragePermission();
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // The snackbar action is the only way forward here, because requesting the
                    // permission again would not show a dialog.
                    Snackbar snackbar = Snackbar.make(coorRoot, "Приложению запрещен доступ к хранилищу,\nдобавьте разрешение в настройках приложения!", Snackbar.LENGTH_LONG)
                            .setAction("НАСТРОЙКИ", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package: URI opens this app's own details page rather
                                    // than the general settings list.
                                    Uri uri = Uri.parse("package:" + getContext().getPackageName());
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_CODE_STORAGE_PERMISSION_SETTINGS);
                                }
                            });

                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.matisse));
                    snackbar.show();
                }
                // A denial still returns true, so the default handler is skipped even when no
                // message was shown.
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if the permission is already held. When a rationale should be shown, the
     * request waits until the snackbar action is tapped and uses code 2; otherwise the system
     * dialog is requested at once with code 1.
     */
    void ensureStoragePermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Snackbar snackbar = Snackbar
                        .make(coorRoot, "Доступ к хранилищу необходим для скачивания pdf", Snackbar.LENGTH_LONG)
                        .setAction("ПОЛУЧИТЬ ДОСТУП", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestStoragePermission(REQUEST_EXTERNAL_STORAGE_PERMISSION_RATIONALE);
                            }
                        });
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.matisse));
                snackbar.show();
            } else {
                requestStoragePermission(REQUEST_EXTERNAL_STORAGE_PERMISSION);
            }
        }
    }

    void requestStoragePermission(int num) {
        // The code given here comes back in the permission result and decides which follow-up
        // handleOnPermissionResult takes.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, num);
    }

    /**
     * Downloads the PDF for the stored donationId and saves it, reporting the result by
     * notification or toast.
     */
    void getPdf() {
        showProgressDialog("Загрузка pdf...", false);
        Call<ResponseBody> request = ServiceGenerator2
                .createService(DonorAPI2.class)
                .getPdf(Utils.getToken(getContext()), donationId);

        DonorCallback<ResponseBody> callback = new DonorCallback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null context means the fragment is detached, so the response is dropped after
                // the dialog is closed.
                if (getContext() == null) {
                    hideProgressDialog();
                    return;
                }
                // Only a 200 response is written to disk; any other code goes to the second error
                // handler with an endpoint label.
                if (response.code() == 200) {
                    String state = Environment.getExternalStorageState();
                    boolean mExternalStorageAvailable = false;
                    boolean mExternalStorageWriteable = false;
                    // Only MEDIA_MOUNTED means writable; read-only or any other state falls
                    // through to the error toast.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        // We can read and write the media
                        mExternalStorageAvailable = mExternalStorageWriteable = true;
                    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                        // We can only read the media
                        mExternalStorageAvailable = true;
                        mExternalStorageWriteable = false;
                    } else {
                        // Something else is wrong. It may be one of many other states, but all we need
                        //  to know is we can neither read nor write
                        mExternalStorageAvailable = mExternalStorageWriteable = false;
                    }
                    if (mExternalStorageAvailable && mExternalStorageWriteable) {
                        Pair<Boolean, File> result = writeResponseBodyToDisk(response.body());
                        // first reports whether the write succeeded, and second is the target
                        // file, passed on so the notification can open it.
                        if (result.first) {
                            createNotification("Файл загружен в папку Download > donor_pdf", getContext(), result.second);
                        } else {
                            Toast.makeText(getContext(), "Ошибка загрузки файла", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Ошибка загрузки файла", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    processErrorData2(response.errorBody(), "data/getAnalysispPDF/{id}", response.code());
                }
                // The dialog is closed after either branch, once the file has been saved or the
                // error handled.
                hideProgressDialog();
            }
        };
        callback.setErrorMessage("Ошибка загрузки pdf");
        request.enqueue(callback);
    }

    private Pair<Boolean, File> writeResponseBodyToDisk(ResponseBody body) {
        // Files go into a donor_pdf folder under the public Downloads directory, which is created
        // if it is missing.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File folder = new File(path + "/donor_pdf");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Naming each file by the current time in milliseconds gives every download a new file
        // instead of overwriting earlier ones.
        File file = new File(folder, String.valueOf(System.currentTimeMillis()) + ".pdf");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // The whole body is read into memory and then written; try-with-resources closes the
            // stream even when this throws.
            IOUtils.write(body.bytes(), os);
            return new Pair<>(true, file);
        } catch (Exception e) {
            // writing failed, reported to the caller below
        }
        // On any exception, false is returned with the same File, which may be partly written or
        // may not exist.
        return new Pair<>(false, file);
    }

    /**
     * Posts a notification whose tap opens the saved PDF; if building or posting it throws, a
     * dialog with the folder path is shown instead, so the user still learns where the file went.
     */
    public void createNotification(String aMessage, Context context, File file) {
        try {
            // A fixed id means each new download replaces the previous download notification
            // instead of stacking.
            final int NOTIFY_ID = 0;
            String id = context.getString(R.string.default_notification_channel_id);
            String title = context.getString(R.string.default_notification_channel_title);
            if (notifManager == null) {
                notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationCompat.Builder builder;
            // From Android O, notifications need a channel, which is created here once and reused
            // on later calls; importance then comes from the channel rather than from the
            // builder's priority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = notifManager.getNotificationChannel(id);
                if (mChannel == null) {
                    mChannel = new NotificationChannel(id, title, importance);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notifManager.createNotificationChannel(mChannel);
                }
                builder = new NotificationCompat.Builder(context, id);

                // The Uri returned for the Downloads copy is what the view intent opens, not the
                // original File path.
                Uri fileUri = FileUtil.copyFileToDownloads(context, file);

                Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
                // The read grant lets whichever app handles the view intent open the Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // FLAG_IMMUTABLE is required on newer Android versions when creating a
                // PendingIntent; FLAG_UPDATE_CURRENT refreshes a matching existing one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentTitle(aMessage)
                        .setSmallIcon(R.drawable.appicon)   // required
                        .setContentText(context.getString(R.string.app_name))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setTicker(aMessage)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            } else {
                // Before Android O the channel id is ignored, so urgency is set with setPriority
                // instead.
                builder = new NotificationCompat.Builder(context, id);

                Uri fileUri = FileUtil.copyFileToDownloads(context, file);

                Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentTitle(aMessage)
                        .setSmallIcon(R.drawable.appicon)   // required
                        .setContentText(context.getString(R.string.app_name))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setTicker(aMessage)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
            }
            Notification notification = builder.build();
            // The notification manager posts it under the fixed id, replacing any earlier download
            // notification.
            notifManager.notify(NOTIFY_ID, notification);
        } catch (Exception ex) {
            // The fallback dialog only names the folder and offers no way to open the file.
            AlertDialogUtils.showAlertDialog(requireActivity(), "Файл сохранён в папке Download/donor_pdf");
        }
    }
}
