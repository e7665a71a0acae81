/*
 * Toggles the healthy-food filter kept in shared preferences. The flag is read once in onCreate
 * and shown through an indicator icon. It is flipped and saved each time the filter row is tapped,
 * and HealthyFoodFragment reads the same preference in onResume to choose its request. The close
 * icon goes back through the activity's back handling. The host must be MainActivity2, because its
 * menu is hidden when the view is created.
 */
package com.welrizo.donor.features.healthyFood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.util.Utils;

public class HealthyFoodFilterFragment extends BaseFragment {
    boolean isFilterOn = false;
    private static final int PICK_TOWN_REQUEST = 1;


    @BindView(R.id.filter_healthyFoodIndicator)
    ImageView healthyFoodIndicator;

    @BindView(R.id.filter_close)
    ImageView filterClose;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFilterOn = Utils.getHealthyFoodFilterSharedPref(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_healthy_food_filter, container, false);
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        ((MainActivity2) getActivity()).hideMenu();
        updateIndicators();
        setOnClick();
    }

    private void setOnClick() {
        filterClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @OnClick(R.id.filter_moscow_honor)
    protected void giveMoscowHonorFilterClicked() {
        // The flag is toggled, the indicator redrawn and the value saved, in that order; the saved
        // value is what the list screen picks up when it resumes.
        isFilterOn = !isFilterOn;
        updateIndicators();
        Utils.setUseHealthyFoodFilterSharedPref(isFilterOn, getContext());
    }

    private void updateIndicators() {
        if (isFilterOn) {
            healthyFoodIndicator.setVisibility(View.VISIBLE);
        } else {
            healthyFoodIndicator.setVisibility(View.GONE);
        }
    }
}
