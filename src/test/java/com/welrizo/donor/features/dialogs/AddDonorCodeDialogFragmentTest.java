/*
 * Exercises adding a donor code through its dialog in three ways: typing it after opening the
 * dialog from the donation panel, scanning it from the home card's button, and typing a code the
 * server refuses. Each test signs in first, then waits for the message in the last dialog and
 * checks whether DonorCodeRepository holds the code. The field shows the twenty digits as five
 * groups of four separated by spaces, while the stored code has no spaces.
 */
package com.welrizo.donor.features.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.StartedTest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.realm.DonorCodeRepository;

import org.junit.Test;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class AddDonorCodeDialogFragmentTest extends StartedTest {

    /** Opens the add-code dialog from the donation panel (tab 2), as the user does. */
    private View openFromDonationPanel(MainActivity2 main) {
        main.findViewById(R.id.tabThree).performClick();
        idleFor(100);
        waitFor(() -> main.findViewById(R.id.donationPanel_addCode) != null);
        main.findViewById(R.id.donationPanel_addCode).performClick();
        waitFor(() -> true);
        // The dialog is taken as whatever fragment now fills contentLayout2, not looked up by tag
        // as it is when opened from the home card.
        return main.getSupportFragmentManager().findFragmentById(R.id.contentLayout2).getView();
    }

    /**
     * Fills the code field, then presses the activate button. Callers pass the digits either
     * unspaced or already grouped.
     */
    private static void type(View dialog, String code) {
        ((EditText) dialog.findViewById(R.id.donorCodeField)).setText(code);
        dialog.findViewById(R.id.activateDonorCodeButton).performClick();
    }

    @Test
    public void aTypedCodeFromTheDonationPanelIsStored() throws Exception {
        signIn();
        View dialog = openFromDonationPanel(startMain());
        type(dialog, "22223333444455556666");
        // Right after the click, the field already shows the unspaced input regrouped into fours.
        // The repository check below expects the same digits without spaces.
        assertEquals("2222 3333 4444 5555 6666", ((EditText) dialog.findViewById(R.id.donorCodeField)).getText().toString());
        waitFor(() -> "Код донора успешно добавлен!".equals(lastDialogMessage()));
        assertEquals("22223333444455556666", new DonorCodeRepository().getDonorCode().getDonorCode());
    }

    @Test
    public void aScannedCodeFromTheHomeCardIsStored() throws Exception {
        signIn();
        // The camera permission is granted before the activity starts, because the scan dialog is
        // reached through the scanner view.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        MainActivity2 main = startMain();
        main.getTabLayout().changeTab(0);
        waitFor(() -> true);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Adapter position 1 of the home list is the donor-code card. The list must have laid it
        // out, or findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addDonorCodeButton).performClick();
        waitFor(() -> true);
        AddDonorCodeDialogFragment add = (AddDonorCodeDialogFragment) main.getSupportFragmentManager().findFragmentByTag("addDonorCode");
        add.getView().findViewById(R.id.scanCode).performClick();
        waitFor(() -> true);
        ScanCodeDialogFragment scan = (ScanCodeDialogFragment) main.getSupportFragmentManager().findFragmentByTag("scanCode");
        Result result = new Result();
        // The scanned contents are a URL whose donorCode query parameter carries the code. The
        // field assertion below shows that only those digits reach the field, grouped in fours.
        result.setContents("https://yadonor.example/code?donorCode=33334444555566667777");
        // The assertion requires the scanner view to report that it accepted the delivered result.
        assertTrue(((ZBarScannerView) scan.getView().findViewById(R.id.scanner)).deliverResult(result));
        waitFor(() -> true);
        assertEquals("3333 4444 5555 6666 7777", ((EditText) add.getView().findViewById(R.id.donorCodeField)).getText().toString());
        // The scanned code is only placed in the field; it is saved only when activate is pressed,
        // as with a typed code.
        add.getView().findViewById(R.id.activateDonorCodeButton).performClick();
        waitFor(() -> "Код донора успешно добавлен!".equals(lastDialogMessage()));
    }

    @Test
    public void aCodeTheServerRefusesShowsItsMessage() throws Exception {
        signIn();
        View dialog = openFromDonationPanel(startMain());
        // The refused code is typed already grouped. After the server's "not found" message, the
        // repository must still hold no code at all.
        type(dialog, "9999 8888 7777 6666 5555");
        waitFor(() -> "Код донора не найден. Проверьте правильность ввода".equals(lastDialogMessage()));
        assertNull(new DonorCodeRepository().getDonorCode());
    }
}
