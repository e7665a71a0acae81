package com.welrizo.donor.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.DonorFragment;
import com.welrizo.donor.R;

/**
 * One contras list page; its adapter comes from getInstance (after a recreation, from the
 * ContrasActivity static adapter its arguments name) rather than being built here.
 */
public class ContrasFragment extends DonorFragment{

    protected ActionBar mActionBar;
    protected Context mContext;
    protected ContrasAdapter contrasAdapter;
    
    public static ContrasFragment getInstance(ContrasAdapter adapter){
        ContrasFragment contrasFragment = new ContrasFragment();
        // The adapter is set straight on the field; the arguments keep which of ContrasActivity's
        // two it is.
        contrasFragment.contrasAdapter = adapter;
        Bundle args = new Bundle();
        args.putBoolean("absolute", adapter == ContrasActivity.absoluteContrasAdapter);
        contrasFragment.setArguments(args);
        return contrasFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No container means the view would not be shown, so nothing is inflated.
        if (container == null) {
            return null;
        }
        
        View view = null;
        
        try {
            view = inflater.inflate(R.layout.fragment_contras, container, false);
            mContext = getActivity();
            // The cast requires ContrasActivity as host; any other host ends in the catch below.
            mActionBar = ((ContrasActivity)getActivity()).getmActionBar();
            ListView contrasList = (ListView) view.findViewById(R.id.contras_list);
            if (contrasAdapter == null) {
                contrasAdapter = getArguments().getBoolean("absolute") ? ContrasActivity.absoluteContrasAdapter : ContrasActivity.timedContrasAdapter;
            }
            contrasList.setAdapter(contrasAdapter);
        } catch (Exception e) {
            DonorApp.handleException(getActivity(), e, true);
        }
        
        return view;
    }
}
