/*
 * Shows the details of a scheduled donation. The event id from the arguments is looked up in the
 * event store, and the event's type, date, time and station are written into views bound by the
 * companion binding class. If no event is found, a toast is shown and the dialog closes at once.
 * Tapping close or the content area dismisses the dialog. The info button dismisses it and opens
 * the info screen in the main activity.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.info.InfoFragment;
import com.welrizo.donor.info.BaseDialogFragment;
import com.welrizo.util.DateUtils;
import com.welrizo.util.StringsUtil;

public class DonationScheduleCompleteDialog extends BaseDialogFragment {

    @BindView(R.id.donationInfotType)
    TextView tv_donationType;
    @BindView(R.id.donationInfoAddress)
    TextView tv_stationAddress;
    @BindView(R.id.donationInfo_stationName)
    TextView tv_stationName;
    @BindView(R.id.donationInfoDate)
    TextView tv_donationDate;
    @BindView(R.id.donationInfoTime)
    TextView tv_donationTime;

    /**
     * Read from the "targetDonorEventId" argument. When StringsUtil treats it as empty, no lookup
     * happens and donorEvent stays null.
     */
    protected String targetDonorEventId;
    private DonorEvent donorEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogLayout = inflater.inflate(R.layout.dialog_dination_schedule_complete, container, false);
        return dialogLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Whoever opens the dialog must set the arguments Bundle, since getArguments is used here
        // without a null check.
        targetDonorEventId = getArguments().getString("targetDonorEventId");
        if(!StringsUtil.isEmpty(targetDonorEventId)){
            donorEvent = EventsDataSource.getUserEventById(targetDonorEventId);
        }

        // Covers both a skipped lookup and an id with no stored event. Returning after dismiss
        // stops the view setup below.
        if(donorEvent == null){
            Toast.makeText(getActivity(), "Не удалось получить информацию", Toast.LENGTH_LONG).show();
            dismiss();
            return;
        }

        //type
        if (donorEvent.getEventType() != null && donorEvent.getEventType() == DonorEventType.DONATION && donorEvent.getDeliveryType() != null) {
            // Only donation events with a delivery type reach this switch. A delivery type with no
            // case here leaves the type text as the layout set it.
            switch (donorEvent.getDeliveryType()) {
                case WHOLE_BLOOD:
                    tv_donationType.setText("Донорство цельной крови");
                    break;
                case PLATELETS:
                    tv_donationType.setText("Донорство тромбоцитов");
                    break;
                case GRANULOCYTES:
                    tv_donationType.setText("Донорство лейкоцитов");
                    break;
                case PLASMA:
                    tv_donationType.setText("Донорство плазмы");
                    break;
                case ERYTHROCYTE:
                    tv_donationType.setText("Донорство эритроцитов");
                    break;
                case ERYTHROCYTE_ONE_UNIT:
                    tv_donationType.setText("Донорство эритроцитов (1 ед.)");
                    break;
                case ERYTHROCYTE_TWO_UNITS:
                    tv_donationType.setText("Донорство эритроцитов (2 ед.)");
                    break;
            }
        }

        // Both labels are built from the same event date. When the date is missing, each shows the
        // "not specified" text.
        if (donorEvent.getDate() != null) {
            tv_donationDate.setText(DateUtils.getVeryStrangeDateWithoutHours(donorEvent.getDate()));
            tv_donationTime.setText(DateUtils.getDayOfWeekWithTime(donorEvent.getDate(), true));
        } else {
            tv_donationDate.setText("Не указано");
            tv_donationTime.setText("Не указано");
        }

        // A known station supplies both the name and the address. Otherwise the name line is
        // hidden and the event's own address is used, or a "no address" text when that is empty.
        String yastationObjectId = donorEvent.getYastationObjectId();
        DonorStation donorStation = null;
        if (yastationObjectId != null) {
            donorStation = StationsDataSource.getStationByNid(yastationObjectId);
        }
        if (donorStation != null) {
            tv_stationName.setVisibility(View.VISIBLE);
            tv_stationName.setText(donorStation.getName());
            tv_stationAddress.setText(donorStation.getAddress());
        } else {
            tv_stationName.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(donorEvent.getAdress()))
                tv_stationAddress.setText(donorEvent.getAdress());
            else
                tv_stationAddress.setText("Адрес не указан");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the window also closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            // Replaces the default window background with a transparent one, so only the layout's
            // own content is drawn.
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * Both the close button and the content area reach this handler through the binding's
     * listeners.
     */
    @OnClick({R.id.closeDonationInfo, R.id.dialogContent})
    protected void closeDonationInfo() {
        dismiss();
    }

    @OnClick(R.id.showInfo)
    protected void showInfoClicked() {
        // Dismisses first, then asks MainActivity2 to show InfoFragment. The cast requires the
        // dialog to be hosted by that activity.
        dismiss();
        ((MainActivity2)getActivity()).setFragmentChild(new InfoFragment());
    }
}
