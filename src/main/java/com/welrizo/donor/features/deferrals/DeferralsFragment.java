/*
 * Shows a user's deferrals as an always-expanded list grouped by year, newest first. The caller
 * passes the list with setDeferrals before the view is created. onViewCreated then sets up the
 * toolbar, buckets the entries into a map by the year of their start date and sorts the years.
 * Both go to a new DeferralsAdapter, which updateListView attaches and fully expands.
 */
package com.welrizo.donor.features.deferrals;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DeferralInfo;
import com.welrizo.donor.features.base.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeferralsFragment extends BaseFragment {

    /**
     * Set by the caller; null or empty shows the empty-state text along with an adapter that has
     * no groups.
     */
    private List<DeferralInfo> deferrals;
    private DeferralsAdapter adapter;

    /**
     * The toolbar id comes from the smartlocation library's R class, not the app's.
     */
    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.empty_info_text)
    TextView emptyInfoTextView;
    @BindView(R.id.deferralsList)
    ExpandableListView listView;

    public void setDeferrals(List<DeferralInfo> deferrals) {
        this.deferrals = deferrals;
    }

    private void initToolbar() {
        // Called from onViewCreated, so getView() already returns the inflated layout.
        TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);

        toolbarTitle.setText("Отстранения");
        toolbarTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.lochmara));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        Drawable upArrow = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_left_blue_two);
        toolbar.setNavigationIcon(upArrow);
        // The arrow simply forwards to the activity's back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deferrals, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();

        Map<Integer, List<DeferralInfo>> deferralsMap = new HashMap<>();

        // One Calendar is reused for every entry, only to read the year of its start date.
        Calendar calendar = Calendar.getInstance();
        if (deferrals != null) {
            if (deferrals.size() > 0) {
                for (DeferralInfo info : deferrals) {
                    calendar.setTime(info.getStartDate());
                    Integer year = calendar.get(Calendar.YEAR);
                    List<DeferralInfo> deferralInfos = deferralsMap.get(year);

                    // The first entry for a year creates and registers its list; later entries of
                    // that year append to it.
                    if (deferralInfos == null) {
                        deferralInfos = new ArrayList<>();
                        deferralsMap.put(year, deferralInfos);
                    }

                    deferralInfos.add(info);
                    // Sorting by DeferralInfo's natural order and reversing after each add leaves
                    // every year's list in descending order once the loop ends.
                    Collections.sort(deferralInfos);
                    Collections.reverse(deferralInfos);
                }
            } else emptyInfoTextView.setVisibility(View.VISIBLE);
        } else emptyInfoTextView.setVisibility(View.VISIBLE);

        // Years become group headers in descending order; for example, {2019, 2021, 2020} gives
        // [2021, 2020, 2019].
        List<Integer> years = new ArrayList<>(deferralsMap.keySet());
        Collections.sort(years);
        Collections.reverse(years);

        adapter = new DeferralsAdapter();
        adapter.setGroupTitleList(years);
        adapter.setChildMap(deferralsMap);

        // Runs for empty data too, so the list still gets an adapter with zero groups.
        updateListView();
    }

    private void updateListView() {
        if (adapter != null) {
            listView.setAdapter(adapter);
            // Every group is expanded once, right after the adapter is set.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Consuming group clicks keeps groups from collapsing, so all rows stay
                    // visible.
                    return true;
                }
            });
        }
    }
}
