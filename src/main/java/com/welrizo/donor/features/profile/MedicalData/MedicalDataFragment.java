/*
 * Shows one donation's date and its analysis results grouped by category, and lets the user
 * download the analysis report as a PDF. setDonation supplies the donation; onViewCreated then
 * fills the date, shows the empty state and calls requestAnalysis, whose result getDataForRv turns
 * into category rows for MedicalCategoryAdapter. A successful, non-empty load also stores
 * donationId, which getPdf sends to fetch the PDF. The download icon goes through the storage
 * permission flow (ensureStoragePermission, then onRequestPermissionsResult) before getPdf saves
 * the body under the app files directory. createNotification then copies the file to Downloads and
 * posts a notification that opens it.
 */
package com.welrizo.donor.features.profile.MedicalData;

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
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorCode;
import com.welrizo.donor.data2.DonationAnalysis;
import com.welrizo.donor.data2.DonationAnalysisObj;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.network.retrofit.ErrorHandlingAdapter;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.DateUtils;
import com.welrizo.util.FileUtil;
import com.welrizo.util.PermissionUtilsTwo;
import com.welrizo.util.UiStateController;
import com.welrizo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * showProgressDialog, hideProgressDialog, processErrorData, processErrorData2 and
 * checkAuthErrorCode are not declared here, so they come from BaseFragment or its ancestors.
 */
