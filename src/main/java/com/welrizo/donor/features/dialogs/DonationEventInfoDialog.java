/*
 * Shows one donation record in a dialog and, for records added by hand, lets the user edit,
 * confirm or delete it. The caller passes the record in with setDonorEvent before the view is
 * created, and onViewCreated then fills the bound views from it through updateUIDonorEvent. Edit
 * hands the record to a ScheduleDonationFragment in the host activity. Confirm and delete each
 * send an authenticated request. On HTTP 200 they report back, either to the target fragment
 * through onActivityResult or, when there is no target, by a local "com.welrizo.donor.REFRESH"
 * broadcast, and then close the dialog.
 */
package com.welrizo.donor.features.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.calendar.ScheduleDonation.ScheduleDonationFragment;
import com.welrizo.donor.info.BaseDialogFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.DateUtils;
import com.welrizo.util.Utils;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class DonationEventInfoDialog extends BaseDialogFragment {

    /**
     * Extra keys set to true in the result intent sent to the target fragment, telling it whether
     * the record was deleted or confirmed.
     */
    public static final String DONOR_EVEN_DELETED = "donorEventDeleted";
    public static final String DONOR_EVEN_CONFIRMED = "donorEventConfirmed";

    @BindView(R.id.donationInfotType) TextView tv_donationType;
    @BindView(R.id.donationInfoAddress) TextView tv_stationAdress;
    @BindView(R.id.donationInfoDate) TextView tv_donationDate;
    @BindView(R.id.donationInfoTime) TextView tv_donationTime;
    @BindView(R.id.donationInfo_stationName) TextView tv_stationName;

    @BindView(R.id.dialogTitle) TextView tv_dialogTitle;
    @BindView(R.id.icStationLocation) ImageView ic_stationLocation;

    @BindView(R.id.donationInfo_delete) View deleteBtn;
    @BindView(R.id.donationInfo_edit) View editBtn;
    @BindView(R.id.donationInfo_confirm) View confirmBtn;
    @BindView(R.id.donationInfo_confirm_textview) TextView confirmBtnTextView;

    @BindView(R.id.warningContainer) ViewGroup warningContainer;

    /**
     * The screen is filled from this record only in onViewCreated, so changing it later does not
     * update what is shown, though the click handlers read whatever value it holds at the time.
     */
    private DonationsDataDonation donorEvent;

    public void setDonorEvent(@Nullable DonationsDataDonation donorEvent) {
        this.donorEvent = donorEvent;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_donation_event_info, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // updateUIDonorEvent dereferences donorEvent, so it runs only when a record is set;
        // otherwise the views keep their layout defaults.
        if (donorEvent != null){
            updateUIDonorEvent();
        }
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        // The title feature is requested here, before any content is added, because requestFeature
        // must come before content is set on the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // This is done in onStart because by then the dialog's window exists. The window is
            // full width and as tall as its content, and the default window background is replaced
            // by a transparent one so only the inflated layout is drawn.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @OnClick(R.id.closeDonationInfo)
    protected void closeDonationInfo() {
        dismiss();
    }

    private void updateUIDonorEvent(){
        // The label comes from the delivery type looked up by the component type's id, not from
        // any text on the record.
        DonorEventDeliveryType type = DonorEventDeliveryType.getById(donorEvent.getComponentType().getId());

        tv_donationType.setText(type.getTextName());
        // A record without a date shows the same placeholder text in both the date and the time
        // fields.
        if (donorEvent.getDonationDate() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(donorEvent.getDonationDate());

            tv_donationDate.setText(DateUtils.getVeryStrangeDateWithoutHours(calendar));
            // The manual-addition flag is passed on to the time formatter together with the
            // calendar.
            tv_donationTime.setText(DateUtils.getDayOfWeekWithTime(calendar, donorEvent.getManualAddition()));
        } else {
            tv_donationDate.setText("Не указано");
            tv_donationTime.setText("Не указано");
        }

        tv_stationName.setVisibility(View.VISIBLE);
        tv_stationName.setText(donorEvent.getBloodStation());

        tv_stationAdress.setText(donorEvent.getStationAddress());

        // Records not added by hand are read-only, so the edit, delete and confirm views and the
        // warning are hidden. Hand-added records show them all. The confirm button is enabled with
        // normal text colour only while the record is unconfirmed; once confirmed it is disabled
        // and greyed, so it cannot be confirmed again from here.
        if (!donorEvent.getManualAddition()){
            deleteBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            warningContainer.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            tv_dialogTitle.setText("Ваша донация");
        } else {
            deleteBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            warningContainer.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
            if (!donorEvent.getConfirmed()) {
                confirmBtn.setEnabled(true);
                confirmBtnTextView.setTextColor(getResources().getColor(R.color.donationPanel_textColor));
            } else {
                confirmBtn.setEnabled(false);
                confirmBtnTextView.setTextColor(getResources().getColor(R.color.dark_gray));
            }
            tv_dialogTitle.setText("Ваша запись");
        }
    }

    @OnClick(R.id.donationInfo_edit)
    protected void editButtonClicked(){
        // Opens the scheduling screen in edit mode by passing the whole record under
        // "editDonationEvent"; putSerializable needs the record to be Serializable. Because of the
        // cast, the dialog must be hosted by MainActivity2 or a ClassCastException is thrown. The
        // dialog is dismissed right after the fragment is placed.
        Fragment scheduleDonation = new ScheduleDonationFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("editDonationEvent", donorEvent);
        scheduleDonation.setArguments(arguments);
        ((MainActivity2)getActivity()).setFragmentChildWithAnimation(scheduleDonation, R.anim.slide_up, R.anim.slide_down);
        dismiss();
    }

    @OnClick(R.id.donationInfo_confirm)
    protected void confirmButtonClicked() {
        // The steps are: show progress, build the API service, send the record id with the stored
        // token, and handle the answer in a DonorCallback.
        showProgressDialog("Подтверждение донации...", false);
        DonorAPI2 donorAPI = ServiceGenerator2.createService(DonorAPI2.class);
        Call<Void> call = donorAPI.confirmDonation(donorEvent.getId(), Utils.getToken(getContext()));

        DonorCallback<Void> callback = new DonorCallback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Progress is hidden before the resumed check, so it never stays on screen when
                // the answer comes after the dialog was paused or closed. After that point the UI
                // is touched only while the fragment is resumed.
                DonationEventInfoDialog.this.hideProgressDialog();

                if (!DonationEventInfoDialog.this.isResumed()) return;

                // Only HTTP 200 counts as success. Any other code, including other 2xx values,
                // goes to processErrorData2 together with the endpoint path.
                if (response.code() == 200) {
                    AlertDialogUtils.showAlertDialog(DonationEventInfoDialog.this.getContext(), "Ваша донация подтверждена");

                    Intent intent = new Intent();
                    intent.putExtra(DONOR_EVEN_CONFIRMED, true);

                    // When a target was set with setTargetFragment, the result goes to it with the
                    // target's request code; otherwise listeners of the refresh broadcast are told
                    // to reload.
                    if (DonationEventInfoDialog.this.getTargetFragment() != null) {
                        DonationEventInfoDialog.this.getTargetFragment().onActivityResult(DonationEventInfoDialog.this.getTargetRequestCode(), Activity.RESULT_OK, intent);
                    } else {
                        Intent refreshCalendarIntent = new Intent("com.welrizo.donor.REFRESH");
                        LocalBroadcastManager.getInstance(DonorApp.getAppContext()).sendBroadcast(refreshCalendarIntent);

                    }

                    // The dialog closes only after the result has been delivered, so the caller is
                    // told before the dialog goes away.
                    DonationEventInfoDialog.this.getDialog().dismiss();

                } else {

                    processErrorData2(response.errorBody(), "sapiens/confirmDonation/{donationId}.json", response.code());
                }

            }
        };

        // The error text and the owning fragment are set on the callback before the call is
        // queued, so they are already in place when the response or a failure arrives.
        callback.setErrorMessage("Ошибка подтверждения донации");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    @OnClick(R.id.donationInfo_delete)
    protected void deleteButtonClicked(){
        // Asks for confirmation first. "Да" starts the deletion; the other button only closes the
        // alert and leaves the record as it is.
        AlertDialogUtils.showAlertDialogWithCancel(getContext(), "Вы уверены, что хотите удалить Запись?",
                "Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDonationEvetnt();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Follows the same request-and-report steps as confirmButtonClicked, but calls deleteDonation
     * and sets DONOR_EVEN_DELETED in the result intent.
     */
    private void deleteDonationEvetnt() {
        showProgressDialog("Удаление записи...", false);
        DonorAPI2 donorAPI = ServiceGenerator2.createService(DonorAPI2.class);
        Call<Void> call = donorAPI.deleteDonation(donorEvent.getId(), Utils.getToken(getContext()));

        DonorCallback<Void> callback = new DonorCallback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                DonationEventInfoDialog.this.hideProgressDialog();

                if (!DonationEventInfoDialog.this.isResumed()) return;

                if (response.code() == 200) {
                    DonationEventInfoDialog.this.hideProgressDialog();
                    AlertDialogUtils.showAlertDialog(DonationEventInfoDialog.this.getContext(), "Запись удалена!");

                    Intent intent = new Intent();
                    intent.putExtra(DONOR_EVEN_DELETED, true);

                    if (DonationEventInfoDialog.this.getTargetFragment() != null) {
                        DonationEventInfoDialog.this.getTargetFragment().onActivityResult(DonationEventInfoDialog.this.getTargetRequestCode(), Activity.RESULT_OK, intent);
                    } else {
                        Intent refreshCalendarIntent = new Intent("com.welrizo.donor.REFRESH");
                        LocalBroadcastManager.getInstance(DonorApp.getAppContext()).sendBroadcast(refreshCalendarIntent);

                    }

                    DonationEventInfoDialog.this.getDialog().dismiss();

                } else {

                    processErrorData2(response.errorBody(), "sapiens/deleteDonation/{donationId}.json", response.code());
                }

            }
        };

        callback.setErrorMessage("Ошибка удаления донации");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    /**
     * Maps a short donation type label to a longer wording, and any label not listed comes back
     * unchanged. For example, "Плазма" becomes "Донорство плазмы", while an unknown "X" stays "X".
     * A null argument throws NullPointerException, as a switch on a null String does.
     */
    private String getCorrectNameForDonationType(String donationTypeName){
        switch (donationTypeName){
            case "Кровь":
                return "Донорство цельной крови";
            case "Плазма":
                return "Донорство плазмы";
            case "Тромбоциты":
                return "Донорство тромбоцитов";
            case "Эритроциты":
                return "Донорство эритроцитов";
            case "Гранулоциты (лейкоциты)":
                return "Донорство лейкоцитов";
            default:
                return donationTypeName;
        }
    }
}
