/*
 * Shows the user's blood donation invitations grouped by year. Once the view exists, the fragment
 * styles the toolbar and then calls loadData, which shows a progress dialog and queues a request
 * for invitations using the stored token. On success, it groups the response by calendar year into
 * a map and flattens it into year header rows (type 1), each followed by that year's invitations
 * (type 2). These rows go to a new DonateBloodTogetherAdapter, with this fragment as its click
 * listener. Clicking an invitation row whose invite count is positive opens FriendsFragment with
 * that invitation's id in its arguments.
 */
package com.welrizo.donor.features.donateBloodTogether;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.Invitation;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.entity.Date;
import com.welrizo.donor.entity.RecyclerItem;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.base.DonorFragmentDialog;
import com.welrizo.donor.features.donateBloodTogether.entity.Visit;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnItemClickListener;
import com.welrizo.donor.features.profile.DonationHistory2.custom.SpaceItemDecoration;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DonateBloodTogetherFragment extends BaseFragment implements OnItemClickListener {
    /**
     * These views are filled by DonateBloodTogetherFragment_ViewBinding and set back to null on
     * unbind.
     */
    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.emptyTextView)
    TextView emptyTextView;
    private DonateBloodTogetherAdapter adapter;
    /**
     * Holds the body of the last successful response and is replaced on each one.
     */
    private List<Invitation> listInvitation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donate_blood_together, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        loadData();
    }

    private void initToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // The title view is looked up from the root view rather than bound, which works here
        // because onViewCreated has already given the fragment a view.
        TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.lochmara));
        toolbarTitle.setText("Сдадим кровь вместе");
    }

    private void loadData() {
        showProgressDialog("Информация о приглашениях ...", false);
        Call<List<Invitation>> call = ServiceGenerator2.createService(DonorAPI2.class).getInvitations(Utils.getToken(getContext()));
        DonorCallback<List<Invitation>> callback = new DonorCallback<List<Invitation>>() {
            @Override
            public void onFailure(Call<List<Invitation>> call, Throwable e) {
                // On failure, the dialog is hidden only while the callback's base fragment is
                // resumed; if that fragment is present but not resumed, the method returns before
                // touching any views.
                if (getBaseFragment() != null) {
                    if (!getBaseFragment().isResumed()) return;
                    ((DonorFragmentDialog) getBaseFragment()).hideProgressDialog();
                }
                e.printStackTrace();
                emptyTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<Invitation>> call, Response<List<Invitation>> response) {
                DonateBloodTogetherFragment.this.hideProgressDialog();
                // The empty message is shown first and hidden later only when at least one year is
                // found, so a null body or a non-200 code leaves it visible.
                if (emptyTextView != null) emptyTextView.setVisibility(View.VISIBLE);
                if (!DonateBloodTogetherFragment.this.isResumed()) return;
                // When checkAuthErrorCode reports true, the rest of the handling is skipped.
                if (checkAuthErrorCode(response)) return;
                if (response.body() != null && response.code() == 200) {
                    listInvitation = response.body();
                    // Group invitations by year, newest first
                    Map<Integer, List<Invitation>> map = new HashMap<>();
                    // One Calendar is reused for every invitation: setTime overwrites it, and YEAR
                    // is read in the default time zone.
                    Calendar calendar = Calendar.getInstance();
                    for (Invitation invitation : listInvitation) {
                        calendar.setTime(invitation.getDate());
                        Integer year = calendar.get(Calendar.YEAR);
                        List<Invitation> invitationList = map.get(year);
                        if (invitationList == null) {
                            invitationList = new ArrayList<>();
                            map.put(year, invitationList);
                        }
                        invitationList.add(invitation);
                        // Each bucket is sorted by Invitation's natural ordering and then
                        // reversed, which leaves it in descending order; only the sort after the
                        // last add decides the final order.
                        Collections.sort(invitationList);
                        Collections.reverse(invitationList);
                    }
                    List<Integer> years = new ArrayList<>(map.keySet());
                    // Sorting and then reversing puts years newest first, so keys {2021, 2023}
                    // become [2023, 2021].
                    Collections.sort(years);
                    Collections.reverse(years);

                    if (!years.isEmpty()) {
                        emptyTextView.setVisibility(View.INVISIBLE);
                    }

                    // For example, two invitations in 2023 and one in 2021 give [Date 2023, Visit,
                    // Visit, Date 2021, Visit] at positions 0 to 4, and onClick indexes this same
                    // order.
                    ArrayList<RecyclerItem> items = new ArrayList<>();
                    for (Integer year : years) {
                        items.add(new RecyclerItem(1, new Date(year.toString())));
                        for (Invitation invitation : map.get(year)) {
                            items.add(new RecyclerItem(2, new Visit(invitation, getContext())));
                        }
                    }
                    // A fresh adapter and layout manager are set on each successful load, with
                    // this fragment receiving clicks from the visit rows.
                    adapter = new DonateBloodTogetherAdapter(DonateBloodTogetherFragment.this);
                    adapter.setData(items);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.detail_recycler_space), true, true));
                }
            }
        };
        // Both settings are made before enqueue, so they are in place whenever the callback runs.
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о приглашениях");
        call.enqueue(callback);
    }

    @Override
    public void onClick(int position) {
        // The position indexes the adapter's rows, and year header rows (type 1) fall through
        // without any action.
        RecyclerItem item = adapter.getItem(position);
        if (item.getType() == 2) {
            Invitation invitation = ((Visit) item.getObject()).getItem();
            // An invitation with no invites opens nothing.
            if (invitation.getInviteCount() > 0) {
                Fragment fragment = new FriendsFragment();
                Bundle bundle = new Bundle();
                // FriendsFragment reads this same key in its onViewCreated.
                bundle.putInt(FriendsFragment.INVITATION_ID, invitation.getId());
                fragment.setArguments(bundle);
                ((MainActivity2) getActivity()).setFragmentChildWithAnimation(fragment, R.anim.slide_up, R.anim.slide_down);
            }
        }
    }
}
