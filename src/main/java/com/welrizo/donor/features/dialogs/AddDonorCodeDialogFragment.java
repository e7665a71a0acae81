/*
 * Collects a donor code in a full-screen dialog and registers it with the server. The user can
 * type the code, paste a thank-you message that contains it, or scan it with the camera.
 * onViewCreated prefills the field from the locally stored code and installs a digit mask, and
 * every text change then switches the activate button's image. An activate click passes the masked
 * text to addDonorCode. Its network callback replaces the stored code and expiry date with the new
 * ones and broadcasts "updateDonorCode". The scan button checks the camera permission first and,
 * once it is granted, runs the same handler again to open the scanner.
 */
package com.welrizo.donor.features.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorCode;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.rerverResponseWrap.DonorCodeResponse;
import com.welrizo.donor.data2.AddDonationData;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.info.BaseDialogFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.realm.DonorCodeRepository;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.redmadrobot.inputmask.model.Notation;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;

public class AddDonorCodeDialogFragment extends BaseDialogFragment {


    @BindView(R.id.activateDonorCodeButton)
    ImageView activateDonorCodeButton;
    @BindView(R.id.donorCodeField)
    EditText donorCodeField;
    List<String> rh_plus = Arrays.asList("Rh+(Пол.)", "+", "1");
    List<String> rh_minus = Arrays.asList("Rh-(Отр.)", "-", "-1");
    /**
     * Request code given to requestPermissions and matched again in onRequestPermissionsResult, so
     * both places must use this value.
     */
    public static final int PERMISSION_CAMERA = 4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_donor_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // A saved code is grouped before the mask is installed, so the field opens showing the
        // last registered code. For example, a stored "12345678901234567890" shows as "1234 5678
        // 9012 3456 7890".
        DonorCode donorCode = new DonorCodeRepository().getDonorCode();
        if (donorCode != null) {
            formatDonorCode(donorCode.getDonorCode());
        }

