/*
 * Shows release details for one app version chosen by name. newInstance stores the name in the
 * fragment arguments and onCreate reads it back. onViewCreated binds the views with ButterKnife,
 * then fills them and wires the back button. setupViews matches the name against a fixed list of
 * nine version strings to pick a header, a release line and an HTML description resource. The
 * Unbinder kept from binding is released in onDestroyView, so the bound view fields hold views
 * only between those two callbacks.
 */
package com.welrizo.donor.features.version;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.util.StringsUtil;

public class VersionFragmentDetail extends Fragment {
    MainActivity2 mActivity;
    /**
     * Label prefix; setupViews always appends the literal 2.17.5 to it, whichever version is being
     * shown.
     */
    public static final String CURRENT_VERSION = "Текущая версия ";
    /**
     * Bundle key shared by newInstance and onCreate; since fragment arguments are restored when
     * the fragment is recreated, the name survives recreation through this key.
     */
    private static final String VERSION_NAME = "VERSION_NAME";

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_version_number)
    TextView tvVersionNumber;
    @BindView(R.id.tv_updated)
    TextView tvUpdated;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;

    @BindView(R.id.backButton)
    ImageView backButton;

    /**
     * Not null after onCreate: a missing key yields the empty string, which matches no branch in
     * setupViews.
     */
    private String versionName;
    private Unbinder unbinder;

    /**
     * Only this factory puts arguments on the fragment; an instance created any other way has null
     * arguments, so onCreate would throw on getArguments().
     */
    public static VersionFragmentDetail newInstance(String versionName){
        Bundle args = new Bundle();
        VersionFragmentDetail fragment = new VersionFragmentDetail();
        args.putString(VERSION_NAME, versionName);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionName = getArguments().getString(VERSION_NAME, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_version_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cast assumes the host activity is MainActivity2; the stored reference is used later by
        // the back button listener.
        mActivity = (MainActivity2) getActivity();

        // Binding must come before setupViews and setOnClick because both dereference the injected
        // view fields; the Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this,view);

        setupViews();
        setOnClick();
    }

    private void setupViews()
    {
        // The label is the fixed prefix plus the raw name, so it is set even for a name that
        // matches no branch below.
        String version = "Версия приложения "+ versionName;
        String updated =  "";

        // Names 2.8.1 through 2.15.0 share one header text and 2.16.0 gets a different one; any
        // other name leaves the header as inflated and updated as the empty string.
        if(versionName.equals("2.8.1")){
            tvHeaderTitle.setText("Информация о старых версиях");
            updated =  "Дата выхода 30.11.2020";
        } else if(versionName.equals("2.9.0")){
            tvHeaderTitle.setText("Информация о старых версиях");
            updated =  "Дата выхода 03.02.2021";
        } else if(versionName.equals("2.10.0")){
            tvHeaderTitle.setText("Информация о старых версиях");
            updated =  "Дата выхода 31.03.2021";
        } else if(versionName.equals("2.11.0")){
            tvHeaderTitle.setText("Информация о старых версиях");
            updated =  "Дата выхода 31.05.2021";
        } else if(versionName.equals("2.12.0")){
            tvHeaderTitle.setText("Информация о старых версиях");
            updated =  "Дата выхода 08.07.2021";
        } else if(versionName.equals("2.13.0")){
            tvHeaderTitle.setText("Информация о старых версиях");
            updated =  "Дата выхода 04.03.2022";
        } else if(versionName.equals("2.14.0")){
            tvHeaderTitle.setText("Информация о старых версиях");
            updated =  "Дата выхода 04.04.2022";
        } else if(versionName.equals("2.15.0")){
            tvHeaderTitle.setText("Информация о старых версиях");
            updated =  "Дата выхода 11.07.2022";
        } else if(versionName.equals("2.16.0")){
            tvHeaderTitle.setText("Информация о версии");
            updated =  "Дата выхода 28.01.2023";
        }

        tvVersionNumber.setText(version);
        tvUpdated.setText(updated);
        tvCurrentVersion.setText(CURRENT_VERSION + "2.17.5");
        // With a null base typeface, TextView uses the default typeface in the bold style.
        tvVersionNumber.setTypeface(null, Typeface.BOLD);
        tvSubtitle.setTypeface(null, Typeface.BOLD);

        // A second chain over the same nine names picks the HTML string resource, so a new version
        // must be added to both chains; any other name leaves desc null, and it is passed to
        // tvDesc unchanged.
        Spanned desc = null;
        if(versionName.equals("2.8.1")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_8_1));
        }else if(versionName.equals("2.9.0")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_9_0));
        }else if(versionName.equals("2.10.0")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_10_0));
        }else if(versionName.equals("2.11.0")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_11_0));
        }
        else if(versionName.equals("2.12.0")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_12_0));
        }
        else if(versionName.equals("2.13.0")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_13_0));
        }else if(versionName.equals("2.14.0")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_14_0));
        }
        else if(versionName.equals("2.15.0")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_15_0));
        }
        else if(versionName.equals("2.16.0")){
            desc = StringsUtil.fromHtml(getString(R.string.version_desc_2_16_0));
        }
        tvDesc.setText(desc);
    }

    private void setOnClick(){
        // Defers to the host activity's onBackPressed through the reference captured in
        // onViewCreated.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields; a second call throws, and no code may touch those fields
        // after this point.
        unbinder.unbind();
    }
}
