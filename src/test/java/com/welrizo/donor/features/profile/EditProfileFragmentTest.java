/*
 * Tests profile editing against the backend, starting from the main screen. openEdit() signs in
 * and clicks through to the editor, pick() chooses a row of the last single-choice dialog,
 * pickTown() goes to the town list and back, and serverProfile() reads the stored profile so saved
 * values are checked on the server as well. signUpAndStart() creates an account through the
 * sign-up screen and the activation link before the app is opened. Other tests add a phone with
 * the keypad and an SMS code, set up two-factor codes from a QR image, leave the editor while an
 * answer is pending, and link a VK account that later signs the same user in.
 */
package com.welrizo.donor.features.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vk.api.sdk.VK;
import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.SplashScreen;
import com.welrizo.donor.WelcomeActivity;
import com.welrizo.donor.auth2.AuthActivity2;
import com.welrizo.donor.auth2.CodeActivity;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.features.pickTown.PickTownFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.profile.EnterPhoneActivity;
import com.welrizo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

import backend.BackendServer;

/** Editing the profile. */
public class EditProfileFragmentTest extends ProfileStartTest {

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private EditProfileFragment openEdit() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && current().isResumed());
        return clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
    }

    /** Picks a row of the single-choice dialog shown last. */
    private static void pick(int row) {
        ListView rows = dialog().getListView();
        // performItemClick takes the row view, its position and an id; the row index is passed for
        // both position and id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        // The condition is already true, so the wait only lets pending work be handled before the
        // caller reads the editor.
        waitFor(() -> true);
    }

    private ProfileData serverProfile() throws Exception {
        // A synchronous read with the stored user id and token, so assertions see what the server
        // kept rather than what the screen shows.
        return ServiceGenerator2.createService(DonorAPI2.class).getProfile(Utils.getUserId(context), Utils.getToken(context)).execute().body();
    }

    /** Picks the town in the editor's town list; returns the editor's view once it is back. */
    private View pickTown(EditProfileFragment edit, String name) {
        PickTownFragment towns = clickUntil(edit, R.id.editProfile_town, PickTownFragment.class);
        ListView rows = towns.getView().findViewById(R.id.townsRecyclerList);
        // Only rows attached as children are searched below; if the town is not among them nothing
        // is clicked and the wait at the end keeps waiting.
        waitFor(() -> rows.getChildCount() > 3);
        for (int k = 0; k < rows.getChildCount(); k++) {
            TextView town = rows.getChildAt(k).findViewById(R.id.district_title);
            // The loop goes on after a match, so a second row with the same name would be clicked
            // too.
            if (town != null && town.getText().toString().equals(name)) rows.getChildAt(k).performClick();
        }
        // The editor is back once it is current again and has a view; that view is fetched afresh,
        // not kept from before the picker.
        waitFor(() -> current() == edit && edit.getView() != null);
        return edit.getView();
    }

    /** Signs up a new e-mail account through the app's screens and its activation link, then opens the app from the launcher. */
    private void signUpAndStart(String email) {
        // The welcome screen is built from the intent the splash screen's launch gives, as opening
        // the app from the launcher would.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch(new Intent(context, SplashScreen.class))).setup().get();
        click(welcome.findViewById(R.id.text_view_sign_up));
        AuthActivity2 up = follow(welcome, AuthActivity2.class);
        ((TextView) up.findViewById(R.id.register_email)).setText(email);
        ((TextView) up.findViewById(R.id.register_password)).setText("secret1");
        ((TextView) up.findViewById(R.id.register_password_confirm)).setText("secret1");
        // The password and its confirmation are the same six characters.
        click(up.findViewById(R.id.text_view_auth));
        // The server records the activation code it would mail; the test waits until one exists
        // for this address.
        waitFor(() -> server.lastCode(email) != null);
        // Opening the activation link builds a second AuthActivity2 from a VIEW intent that
        // carries the code and the user id, as tapping the mailed link would.
        Robolectric.buildActivity(AuthActivity2.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("donor://activate?code=" + server.lastCode(email) + "&userid=" + server.userId(email)))).setup();
        // A stored token means the activation signed the new account in.
        waitFor(() -> Utils.getToken(context) != null);
        main = startMain();
    }

    /** Picks the blood group's row in the editor, saves, and waits for the profile to show it. */
    private void saveBloodGroup(View editor, int row, String shown) {
        editor.findViewById(R.id.editProfile_bloodGroup).performClick();
        pick(row);
        editor.findViewById(R.id.save_btn).performClick();
        // Saving returns to the profile; the wait ends only when its blood group line shows the
        // chosen group, so an older profile view does not pass.
        waitFor(() -> current() instanceof ProfileFragment && text(current().getView(), R.id.profile_bloodGroup).equals("Группа крови: " + shown));
    }

    @Test
    public void newAccountKeepsItsCityWhenOnlyTheBloodGroupChanges() throws Exception {
        signUpAndStart("new@donor.example");
        EditProfileFragment edit = clickUntil(shown(ProfileFragment.class), R.id.profile_editButton, EditProfileFragment.class);
        // Row 1 of the blood group list is "A (II)" and row 2 is "B (III)", as the shown texts
        // passed here say.
        saveBloodGroup(pickTown(edit, "Зеленоград"), 1, "A (II)");
        EditProfileFragment again = clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
        assertEquals("Зеленоград", text(again.getView(), R.id.editProfile_town));
        // The second save changes only the blood group; the server must still hold the town chosen
        // before the first save.
        saveBloodGroup(again.getView(), 2, "B (III)");
        assertEquals("Зеленоград", serverProfile().getCity().getName());
    }

    @Test
    public void editedProfileIsSavedAndReadBack() throws Exception {
        EditProfileFragment edit = openEdit();
        assertEquals("Иван", text(edit.getView(), R.id.editProfile_userNameField));
        View v = pickTown(edit, "Зеленоград");
        assertEquals("Зеленоград", text(v, R.id.editProfile_town));
        ((TextView) v.findViewById(R.id.editProfile_userNameField)).setText("Мария");
        ((TextView) v.findViewById(R.id.editProfile_secondNameField)).setText("Петрова");
        // The three picks below are row 3 for AB (IV), row 0 of the rhesus list for Rh− and row 1
        // of the Kell list for kell+, as the profile lines checked after saving show.
        v.findViewById(R.id.female).performClick();
        v.findViewById(R.id.editProfile_bloodGroup).performClick();
        pick(3);
        v.findViewById(R.id.editProfile_rhesusFactor).performClick();
        pick(0);
        v.findViewById(R.id.editProfile_kellFactor).performClick();
        pick(1);
        v.findViewById(R.id.save_btn).performClick();
        // The new name is the first sign the saved profile is shown; the Kell line is waited for
        // on its own after it.
        waitFor(() -> current() instanceof ProfileFragment && text(current().getView(), R.id.profile_userName).equals("Мария Петрова"));
        View p = current().getView();
        waitFor(() -> text(p, R.id.profile_kellFactor).equals("Антиген Kell: kell+"));
        assertEquals("Группа крови: AB (IV)", text(p, R.id.profile_bloodGroup));
        assertEquals("Резус-принадлежность: Rh−", text(p, R.id.profile_rhesusFactor));
        EditProfileFragment again = clickUntil(current(), R.id.profile_editButton, EditProfileFragment.class);
        // Gender is checked in a second editor opened after the save.
        assertTrue(((RadioButton) again.getView().findViewById(R.id.female)).isChecked());
        assertEquals("Зеленоград", serverProfile().getCity().getName());
    }

    /** Clicks the keypad key with this digit. */
    private static void key(ViewGroup pad, int digit) {
        // The pad holds rows of cells; each key is a text_view whose tag is its digit as an
        // Integer, so keys are matched by tag, not by their text.
        for (int r = 0; r < pad.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) pad.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View b = row.getChildAt(c).findViewById(R.id.text_view);
                if (b != null && Integer.valueOf(digit).equals(b.getTag())) {
                    b.performClick();
                    return;
                }
            }
        }
        // A digit with no key fails the test instead of being skipped.
        throw new AssertionError("no key " + digit);
    }

    @Test
    public void phoneIsAddedWithSmsCode() throws Exception {
        EditProfileFragment edit = openEdit();
        edit.getView().findViewById(R.id.editProfile_addPhone).performClick();
        Intent enter = shadowOf(main).getNextStartedActivity();
        EnterPhoneActivity phone = Robolectric.buildActivity(EnterPhoneActivity.class, enter).setup().get();
        assertFalse(phone.findViewById(R.id.tv_apply).isEnabled());
        ((TextView) phone.findViewById(R.id.edit_phone)).setText("9123456789");
        // As the ten digits are typed the field formats them with the +7 prefix, brackets and
        // dashes.
        assertEquals("+7(912)345-67-89", ((TextView) phone.findViewById(R.id.edit_phone)).getText().toString());
        phone.findViewById(R.id.tv_apply).performClick();
        waitFor(phone::isFinishing);
        CodeActivity code = follow(phone, CodeActivity.class);
        ViewGroup pad = code.findViewById(R.id.table_layout_digits);
        // Each character of the server's last code for this number becomes a key press; d - '0'
        // turns the character '5' into 5.
        for (char d : server.lastCode("9123456789").toCharArray()) key(pad, d - '0');
        waitFor(code::isFinishing);
        // The code screen's result is delivered to the main activity against the intent that
        // opened the phone screen, which the editor started.
        shadowOf(main).receiveResult(enter, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertEquals("9123456789", text(edit.getView(), R.id.editProfile_addPhone));
        // The stored phone is the bare ten digits, without the formatting the field shows.
        assertEquals("9123456789", serverProfile().getPhone());
    }

    @Test
    public void twoFactorCodesAreSetUp() throws Exception {
        EditProfileFragment edit = openEdit();
        edit.getView().findViewById(R.id.actions_otp).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.secret) != null);
        AlertDialog create = dialog();
        String secret = text(create.getWindow().getDecorView(), R.id.secret);
        // The QR image is read from its own pixels: getPixels fills one ARGB int per pixel row by
        // row, and RGBLuminanceSource turns them to grey for the reader.
        Bitmap qr = ((BitmapDrawable) ((ImageView) create.findViewById(R.id.qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();   // the app's own drawing: no camera, no skew
        // The decoded link must carry the same secret the dialog shows as text.
        assertEquals("otpauth://totp/YaDonor:" + LOGIN + "?secret=" + secret + "&issuer=YaDonor", url);
        create.findViewById(R.id.go_to_authenticator).performClick();
        assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());   // the authenticator app
        AlertDialog enter = dialog();
        // One is added to the right code and the sum is wrapped at 1000000, giving six digits that
        // cannot match: 123456 becomes 123457 and 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(BackendServer.totp(secret)) + 1) % 1000000);
        ((TextView) enter.findViewById(R.id.otpCodeField)).setText(wrong);
        enter.findViewById(R.id.activateOtpButton).performClick();
        // The error is a new dialog with a message field, told apart from the entry dialog by
        // identity.
        waitFor(() -> dialog() != enter && dialog().findViewById(android.R.id.message) != null);
        assertEquals("Неверный код подтверждения", text(dialog().getWindow().getDecorView(), android.R.id.message));
        // After a refused code the setup entry is still offered, so setup can be tried again.
        assertEquals(View.VISIBLE, edit.getView().findViewById(R.id.actions_otp).getVisibility());
        AlertDialog failed = dialog();
        edit.getView().findViewById(R.id.actions_otp).performClick();
        // The secret is read again from the new setup dialog rather than kept from the first.
        waitFor(() -> dialog() != failed && dialog().findViewById(R.id.secret) != null);
        secret = text(dialog().getWindow().getDecorView(), R.id.secret);
        dialog().findViewById(R.id.go_to_authenticator).performClick();
        AlertDialog enter2 = dialog();
        ((TextView) enter2.findViewById(R.id.otpCodeField)).setText(BackendServer.totp(secret));
        enter2.findViewById(R.id.activateOtpButton).performClick();
        // The setup entry is hidden once two-factor codes are on.
        waitFor(() -> edit.getView().findViewById(R.id.actions_otp).getVisibility() == View.GONE);
        assertEquals("Двухфакторная аутентификация включена", text(dialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void leavingBeforeTheTwoFactorAnswerDoesNotCrash() throws Exception {
        EditProfileFragment edit = openEdit();
        edit.getView().findViewById(R.id.actions_otp).performClick();
        main.onBackPressed();
        // The half-second sleep gives the pending answer time to come back after the editor is
        // gone.
        Thread.sleep(500);
        waitFor(() -> true);   // the answer arrives for the screen left
        assertTrue(current() instanceof ProfileFragment);
    }

    @Test
    public void pickedBloodGroupStaysAfterTheTownPicker() throws Exception {
        EditProfileFragment edit = openEdit();
        edit.getView().findViewById(R.id.editProfile_bloodGroup).performClick();
        pick(3);
        assertEquals("AB (IV)", text(pickTown(edit, "Зеленоград"), R.id.editProfile_bloodGroup));
    }

    /** Answers the VK sign-in the app started, as VK's screen would (the SDK stand-in signs in its account). */
    private void vkAnswers() {
        // Activity.onActivityResult is protected, so it is called by reflection with VK's request
        // code, RESULT_OK and a null data intent.
        ReflectionHelpers.callInstanceMethod(main, "onActivityResult", ClassParameter.from(int.class, VK.AUTH_REQUEST_CODE),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
    }

    @Test
    public void vkAccountIsLinked() throws Exception {
        EditProfileFragment edit = openEdit();
        String user = Utils.getUserId(context);
        edit.getView().findViewById(R.id.iv_vk).performClick();
        vkAnswers();
        waitFor(() -> dialog() != null && dialog().findViewById(android.R.id.message) != null);
        assertEquals("Аккаунта VK добавлен", text(dialog().getWindow().getDecorView(), android.R.id.message));
        Utils.setToken(context, null);   // signed out, the same VK account now signs this user in
        Utils.setUserId(context, null);
        // This starts the same VK sign-in as the editor's button did; the next vkAnswers completes
        // it.
        main.authWithVk();
        vkAnswers();
        waitFor(() -> Utils.getUserId(context) != null);
        // The user id after the VK sign-in must equal the one read before linking, which shows the
        // VK account is tied to this user.
        assertEquals(user, Utils.getUserId(context));
    }
}
