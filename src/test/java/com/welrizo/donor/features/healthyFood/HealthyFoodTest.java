/*
 * Opens healthy food from the drawer and applies the "before a donation" filter, checking that the
 * list shrinks from four entries to two. The filter screen must show the choice again on a later
 * visit. The first filtered entry must open a detail activity with its title, text and the
 * donation-accepted row visible.
 */
package com.welrizo.donor.features.healthyFood;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;

import org.junit.Test;

/** Healthy food for donors, its "before a donation" filter kept between visits, and a recipe's page. */
public class HealthyFoodTest extends SignedInTest {

    private RecyclerView list(HealthyFoodFragment food) {
        RecyclerView list = food.getView().findViewById(R.id.rv_healthy_food);
        // Measuring and laying the list out by hand makes it bind rows, so
        // findViewHolderForAdapterPosition(0) can return the first entry.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void filterNarrowsTheListAndStays() throws Exception {
        startSignedIn();
        drawer(R.drawable.menu_item_healthy_food);
        HealthyFoodFragment food = shown(HealthyFoodFragment.class);
        waitFor(() -> list(food).getAdapter().getItemCount() == 4);

        click(food.getView().findViewById(R.id.img_filter));
        HealthyFoodFilterFragment filter = shown(HealthyFoodFilterFragment.class);
        click(filter.getView().findViewById(R.id.filter_moscow_honor));
        click(filter.getView().findViewById(R.id.filter_close));
        // The list fragment is fetched again after closing the filter rather than reusing food.
        HealthyFoodFragment filtered = shown(HealthyFoodFragment.class);
        waitFor(() -> list(filtered).getAdapter().getItemCount() == 2);   // only what suits before a donation

        // the choice is kept: the filter screen shows it again
        click(filtered.getView().findViewById(R.id.img_filter));
        // On the filter screen, a visible healthyFoodIndicator is how the kept choice is shown.
        assertEquals(View.VISIBLE, shown(HealthyFoodFilterFragment.class).getView().findViewById(R.id.filter_healthyFoodIndicator).getVisibility());
        // Leaving the filter screen with back must keep the filter applied, so the list still
        // holds two entries.
        main.onBackPressed();

        HealthyFoodFragment again = shown(HealthyFoodFragment.class);
        waitFor(() -> list(again).getAdapter().getItemCount() == 2);
        click(list(again).findViewHolderForAdapterPosition(0).itemView);
        // The recipe is a separate activity started from main, not a fragment on its back stack.
        HealthyFoodDetailActivity recipe = follow(main, HealthyFoodDetailActivity.class);
        TextView body = recipe.findViewById(R.id.tv_description);
        waitFor(() -> body.length() > 0);
        assertEquals("Овсянка с ягодами", ((TextView) recipe.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Овсяные хлопья на воде, ягоды, сладкий чай.", body.getText().toString());
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.rl_is_donation_accepted).getVisibility());
    }
}
