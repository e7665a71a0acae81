/*
 * Lists the analysis types in a vertical RecyclerView. Tapping a type creates a
 * TypesOfAnalysesDetailFragment through newInstance with that type's id. The new fragment is
 * handed to the host MainActivity2 through showFragment. The back icon forwards to the activity's
 * back handling.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

public class TypesOfAnalysesFragment extends BaseFragment {

    private TypesOfAnalysesAdapter adapter;

    @BindView(R.id.rv_types_of_analyses)
    RecyclerView rvTypesOfAnalyses;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_types_of_analyses, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUsersAdapter();
        setupListeners();
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setupUsersAdapter() {
        // The click handler casts the host to MainActivity2, so hosting this fragment in any other
        // activity throws a ClassCastException on the first tap.
        adapter = new TypesOfAnalysesAdapter(new OnAnalyseTypeClickListener() {
            @Override
            public void onClick(TypesOfAnalysesAdapter.AnalyseType analyseType) {
                // Only the type id is passed on; the detail fragment maps it back to its titles
                // and its request code.
                TypesOfAnalysesDetailFragment typesOfAnalysesDetailFragment = TypesOfAnalysesDetailFragment.newInstance(
                        analyseType.getId()
                );
                ((MainActivity2) getActivity()).showFragment(typesOfAnalysesDetailFragment);
            }
        });

        rvTypesOfAnalyses.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvTypesOfAnalyses.setAdapter(adapter);
        // The adapter gets its items from its own code, since none are passed in here.
        adapter.notifyDataSetChanged();
    }
}
