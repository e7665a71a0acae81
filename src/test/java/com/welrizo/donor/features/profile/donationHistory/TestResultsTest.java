/*
 * Checks the profile's test-results screens: the donation list and one donation's analyses, saving
 * their PDF from the list and from the results screen, a test's values over the years, and that
 * results stay closed without a donor code. Each flow starts from the loaded profile and moves
 * screen by screen. Each RecyclerView is laid out by hand so that its view holders exist before
 * they are read. The two chart tests share openHaemoglobinChart; one runs on the seeded demo user,
 * the other on a new user who has just added a donor code.
 */
package com.welrizo.donor.features.profile.donationHistory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;
import com.welrizo.donor.features.profile.MedicalData.MedicalDataFragment;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test results (only with a donor code), one donation's analyses and their PDF, and a test's values over time. */
public class TestResultsTest extends SignedInTest {

    @Test
    public void resultsOfADonationAndTheirPdf() throws Exception {
        startSignedIn();
        DonationHistoryFragment tests = clickUntil(profileLoaded(), R.id.profile_analyzesButton, DonationHistoryFragment.class);
        ExpandableListView list = tests.getView().findViewById(R.id.donationList);
        waitFor(() -> list.getExpandableListAdapter() != null);
        int donations = 0;
        // Donations are the children of the list's groups, so the sum over every group is the
        // donation count, four here.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) donations += list.getExpandableListAdapter().getChildrenCount(g);
        assertEquals(4, donations);

        // the newest donation with tests is the third seed donation (the newest, platelets, has none)
        int group = list.getExpandableListAdapter().getChildrenCount(0) > 1 ? 0 : 1, child = group == 0 ? 1 : 0;

        // its PDF from the list (the storage permission the manifest asks for counts as granted here), into Download/donor_pdf
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a device's shared storage
        // The chosen row is child 1 of group 0 when that group holds more than one donation,
        // otherwise child 0 of group 1, which passes over the newest donation, the one without
        // tests; the row is built from the adapter rather than found on screen, so its download
        // icon can be clicked without a layout.
        click(list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.iv_download));
        File downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "donor_pdf");
        waitFor(() -> downloads.listFiles() != null && downloads.listFiles().length == 1 && downloads.listFiles()[0].length() > 0);
        // ISO-8859-1 maps each byte to one character, so the file's first four bytes can be
        // compared with the PDF header.
        assertTrue(new String(Files.readAllBytes(downloads.listFiles()[0].toPath()), "ISO-8859-1").startsWith("%PDF"));

        // A child row is clicked through its flat position, worked out from the packed group and
        // child.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        MedicalDataFragment results = shown(MedicalDataFragment.class);
        RecyclerView categories = results.getView().findViewById(R.id.medicalTestResult);
        waitFor(() -> categories.getAdapter().getItemCount() > 0);
        // Measuring with zero specs and laying out at 1080 by 6000 lets every category bind, so
        // findViewHolderForAdapterPosition does not return null below.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 6000);
        List<String> shown = new ArrayList<>();
        for (int k = 0; k < categories.getAdapter().getItemCount(); k++) {
            RecyclerView.ViewHolder h = categories.findViewHolderForAdapterPosition(k);
            shown.add(((TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView values = h.itemView.findViewById(R.id.rv_data);
            // Each category holds its own list of values, and only their count is recorded.
            shown.add(values.getAdapter().getItemCount() + " values");
        }
        assertEquals(List.of("Осмотр", "2 values", "Биохимия", "1 values", "Общий анализ крови", "2 values"), shown);

        // and from the results screen, into the app's files
        File dir = new File(results.requireActivity().getFilesDir(), "donor_pdf");
        click(results.getView().findViewById(R.id.iv_download));
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        byte[] pdf = Files.readAllBytes(dir.listFiles()[0].toPath());
        assertArrayEquals("%PDF".getBytes(), java.util.Arrays.copyOf(pdf, 4));
        // 141 is also the last haemoglobin value the chart test below expects.
        assertTrue(new String(pdf, "ISO-8859-1").contains("HB: 141"));
    }

    /** Opens the haemoglobin test's chart from the profile's test results. */
    private TypesOfAnalysesDetailFragment openHaemoglobinChart() throws Exception {
        DonationHistoryFragment tests = clickUntil(profileLoaded(), R.id.profile_analyzesButton, DonationHistoryFragment.class);
        TypesOfAnalysesFragment types = clickUntil(tests, R.id.schedule_of_tests, TypesOfAnalysesFragment.class);
        RecyclerView rows = types.getView().findViewById(R.id.rv_types_of_analyses);
        rows.measure(0, 0);
        // The rows are laid out so that row 1 has a bound view holder to click.
        rows.layout(0, 0, 1080, 4000);
        click(rows.findViewHolderForAdapterPosition(1).itemView);   // Гемоглобин
        return shown(TypesOfAnalysesDetailFragment.class);
    }

    @Test
    public void aTestsValuesOverTheYears() throws Exception {
        startSignedIn();
        TypesOfAnalysesDetailFragment detail = openHaemoglobinChart();
        RecyclerView chart = detail.getView().findViewById(R.id.rv_statistics);
        waitFor(() -> chart.getAdapter() != null);
        AnalyseStatisticAdapter values = (AnalyseStatisticAdapter) chart.getAdapter();
        // dataValues is a list of lists, and its last entry holds the three values compared here.
        List<Float> all = new ArrayList<>(values.dataValues.get(values.dataValues.size() - 1));
        assertEquals(List.of(145f, 138f, 141f), all);
    }

    @Test
    public void aTestsChartBeforeAnyResultsShowsNoYears() throws Exception {
        startAsNewUser("coded@donor.example");
        main.findViewById(R.id.tabThree).performClick();   // the donation panel's "add a donor code"
        idleFor(100);
        waitFor(() -> main.findViewById(R.id.donationPanel_addCode) != null);
        main.findViewById(R.id.donationPanel_addCode).performClick();
        waitFor(() -> true);
        // The add-code screen is whichever fragment sits in contentLayout2 at this point.
        View add = main.getSupportFragmentManager().findFragmentById(R.id.contentLayout2).getView();
        ((EditText) add.findViewById(R.id.donorCodeField)).setText("11112222333344445555");
        add.findViewById(R.id.activateDonorCodeButton).performClick();
        waitFor(() -> "Код донора успешно добавлен!".equals(lastDialogMessage()));
        confirmLastDialog();
        main.getTabLayout().changeTab(0);   // the profile tab, opened again, reloads the profile
        waitFor(() -> true);
        main.getTabLayout().changeTab(4);

        // the code's donation has no test results yet
        TypesOfAnalysesDetailFragment detail = openHaemoglobinChart();
        RecyclerView chart = detail.getView().findViewById(R.id.rv_statistics);
        waitFor(() -> chart.getAdapter() != null);
        // The chart is laid out so that any bound rows would show up as children; none means no
        // years are drawn.
        chart.measure(0, 0);
        chart.layout(0, 0, 1080, 2000);
        assertEquals(0, chart.getChildCount());
        // The date card is hidden as well when there are no values.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.cv_date).getVisibility());
    }

    @Test
    public void withoutADonorCodeTheResultsStayClosed() throws Exception {
        startAsNewUser("new@donor.example");
        ProfileFragment profile = profileLoaded();
        click(profile.getView().findViewById(R.id.profile_analyzesButton));
        // The tap opens a dialog and leaves the profile as the current screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(current() instanceof ProfileFragment);
    }
}
