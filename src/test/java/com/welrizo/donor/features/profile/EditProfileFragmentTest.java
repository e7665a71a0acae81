package com.welrizo.donor.features.profile;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;

import org.junit.Test;

public class EditProfileFragmentTest extends ProfileStartTest {

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static void pick(int row) {
        ListView rows = dialog().getListView();
        rows.performItemClick(rows.getChildAt(row), row, row);
        waitFor(() -> true);
    }

    @Test
    public void editedProfileIsSavedAndReadBack() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && current().isResumed());
        EditProfileFragment edit = clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
        com.welrizo.donor.features.pickTown.PickTownFragment towns = clickUntil(edit, R.id.editProfile_town, com.welrizo.donor.features.pickTown.PickTownFragment.class);
        ListView rows = towns.getView().findViewById(R.id.townsRecyclerList);
        waitFor(() -> rows.getChildCount() > 3);
        for (int k = 0; k < rows.getChildCount(); k++) {
            TextView t = rows.getChildAt(k).findViewById(R.id.district_title);
            if (t != null && t.getText().toString().equals("Зеленоград")) { rows.getChildAt(k).performClick(); break; }
        }
        waitFor(() -> current() instanceof EditProfileFragment && current().getView() != null);
        View v = current().getView();
        System.out.println("TOWN " + text(v, R.id.editProfile_town));
        assertEquals("Иван", text(v, R.id.editProfile_userNameField));
        ((TextView) v.findViewById(R.id.editProfile_userNameField)).setText("Мария");
        ((TextView) v.findViewById(R.id.editProfile_secondNameField)).setText("Петрова");
        v.findViewById(R.id.female).performClick();
        v.findViewById(R.id.editProfile_bloodGroup).performClick();
        pick(3);
        v.findViewById(R.id.editProfile_rhesusFactor).performClick();
        pick(0);
        v.findViewById(R.id.editProfile_kellFactor).performClick();
        pick(1);
        System.out.println("EDIT " + text(v, R.id.editProfile_bloodGroup) + " " + text(v, R.id.editProfile_rhesusFactor) + " " + text(v, R.id.editProfile_kellFactor));
        v.findViewById(R.id.save_btn).performClick();
        waitFor(() -> current() instanceof ProfileFragment && text(current().getView(), R.id.profile_userName).equals("Мария Петрова"));
        View p = current().getView();
        waitFor(() -> text(p, R.id.profile_kellFactor).contains("+"));
        EditProfileFragment again = clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
        System.out.println("AGAIN " + ((android.widget.RadioButton) again.getView().findViewById(R.id.female)).isChecked());
        retrofit2.Response<com.welrizo.donor.data2.ProfileData> back = com.welrizo.donor.network.ServiceGenerator2.createService(com.welrizo.donor.network.API.DonorAPI2.class).getProfile(com.welrizo.util.Utils.getUserId(context), com.welrizo.util.Utils.getToken(context)).execute();
        System.out.println("CITY " + back.body().getCity().getName());
        System.out.println("READ " + text(p, R.id.profile_bloodGroup) + " | " + text(p, R.id.profile_rhesusFactor) + " | " + text(p, R.id.profile_kellFactor));
    }

    /** Clicks the keypad key with this digit. */
    private static void key(android.view.ViewGroup pad, int digit) {
        for (int r = 0; r < pad.getChildCount(); r++) {
            android.view.ViewGroup row = (android.view.ViewGroup) pad.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View b = row.getChildAt(c).findViewById(R.id.text_view);
                if (b != null && Integer.valueOf(digit).equals(b.getTag())) { b.performClick(); return; }
            }
        }
        throw new AssertionError("no key " + digit);
    }

    @Test
    public void phoneIsAddedWithSmsCode() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && current().isResumed());
        EditProfileFragment edit = clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
        edit.getView().findViewById(R.id.editProfile_addPhone).performClick();
        android.content.Intent enter = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        com.welrizo.donor.profile.EnterPhoneActivity phone = org.robolectric.Robolectric.buildActivity(com.welrizo.donor.profile.EnterPhoneActivity.class, enter).setup().get();
        ((TextView) phone.findViewById(R.id.edit_phone)).setText("9123456789");
        System.out.println("PHONE " + text(phone.getWindow().getDecorView(), R.id.edit_phone));
        phone.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> phone.isFinishing());
        com.welrizo.donor.auth2.CodeActivity code = follow(phone, com.welrizo.donor.auth2.CodeActivity.class);
        android.view.ViewGroup pad = code.findViewById(R.id.table_layout_digits);
        for (char d : server.lastCode("9123456789").toCharArray()) key(pad, d - '0');
        waitFor(() -> code.isFinishing());
        org.robolectric.Shadows.shadowOf(main).receiveResult(enter, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(code).getResultIntent());
        waitFor(() -> true);
        System.out.println("ADDED " + text(edit.getView(), R.id.editProfile_addPhone));
        retrofit2.Response<com.welrizo.donor.data2.ProfileData> back = com.welrizo.donor.network.ServiceGenerator2.createService(com.welrizo.donor.network.API.DonorAPI2.class).getProfile(com.welrizo.util.Utils.getUserId(context), com.welrizo.util.Utils.getToken(context)).execute();
        System.out.println("SERVER " + back.body().getPhone());
    }

    @Test
    public void twoFactorCodesAreSetUp() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && current().isResumed());
        EditProfileFragment edit = clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
        edit.getView().findViewById(R.id.actions_otp).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.secret) != null);
        androidx.appcompat.app.AlertDialog create = dialog();
        String secret = ((TextView) create.findViewById(R.id.secret)).getText().toString();
        android.widget.ImageView qr = create.findViewById(R.id.qr);
        System.out.println("QR " + qr.getDrawable());
        create.findViewById(R.id.go_to_authenticator).performClick();
        android.content.Intent app = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println("APP " + app.getData());
        androidx.appcompat.app.AlertDialog enter = dialog();
        ((TextView) enter.findViewById(R.id.otpCodeField)).setText(backend.BackendServer.totp(secret));
        enter.findViewById(R.id.activateOtpButton).performClick();
        waitFor(() -> edit.getView().findViewById(R.id.actions_otp).getVisibility() == View.GONE);
        System.out.println("DONE " + ((TextView) dialog().findViewById(android.R.id.message)).getText());
    }

    /** Answers the VK sign-in the app started, as VK's screen does (the SDK's stand-in signs in its account). */
    private void vkAnswers() {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, com.vk.api.sdk.VK.AUTH_REQUEST_CODE),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, android.app.Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, null));
    }

    @Test
    public void vkAccountIsLinked() throws Exception {
        startSignedIn();
        String user = com.welrizo.util.Utils.getUserId(context);
        waitFor(() -> current() instanceof ProfileFragment && current().isResumed());
        EditProfileFragment edit = clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
        edit.getView().findViewById(R.id.iv_vk).performClick();
        vkAnswers();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(android.R.id.message) != null);
        System.out.println("VK " + ((TextView) dialog().findViewById(android.R.id.message)).getText());
        com.welrizo.util.Utils.setToken(context, null);
        com.welrizo.util.Utils.setUserId(context, null);
        main.authWithVk();
        vkAnswers();
        waitFor(() -> com.welrizo.util.Utils.getUserId(context) != null);
        assertEquals(user, com.welrizo.util.Utils.getUserId(context));
    }
}