public class MedicalDataFragment extends BaseFragment {

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.donationDate)
    TextView tv_donationDate;
    @BindView(R.id.medicalTestResult)
    RecyclerView rv_medicalTestResult;
    @BindView(R.id.coor_root)
    CoordinatorLayout coorRoot;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    private DonorCode donorCode;

    private MedicalCategoryAdapter medicalCategoryAdapter;

    /**
     * When this is null, requestAnalysis returns at once and updateMedicalDataUI blanks the date
     * through its catch, so the screen stays in the empty state.
     */
    private DonationsDataDonation donation;
    private UiStateController uiStateController;

    /**
     * Code for a permission request made directly from ensureStoragePermission; only a denial
     * under this code offers the settings snackbar.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_PERMISSION = 1;
    /**
     * Code for a permission request made from the rationale snackbar, so a denial here shows
     * nothing further.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_PERMISSION_RATIONALE = 2;
    /**
     * Request code used when opening the system app settings page from the denial snackbar.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION_SETTINGS = 103;
    File currentPdfFile;
    /**
     * Stays -1 until updateMedicalDataUI shows a non-empty analysis list, then holds the donation
     * id that getPdf sends to the PDF endpoint.
     */
    int donationId = -1;

    int WRITE_DATA_PERMISSION_REQUEST = 21;

    /**
     * Must be called before the view is created, because onViewCreated reads this field for both
     * the date and the analysis request.
     */
    public void setDonation(DonationsDataDonation donation) {
        this.donation = donation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_data, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() in initToolbar only works from here on, since onCreateView has returned the
        // inflated layout.
        initToolbar();
        setupAdapter();
        setOnClick();

        // Built before updateMedicalDataUI runs, because that method switches between its content
        // and empty states.
        uiStateController = new UiStateController.Builder()
                .withErrorUi(view.findViewById(R.id.error_ui))
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withEmptyUi(view.findViewById(R.id.empty_ui))
                .withContentUi(view.findViewById(R.id.content))
                .build();
        // First pass with no analysis list: fills the date and shows the empty state until
        // requestAnalysis returns.
        updateMedicalDataUI(donation, null);

        requestAnalysis();
    }

    private void setOnClick() {
        // With write permission already held the download starts at once; otherwise the permission
        // flow runs and getPdf is called from the result handler.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtilsTwo.isWriteDataPermissionGranted(requireActivity())) {
                    getPdf();
                    Log.i("myLog", " onClick isWriteDataPermissionGranted");
                } else {
                    Log.i("myLog", " onClick !!!isWriteDataPermissionGranted");
                    ensureStoragePermission();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // Codes this fragment does not own fall through to the superclass.
        boolean handled = handleOnPermissionResult(requestCode, grantResults);
        if (!handled) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true when the result belongs to one of the two storage request codes, so the caller
     * skips the superclass.
     */
    boolean handleOnPermissionResult(int requestCode, int[] grantResults) {
        // A result with any other code, or without exactly one grant entry, is left unhandled.
        if (!((requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION || requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION_RATIONALE) && grantResults.length == 1))
            return false;

        // After a grant the permission is checked again through PermissionUtilsTwo; if it still
        // reports missing, the request flow starts over.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (PermissionUtilsTwo.isWriteDataPermissionGranted(requireActivity())) {
                getPdf();
            } else ensureStoragePermission();
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                // Only a denial of the direct request gets the snackbar that leads to settings; a
                // denial from the rationale path ends silently.
                if (requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Snackbar snackbar = Snackbar
                            .make(coorRoot, "Приложению запрещен доступ к хранилищу,\nдобавьте разрешение в настройках приложения!", Snackbar.LENGTH_LONG)
                            .setAction("НАСТРОЙКИ", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens this app's details page in system settings, built from
                                    // a package: URI and the app's own package name.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
                                    startActivityForResult(intent, REQUEST_CODE_STORAGE_PERMISSION_SETTINGS);
                                }
                            });

                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.matisse));
                    snackbar.show();
                }
            }
        }
        return true;
    }

    /**
     * Does nothing when permission is already held. When the system asks for a rationale, it shows
     * a snackbar whose action makes the request with code 2; otherwise it requests at once with
     * code 1.
     */
    void ensureStoragePermission() {
        if (!PermissionUtilsTwo.isWriteDataPermissionGranted(requireActivity())) {
            Log.i("myLog", " ensureStoragePermission !!!isWriteDataPermissionGranted");
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.i("myLog", " ensureStoragePermission !!!isWriteDataPermissionGranted  2");
                Snackbar snackbar = Snackbar.make(coorRoot, "Доступ к хранилищу необходим для скачивания pdf", Snackbar.LENGTH_LONG)
                        .setAction("ПОЛУЧИТЬ ДОСТУП", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PermissionUtilsTwo.showWriteDataPermissionRequest(requireActivity(), REQUEST_EXTERNAL_STORAGE_PERMISSION_RATIONALE);
                            }
                        });
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.matisse));
                snackbar.show();
            } else {
                Log.i("myLog", " ensureStoragePermission showWriteDataPermissionRequest");
                PermissionUtilsTwo.showWriteDataPermissionRequest(requireActivity(), REQUEST_EXTERNAL_STORAGE_PERMISSION);
            }
        }
    }

    void getPdf() {
        // The dialog stays up until onResponse; each path in it, the detached-context path
        // included, ends with hideProgressDialog.
        showProgressDialog("Загрузка pdf...", false);

        DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        String token = Utils.getToken(getContext());
        // Sends donationId, which is still -1 if no analysis list has been shown yet.
        Call<ResponseBody> call = service.getPdf(token, donationId);

        DonorCallback<ResponseBody> donorCallback = new DonorCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null context means the fragment is no longer attached, so only the dialog is
                // dismissed and the body is ignored.
                if (getContext() == null) {
                    hideProgressDialog();
                    return;
                }
                if (response.code() == 200) {
                    boolean mExternalStorageAvailable = false;
                    boolean mExternalStorageWriteable = false;
                    String state = Environment.getExternalStorageState();

                    // Only MEDIA_MOUNTED makes both flags true; MEDIA_MOUNTED_READ_ONLY sets
                    // available but not writable, and any other state clears both, so both of
                    // those lead to the error toast.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        mExternalStorageAvailable = mExternalStorageWriteable = true;
                    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                        mExternalStorageAvailable = true;
                        mExternalStorageWriteable = false;
                    } else {
                        mExternalStorageAvailable = mExternalStorageWriteable = false;
                    }

                    if (mExternalStorageAvailable && mExternalStorageWriteable) {
                        // The pair's first value reports whether the write succeeded; its second
                        // is the target file in either case.
                        Pair<Boolean, File> pair = writeResponseBodyToDisk(response.body());
                        if (pair.first == true) {
                            createNotification("Файл загружен в папку Download > donor_pdf", getContext(), pair.second);
                        } else
                            Toast.makeText(getContext(), "Ошибка сохранения файла", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getContext(), "Ошибка сохранения файла", Toast.LENGTH_SHORT).show();
                } else {
                    // A non-200 status is passed to the inherited error handler along with the
                    // endpoint path and status code.
                    processErrorData2(response.errorBody(), "data/getAnalysispPDF/{id}", response.code());
                }
                hideProgressDialog();
            }
        };

        // The message is handed to DonorCallback before the call is queued.
        donorCallback.setErrorMessage("Ошибка загрузки pdf");

        call.enqueue(donorCallback);

    }


    /**
     * Writes the whole response body into the app's internal files directory under donor_pdf,
     * creating that directory if it is missing.
     */
    private Pair<Boolean, File> writeResponseBodyToDisk(ResponseBody body) {
        File filewDirPath = requireActivity().getFilesDir();
        File donorPathUri = new File(filewDirPath + "/donor_pdf");

        if (!donorPathUri.exists())
            donorPathUri.mkdirs();

        // Naming the file after the current time in milliseconds gives each download its own file,
        // e.g. 1234567890123.pdf.
        String name = System.currentTimeMillis() + ".pdf";
        File file = new File(donorPathUri, name);

        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            IOUtils.write(body.bytes(), outputStream);

            return Pair.create(true, file);
        } catch (Exception e) {
            // Any failure, whether reading the body or writing the file, returns false together
            // with the intended file.
            return Pair.create(false, file);
        }
    }

    /**
     * Fetched from the first context passed to createNotification and reused on later calls.
     */
    private NotificationManager notifManager;

    /**
     * Copies the saved PDF to the public Downloads folder and posts a notification that opens the
     * copy in a viewer. On Android O and later the channel is created only when it does not exist
     * yet, and the vibration pattern is set on the channel. Any exception, including a failed
     * copy, is caught and shown as an alert dialog instead.
     */
    public void createNotification(String aMessage, Context context, File file) {
        try {
            final String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
            final String NOTIFICATION_CHANNEL_TITLE = context.getString(R.string.default_notification_channel_title);
            // A fixed id means each new download notification replaces the previous one.
            final int NOTIFY_ID = 0; // ID of notification
            final String title = aMessage;
            if (notifManager == null) {
                notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;

                // An existing channel keeps its settings; importance and vibration only apply when
                // the channel is created here.
                NotificationChannel notificationChannel = notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
                if (notificationChannel == null) {
                    notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_TITLE, importance);
                    notificationChannel.enableVibration(true);
                    long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                    notificationChannel.setVibrationPattern(pattern);
                    notifManager.createNotificationChannel(notificationChannel);
                }
                builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

                // The notification opens this copied URI, not the internal file, and the
                // read-grant flag lets the viewer app open it.
                Uri uri = FileUtil.copyFileToDownloads(context, file);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                // FLAG_IMMUTABLE with FLAG_UPDATE_CURRENT keeps the intent unmodifiable by
                // receivers while refreshing a matching pending intent's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentTitle(title)
                        .setSmallIcon(R.drawable.appicon) // required
                        .setContentText(context.getString(R.string.app_name))  // required
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setTicker(title)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            } else {
                // Older systems have no channels, so priority is set on the builder here instead
                // of through channel importance.
                builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

                Uri uri = FileUtil.copyFileToDownloads(context, file);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentTitle(title)
                        .setSmallIcon(R.drawable.appicon) // required
                        .setContentText(context.getString(R.string.app_name))  // required
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setTicker(title)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setPriority(Notification.PRIORITY_HIGH);
            }
            Notification notification = builder.build();
            notifManager.notify(NOTIFY_ID, notification);
        } catch (Exception e) {
            // Shown for any exception in the block above, including failures before the
            // notification is posted.
            AlertDialogUtils.showAlertDialog(requireActivity(), "Файл сохранён в папке Download/donor_pdf");
        }

    }

    private void setupAdapter() {
        // The click callback body is empty, so tapping an analysis item does nothing in this
        // fragment.
        medicalCategoryAdapter = new MedicalCategoryAdapter(new OnAnalysisClickListener() {
            @Override
            public void onClick(DonationAnalysis type) {

            }
        });

        rv_medicalTestResult.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_medicalTestResult.setAdapter(medicalCategoryAdapter);
    }

    private void initToolbar() {
        TextView textViewTitle = getView().findViewById(R.id.toolbar_title);
        textViewTitle.setText("Мои анализы");
        textViewTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.matisse));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable backIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP tints the opaque pixels of the white back arrow with the title colour.
        backIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.matisse), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(backIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void requestAnalysis() {
        // Nothing is requested without a donation or without an id; the empty state set in
        // onViewCreated then stays.
        if (donation == null) return;

        if (donation.getId() != null) {
            showProgressDialog("Анализы для донации...", false);

            // A dedicated Gson registers the custom DonationAnalysisObj adapter and parses dates
            // such as 2020-01-31T10:15:30+0300.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(DonationAnalysisObj.class, new DonationAnalysisObj.DonationAnalysisObjAdapter())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();

            // The shared builder from ServiceGenerator2 gets this converter, the error-handling
            // call adapter and a client with 30-second read and connect timeouts.
            Retrofit.Builder builder = ServiceGenerator2.getRetrofitBuilder();

            builder.addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(new ErrorHandlingAdapter.ErrorHandlingCallAdapterFactory());

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // the request carries the user token, so it is not written to the log
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .build();
            builder.client(client);

            Retrofit retrofit = builder.build();
            DonorAPI2 donorAPI2 = retrofit.create(DonorAPI2.class);

            String token = Utils.getToken(getContext());

            Call<DonationAnalysisObj> call = donorAPI2.getAnalysisByDonation(donation.getId(), token);

            DonorCallback<DonationAnalysisObj> donorCallback = new DonorCallback<DonationAnalysisObj>() {
                @Override
                public void onResponse(Call<DonationAnalysisObj> call, Response<DonationAnalysisObj> response) {
                    // The dialog is hidden first so it is dismissed even when the fragment is no
                    // longer resumed or auth handling takes over.
                    hideProgressDialog();
                    if (!isResumed()) return;
                    // When checkAuthErrorCode returns true it has handled the response, so nothing
                    // else is done here.
                    if (checkAuthErrorCode(response)) return;

                    // A 200 with an empty body is treated like an error and goes to
                    // processErrorData.
                    if (response.body() != null && response.code() == 200) {
                        DonationAnalysisObj analysisList = response.body();
                        updateMedicalDataUI(donation, analysisList);
                    } else {
                        // error
                        processErrorData(response.errorBody(), "sapiens/getAnalysisByDonation/{donationId}.json", response.code());
                    }
                }
            };

            // The fragment is passed to the callback along with the error message before the call
            // is queued.
            donorCallback.setBaseFragment(this);
            donorCallback.setErrorMessage("Ошибка получения информации об анализах донации");
            call.enqueue(donorCallback);
        }
    }

    /**
     * Called twice: once with a null list from onViewCreated and again with the server result. The
     * date is formatted as dd.MM.yyyy, and any failure, including a null donation, leaves it
     * blank.
     */
    private void updateMedicalDataUI(DonationsDataDonation donation, DonationAnalysisObj analysisList) {
        try {
            String donationDate = DateUtils.getDateWithSymbol(donation.getDonationDate(), "dd.MM.yyyy");
            tv_donationDate.setText(donationDate);
        } catch (Exception e) {
            tv_donationDate.setText("");
        }

        // Content is shown only for a non-null list with at least one analysis; null, missing or
        // empty lists all show the empty message.
        if (analysisList != null && analysisList.getAnalysis() != null && analysisList.getAnalysis().size() != 0) {
            uiStateController.setUiStateContent();
            // Setting the id only here means the PDF download uses a real id only after analyses
            // have been shown.
            donationId = donation.getId();
            List<Medical> categories = getDataForRv(analysisList.getAnalysis());

            List<DonationAnalysis> allAnalysis = getCustomList(analysisList.getAnalysis());

            // The adapter receives both the flat list of analyses and the category rows built from
            // their groups.
            medicalCategoryAdapter.setData(allAnalysis, categories);
        } else {
            uiStateController.setUiStateEmpty("Нет данных по анализам");
        }
    }

    /**
     * Returns a new list with the same elements in the same order.
     */
    List<DonationAnalysis> getCustomList(List<DonationAnalysis> analysisList) {
        List<DonationAnalysis> categories = new ArrayList<>();

        for (DonationAnalysis row : analysisList
        ) {
            categories.add(row);
        }
        return categories;
    }

    /**
     * Builds one Medical row per distinct group name, using the name and id of the first analysis
     * seen with that name. The order is reversed at the end; for example, groups A, B, A give rows
     * A and B, which become B then A. A null input gives an empty list.
     */
    List<Medical> getDataForRv(List<DonationAnalysis> analysisList) {
        List<Medical> categories = new ArrayList<>();
        List<Medical> currentCategoryOneElementList = new ArrayList<>();

        if (analysisList != null) {
            boolean isContains;
            for (DonationAnalysis row : analysisList
            ) {
                isContains = false;
                // Analyses without a group, or whose group lacks a name or id, produce no row.
                if (row.getGroup() != null && row.getGroup().getName() != null && row.getGroup().getId() != null) {
                    Medical medical = new Medical();
                    // Linear scan against rows already built, so duplicate names are skipped by
                    // name alone even when their ids differ.
                    for (Medical item : categories
                    ) {
                        if (item.getCategory().equals(row.getGroup().getName())) {
                            isContains = true;
                            break;
                        }
                    }

                    if (!isContains) {
                        medical.setCategory(row.getGroup().getName());
                        medical.setId(row.getGroup().getId());
                        categories.add(medical);

                    }
                }
            }
            Collections.reverse(categories);
        }
        return categories;
    }
}
