/*
 * Checks the info screens reached from the drawer and from the home tab's header. These are the
 * absolute and temporary contraindication lists, the recommendations, and the contact buttons'
 * intents. rows turns a list into text, one line per adapter position. As the expected strings
 * show, each text within a row ends in '|'.
 */
package com.welrizo.donor.features.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;

import org.junit.Test;

/** Contraindications and recommendations from the drawer, and the home tab's info screen with its contacts. */
public class InfoTest extends SignedInTest {

    /** The list's rows as its headers and entries read ("title (subtitle)" where there is one). */
    private static String rows(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            // Holders are created and bound straight from the adapter rather than taken from the
            // RecyclerView. Every position is read without a layout pass, not only the rows on
            // screen. These holders are never attached to the list.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(k));
            list.getAdapter().bindViewHolder(h, k);
            out.append(texts(h.itemView)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void contraindicationsAndRecommendationsFromTheDrawer() throws Exception {
        startSignedIn();
        drawer(R.drawable.menu_item_02_svg);
        InfoFragment2 menu = shown(InfoFragment2.class);
        click(menu.getView().findViewById(R.id.info_absoluteContrains));
        String absolute = rows(shown(AbsoluteContrainsFragment.class));
        assertTrue(absolute, absolute.contains("Гемотрансмиссивные заболевания"));
        main.onBackPressed();
        // After back, the menu fragment is looked up again before its next button is clicked.
        click(shown(InfoFragment2.class).getView().findViewById(R.id.info_temporaryContrains));
        String temporary = rows(shown(TemporaryContrainsFragment.class));
        // A temporary entry reads as its condition, then the term until donation is allowed again,
        // each followed by '|'.
        assertTrue(temporary, temporary.contains("Масса тела менее 50 кг|До достижения массы тела 50 кг|"));

        drawer(R.drawable.menu_item_01_svg);
        // The recommendations list must begin with its header row, then, on the next line, its
        // first entry.
        assertTrue(rows(shown(RecommendationDetail.class)).startsWith("Вы можете сдать кровь, если|\nВы не употребляли алкоголь за последние 48 часов|"));
    }

    @Test
    public void homeInfoScreenOpensTheRecommendationsAndTheContacts() throws Exception {
        startSignedIn();
        main.getTabLayout().changeTab(0);
        waitFor(() -> current() instanceof com.welrizo.donor.features.mainScreen.MainScreenFragment);
        RecyclerView home = current().getView().findViewById(R.id.recyclerView);
        // Position 0 is the header. Its holder is created but never bound, and its info icon is
        // clicked directly.
        RecyclerView.ViewHolder header = home.getAdapter().createViewHolder(home, home.getAdapter().getItemViewType(0));
        click(header.itemView.findViewById(R.id.infoIcon));
        InfoFragment info = shown(InfoFragment.class);

        click(info.getView().findViewById(R.id.info_phone));
        // The phone button must start an intent whose data is a tel: URI of the listed number.
        assertEquals("tel:8 800 000 00 00", shadowOf(main).getNextStartedActivity().getData().toString());
        click(info.getView().findViewById(R.id.info_email));
        // The e-mail button starts a chooser. The mail intent is wrapped in its EXTRA_INTENT, and
        // that intent's scheme-specific part is the address alone.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@blood-info.example", mail.getData().getSchemeSpecificPart());
        click(info.getView().findViewById(R.id.info_site));
        // Only the action of the site button's intent is checked, not its URL.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        click(info.getView().findViewById(R.id.info_recommendation));
        RecommendationDetail recommendations = shown(RecommendationDetail.class);
        assertTrue(rows(recommendations).contains("После донации|"));
    }
}
