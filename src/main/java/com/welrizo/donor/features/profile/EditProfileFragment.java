/*
 * Lets a signed-in donor edit their profile and turn on two-factor sign-in. The view is filled
 * from the ProfileData handed in through setProfileData. Picks made in the blood group, rhesus and
 * Kell dialogs and in the town picker are kept in fields that both refill the view and build the
 * update request on save. Saving sends the request with the stored user id and token and, on
 * status 200, broadcasts UPDATE_PROFILE_NOTIFICATION and leaves the screen. The two-factor path
 * runs activateOtp, then a dialog with the secret and a QR code, then a six-digit entry dialog
 * whose code sendOtp posts.
 */
package com.welrizo.donor.features.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorUtil;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.otp.ActivateOtpResponse;
import com.welrizo.donor.data2.otp.Data;
import com.welrizo.donor.data2.otp.OtpSendBody;
import com.welrizo.donor.data2.otp.OtpSentResponse;
import com.welrizo.donor.data2.request.UserUpdateRequest;
import com.welrizo.donor.data2.request.UserUpdateRequestUser;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.pickTown.PickTownFragment;
import com.welrizo.donor.features.profile.CatalogSpecialOffer.CatalogSpecialOfferFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.profile.EnterPhoneActivity;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.redmadrobot.inputmask.model.Notation;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Must be hosted by MainActivity2: several handlers cast getActivity() to it to hide the menu,
 * show other fragments or start social sign-in.
 */
public class EditProfileFragment extends BaseFragment {

    /**
     * Intent extra key under which the profile email is passed to ChangePasswordActivity.
     */
    public static final String CHANGE_PASS_EXTRA = "CHANGE_PASS_EXTRA";
    /**
     * Request codes are told apart in onActivityResult; the town picker's code arrives through the
     * target-fragment link set in townClciked, and the others through startActivityForResult.
     */
    public static final int CHANGE_PASS_REQUEST = 246;
    public static final int CONFIRM_PHONE_REQUEST = 102;
    private static final int PICK_TOWN_REQUEST = 1;
    /**
     * Action of the broadcast sent once the server accepts a save with status 200.
     */
    public static final String UPDATE_PROFILE_NOTIFICATION =  "com.welrizo.donor.action.updateprofile";