        // With the affine format and custom notation lists left empty, the five-group,
        // twenty-digit pattern is the only mask. Input that is not a digit is dropped, and a space
        // goes after every four digits.
        final List<String> affineFormats = new ArrayList<>();
        final List<Notation> customNotations = new ArrayList<>();
        MaskedTextChangedListener.Companion.installOn(
                donorCodeField,
                "[0000] [0000] [0000] [0000] [0000]",
                affineFormats,
                customNotations,
                AffinityCalculationStrategy.WHOLE_STRING, true, false,
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Strip the message wrapper from a pasted code so only the digits reach the mask
                        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // This runs before every edit, not just before pastes. It rewrites the
                        // system clipboard itself, so the bare code stays there for later pastes.
                        // The clip changes only when both the fixed prefix and the fixed suffix
                        // are present.
                        if (clipboard.hasPrimaryClip()) {
                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                            if (item != null && item.getText() != null) {
                                String pasteData = item.getText().toString();
                                if (pasteData != null && pasteData.contains("Спасибо за донацию! Ваш код: ")
                                        && pasteData.contains(". (yadonor.ru)")) {
                                    ClipData clip = ClipData.newPlainText("simple text", pasteData.replace("Спасибо за донацию! Ваш код: ", "").replace(". (yadonor.ru)", ""));
                                    clipboard.setPrimaryClip(clip);
                                }
                            }
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                },
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NotNull String s, @NotNull String s1) {

                    }
                });
        // Forces the soft keyboard up as soon as the view exists, so the user can start typing at
        // once.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A plain Dialog with no title, stretched over the whole window, with a transparent
        // background so only the inflated layout's own drawing shows.
        Dialog dialog = new Dialog(getContext());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Puts a code supplied from outside through the same grouping used for the stored code. A
     * 16-digit code gets three spaces and a 20-digit code gets four.
     */
    public void scannedCode(String code) {
        formatDonorCode(code);
    }

    /**
     * Runs on each change to the field through the binding's text watcher. 24 characters is a full
     * twenty-digit code with its four spaces, and only then does the button show its enabled
     * image.
     */
    @OnTextChanged(R.id.donorCodeField)
    protected void donorCodeField(CharSequence charSequence) {
        if (charSequence.length() < 24) {
            activateDonorCodeButton.setImageResource(R.drawable.activate_code_btn_disable);
        } else {
            activateDonorCodeButton.setImageResource(R.drawable.activate_code_btn);
        }
    }

    @OnClick(R.id.scanCode)
    protected void scanCodeClicked() {
        // The keyboard is hidden first so it does not stay up over the scanner. Without the camera
        // permission this click only asks for it, and onRequestPermissionsResult calls back here
        // after a grant.
        DonorApp.hideSoftKeyboard(getActivity());
        if (!checkCameraPermission()) {
            showRequestPermissionForCamera();
        } else {
            ScanCodeDialogFragment scanCodeDialogFragment = new ScanCodeDialogFragment();
            // Setting this fragment as the target with request code 123 lets the scanner reach
            // this instance through getTargetFragment.
            scanCodeDialogFragment.setTargetFragment(this, 123);
            scanCodeDialogFragment.show(getFragmentManager(), "scanCode");
        }
    }

    @OnClick(R.id.activateDonorCodeButton)
    protected void activateDonorCodeCliked() {
        // The click is accepted from 19 characters, which is a 16-digit code grouped as "1234 5678
        // 9012 3456". The image, however, switches to enabled only at 24. Shorter input is ignored
        // without any message.
        if (donorCodeField.getText().length() < 19) {
            return;
        }

        addDonorCode(donorCodeField.getText().toString());
    }

    /**
     * Both the close control and the no-code link only dismiss the dialog and save nothing.
     */
    @OnClick({R.id.addDonorCode_close, R.id.haveNoCode})
    protected void close() {
        dismiss();
    }


    /**
     * Sends the code inside the same message text that the paste handler strips, with spaces
     * turned into dashes, and keeps the unspaced digits for local storage. For input "1234 5678
     * 9012 3456 7890", the request holds "1234-5678-9012-3456-7890" between the prefix and the
     * suffix, and "12345678901234567890" is what gets saved.
     */
    private void addDonorCode(String donorCode) {
        hideKeyBoard();
        final String newCode = donorCode.replace(" ", "").trim();
        donorCode = donorCode.replace(" ", "-").trim();

        showProgressDialog("Добавление кода...", false);


        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        AddDonorCodeBody body = new AddDonorCodeBody(new Data("Спасибо за донацию! Ваш код: " + donorCode + ". (yadonor.ru)"));
        // The value from Utils.getToken goes with the request. The call runs asynchronously and
        // its result arrives in the callback below.
        Call<AddDonationData> call = donorAPI2.addDonorCode(Utils.getToken(getContext()), body);
        DonorCallback<AddDonationData> callback = new DonorCallback<AddDonationData>() {
            @Override
            public void onResponse(Call<AddDonationData> call, Response<AddDonationData> response) {
                // The progress dialog is hidden first, even when the fragment is no longer
                // resumed. After that, nothing touches the UI unless the fragment is still
                // resumed.
                AddDonorCodeDialogFragment.this.hideProgressDialog();
                if (!AddDonorCodeDialogFragment.this.isResumed()) return;

                // Success needs both status 200 and a body. Anything else goes to processErrorData
                // together with the status code.
                if (response.body() != null && response.code() == 200) {
                    DonorCode saveDonorCode = new DonorCode();
                    saveDonorCode.setDonorCode(newCode);
                    AddDonationData body = response.body();
                    // The response's end date is stored as text in yyyy-MM-dd form, next to the
                    // digits-only code.
                    String donorCodeTerm = new SimpleDateFormat("yyyy-MM-dd").format(body.getDateEnd());
                    saveDonorCode.setDonorCodeTerm(donorCodeTerm);
                    // Clearing before saving leaves the repository holding a single donor code:
                    // the one just registered.
                    new DonorCodeRepository().clear();
                    new DonorCodeRepository().saveDonorCode(saveDonorCode);

                    // Receivers registered with the local broadcast manager for "updateDonorCode"
                    // learn of the new code. The success alert uses the fragment's context before
                    // the dialog is dismissed.
                    Intent updIntent = new Intent("updateDonorCode");
                    LocalBroadcastManager.getInstance(DonorApp.getAppContext()).sendBroadcast(updIntent);
                    AlertDialogUtils.showAlertDialog(AddDonorCodeDialogFragment.this.getContext(), "Код донора успешно добавлен!");
                    AddDonorCodeDialogFragment.this.dismiss();
                } else {
                    processErrorData(response.errorBody(), "sapiens/AddDonorCode", response.code());
                }
            }
        };
        callback.setErrorMessage("Ошибка добавления кода донации");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    /**
     * Puts a space after every four characters. Offsets 4, 9 and 14 allow for the spaces already
     * inserted. A fourth space at 19 is added only for a 20-character code, so
     * "12345678901234567890" becomes "1234 5678 9012 3456 7890" and "1234567890123456" becomes
     * "1234 5678 9012 3456". The cursor then moves to the end.
     */
    private void formatDonorCode(String donorCode) {
        StringBuilder telStp = new StringBuilder(donorCode);
        telStp.insert(4, " ");
        telStp.insert(9, " ");
        telStp.insert(14, " ");

        if (donorCode.length() == 20) {
            telStp.insert(19, " ");
        }
        donorCodeField.setText(telStp.toString());
        donorCodeField.setSelection(donorCodeField.getText().length());
    }

    /**
     * Turns a server response into a finished donation event in the events source, matched by its
     * date. It returns without changes when the date is empty or does not parse with the
     * "yyyy-MM-dd hh:mm:ss" pattern.
     */
    private void saveDonationInParse(DonorCodeResponse response) {
        if (TextUtils.isEmpty(response.getDonationDate())) return;

        Calendar date = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date savedDate = dateFormat.parse(response.getDonationDate());
            date.setTime(savedDate);
        } catch (ParseException e) {
            return;
        }


        List<DonorEvent> foundDonorEvents = EventsDataSource.findEventsByDate(date);


        DonorEvent event;

        // The first event found on the same date is reused, so one day gets a single donation
        // event. Otherwise a new event is built.
        if (foundDonorEvents != null && !foundDonorEvents.isEmpty())
            event = foundDonorEvents.get(0);
        else
            event = new DonorEvent();

        event.setDate(date);


        // The station and component names are set only when present, so a reused event keeps its
        // earlier values otherwise.
        if (response.getOrg() != null && !TextUtils.isEmpty(response.getOrg().getOrgName())) {
            event.setStationName(response.getOrg().getOrgName());
        }

        if (response.getComponentType() != null &&
                !TextUtils.isEmpty(response.getComponentType().getComponentTypeName())) {
            event.setComponentTypeName(response.getComponentType().getComponentTypeName());
        }

        event.setFinished(true);

        event.setEventType(DonorEventType.DONATION);

        // Only the four listed component names map to a specific delivery type. Any other name
        // gives NO_TYPE.
        switch (response.getComponentType().getComponentTypeName()) {
            case "Кровь":
                event.setDeliveryType(DonorEventDeliveryType.WHOLE_BLOOD);
                break;
            case "Плазма":
                event.setDeliveryType(DonorEventDeliveryType.PLASMA);
                break;
            case "Тромбоциты":
                event.setDeliveryType(DonorEventDeliveryType.PLATELETS);
                break;
            case "Гранулоциты (лейкоциты)":
                event.setDeliveryType(DonorEventDeliveryType.GRANULOCYTES);
                break;

            default:
                event.setDeliveryType(DonorEventDeliveryType.NO_TYPE);
        }

        event.getParseObject();

        if (foundDonorEvents != null) {
            if (foundDonorEvents.isEmpty()) {
            } else {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled. After a grant, the scan handler runs again and
        // now opens the scanner. A denial or an empty result leaves the dialog as it was.
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanCodeClicked();
                }
                break;
        }

    }

    /**
     * The check runs on every scan click, so a permission revoked later is asked for again.
     */
    private boolean checkCameraPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void showRequestPermissionForCamera() {
        requestPermissions(new String[]{CAMERA},
                PERMISSION_CAMERA);
    }
}
