/*
 * Fragment whose layout holds a container, into which it places a Google map fragment. The
 * GoogleMap arrives later through onMapReady and is kept in a protected field for subclasses.
 */
package com.welrizo.donor.features.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.welrizo.donor.R;
import com.welrizo.util.AlertDialogUtils;

public class FragmentBaseMap extends BaseFragment implements OnMapReadyCallback{

    private SupportMapFragment mapFragment;
    protected GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapFragment = SupportMapFragment.newInstance();
        // Added through the child fragment manager, so the map fragment is tied to this fragment's
        // lifecycle rather than the activity's.
        getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, mapFragment).
                commit();
        if (mapFragment != null) {
            // getMapAsync returns at once and onMapReady fires later. Until then googleMap stays
            // null, so subclasses must check it before use.
            mapFragment.getMapAsync(this);
        } else {
            AlertDialogUtils.showAlertDialog(getContext(), "Неудалось загрузить карту", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

}
