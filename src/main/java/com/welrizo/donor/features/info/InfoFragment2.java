/*
 * Narrower contraindication menu: a transparent toolbar with a fixed title and two rows that open
 * AbsoluteContrainsFragment and TemporaryContrainsFragment in MainActivity2. The toolbar field and
 * both click handlers are wired by InfoFragment2_ViewBinding, and initToolbar uses the bound
 * toolbar, so it is called only after super.onViewCreated.
 */
package com.welrizo.donor.features.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

import io.nlopez.smartlocation.R;

public class InfoFragment2 extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.welrizo.donor.R.layout.fragment_info_list2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2) getActivity()).hideMenu();

        initToolbar();
    }

    public void initToolbar() {
        // toolbar_title is found under the fragment's root view using the app's R, while the
        // toolbar field uses the id from the imported library R class. Both must be present in
        // fragment_info_list2.
        TextView title = (TextView) getView().findViewById(com.welrizo.donor.R.id.toolbar_title);
        title.setText("Противопоказания к донорству");
        title.setTextColor(ContextCompat.getColor(getContext(), com.welrizo.donor.R.color.lochmara));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    /**
     * Each handler builds a new fragment and hands it to MainActivity2.showFragment; if the host
     * is any other activity, the cast throws.
     */
    @OnClick(com.welrizo.donor.R.id.info_absoluteContrains)
    protected void absoluteContrainsClicked() {
        ((MainActivity2) getActivity()).showFragment(new AbsoluteContrainsFragment());
    }

    @OnClick(com.welrizo.donor.R.id.info_temporaryContrains)
    protected void temporaryContrainsClicked() {
        ((MainActivity2) getActivity()).showFragment(new TemporaryContrainsFragment());
    }
}
