/*
 * Exercises the main activity's navigation: the tab bar, the side drawer and its rows, the drawer
 * header, and the screens these place in the content area. Each test starts the activity through
 * the base class's helpers (startMain, signIn, follow) and reads state back from views. drawerRows
 * collects the labelled drawer rows, headerName reads the header's user name, and onStationsTab
 * compares the tab icon's resource. Guest and signed-in runs differ in which drawer rows exist and
 * where rows that need a token lead. Some tests change backend data directly through the API
 * client before checking the screen.
 */
package com.welrizo.donor.features.MainActivity2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.SplashScreen;
import com.welrizo.donor.StartedTest;
import com.welrizo.donor.WelcomeActivity;
import com.welrizo.donor.data2.request.UserUpdateRequest;
import com.welrizo.donor.data2.request.UserUpdateRequestUser;
import com.welrizo.donor.features.FAQ.FAQFragment;
import com.welrizo.donor.features.donateBloodTogether.DonateBloodTogetherFragment;
import com.welrizo.donor.features.healthyFood.HealthyFoodFragment;
import com.welrizo.donor.features.info.RecommendationDetail;
import com.welrizo.donor.features.manual.ManualFragment;
import com.welrizo.donor.features.version.VersionFragment;
import com.welrizo.donor.features.calendar.CalendarFragment;
import com.welrizo.donor.features.donationPanel.DonationPanelFragment;
import com.welrizo.donor.features.info.InfoFragment2;
import com.welrizo.donor.features.mainScreen.MainScreenFragment;
import com.welrizo.donor.features.news.DonorNewsFragment;
import com.welrizo.donor.features.profile.ProfileFragment;
import com.welrizo.donor.features.stationsAndOffers.StationsAndOffersFragment;
import com.welrizo.donor.features.stationsAndOffers.stations.StationDetailFragment;
import com.welrizo.donor.features.support.SupportFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivity2Test extends StartedTest {

    /**
     * Builds each row view from the list's adapter instead of reading laid-out children, so rows
     * out of sight are counted too. Rows with no tvName view are skipped, so indices in the
     * returned list need not match adapter positions.
     */
    private static List<String> drawerRows(MainActivity2 main) {
        ListAdapter rows = main.lv_navItems.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView name = rows.getView(i, null, main.lv_navItems).findViewById(R.id.tvName);
            if (name != null) labels.add(name.getText().toString());
        }
        return labels;
    }

    /**
     * The name sits in the navigation view's first header. For a guest it holds the sign-in
     * prompt, and for the signed-in demo donor it holds the donor's full name.
     */
    private static TextView headerName(MainActivity2 main) {
        return main.mNavigationView.getHeaderView(0).findViewById(R.id.profile_userName);
    }

    /** Opens the drawer as the user does; the drawer picks its rows when it starts moving. */
    private static List<String> openDrawer(MainActivity2 main) {
        main.getDrawerLayout().openDrawer(Gravity.START);
        // The wait's condition holds at once; it only lets the opening settle before the rows are
        // read.
        waitFor(() -> true);
        return drawerRows(main);
    }

    /** Whether the tab bar shows the stations tab (tab 1) as the selected one. */
    static boolean onStationsTab(MainActivity2 main) {
        ImageView tab = main.findViewById(R.id.tabTwo);
        // Robolectric's drawable shadow keeps the resource id the drawable was created from. The
        // tab's selected state is therefore told by which icon it shows, not by a selected flag.
        return shadowOf(tab.getDrawable()).getCreatedFromResId() == R.drawable.ic_2_selected;
    }

    @Test
    public void pushExtrasOpenTheStationsTabOnThatStation() {
        // These extras stand for a push aimed at station 2. Started through the splash screen's
        // intent, the app has to land on that station's detail page with the stations tab
        // selected.
        Intent push = new Intent(context, SplashScreen.class).putExtra("show", "toStation").putExtra("objectId", "2");
        MainActivity2 main = startMain(push);
        waitFor(() -> content(main) instanceof StationDetailFragment);
        assertTrue(onStationsTab(main));
        assertTrue(texts(content(main).getView()).contains("Отделение переливания крови больницы №52"));
    }

    @Test
    public void guestSkipsWelcomeAndRowsNeedingATokenSendThemToSignIn() {
        // A guest launch: the splash intent leads to the welcome screen, and its skip link opens
        // the main activity without signing in, on the profile tab.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch(new Intent(context, SplashScreen.class))).setup().get();
        welcome.findViewById(R.id.text_view_skip).performClick();
        MainActivity2 main = follow(welcome, MainActivity2.class);
        waitFor(() -> true);
        assertTrue(content(main) instanceof ProfileFragment);
        assertEquals("Войти или\nЗарегистрироваться", headerName(main).getText().toString());
        List<String> rows = openDrawer(main);
        assertTrue(rows.contains("Войти"));
        assertFalse(rows.contains("Удалить профиль"));

        // Planning needs a token, so for a guest this row finishes the main activity and starts
        // the welcome screen instead of opening the calendar.
        tapDrawerRow(main, "Планирование донаций");
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerVariantFollowsTheStoredCityAndTheServerChecks() throws Exception {
        // Each case stores a city line and then starts a fresh activity. The second column is the
        // city honour row expected, or empty when neither row shows; the Russia-wide row is
        // expected in every case.
        String[][] cases = {   // stored city line, honour rows shown
                {null, "Почетный донор Москвы"},
                {"Санкт-Петербург", "Почетный донор Санкт-Петербурга"},
                {"Новосибирск", ""}};
        for (String[] c : cases) {
            Utils.setCityLineToSharedPref(c[0], context);
            List<String> rows = openDrawer(startMain());
            // Reduces the rows to the one city honour row present, so a single comparison checks
            // both the row that should show and the one that should not. If both showed, only the
            // Moscow one would be reported.
            String honour = rows.contains("Почетный донор Москвы") ? "Почетный донор Москвы"
                    : rows.contains("Почетный донор Санкт-Петербурга") ? "Почетный донор Санкт-Петербурга" : "";
            // String.valueOf turns the null city of the first case into "null" for the failure
            // message.
            assertEquals(String.valueOf(c[0]), c[1], honour);
            assertTrue(rows.contains("Почетный донор России"));
        }
        // The demo user lives in Moscow: checkDZM says so, and with St Petersburg stored both honour rows show.
        signIn();
        Utils.setCityLineToSharedPref("Санкт-Петербург", context);
        MainActivity2 main = startMain();
        // The Moscow check comes from the server after the activity starts, so the drawer is
        // opened only once checkIfMoscow reports true.
        waitFor(() -> main.checkIfMoscow());
        List<String> rows = openDrawer(main);
        assertTrue(rows.contains("Почетный донор Москвы") && rows.contains("Почетный донор Санкт-Петербурга"));
        assertTrue(rows.contains("Выйти") && rows.contains("Удалить профиль"));
    }

    @Test
    public void tabsAndDrawerRowsOpenTheirScreens() throws Exception {
        signIn();
        MainActivity2 main = startMain();
        assertTrue(content(main) instanceof ProfileFragment);
        // Pairs a tab index with the screen it should show. Index 2 is left out because the middle
        // tab opens the donation panel over the content, which is checked next.
        Object[][] tabs = {{0, MainScreenFragment.class}, {1, StationsAndOffersFragment.class}, {3, CalendarFragment.class}, {4, ProfileFragment.class}};
        for (Object[] tab : tabs) {
            main.getTabLayout().changeTab((Integer) tab[0]);
            waitFor(() -> true);
            assertEquals(tab[1], content(main).getClass());
        }
        main.findViewById(R.id.tabThree).performClick();
        // Time is advanced past the middle tab's brief flash before the panel fragment is looked
        // for.
        idleFor(100);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.donationPanelFragmentContainer) instanceof DonationPanelFragment);
        main.findViewById(R.id.donationPanel_closeButton).performClick();
        waitFor(() -> true);
        // Closing must remove the panel fragment from its container, not merely hide it.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.donationPanelFragmentContainer));

        // Pairs each drawer label with the screen it opens. Both the planning row and the
        // done-donations row lead to the calendar, and the empty label is the row for the version
        // screen.
        Object[][] rows = {{"Рекомендации до и после донации", RecommendationDetail.class}, {"Противопоказания к донорству", InfoFragment2.class},
                {"Планирование донаций", CalendarFragment.class}, {"Совершенные донации", CalendarFragment.class},
                {"Сдадим кровь вместе", DonateBloodTogetherFragment.class}, {"Здоровое питание донора", HealthyFoodFragment.class},
                {"Новости", DonorNewsFragment.class}, {"FAQ", FAQFragment.class}, {"Руководство пользователя", ManualFragment.class},
                {"Обратная связь", SupportFragment.class}, {"", VersionFragment.class}};
        for (Object[] row : rows) {
            openDrawer(main);
            tapDrawerRow(main, (String) row[0]);
            // isInstance accepts a subclass of the expected screen as well as the class itself.
            waitFor(() -> ((Class<?>) row[1]).isInstance(content(main)));
        }
    }

    @Test
    public void signOutFromTheDrawer() throws Exception {
        signIn();
        MainActivity2 main = startMain();
        openDrawer(main);
        tapDrawerRow(main, "Выйти");
        // Signing out asks first. Only after confirming is the stored token gone and the activity
        // replaced by the welcome screen.
        assertEquals("Вы действительно хотите выйти?", lastDialogMessage());
        confirmLastDialog();
        assertNull(Utils.getToken(context));
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountFromTheDrawerShowsTheServersAnswer() throws Exception {
        signIn();
        MainActivity2 main = startMain();
        openDrawer(main);
        tapDrawerRow(main, "Удалить профиль");
        confirmLastDialog();
        // The answer arrives from the server later, so the wait polls the latest dialog's message
        // until it starts with the acceptance text. A null message, before any dialog shows, keeps
        // the wait going.
        waitFor(() -> lastDialogMessage() != null && lastDialogMessage().startsWith("Запрос на удаление аккаунта принят"));
    }

    @Test
    public void profileRefreshBroadcastReloadsTheDrawerHeader() throws Exception {
        signIn();
        MainActivity2 main = startMain();
        TextView name = headerName(main);
        // The header is filled from the profile request after start, so the original name is
        // waited for rather than read at once.
        waitFor(() -> name.getText().toString().equals("Иван Донров"));

        UserUpdateRequestUser user = new UserUpdateRequestUser();
        user.setName("Пётр");
        UserUpdateRequest update = new UserUpdateRequest();
        update.setUser(user);
        // Changes only the first name on the backend, using the signed-in user's id and token. The
        // app can learn of it only through the broadcast sent next, and the unchanged surname
        // gives the expected full name.
        ServiceGenerator2.createService(DonorAPI2.class).setProfile(Utils.getUserId(context), Utils.getToken(context), update).execute();

        main.sendBroadcast(new Intent("com.welrizo.donor.action.updateprofile"));   // as ProfileFragment sends it after an avatar upload
        waitFor(() -> name.getText().toString().equals("Пётр Донров"));
    }
}
