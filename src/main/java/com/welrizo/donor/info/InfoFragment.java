/*
 * Builds MainActivity's info tab: it hides the main action bar items, sets the title, and shows a
 * help page and a news page in a ViewPager with a styled TitlePageIndicator. Each onResume queues
 * a task that, back on the main thread, tells the pager adapter its data changed. Setup errors go
 * to DonorApp.handleException.
 */
package com.welrizo.donor.info;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.DonorFragment;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.viewpagerindicator.TitlePageIndicator;

public class InfoFragment extends DonorFragment {

    protected InfoPagerAdapter infoPagerAdapter;
    protected ViewPager viewPager;
    protected View pagerFragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        try {
            pagerFragmentView = inflater.inflate(R.layout.fragment_info, container, false);
            
            MainActivity.hideAllActionBarItems();
            MainActivity ma = (MainActivity) getActivity();

            // The adapter takes the activity's fragment manager, not this fragment's child
            // manager, so the help and news pages are fragments of the activity.
            infoPagerAdapter = new InfoPagerAdapter(getActivity().getSupportFragmentManager());
            viewPager = (ViewPager) pagerFragmentView.findViewById(R.id.info_pager);
            viewPager.setAdapter(infoPagerAdapter);
            viewPager.setCurrentItem(0);

            TitlePageIndicator pageIndicator = (TitlePageIndicator) pagerFragmentView.findViewById(R.id.info_page_indicator);
            // setViewPager links the indicator and the pager, so swipes and taps on titles keep
            // the two in step.
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setCurrentItem(0);
            pageIndicator.setFooterIndicatorHeight(6);
            pageIndicator.setFooterColor(Color.parseColor("#78a69d"));

            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            MainActivity.getmActionBar().setTitle(R.string.action_item_info);
        } catch (Exception e) {
            DonorApp.handleException(getActivity(), e, true);
        }
        return pagerFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is created each time because an AsyncTask instance can execute only once.
        new setAdapterTask().execute();
    }
    
    private class setAdapterTask extends AsyncTask<Void, Void, Void>{
        
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            try{
                // onPostExecute runs on the main thread. An IllegalStateException from the notify
                // is swallowed so that this late callback cannot end the screen with a crash.
                infoPagerAdapter.notifyDataSetChanged();
            } catch (IllegalStateException e){}
        }
    }
}