    @BindView(R.id.editProfile_userNameField) TextView userNameField;
    @BindView(R.id.editProfile_secondNameField) TextView secondNameField;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.genderRadioGroup)
    RadioGroup rg_gender;
    @BindView(R.id.editProfile_town) TextView tv_town;

    @BindView(R.id.editProfile_bloodGroup) TextView tv_bloodGroup;
    @BindView(R.id.editProfile_rhesusFactor) TextView tv_rhesusFactor;

    @BindView(R.id.editProfile_kellFactor) TextView tv_kellFactor;

    @BindView(R.id.editProfile_addPhone) TextView tvAddPhone;
    @BindView(R.id.editProfile_addEmail) TextView tvAddEmail;
    @BindView(R.id.tv_addEmail_title) TextView tvAddEmailTitle;
    @BindView(R.id.tv_addPhone_title) TextView tvAddPhoneTitle;

    @BindView(R.id.cv_change_password) CardView cvChangePass;

    @BindView(R.id.actions_otp)
    CardView actionsOtp;

    /**
     * Must be set before the view is created, since initPhone, initEmail, initPassChange and
     * setViewsVisibility read it without a null check.
     */
    private ProfileData profileData;
    /**
     * -1 marks blood group and rhesus as unchosen, and saveClicked sends them only when they are
     * neither -1 nor null; a dialog pick stores blood group as 1 to 4 and rhesus as the row index
     * 0 or 1.
     */
    private Integer bloodGroup = -1;
    private Integer rhesusFactor = -1;
    /**
     * Display text for Kell, empty when unchosen; saveClicked sends only its last character after
     * trimming.
     */
    private String kellFactor = "";
    /**
     * Set only by the town picker result. The label prefers district, then region, then the
     * profile city, but saving uses only district, then the profile city.
     */
    private RegionCityTreeData region;
    private RegionCityTreeDataCityList district;
    /**
     * Formatted text of the OTP field, rewritten by the mask listener and read by the activate
     * button.
     */
    String otpCode  = "";

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host window pans instead of resizing when the keyboard opens; this is set before
        // inflating.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2)getActivity()).hideMenu();
        // initToolbar finds the title through getView(), which is only non-null once onCreateView
        // has returned.
        initToolbar();
        initProfileView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used; a cancelled picker, phone check or password change
        // leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == PICK_TOWN_REQUEST){
                // The town label is filled from these in initProfileView.
                region = (RegionCityTreeData) data.getSerializableExtra(PickTownFragment.REGION);
                district = (RegionCityTreeDataCityList) data.getSerializableExtra(PickTownFragment.DISTRICT);
            }
            else if(requestCode == CONFIRM_PHONE_REQUEST){
                // EnterPhoneActivity returns the confirmed number under the "phone" extra; it is
                // shown here but saveClicked does not put it in the update request.
                String phone = data.getStringExtra("phone");
                tvAddPhone.setText(phone);
            }
            else if(requestCode == CHANGE_PASS_REQUEST){
                Toast.makeText(getActivity(), "Новый пароль сохранён", Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.save_btn)
    protected void saveClicked(){
        // Without a stored id and token nothing is sent and no progress dialog appears.
        final String userId = Utils.getUserId(getContext());
        final String token = Utils.getToken(getContext());
        if (userId == null || token == null) {
            return;
        }
        // The progress dialog goes up before validation, so each early return below must hide it
        // again.
        showProgressDialog("Сохранение...", false);
        UserUpdateRequestUser newEditedProfile = new UserUpdateRequestUser();
        newEditedProfile.setName(userNameField.getText().toString());
        newEditedProfile.setSecondname((secondNameField.getText().toString()));

        String email = tvAddEmail.getText().toString();
        // An empty field passes and is sent as null; any other text must pass Utils.isEmailValid
        // or the save stops with a toast.
        boolean isEmailValid = TextUtils.isEmpty(tvAddEmail.getText()) || Utils.isEmailValid(email);
        if(isEmailValid){
            if (TextUtils.isEmpty(tvAddEmail.getText())){
                newEditedProfile.setEmail(null);
            } else {
                newEditedProfile.setEmail(email);
            }
        }
        else {
            Toast.makeText(getContext(), "Ошибка синтаксиса e-mail!", Toast.LENGTH_LONG).show();
            hideProgressDialog();
            return;
        }

        // Radio ids map to server codes, male 2 and female 1; with neither checked, sex is left
        // unset in the request.
        if (rg_gender.getCheckedRadioButtonId() == R.id.male){
            newEditedProfile.setSex(2);
        }
        else if (rg_gender.getCheckedRadioButtonId() == R.id.female){
            newEditedProfile.setSex(1);
        }

        // City comes from the picked district, else the profile's city, else the fixed id 113; a
        // picked region without a district does not change it.
        newEditedProfile.setCity(district != null ? district.getId() : profileData.getCity() != null ? profileData.getCity().getId() : 113);

        if (bloodGroup != null && bloodGroup != -1){
            newEditedProfile.setBloodgroup(bloodGroup);
        }

        // A rhesus of 0 is a real choice (the first dialog row) and is sent; only -1 and null are
        // skipped.
        if (rhesusFactor != null && rhesusFactor != -1){
            newEditedProfile.setBloodrh(rhesusFactor);
        }
        if(kellFactor != null && !kellFactor.isEmpty()) {
            // only the last sign character is sent
            String trimmedKell = kellFactor.trim();
            // For " kell +" the trimmed text is "kell +", length 6, so substring(5) sends "+". An
            // all-blank value trims to length 0, giving -1, which max clamps to 0, so an empty
            // string is sent.
            newEditedProfile.setKell(trimmedKell.substring(Math.max(trimmedKell.length() - 1, 0)));
        }

        UserUpdateRequest userUpdateRequest = new UserUpdateRequest();
        userUpdateRequest.setUser(newEditedProfile);

        // The call is asynchronous; the callback below runs later, when the fragment may no longer
        // be on screen.
        ServiceGenerator2.createService(DonorAPI2.class).setProfile(userId, token, userUpdateRequest)

                .enqueue(new DonorCallback<Void>() {
                    @Override
                    public void onResponse(Call <Void> call, Response<Void> response) {
                        // The progress dialog is hidden before the isResumed check, so it is not
                        // left open if the user has navigated away.
                        hideProgressDialog();

                        if (!isResumed()) {
                            return;
                        }

                        if (response.code() == 200) {
                            // On success the broadcast goes out first, then the alert if the
                            // fragment is visible, then the back press.
                            Intent intent = new Intent(UPDATE_PROFILE_NOTIFICATION);
                            getActivity().sendBroadcast(intent);
                            if (isVisible()){
                                AlertDialogUtils.showAlertDialog(getContext(), "Редактирование профиля прошло успешно!");
                            }
                            if(isResumed()) {
                                getActivity().onBackPressed();
                            }

                        } else {
                            // Any other status goes to processErrorData with the error body, the
                            // endpoint path and the status code.
                            processErrorData(response.errorBody(), "users/update/{userId}.json", response.code());
                        }
                    }
                });

    }

    @OnClick(R.id.cancel_btn)
    protected void cancelClicked(){
        // Leaves the screen without sending anything.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.editProfile_bloodGroup)
    protected void bloodGroupClicked(){
        showBloodGroupPickDialog();
    }

    @OnClick(R.id.editProfile_rhesusFactor)
    protected void rhesusFactorClicked(){
        showRhesusFactorPickDialog();
    }

    @OnClick(R.id.editProfile_kellFactor)
    protected void kellFactorClicked(){
        showKellFactorPickDialog();
    }

    @OnClick(R.id.editProfile_town)
    protected void townClciked(){
        Fragment fragment = new PickTownFragment();
        // The picker reports back through this target link, so its result lands in
        // onActivityResult under PICK_TOWN_REQUEST.
        fragment.setTargetFragment(this, PICK_TOWN_REQUEST);
        ((MainActivity2)getActivity()).showFragment(fragment);
    }

    private void initToolbar() {
        TextView title = (TextView) getView().findViewById(R.id.toolbar_title);
        title.setText("Мои данные");
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.lochmara));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable drawable = ContextCompat.getDrawable(this.getActivity(), R.drawable.ic_arrow_left_blue_two);
        toolbar.setNavigationIcon(drawable);
        // The toolbar arrow behaves like the cancel button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initProfileView() {
        if (profileData != null){
            // Name fields are filled only with non-blank trimmed values; blank values leave the
            // layout's own text in place.
            String prof_name = profileData.getName().trim();
            if (!TextUtils.isEmpty(prof_name)) {
                userNameField.setText(prof_name);
            }

            final String prof_secondName = profileData.getSecondname().trim();
            if (!TextUtils.isEmpty(prof_secondName)) {
                secondNameField.setText(prof_secondName);
            }

            // A missing sex is shown as male (2); any code other than 1 or 2 clears the group with
            // check(-1).
            int prof_geder = profileData.getSex()!=null ? profileData.getSex() :2;
            switch (prof_geder){
                case 1:
                    rg_gender.check(R.id.female);
                    break;
                case 2:
                    rg_gender.check(R.id.male);
                    break;
                default:
                    rg_gender.check(-1);
                    break;
            }

            // The stored values are taken only while nothing is chosen, so a choice made here
            // survives the view being recreated (e.g. on return from the town picker).
            if (bloodGroup == null || bloodGroup == -1) bloodGroup = profileData.getBloodgroup();
            updateBloodGroupView();

            if (rhesusFactor == null || rhesusFactor == -1) rhesusFactor = profileData.getBloodrh();
            updateRhesusFactorView();

            // Kell from getKellInfo is shown with a " kell " prefix, which saveClicked later
            // strips back to the last character.
            if (kellFactor == null || kellFactor.isEmpty()) {
                kellFactor = profileData.getKellInfo();
                if(kellFactor!=null && !kellFactor.isEmpty()) {
                    kellFactor = " kell " + kellFactor;
                }
            }
            updateKellFactorView();

            // A district is preferred over a region, and either over the profile's own city.
            if (district != null){
                tv_town.setText(district.getName());
            }
            else if (region != null){
                tv_town.setText(region.getName());
            }
            else if (profileData.getCity() != null){
                tv_town.setText(profileData.getCity().getName());
            }
        }
        initPhone(profileData);
        initEmail(profileData);
        initPassChange(profileData);
        setViewsVisibility(profileData);
    }

    private void initPassChange(ProfileData data) {
        // The change-password card is shown when the permissions say a password cannot be added,
        // and hidden when one can.
        if (!data.getPermissions().isCanAddPassword()){
            cvChangePass.setVisibility(View.VISIBLE);
        }
        else {
            cvChangePass.setVisibility(View.GONE);
        }
    }

    private void initPhone(final ProfileData data) {
        if (data.getPhone() != null){
            tvAddPhone.setText(data.getPhone());
        }
        // The phone row opens EnterPhoneActivity on every click, whether or not a phone is already
        // set; the result comes back under CONFIRM_PHONE_REQUEST.
        tvAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EnterPhoneActivity.class);
                startActivityForResult(intent, CONFIRM_PHONE_REQUEST);
            }
        });
    }


    private void initEmail(final ProfileData data) {
        if (data.getEmail() != null){
            tvAddEmail.setText(data.getEmail());
        }
    }

    private void setViewsVisibility(final ProfileData data) {
        // Whatever the phone, the branches leave the email row and its title visible exactly when
        // the profile has an email.
        if (data.getEmail() == null && data.getPhone() != null) {
            tvAddEmail.setVisibility(View.GONE);
            tvAddEmailTitle.setVisibility(View.GONE);
        } else if (data.getEmail() == null && data.getPhone() == null) {
            tvAddEmail.setVisibility(View.GONE);
            tvAddEmailTitle.setVisibility(View.GONE);
        } else if (data.getEmail() != null){
            tvAddEmail.setVisibility(View.VISIBLE);
            tvAddEmailTitle.setVisibility(View.VISIBLE);
        }
        else {
            tvAddEmail.setVisibility(View.GONE);
            tvAddEmailTitle.setVisibility(View.GONE);
        }
    }

    public void showBloodGroupPickDialog(){
        final CharSequence[] bloodgroup_arr = {
                getString(R.string.dialog_field_title_blood_1),
                getString(R.string.dialog_field_title_blood_2),
                getString(R.string.dialog_field_title_blood_3),
                getString(R.string.dialog_field_title_blood_4)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Группа крови");
        // Null is turned into -1 so the unboxing in the next call cannot fail.
        if (bloodGroup == null ) bloodGroup = -1;
        // Stored groups 1 to 4 map to rows 0 to 3, and an unset -1 gives -2, so no row is
        // preselected. A pick stores row + 1, so the third row saves 3.
        builder.setSingleChoiceItems(bloodgroup_arr, bloodGroup - 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                bloodGroup = item + 1;

                updateBloodGroupView();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private void updateBloodGroupView() {
        // DonorUtil supplies the label; an empty result shows "-".
        final String bloodGroupStr = DonorUtil.getBloodGroupStr(bloodGroup);
        if (!TextUtils.isEmpty(bloodGroupStr)) {
            tv_bloodGroup.setText(bloodGroupStr);
        } else {
            tv_bloodGroup.setText("-");
        }
    }


    public void showRhesusFactorPickDialog(){
        final CharSequence[] rhesusFactor_arr = {
                getString(R.string.dialog_field_title_rezus_minus),
                getString(R.string.dialog_field_title_rezus_plus),
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Резус-принадлежность");
        if (rhesusFactor == null) rhesusFactor = -1;
        // Rhesus rows are indexed by the stored value itself: 0 selects the first row, 1 the
        // second, and -1 none.
        builder.setSingleChoiceItems(rhesusFactor_arr, rhesusFactor, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                rhesusFactor = item;

                updateRhesusFactorView();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    public void showKellFactorPickDialog(){
        final CharSequence[] kellfactor_arr = {
                getString(R.string.dialog_field_title_kell_minus),
                getString(R.string.dialog_field_title_kell_plus),
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Антиген Kell");
        // Always opens with no row checked. The pick is stored as DonorUtil's display string for
        // that row rather than as a code.
        builder.setSingleChoiceItems(kellfactor_arr, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                kellFactor = DonorUtil.getKellFactorStr(item);

                updateKellFactorView();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    public void updateRhesusFactorView() {
        // Same pattern as the blood group label: DonorUtil's text, or "-" when it is empty.
        final String rhesusFactorStr = DonorUtil.getRhesusFactorStr(rhesusFactor);
        if (!TextUtils.isEmpty(rhesusFactorStr)) {
            tv_rhesusFactor.setText(rhesusFactorStr);
        } else {
            tv_rhesusFactor.setText("-");
        }

    }

    public void updateKellFactorView() {
        // Null and empty both show "-".
        if (kellFactor != null && !kellFactor.isEmpty()) {
            tv_kellFactor.setText(kellFactor);
        } else {
            tv_kellFactor.setText("-");
        }
    }

    @OnClick(R.id.actions_card_view)
    protected void clickActionsListCardViewClicked() {
        ((MainActivity2)getActivity()).showFragment(new CatalogSpecialOfferFragment());
    }

    @OnClick(R.id.cv_change_password)
    protected void clickChangePassCvClicked() {
        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
        // The password screen gets the profile email; its result is used only to show a
        // confirmation toast.
        intent.putExtra(CHANGE_PASS_EXTRA, profileData.getEmail());
        startActivityForResult(intent, CHANGE_PASS_REQUEST);
    }

    @OnClick(R.id.iv_vk)
    protected void vkClicked(){
        ((MainActivity2)getActivity()).authWithVk();
    }

    @OnClick(R.id.iv_facebook)
    protected void facebookClicked(){
        ((MainActivity2)getActivity()).authWithFB();
    }

    @OnClick(R.id.iv_google)
    protected void googleClicked(){
        ((MainActivity2)getActivity()).authWithGoogle();
    }

    @OnClick(R.id.actions_otp)
    protected void clickActionsOtpClicked() {
        // Entry point of the two-factor flow started from the OTP card.
        activateOtp();
    }

    private void activateOtp() {
        // Asks the server for a new secret, sending only the token.
        showProgressDialog("Двухфакторная аутентификация ...", false);
        ServiceGenerator2.createService(DonorAPI2.class).actvateOtP(
                Utils.getToken(getContext())
        )
        .enqueue(new Callback<ActivateOtpResponse>() {
            @Override
            public void onResponse(@NotNull Call<ActivateOtpResponse> call, @NotNull Response<ActivateOtpResponse> response) {
                hideProgressDialog();
                // The progress dialog is closed first; if the fragment is detached the result is
                // then dropped, since the dialogs below need an activity.
                if (!isAdded()) return;

                if (response.body() != null && response.code() == 200) {
                    ActivateOtpResponse resp = response.body();
                    showCreateOtpDialog(resp);
                    Log.i("myLog", "resp received");
                } else {
                    // Error bodies are parsed as DonorErrorData with a converter from
                    // ServiceGenerator2.builder2, and the first message replaces the default text.
                    // Any failure in parsing or lookup keeps the default.
                    Converter<ResponseBody, DonorErrorData> errorConverter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    Log.i("myLog", "resp ERROR1 " + response.errorBody());

                    DonorErrorData errorData = null;
                    String errorMsg = "Не удалось активировать двухфакторную аутентификацию";
                    try {
                        errorData = errorConverter.convert(response.errorBody());
                        errorMsg = (String) errorData.getErrors().getErrors().get(0);
                    } catch (Exception ignored) {
                    }

                    AlertDialogUtils.showAlertDialog(requireActivity(), errorMsg);
                }
            }

            @Override
            public void onFailure(@NotNull Call<ActivateOtpResponse> call, @NotNull Throwable t) {
                // A network failure only closes the progress dialog and logs; no message is shown.
                hideProgressDialog();
                Log.i("myLog", "resp ERROR2 " +t.getMessage());

            }
        });
    }

    void showCreateOtpDialog(ActivateOtpResponse resp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        final View view = inflater.inflate(R.layout.dialog_activate_otp, null, false);
        builder.setView(view);
        AlertDialog alert = builder.create();

        TextView tvSecret =view.findViewById(R.id.secret);
        // The secret is shown as text as well, so it can be entered by hand if the QR code cannot
        // be used.
        tvSecret.setText(resp.getSecret());

        ImageView qrImg = view.findViewById(R.id.qr);
        // Builds a TOTP key URI in the otpauth format from the profile email and the secret; the
        // same string feeds both the QR code and the ACTION_VIEW intent below.
        final String urlString = "otpauth://totp/YaDonor:"+profileData.getEmail()+"?secret="+resp.getSecret()+"&issuer=YaDonor";
        //generating QR code ...
        final QRCodeWriter pi = new QRCodeWriter();
        try {
            // Encodes at 512 by 512 and copies each module into an RGB_565 bitmap, black where the
            // matrix bit is set and white elsewhere. On WriterException the image stays empty
            // while the secret text is still shown.
            BitMatrix bitMatrix = pi.encode(urlString, BarcodeFormat.QR_CODE, 512, 512);

            final int w = bitMatrix.getWidth();
            final int h = bitMatrix.getHeight();
            final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

            for (int x=0; x<w; x++)
                for (int y=0; y<h; y++)
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);

            qrImg.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        CardView goToAuthenticatorBtn = view.findViewById(R.id.go_to_authenticator);
        goToAuthenticatorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The code entry dialog opens before the authenticator is launched, so it is
                    // waiting when the user returns; the setup dialog is dismissed only if the
                    // launch succeeds.
                    showEnterOtpDialog();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    startActivity(intent);
                    alert.dismiss();
                } catch (Exception e) {
                    // When no app handles the URI, an authenticator's store listing is opened
                    // instead; other failures are swallowed.
                    if (e.getMessage().toLowerCase().contains("no activity found")) {
                        loadAuthenticatorFromMarket();
                    }
                }
            }
        });
        alert.show();


    }

    void showEnterOtpDialog() {
        // Cleared each time, so a code typed in an earlier dialog cannot enable the button.
        otpCode = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        final View view = inflater.inflate(R.layout.dialog_add_otp, null, false);
        builder.setView(view);
        AlertDialog alert = builder.create();


        EditText etOtpCode = view.findViewById(R.id.otpCodeField);
        ImageView activateOtpButton = view.findViewById(R.id.activateOtpButton);
        activateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only on exactly six characters, and it closes the dialog before
                // sending.
                if(otpCode.length() ==  6){
                    alert.dismiss();
                    sendOtp(otpCode);
                }
            }
        });


        ArrayList<String> list = new ArrayList<>();
        ArrayList<Notation> list1 = new ArrayList<>();
        // The mask "[000][000]" takes two groups of three digits with no separator, so
        // formattedValue reaches six characters only when all digits are in. The empty lists add
        // no alternative formats or custom notations.
        MaskedTextChangedListener.Companion.installOn(
                etOtpCode,
                "[000][000]",
                list, list1, AffinityCalculationStrategy.WHOLE_STRING, true, false,
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                },
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskSatisfied, @NotNull String extractedValue, @NotNull String formattedValue) {
                        Log.i("myLog", "onTextChanged length " + formattedValue.length());
                        // Each change rewrites otpCode and swaps the button between its disabled
                        // and enabled images at the six-character mark.
                        otpCode = formattedValue;
                        if(formattedValue.toString().length() < 6){
                            activateOtpButton.setImageResource(R.drawable.activate_code_btn_disable);
                        }
                        else {
                            activateOtpButton.setImageResource(R.drawable.activate_code_btn);
                        }
                    }
                }


                );
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the code can be typed at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        alert.show();
    }

    void sendOtp(String code) {
        try {
            // The six-digit text is sent as an int; a parse failure lands in the outer catch and
            // is shown as an alert.
            int intCode = Integer.valueOf(code);
            OtpSendBody body = new OtpSendBody(new Data(intCode));
            showProgressDialog("Отправляем код ...", false);
            ServiceGenerator2.createService(DonorAPI2.class).sendOtp(Utils.getToken(getContext()), body)
                    .enqueue(new Callback<OtpSentResponse>() {
                        @Override
                        public void onResponse(@NotNull Call<OtpSentResponse> call, @NotNull Response<OtpSentResponse> response) {
                            hideProgressDialog();
                            if (!isAdded()) return;

                            if (response.body() != null && response.code() == 200) {
                                OtpSentResponse resp = response.body();
                                String message = resp.getMessage();
                                AlertDialogUtils.showAlertDialog(requireActivity(), message);
                                // Success shows the server's message and hides the two-factor
                                // card.
                                actionsOtp.setVisibility(View.GONE);
                            } else {
                                // Errors are parsed the same way as in activateOtp, with a
                                // send-specific default message.
                                Converter<ResponseBody, DonorErrorData> errorConverter =
                                        ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                                Log.i("myLog", "resp ERROR1 " + response.errorBody());

                                DonorErrorData errorData = null;
                                String errorMsg = "Не удалось отправить код";
                                try {
                                    errorData = errorConverter.convert(response.errorBody());
                                    errorMsg = (String) errorData.getErrors().getErrors().get(0);
                                } catch (Exception ignored) {
                                }

                                AlertDialogUtils.showAlertDialog(requireActivity(), errorMsg);
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<OtpSentResponse> call, @NotNull Throwable t) {
                            hideProgressDialog();
                            Log.i("myLog", "resp ERROR2 " + t.getMessage());
                            // Unlike activateOtp, a network failure here also shows an alert.
                            AlertDialogUtils.showAlertDialog(getContext(), "Не удалось отправить код");

                        }
                    });


        } catch (Exception e){
            AlertDialogUtils.showAlertDialog(requireActivity(), e.getMessage().toString());
        }
    }


    void loadAuthenticatorFromMarket(){
        requireActivity().getApplicationContext().getPackageName();
        // Tries the store app's own scheme first, and falls back to the web listing when no
        // activity handles it.
        try {
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.apps.authenticator2")));
        } catch (Exception e) {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2"))
            );
        }
    }

}
