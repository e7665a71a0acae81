/*
 * Plays one block of stories inside a pager. Once the view exists, it fetches the block's items
 * from the server and shows them one at a time as an image or a video, while a segmented progress
 * bar times each item. Taps on the right and left halves step forward and back, and at either end
 * they cross to the neighbouring block through the hosting StoriesActivity. A long press pauses,
 * lifting the finger resumes, and a vertical drag closes the activity. currentSroriesPosition
 * indexes storiesDetailList and is shared by the tap handlers, the bar callbacks and
 * setUserVisibleHint. Video starts only while isFragmentShown is true, and the player built in
 * onViewCreated is released in onDestroy.
 */
package com.welrizo.donor.features.profile.pager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.stories.Stories;
import com.welrizo.donor.data2.stories.detail.StoriesDetail;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.profile.StoriesActivity;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;
import com.teresaholfeld.stories.StoriesProgressView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * setUpStoriesProgressView registers this fragment as the bar's listener, so onNext, onPrev and
 * onComplete arrive here as its segment timers run.
 */
public class BlocksPagerFragment extends BaseFragment implements StoriesProgressView.StoriesListener {

    @BindView(R.id.exo)
    PlayerView exo;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.rl_root_two)
    RelativeLayout rlRootTwo;

    @BindView(R.id.close)
    FrameLayout close;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.desc)
    TextView desc;

    @BindView(R.id.btn_action)
    RelativeLayout btnAction;

    @BindView(R.id.fr_left)
    FrameLayout frLeft;

    @BindView(R.id.fr_right)
    FrameLayout frRight;

    @BindView(R.id.stories)
    StoriesProgressView storiesProgressView;

    @BindView(R.id.img_background)
    ImageView imgBackground;

    /**
     * Index of this block in the pager. It is compared with StoriesActivity.LOAD_COUNT to decide
     * whether the bar starts as soon as the items arrive.
     */
    int blockPosition = 0;
    /**
     * Index into storiesDetailList of the item on screen. It is reset to 0 on every successful
     * load, on becoming visible and on completion.
     */
    int currentSroriesPosition = 0;

    Stories block;
    StoriesActivity mActivity;
    List<StoriesDetail> storiesDetailList = new ArrayList<>();
    SimpleExoPlayer simpleExoPlayer;
    /**
     * True while the item on screen is a video; onPause pauses the player only in that case.
     */
    boolean isVideo = false;
    /**
     * Set when the bar was paused by a long press or by buffering. The next finger lift,
     * STATE_READY or backward tap resumes the bar once and clears the flag.
     */
    boolean isPause = false;
    /**
     * Set only when the player itself was paused here (a long press while playing, or onPause on a
     * video item), so resuming restarts only that playback.
     */
    boolean isVideoPause = false;
    /**
     * Item count last passed to setUpStoriesProgressView. The left tap reuses it to rebuild the
     * bar; it stays -1 until the first setup.
     */
    int progessCountNumber = -1;

    /**
     * Read by setupViews: a video item is loaded and played only while this is true, and
     * setUserVisibleHint sets it.
     */
    public boolean isFragmentShown = false;

    /**
     * Packs the block and its pager index into the arguments under BLOCK and BLOCK_POSITION, which
     * onViewCreated reads back.
     */
    public static BlocksPagerFragment newInstance(Stories block, int position) {
        Bundle args = new Bundle();
        args.putParcelable("BLOCK", block);
        args.putInt("BLOCK_POSITION", position);
        BlocksPagerFragment fragment = new BlocksPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_blocks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is unchecked, so the host must be StoriesActivity, whose pager methods the taps
        // and callbacks call.
        mActivity = (StoriesActivity) getActivity();
        if (getArguments() != null) {
            block = getArguments().getParcelable("BLOCK");
            blockPosition = getArguments().getInt("BLOCK_POSITION");
        }
        // A new player is built for each view; the previous one is released first. onDestroy
        // stops and releases the last one.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
        simpleExoPlayer = new SimpleExoPlayer.Builder(requireActivity()).build();
        exo.setPlayer(simpleExoPlayer);
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // While the video buffers, the progress bar is paused after 300 ms, if still
                // buffering, so its timer does not run on. isPause tells STATE_READY to resume it.
                if (playbackState == Player.STATE_BUFFERING) {
                    Log.i("myLog", "STATE_BUFFERING");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (simpleExoPlayer.getPlaybackState() == Player.STATE_BUFFERING) {
                                storiesProgressView.pause();
                                isPause = true;
                            }
                        }
                    }, 300);
                } else if (playbackState == Player.STATE_READY) {
                    Log.i("myLog", "STATE_READY");
                    if (isPause) {
                        storiesProgressView.resume();
                        isPause = false;
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    Log.i("myLog", "STATE_ENDED");
                    // A finished video advances exactly as a tap on the right half would, through
                    // the same click listener.
                    frRight.performClick();
                }

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.i("myLog", "onPlayerError " + error);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {

            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }
            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }
        });
        // The fetch is asynchronous, and the touch handlers are attached only when it succeeds.
        if (block != null)
            loadStoriesDetail(block.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance keeps its loaded list and position when the activity is recreated, so
        // onViewCreated can run again on the same object. That is why an older player may need
        // releasing above.
        setRetainInstance(true);
    }

    /**
     * Installs every touch handler. It is called from the load callback after storiesDetailList is
     * replaced, so the taps index the loaded list.
     */
    private void setOnClick() {
        frRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideoViewAndHide();
                // Advances within the block, or hands over to the next block on the last item.
                // Example with 3 items: position 1 moves to 2, while position 2 calls
                // setPagerItem.
                if (currentSroriesPosition < storiesDetailList.size() - 1) {
                    currentSroriesPosition = currentSroriesPosition + 1;
                    setupViews(storiesDetailList.get(currentSroriesPosition));
                    // Restarting the bar at the new index keeps its segments in step with the item
                    // shown.
                    storiesProgressView.startStories(currentSroriesPosition);
                } else {
                    mActivity.setPagerItem();
                }
            }
        });
        frLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideoViewAndHide();
                // Steps back unless on the first item, where the previous block is requested
                // instead. Going back clears the bar and rebuilds it from the new index, using the
                // count stored in progessCountNumber.
                if (currentSroriesPosition != 0 && currentSroriesPosition <= storiesDetailList.size() - 1) {
                    currentSroriesPosition = currentSroriesPosition - 1;
                    setupViews(storiesDetailList.get(currentSroriesPosition));
                    // A pending pause is resolved and cleared here, so a later finger lift or
                    // STATE_READY does not act on the rebuilt bar.
                    if (isPause) {
                        storiesProgressView.resume();
                        isPause = false;
                    }
                    storiesProgressView.clear();
                    setUpStoriesProgressViewAftetBack(progessCountNumber, currentSroriesPosition);
                } else {
                    mActivity.setPagerPreviousItem();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current item's link with ACTION_VIEW; setupViews hides this button
                // when the link is empty.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storiesDetailList.get(currentSroriesPosition).getLink()));
                startActivity(intent);
            }

        });

        // Receives every touch on rlRoot and turns raw events into long-press and drag actions.
        final GestureDetector gesture = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true for ACTION_DOWN lets the detector receive the rest of the
                        // gesture and report long presses and scrolls.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                           float velocityY) {
                        try {
                            // A fling that drifts more than 250 px vertically is not treated as
                            // horizontal.
                            if (Math.abs(e1.getY() - e2.getY()) > 250) {
                                return false;
                            }
                            // right to left swipe
                            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                            }
                            // left to right swipe
                            else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                            }
                        } catch (Exception e) {
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // The player is paused only if it was playing, and isVideoPause records
                        // that, so the finger lift restarts only a video paused here. The bar is
                        // paused in every case.
                        if (simpleExoPlayer.isPlaying()) {
                            simpleExoPlayer.pause();
                            isVideoPause = true;
                        }
                        storiesProgressView.pause();
                        isPause = true;
                        super.onLongPress(e);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // swipe direction in degrees, counter-clockwise from the positive x axis
                        float angle = (float) Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()));
                        // Screen y grows downward, hence e1.y - e2.y in the angle. Example: a drag
                        // from (100,100) to (300,110) gives atan2(-10, 200) ≈ -2.9°, a horizontal
                        // move that is consumed. A drag from (100,100) to (105,400) gives about
                        // -89°, top to bottom, which closes the activity.
                        if (angle > -45f && angle <= 45f) { //left to right
                            return true;
                        } else if ((angle >= 135f && angle < 180f) || (angle < -135f && angle > -180f)) { //right to left
                            return true;
                        } else if (angle < -45f && angle >= -135f) { //top to bottom
                            mActivity.finish();
                            return true;
                        } else if (angle > 45f && angle <= 135f) { //bottom to top
                            mActivity.finish();
                            return true;
                        }
                        return false;
                    }
                });

        // Each touch on the root can end a pause and is also fed to the detector, whose return
        // value decides whether the event is consumed.
        rlRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger undoes a long-press pause. Because isPause also covers a
                    // pause from buffering, a lift during buffering resumes the bar too.
                    if (isPause) {
                        if (isVideoPause) {
                            simpleExoPlayer.play();
                            isVideoPause = false;
                        }
                        storiesProgressView.resume();
                        isPause = false;
                    }
                }
                return gesture.onTouchEvent(event);
            }
        });
    }

    /**
     * Reads the stored JSON list of viewed block ids, adds this block's id and writes the list
     * back. A null parse result starts a new list. Passing through a HashSet drops duplicates but
     * keeps no order: [3, 5] plus 5 is saved as the two ids 3 and 5.
     */
    void saveViewedStories() {
        String savedStories = Utils.getViewedStories(mActivity);
        ArrayList<Integer> storiesId = Utils.storiesFromJson(savedStories);
        if (storiesId == null) {
            storiesId = new ArrayList<>();
        }
        storiesId.add(this.block.getId());
        Set<Integer> set = new HashSet<Integer>(storiesId);
        storiesId.clear();
        storiesId.addAll(set);
        String toSave = Utils.storiesToJson(storiesId);
        Utils.setViewedStories(mActivity, toSave);
    }


    /**
     * Sets up the bar for the whole block. It remembers the count for later rebuilds, sets the
     * default 10 000 ms segment, registers this fragment for callbacks and starts at the first
     * segment.
     */
    public void setUpStoriesProgressView(int totalCount) {
        progessCountNumber = totalCount;
        storiesProgressView.setStoriesCount(totalCount);
        storiesProgressView.setStoryDuration(10000L);
        storiesProgressView.setStoriesListener(this);
        storiesProgressView.startStories();
    }

    /**
     * Does the same setup without touching progessCountNumber and starts at the given segment; the
     * backward tap uses it.
     */
    public void setUpStoriesProgressViewAftetBack(int totalCount, int position) {
        storiesProgressView.setStoriesCount(totalCount);
        storiesProgressView.setStoryDuration(10000L);
        storiesProgressView.setStoriesListener(this);
        storiesProgressView.startStories(position);
    }

    private void loadStoriesDetail(int id) {
        DonorAPI2 donorAPI = ServiceGenerator2.createService(DonorAPI2.class);
        // The request carries the stored token and the block id, and Retrofit delivers the result
        // to the callback below off the calling thread's flow.
        Call<List<StoriesDetail>> call = donorAPI.getStoriesDetail(Utils.getToken(getContext()), id);
        DonorCallback<List<StoriesDetail>> callback = new DonorCallback<List<StoriesDetail>>() {
            @Override
            public void onResponse(Call<List<StoriesDetail>> call, Response<List<StoriesDetail>> response) {
                hideProgressDialog();
                // A reply that arrives after the fragment has left the resumed state is dropped,
                // and the list and views stay as they were.
                if (!isResumed()) return;
                // An authentication error is handled by the base class, and processing ends here.
                if (checkAuthErrorCode(response)) return;
                if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    storiesDetailList = response.body();
                    // Only the block whose index equals StoriesActivity.LOAD_COUNT starts its bar
                    // on arrival; setUserVisibleHint starts it for the others when they are shown.
                    if (StoriesActivity.LOAD_COUNT == blockPosition) {
                        setUpStoriesProgressView(storiesDetailList.size());
                    }
                    currentSroriesPosition = 0;
                    if (!storiesDetailList.isEmpty()) {
                        setupViews(storiesDetailList.get(0));
                    }
                    // Listeners are set after the list is replaced. A repeat load replaces the
                    // earlier listeners rather than adding more.
                    setOnClick();
                }
            }

            @Override
            public void onFailure(Call<List<StoriesDetail>> call, Throwable t) {
                hideProgressDialog();
            }
        };
        // The fragment and message given here let DonorCallback report errors through this
        // fragment.
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения stories");
        call.enqueue(callback);
    }

    /**
     * Chooses how to show one item by checking, in order, a non-empty preview image, then a
     * non-empty video link, and otherwise falls back to the image path. Example: an empty preview
     * with a video link set takes the video branch and a 20 000 ms segment; every other case uses
     * 10 000 ms. Title, body and the link button are set for every item.
     */
    private void setupViews(StoriesDetail storiesDetail) {
        Log.i("myLog", "isFragmentShown " + isFragmentShown);
        if (storiesDetail.getPreview() != null && !storiesDetail.getPreview().equals("")) {
            storiesProgressView.setStoryDuration(10000L);

            isVideo = false;
            imgBackground.setVisibility(View.VISIBLE);
            // Any previous video is stopped and its view hidden before an image is shown.
            stopVideoViewAndHide();
            if (storiesDetail != null) {
                Glide.with(this).load(storiesDetail.getPreview()).into(imgBackground);
            }

        } else if (storiesDetail.getVideoLink() != null && !storiesDetail.getVideoLink().equals("")) {
            storiesProgressView.setStoryDuration(20000L);
            // stop(true) also resets the player, so the media item added below plays on its own
            // rather than queued after an older one.
            stopVideoViewAndHide();

            isVideo = true;
            imgBackground.setVisibility(View.GONE);
            exo.setVisibility(View.VISIBLE);

            // On a hidden page a video item only gets its view shown. Loading waits until
            // setUserVisibleHint calls this again with isFragmentShown true.
            if (isFragmentShown && isVideo) {
                Log.i("myLog", "isVideo " + isVideo);
                Log.i("myLog", "getVideoLink " + storiesDetail.getVideoLink());

                MediaItem mediaItem = MediaItem.fromUri(storiesDetail.getVideoLink());
                // Resumes the PlayerView before media is added and playback is requested.
                exo.onResume();
                simpleExoPlayer.addMediaItem(mediaItem);
                simpleExoPlayer.prepare();
                simpleExoPlayer.setPlayWhenReady(true);

            }
        } else {
            storiesProgressView.setStoryDuration(10000L);

            isVideo = false;
            imgBackground.setVisibility(View.VISIBLE);
            stopVideoViewAndHide();
            if (storiesDetail != null) {
                Glide.with(this).load(storiesDetail.getPreview()).into(imgBackground);
            }
        }

        if (storiesDetail != null) {
            Glide.with(this).load(storiesDetail.getPreview()).into(imgBackground);
        }
        title.setText(storiesDetail.getTitle());
        desc.setText(storiesDetail.getBody());
        // An empty link hides the action button; any other value shows it.
        if (storiesDetail.getLink().equals("")) {
            btnAction.setVisibility(View.GONE);
        } else {
            btnAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNext() {
        if (currentSroriesPosition < storiesDetailList.size() - 1) {
            currentSroriesPosition = currentSroriesPosition + 1;
            stopVideoViewAndHide();
            setupViews(storiesDetailList.get(currentSroriesPosition));
        }
    }

    /**
     * Used on every item change. It resets the player and hides its view, which stays hidden until
     * a video item shows it again.
     */
    void stopVideoViewAndHide() {
        simpleExoPlayer.stop(true);
        exo.setVisibility(View.GONE);
    }


    @Override
    public void onPrev() {
        stopVideoViewAndHide();
    }

    @Override
    public void onComplete() {
        // The whole block has played, so the index is reset for the next visit and the activity
        // moves the pager on.
        currentSroriesPosition = 0;
        mActivity.setPagerItem();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // Becoming visible restarts the bar and shows the first item; becoming hidden tears down
        // the bar and stops the video. isFragmentShown is set before setupViews, so that call
        // plays a video item.
        if (isVisibleToUser) {
            isFragmentShown = true;
            // The hint can arrive before the view exists. In that case only the flag changes, and
            // the load callback shows the first item.
            if (getView() != null) {
                setUpStoriesProgressView(storiesDetailList.size());
                currentSroriesPosition = 0;
                if (!storiesDetailList.isEmpty()) {
                    setupViews(storiesDetailList.get(0));
                }
            }
        } else {
            if (getView() != null) {
                // Hiding tears down the bar and the player; showing the page again builds the bar
                // anew in the branch above.
                storiesProgressView.destroy();
                stopVideoViewAndHide();
            }
            isFragmentShown = false;
        }
    }

    @Override
    public void onPause() {
        // Only a video item pauses the player, and the flag lets onResume restart exactly that
        // playback.
        if (isVideo) {
            simpleExoPlayer.pause();
            isVideoPause = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVideoPause) {
            // setPlayWhenReady(true) resumes the paused player once the fragment is back in front.
            simpleExoPlayer.setPlayWhenReady(true);
            isVideoPause = false;
        }
    }

    @Override
    public void onDestroy() {
        if (storiesProgressView != null) {
            storiesProgressView.destroy();
        }
        // Resets the shared static LOAD_COUNT that the load callback compares with, then stops and
        // releases the player built in onViewCreated.
        StoriesActivity.LOAD_COUNT = 0;
        simpleExoPlayer.stop();
        simpleExoPlayer.release();
        super.onDestroy();
    }
}
