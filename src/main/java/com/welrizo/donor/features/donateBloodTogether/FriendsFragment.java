/*
 * Shows the users invited through one invitation. The invitation id arrives in the arguments under
 * INVITATION_ID, set by DonateBloodTogetherFragment.onClick, and is read in onViewCreated before
 * request runs. request shows a progress dialog and asks the API for that invitation's info with
 * the stored token. It fills a FriendsAdapter with the invited users of the first invitation in
 * the response, and any other outcome goes to processErrorData2.
 */
package com.welrizo.donor.features.donateBloodTogether;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.Invitation;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FriendsFragment extends BaseFragment {
    /**
     * The arguments key for the invitation id, shared with the fragment that opens this one.
     */
    public final static String INVITATION_ID = "invitationId";

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private int inviteId;

    private FriendsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friends_together, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must be non-null here, and a missing key yields 0 from getInt.
        inviteId = getArguments().getInt(INVITATION_ID);

        initToolbar();
        request();
    }

    private void initToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Сдадим кровь вместе");
        // The back arrow is tinted with the backIcon color using SRC_ATOP, which keeps its shape
        // and replaces its color.
        Drawable upArrow = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation button hands back handling to the host activity.
                getActivity().onBackPressed();
            }
        });
    }

    private void request() {
        showProgressDialog("Список друзей...", false);
        Call<List<Invitation>> call = ServiceGenerator2.createService(DonorAPI2.class).getInviteInfo(inviteId, Utils.getToken(getContext()));
        DonorCallback<List<Invitation>> donorCallback = new DonorCallback<List<Invitation>>() {
            @Override
            public void onResponse(Call<List<Invitation>> call, Response<List<Invitation>> response) {
                FriendsFragment.this.hideProgressDialog();
                // When the fragment is no longer resumed, the response is dropped once the dialog
                // is hidden.
                if (!FriendsFragment.this.isResumed()) return;
                // Only the first invitation in the body is used, and an empty body counts as an
                // error, as does a null body or a non-200 code.
                if (response.body() != null && response.code() == 200 && response.body().size() > 0) {
                    adapter = new FriendsAdapter();
                    adapter.setData(response.body().get(0).getInvited());
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
                }
                else processErrorData2(response.errorBody(), "/sapiens/inviteInfo/{inviteId}.json", response.code());
            }
        };
        // The error message and base fragment are set before enqueue, so the callback has them
        // whenever it runs.
        donorCallback.setErrorMessage("Ошибка получения списка друзей");
        donorCallback.setBaseFragment(this);
        call.enqueue(donorCallback);
    }

}
