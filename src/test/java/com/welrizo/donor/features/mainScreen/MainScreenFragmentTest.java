/*
 * Tests the home tab: the feed with the donor-code card and offers, and the card updating after a
 * code is added through the dialog. It also covers signing in again after the session ends,
 * including with a second factor, and the sign-in prompts a guest gets. homeFeed binds every
 * position itself, so rows off screen are included. card reads only the laid-out holder at
 * position 1.
 */
package com.welrizo.donor.features.mainScreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.StartedTest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.auth.AuthActivity;
import com.welrizo.donor.features.cityScreen.CityScreenActivity;
import com.welrizo.realm.DonorCodeRepository;
import com.welrizo.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class MainScreenFragmentTest extends StartedTest {

    /** Opens the home tab and returns the texts of its rows, each bound as the list binds it. */
    private static String homeFeed(MainActivity2 main) {
        // homeFeed switches to tab 0 on each call, so it can be repeated inside a waitFor
        // condition.
        main.getTabLayout().changeTab(0);
        waitFor(() -> true);
        RecyclerView list = content(main).getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.append(texts(holder.itemView)).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void homeFeedShowsTheDonorCodeCardAndTheOffers() throws Exception {
        signIn();
        MainActivity2 main = startMain();
        main.getTabLayout().changeTab(0);
        // Both the stored code and the offers arrive from the server, so the wait covers both
        // before anything is asserted.
        waitFor(() -> new DonorCodeRepository().getDonorCode() != null && homeFeed(main).contains("Билет в музей"));
        assertEquals("99990000111122223333", new DonorCodeRepository().getDonorCode().getDonorCode());
        String feed = homeFeed(main);
        assertTrue(feed, feed.contains("Код донора") && feed.contains("Доступные предложения") && feed.contains("Скидка 20% на обед"));
    }

    /** The texts of the home tab's donor-code card as the list shows it. */
    private static String card(RecyclerView list) {
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(1);
        // An empty string when position 1 is not laid out yet lets the regex simply fail, so the
        // wait keeps going instead of throwing.
        return card == null ? "" : texts(card.itemView);
    }

    @Test
    public void theDonorCodeCardShowsTheServersCodeThenOneAddedThroughTheDialog() throws Exception {
        signIn();
        MainActivity2 main = startMain();
        main.getTabLayout().changeTab(0);
        waitFor(() -> true);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // (?s) lets .* cross line breaks. The card must show the grouped code between '|' marks,
        // followed by "до", a day number and a month word.
        waitFor(() -> card(list).matches("(?s).*\\|9999 0000 1111 2222 3333\\|до \\d+ \\p{L}+\\|.*"));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addDonorCodeButton).performClick();
        waitFor(() -> true);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("addDonorCode").getView();
        ((EditText) dialog.findViewById(R.id.donorCodeField)).setText("22223333444455556666");
        dialog.findViewById(R.id.activateDonorCodeButton).performClick();
        // The same card must switch to the dialog's code without the tab being reopened.
        waitFor(() -> card(list).matches("(?s).*\\|2222 3333 4444 5555 6666\\|до \\d+ \\p{L}+\\|.*"));
    }

    /** Taps "Войти" on the re-login screen and sends this code in the one-time-code dialog that the server's answer opens. */
    private static void signInWithCode(AuthActivity auth, String code) {
        auth.findViewById(R.id.login_button).performClick();
        // The wait ends only when the latest dialog is the one-time-code dialog, recognised by its
        // otpCodeField.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.otpCodeField) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otpCodeField)).setText(code);
        otp.findViewById(R.id.activateOtpButton).performClick();
    }

    @Test
    public void aTwoFactorUserWhoseSessionExpiredSignsInAgainWithTheCode() throws Exception {
        signIn();
        // the user turns on two-factor sign-in, as the profile's edit screen does
        String secret = enableOtp(Utils.getToken(context));
        // Expiring every session on the server makes the stored token unknown, so the home tab
        // must finish main and hand over to AuthActivity.
        server.expireSessions();
        MainActivity2 main = startMain();
        main.getTabLayout().changeTab(0);
        waitFor(main::isFinishing);
        AuthActivity auth = follow(main, AuthActivity.class);
        ((EditText) auth.findViewById(R.id.login_input)).setText("demo@donor.example");
        ((EditText) auth.findViewById(R.id.pass_input)).setText("demo123");
        // A wrong code is sent first. It must bring up the "invalid code" message and leave the
        // sign-in screen usable for the correct code sent next.
        signInWithCode(auth, "000000");
        waitFor(() -> "Неверный код подтверждения".equals(lastDialogMessage()));
        signInWithCode(auth, BackendServer.totp(secret));
        // A non-null token after the second attempt shows the valid code completed sign-in, which
        // then continues to the city screen.
        waitFor(() -> Utils.getToken(context) != null);
        follow(auth, CityScreenActivity.class);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsEndsInReLogin() {
        // The token was never issued by the server. Opening the home tab must finish main, clear
        // the stored token and start AuthActivity.
        Utils.setToken(context, "expired-session");
        MainActivity2 main = startMain();
        main.getTabLayout().changeTab(0);
        waitFor(main::isFinishing);
        assertNull(Utils.getToken(context));
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestAddingADonorCodeIsAskedToSignIn() {
        MainActivity2 main = startMain();
        main.getTabLayout().changeTab(0);
        waitFor(() -> true);
        RecyclerView list = content(main).getView().findViewById(R.id.recyclerView);
        // A guest's card uses addDonorCodeButton1, not addDonorCodeButton. That button and the
        // donation panel's open button must each show "Необходима авторизация" at once, without
        // any wait.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addDonorCodeButton1).performClick();
        assertEquals("Необходима авторизация", lastDialogMessage());
        content(main).getView().findViewById(R.id.donationPanel_openButton).performClick();
        assertEquals("Необходима авторизация", lastDialogMessage());
    }
}
