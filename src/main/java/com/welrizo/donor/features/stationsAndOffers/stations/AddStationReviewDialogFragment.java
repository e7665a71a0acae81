/*
 * Dialog that collects four star ratings and a comment for a blood station and submits them as a
 * review. Any rating change re-runs setBtnProvideReviewEnable, which enables the submit button
 * only when every bar rounds to at least one star. On submit, checkIfReviewAllowed lets the review
 * through when all four ratings round to 4 or more, or when the comment is not blank; otherwise an
 * alert asks for a comment. updateReviewInfo builds the request and enqueues it with the user
 * token; on HTTP 200 it notifies the target fragment, shows the server text in a toast and
 * dismisses.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.StationReview;
import com.welrizo.donor.data2.StationReviewRequest;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.userReviews.UsersReviewsResponse;
import com.welrizo.donor.info.BaseDialogFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class AddStationReviewDialogFragment extends BaseDialogFragment {
    @BindView(R.id.ratingbar_open) RatingBar ratingBarOpen;
    @BindView(R.id.ratingbar_comfort) RatingBar ratingBarComfort;
    @BindView(R.id.ratingbar_benevolence) RatingBar ratingBarBenevolence;
    @BindView(R.id.ratingbar_lengthOfStay) RatingBar ratingBarLengthOfStay;
    @BindView(R.id.etComment) EditText etComment;
    @BindView(R.id.cv_provide_review) CardView cvProvideReview;
    @BindView(R.id.btn_provide_review) TextView btnProvideReview;
    @BindView(R.id.img_close) ImageView imgClose;

    /**
     * Station under review; its id goes into the request. Set by setDonorStation before showing
     * and restored from saved state on recreation.
     */
    private BloodstationData donorStation;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied; the width and
        // height are set on the window in onStart.
        final View v = inflater.inflate(R.layout.dialog_fragment_add_station_review, null);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only on recreation; on a first show the field keeps what setDonorStation
        // stored.
        if (savedInstanceState != null) {
            donorStation = (BloodstationData) savedInstanceState.getSerializable("donorStation");
        }
        // The button state is set from the current ratings before any listener is attached, so it
        // starts correct.
        setupViews();
        setupListeners();

    }

    private void setupViews(){
        setBtnProvideReviewEnable();
    }

    private void setupListeners(){
        // One listener shared by all four bars; any change re-checks all of them.
        final RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                setBtnProvideReviewEnable();
            }
        };

        ratingBarOpen.setOnRatingBarChangeListener(ratingBarListener);
        ratingBarComfort.setOnRatingBarChangeListener(ratingBarListener);
        ratingBarBenevolence.setOnRatingBarChangeListener(ratingBarListener);
        ratingBarLengthOfStay.setOnRatingBarChangeListener(ratingBarListener);

        btnProvideReview.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Low ratings without a comment are not sent; the alert's button moves focus to
                // the comment field and opens the keyboard.
                if (checkIfReviewAllowed())
                    updateReviewInfo();
                else if (!checkIfReviewAllowed()) {
                    AlertDialogUtils.showAlertDialog(requireActivity(),
                            "Внимание! Укажите, пожалуйста, что именно Вам не понравилось",
                            new DialogInterface.OnClickListener() { @Override public void
                            onClick(DialogInterface dialogInterface, int i) {
                                        etComment.requestFocus();
                                        DonorApp.showSoftKeyboard(requireActivity());
                                        dialogInterface.dismiss();
                            } } );
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setBtnProvideReviewEnable() {
        // Ratings are rounded to whole stars, so a bar at 0.4 counts as empty while one at 0.5
        // rounds to 1.
        final boolean isRatingBarOpenEmpty = Math.round(ratingBarOpen.getRating()) == 0;
        final boolean isRatingBarComfortEmpty = Math.round(ratingBarComfort.getRating()) == 0;
        final boolean isRatingBarBenevolenceEmpty = Math.round(ratingBarBenevolence.getRating()) == 0;
        final boolean isRatingBarLengthEmpty = Math.round(ratingBarLengthOfStay.getRating()) == 0;

        // One empty bar is enough to disable the button.
        if (isRatingBarOpenEmpty || isRatingBarComfortEmpty
                || isRatingBarBenevolenceEmpty || isRatingBarLengthEmpty){
            btnProvideReview.setEnabled(false);
        }
        else btnProvideReview.setEnabled(true);
    }

    /**
     * Example: ratings 4, 5, 4, 4 with no comment pass; ratings 5, 5, 3, 5 with no comment fail;
     * ratings 5, 5, 3, 5 with the comment "x" pass.
     */
    private boolean checkIfReviewAllowed() {
        if (Math.round(ratingBarOpen.getRating()) > 3
                && Math.round(ratingBarComfort.getRating()) > 3
                && Math.round(ratingBarBenevolence.getRating()) > 3
                && Math.round(ratingBarLengthOfStay.getRating()) > 3)
            return true;

        if (Math.round(ratingBarOpen.getRating()) >= 4
                && Math.round(ratingBarComfort.getRating()) >= 4
                && Math.round(ratingBarBenevolence.getRating()) >= 4
                && Math.round(ratingBarLengthOfStay.getRating()) >= 4)
            return true;

        // The comment is trimmed first, so whitespace-only text counts as no comment.
        if (!etComment.getText().toString().trim().equals(""))
            return true;


        return false;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A plain Dialog with the title bar removed; requestFeature must be called before any
        // content is set, which is why it is done when the dialog is created.
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is widened to the full screen width with height wrapping the content;
        // this is done in onStart, when the dialog exists.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // BloodstationData must be Serializable for this and the matching getSerializable cast in
        // onViewCreated.
        super.onSaveInstanceState(outState);
        // Kept so a recreated dialog can still submit for its station.
        outState.putSerializable("donorStation", donorStation);
    }

    /**
     * Must be called before submitting, since updateReviewInfo reads the station's id.
     */
    public void setDonorStation(BloodstationData donorStation) {
        this.donorStation = donorStation;
    }

    private void updateReviewInfo(){
        // Stays visible until a response arrives; onResponse hides it first.
        showProgressDialog("Обновление информации об оценках...", false);

        //создаем объект стация ревью
        final StationReview stationReview = new StationReview();
        // Dereferences donorStation, so it fails if no station was set or restored.
        stationReview.setBloodStation(donorStation.getId());
        // Each bar is rounded to whole stars, the same way the checks above round them.
        stationReview.setStarsAccessibility(Math.round(ratingBarOpen.getRating()));
        stationReview.setStarsComfort(Math.round(ratingBarComfort.getRating()));
        stationReview.setStarsKindness(Math.round(ratingBarBenevolence.getRating()));
        stationReview.setStarsDuration(Math.round(ratingBarLengthOfStay.getRating()));
        // The trimmed comment is sent and may be empty when all four ratings are 4 or more.
        stationReview.setReviewText(etComment.getText().toString().trim());

        //упаковываем объект стация ревью в основной
        final StationReviewRequest stationReviewRequest = new StationReviewRequest();
        stationReviewRequest.setReview(stationReview);

        //выполняем установку оценок
        ServiceGenerator2
                .createService(DonorAPI2.class)
                .setStationReview(stationReviewRequest, Utils.getToken(getContext()))
                .enqueue(new DonorCallback<UsersReviewsResponse>(){
                    // Only onResponse is overridden here; the callback is also given an error
                    // message and this fragment below.
                    @Override public void onResponse(Call<UsersReviewsResponse> call,
                                                     Response<UsersReviewsResponse> response) {

                        // Hidden before the isResumed check so the progress dialog never stays up
                        // after the user has left.
                        hideProgressDialog();
                        // When the fragment is no longer resumed the response is ignored: no
                        // target callback, no toast, no dismiss.
                        if (!isResumed()) return;

                        if (response.code() == 200) {
                            String serverInfo = response.body().getResult();

                            // A null or blank server result falls back to a fixed thank-you text.
                            if (serverInfo == null)
                                serverInfo = "Спасибо за оставленный отзыв!";
                            else if (serverInfo.trim().length() == 0)
                                serverInfo = "Спасибо за оставленный отзыв!";

                            Intent result = new Intent();
                            // An empty Intent with RESULT_OK tells the target fragment that a
                            // review was added; a target fragment must have been set before
                            // showing.
                            getTargetFragment().onActivityResult(getTargetRequestCode(),
                                    Activity.RESULT_OK, result);

                            Toast toast = Toast.makeText(requireActivity(),
                                    serverInfo, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            dismiss();
                        }
                        else {
                            // Any status other than 200 goes to the shared error handler, together
                            // with the error body, a fixed name string and the status code.
                            processErrorData2(response.errorBody(),
                                    "sapiens/stationReview.json", response.code());
                        }
                    }
                }.setErrorMessage("Ошибка обновления информации об оценках")
                 .setBaseFragment(this));
    }
}
