/*
 * Pages through story blocks passed in the start intent, beginning at the tapped one, and records
 * each block the user lands on. markViewed runs for the starting page and on every page change. It
 * adds the block id to the locally stored list if it is missing and, when a token exists, reports
 * it to the server without waiting for the answer. setPagerItem and setPagerPreviousItem move one
 * page at a time. Moving forward from the last page finishes the activity.
 */
package com.welrizo.donor.features.profile;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welrizo.donor.BaseActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.common.SafeViewPager;
import com.welrizo.donor.data2.UserViewedStoriesData;
import com.welrizo.donor.data2.UserViewedStoriesRequest;
import com.welrizo.donor.data2.stories.Stories;
import com.welrizo.donor.features.profile.pager.adapters.BlocksPagerAdapter;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen stories viewer started by ProfileFragment: one BlocksPagerFragment page per story
 * block, opened at the tapped block. Each block shown is marked viewed, both in the local list
 * that ProfileFragment reads and on the server. Closing returns RESULT_OK so the profile redraws
 * its stories strip.
 */
public class StoriesActivity extends BaseActivity {

    /**
     * Position of the page whose block starts its progress bar as soon as its items load; the
     * other pages start theirs when they become visible.
     */
    public static int LOAD_COUNT = 0;

    @BindView(R.id.storiesPager)
    SafeViewPager storiesPager;
    @BindView(R.id.root)
    RelativeLayout root;

    /**
     * Never null after onCreate; an intent without blocks gives an empty list, so every pager
     * helper sees zero pages.
     */
    private ArrayList<Stories> blocks;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_stories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blocks = getIntent().getParcelableArrayListExtra(ProfileFragment.STORIES_BLOCKS_EXTRA);
        if (blocks == null) {
            blocks = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(ProfileFragment.STORIES_BLOCKS_CLICKED_POSITION, 0);
        // Static, so the pages can read it; it is reset to the starting position on each launch.
        LOAD_COUNT = position;

        storiesPager.setAdapter(new BlocksPagerAdapter(getSupportFragmentManager(), blocks));
        // false jumps without animation. No page listener exists yet at this point, so the
        // starting page is marked explicitly below.
        storiesPager.setCurrentItem(position, false);
        storiesPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markViewed(position);
            }
        });
        markViewed(position);
    }

    /**
     * Next block, or closes the viewer after the last one.
     */
    public void setPagerItem() {
        // With 3 blocks on page 2, next is 3, which is not below 3, so the viewer finishes.
        int next = storiesPager.getCurrentItem() + 1;
        if (next < blocks.size()) {
            storiesPager.setCurrentItem(next);
        } else {
            finish();
        }
    }

    public void setPagerPreviousItem() {
        int current = storiesPager.getCurrentItem();
        // On page 0 nothing happens; there is no wrap to the end.
        if (current > 0) {
            storiesPager.setCurrentItem(current - 1);
        }
    }

    @Override
    public void finish() {
        // Every call to finish, including setPagerItem past the last page, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    private void markViewed(int position) {
        // Guards against an empty block list and any out-of-range page index.
        if (position < 0 || position >= blocks.size()) {
            return;
        }
        Integer blockId = blocks.get(position).getId();

        // Reads, updates and writes back the whole JSON list; if parsing gives null, a fresh list
        // is started.
        ArrayList<Integer> viewed = Utils.storiesFromJson(Utils.getViewedStories(this));
        if (viewed == null) {
            viewed = new ArrayList<>();
        }
        // Only new ids are stored, so revisiting a block leaves storage unchanged. The server call
        // below still goes out every time.
        if (!viewed.contains(blockId)) {
            viewed.add(blockId);
            Utils.setViewedStories(this, Utils.storiesToJson(viewed));
        }

        String token = Utils.getToken(this);
        // Without a token only the local record is kept.
        if (token == null) {
            return;
        }
        UserViewedStoriesRequest request = new UserViewedStoriesRequest();
        request.setData(new UserViewedStoriesData(blockId));
        ServiceGenerator2.createService(DonorAPI2.class).setUserViewedStories(token, request)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The body is closed to release the connection; its content is not used.
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failures are only logged and nothing retries; the local record already
                        // holds the id.
                        t.printStackTrace();
                    }
                });
    }
}
