/*
 * Shows one blood station from the BloodstationData passed to setDonorStation. onViewCreated wires
 * the review preview list and click handlers, then, when a station is set, fills the static
 * sections in showStation and starts two requests: other users' reviews and the signed-in user's
 * own review. showStation hides the review blocks, and the request callbacks show them when data
 * arrives, doing nothing once the view is gone. The add-review dialog targets this fragment, and
 * its RESULT_OK reply reloads both reviews. Scheduling, favorites and station questions first pass
 * checkAuthorized, which tests the stored token.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.SemaphoreData;
import com.welrizo.donor.data2.StationReviewInfo;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.favorite.Data;
import com.welrizo.donor.data2.favorite.StationToFavoriteBody;
import com.welrizo.donor.data2.stationReviewInfo.StationReviewsInfo;
import com.welrizo.donor.data2.userReviews.UsersReviews;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.base.BaseFragmentActivity;
import com.welrizo.donor.features.calendar.ScheduleDonation.ScheduleDonationFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One blood station: contacts, loyalty, blood-need semaphore, ratings, a preview of user reviews
 * and the signed-in user's own review. setDonorStation must be called before the view is created.
 */
public class StationDetailFragment extends BaseFragment {

    /**
     * The same request code is given to the dialog in openAddReview and checked in
     * onActivityResult.
     */
    private static final int ADD_REVIEW_REQUEST = 1;

    @BindView(R.id.stationDetail_name) TextView tv_name;
    @BindView(R.id.stationDetail_inLoyalty) View inLoyalty;
    @BindView(R.id.stationDetail_noLoyalty) View noLoyalty;
    @BindView(R.id.stationDetail_address) TextView tv_address;
    @BindView(R.id.stationDetail_workHours) TextView tv_workHours;
    @BindView(R.id.stationDetail_phone) TextView tv_phone;
    @BindView(R.id.stationDetail_email) TextView tv_email;
    @BindView(R.id.stationDetail_site) TextView tv_site;
    @BindView(R.id.favoriteIcon) ImageView favoriteIcon;
    @BindView(R.id.ratingbar_open) RatingBar ratingBarOpen;
    @BindView(R.id.ratingbar_comfort) RatingBar ratingBarComfort;
    @BindView(R.id.ratingbar_benevolence) RatingBar ratingBarBenevolence;
    @BindView(R.id.ratingbar_lengthOfStay) RatingBar ratingBarLengthOfStay;
    @BindView(R.id.ratingbar_avg_rating) RatingBar ratingBarAvgRating;
    @BindView(R.id.commentButton) ImageButton commentEditButton;
    @BindView(R.id.commentTextView) TextView commentTextView;
    @BindView(R.id.stationDetail_scheduleDonationTitle) TextView btn_schedultDonationTitle;
    @BindView(R.id.semaphore_card) CardView card_semaphore;
    @BindView(R.id.semaphore_color_layout) LinearLayout lt_semaphoreColor;
    @BindView(R.id.semaphore_group) TextView tv_semaphoreGroup;
    @BindView(R.id.semaphore_resus) TextView tv_semaphoreResus;
    @BindView(R.id.semaphore_info) TextView tv_semaphoreInfo;
    @BindView(R.id.img_vk) ImageView imgVk;
    @BindView(R.id.img_insta) ImageView imgInsta;
    @BindView(R.id.img_fb) ImageView imgFb;
    @BindView(R.id.img_tl) ImageView imgTl;
    @BindView(R.id.img_ok) ImageView imgOk;
    @BindView(R.id.tv_reviews_count) TextView tvReviewsCount;
    @BindView(R.id.tv_rating_count) TextView tvRatingCount;
    @BindView(R.id.rl_other_reviews) RelativeLayout rlOtherReviews;
    @BindView(R.id.ln_other_reviews) LinearLayout lnOtherReviews;
    @BindView(R.id.tv_header_title) TextView tvHeaderTitle;
    @BindView(R.id.stationDetail_provide_review) TextView tvProvideReview;
    @BindView(R.id.rating_bar_container) LinearLayout ratingBarContainer;
    @BindView(R.id.rating_container_bottom) LinearLayout ratingContainerBottom;
    @BindView(R.id.tv_more_about_rating) TextView tvMoreAboutRating;
    @BindView(R.id.container_review) LinearLayout containerReview;
    @BindView(R.id.ln_site) LinearLayout lnSite;
    @BindView(R.id.temporaryNotWorkBlock) RelativeLayout temporaryNotWorkBlock;
    @BindView(R.id.tv_temp_not_work_info) TextView tvTempNotWorkInfo;
    @BindView(R.id.chat) FrameLayout chatView;

    private BloodstationData donorStation;
    /**
     * Starts true; showStation treats null the same as false.
     */
    private Boolean isShowScheduleDonationButton = true;
    /**
     * Holds the last successful reply of loadUsersReviews and is passed to
     * AllStationReviewsFragment; the row that opens it becomes visible only after this holds
     * reviews.
     */
    private UsersReviews usersReviews;
    private UsersReviewsPreviewAdapter reviewsAdapter;

    public void setDonorStation(BloodstationData donorStation) {
        this.donorStation = donorStation;
    }

    public void setIsShowScheduleDonationButton(Boolean isShowScheduleDonationButton) {
        this.isShowScheduleDonationButton = isShowScheduleDonationButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_station_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvReviews = view.findViewById(R.id.rv_reviews_preview);
        rvReviews.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the preview list leaves scrolling to its parent.
        rvReviews.setNestedScrollingEnabled(false);
        reviewsAdapter = new UsersReviewsPreviewAdapter();
        rvReviews.setAdapter(reviewsAdapter);

        // Both the provide-review text and the edit button open the same dialog, so writing and
        // editing a review share one path.
        View.OnClickListener addReview = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddReview();
            }
        };
        tvProvideReview.setOnClickListener(addReview);
        commentEditButton.setOnClickListener(addReview);
        rlOtherReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllStationReviewsFragment fragment = new AllStationReviewsFragment();
                fragment.setStationData(donorStation);
                fragment.setUsersReviewsData(usersReviews);
                ((BaseFragmentActivity) getActivity()).setFragmentChild(fragment);
            }
        });
        tvMoreAboutRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the detailed rating bars; showStation collapses them, so the first tap
                // shows them and switches the label to its less-about text.
                boolean show = ratingBarContainer.getVisibility() != View.VISIBLE;
                ratingBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
                tvMoreAboutRating.setText(show ? R.string.station_detail_less_about_rating : R.string.station_detail_more_about_rating);
            }
        });

        // Without a station the listeners stay attached, but nothing is filled or loaded.
        if (donorStation == null) return;
        showStation();
        loadUsersReviews();
        loadUserReview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply from the add-review dialog refreshes the reviews; a cancel leaves
        // the screen as it was.
        if (requestCode == ADD_REVIEW_REQUEST && resultCode == Activity.RESULT_OK) {
            loadUserReview();
            loadUsersReviews();
        }
    }

    private void showStation() {
        BloodstationData s = donorStation;
        tvHeaderTitle.setText(s.getName());
        tv_name.setText(s.getName());
        tv_address.setText(s.getAddress());
        // Working hours, phone and email are hidden when null or empty rather than shown blank.
        setTextOrHide(tv_workHours, s.getWorkingTime());
        setTextOrHide(tv_phone, s.getPhone());
        setTextOrHide(tv_email, s.getSpecPublicEmail());
        tv_site.setText(s.getSite());
        // The site text is always set, but its whole row hides when the site is empty.
        lnSite.setVisibility(TextUtils.isEmpty(s.getSite()) ? View.GONE : View.VISIBLE);

        // A null give-codes flag counts as no loyalty; exactly one of the two badges is visible.
        boolean loyalty = Boolean.TRUE.equals(s.getGiveCodes());
        inLoyalty.setVisibility(loyalty ? View.VISIBLE : View.GONE);
        noLoyalty.setVisibility(loyalty ? View.GONE : View.VISIBLE);
        updateFavoriteIcon();
        btn_schedultDonationTitle.setVisibility(Boolean.TRUE.equals(isShowScheduleDonationButton) ? View.VISIBLE : View.GONE);
        // The chat button shows when either a Telegram or a WhatsApp chat link exists.
        chatView.setVisibility(TextUtils.isEmpty(getChatLink()) ? View.GONE : View.VISIBLE);
        setLink(imgVk, s.getLinkVk());
        setLink(imgInsta, s.getLinkInsta());
        setLink(imgFb, s.getLinkFb());
        setLink(imgTl, s.getLinkTelegram());
        setLink(imgOk, s.getLinkOk());

        SemaphoreData semaphore = s.getSemaphore();
        card_semaphore.setVisibility(semaphore == null ? View.GONE : View.VISIBLE);
        if (semaphore != null) {
            tv_semaphoreGroup.setText(semaphore.getBloodGroupTitle());
            tv_semaphoreResus.setText(semaphore.getBloodRhTitle());
            tv_semaphoreInfo.setText(semaphore.getTextInfo());
            // Colors come as strings like "#E53935"; a missing or malformed one keeps the layout's.
            try {
                // The background is applied before the font color is parsed. A bad font color
                // therefore keeps the new background, while a bad background skips both.
                lt_semaphoreColor.setBackgroundColor(Color.parseColor(semaphore.getBackGround()));
                int fontColor = Color.parseColor(semaphore.getFontColor());
                tv_semaphoreGroup.setTextColor(fontColor);
                tv_semaphoreResus.setTextColor(fontColor);
            } catch (RuntimeException ignored) {
            }
        }

        // Only whether the temporary-closure object exists decides visibility; its text is copied
        // as is.
        temporaryNotWorkBlock.setVisibility(s.getTemporaryNotWork() == null ? View.GONE : View.VISIBLE);
        if (s.getTemporaryNotWork() != null) {
            tvTempNotWorkInfo.setText(s.getTemporaryNotWork().getText());
        }

        // Null counts become 0. The Utils suffix is chosen by the count and appended right after
        // the number.
        int reviewCount = s.getReviewCount() == null ? 0 : s.getReviewCount();
        int ratingsCount = s.getRatingsCount() == null ? 0 : s.getRatingsCount();
        tvReviewsCount.setText(reviewCount + Utils.reviewsStringForCount(reviewCount));
        tvRatingCount.setText(ratingsCount + Utils.ratingCountStringForCount(ratingsCount));
        // The bottom rating block hides when the station has no ratings.
        ratingContainerBottom.setVisibility(ratingsCount > 0 ? View.VISIBLE : View.GONE);
        // The detailed bars start collapsed, to match the more/less toggle.
        ratingBarContainer.setVisibility(View.GONE);
        StationReviewsInfo reviews = s.getReviews();
        if (reviews != null) {
            // Rating strings are parsed by parseRating, so " 4.5 " gives 4.5 and a null or
            // non-numeric value gives 0.
            ratingBarAvgRating.setRating(parseRating(reviews.getAvg_rating()));
            ratingBarOpen.setRating(parseRating(reviews.getAccesability()));
            ratingBarComfort.setRating(parseRating(reviews.getComfort()));
            ratingBarBenevolence.setRating(parseRating(reviews.getKindness()));
            ratingBarLengthOfStay.setRating(parseRating(reviews.getDuration()));
        }

        // The review blocks start hidden and are revealed by the two load callbacks. The
        // provide-review text shows only with a stored token, since loadUserReview sends nothing
        // without one.
        containerReview.setVisibility(View.GONE);
        tvProvideReview.setVisibility(Utils.getToken(getContext()) != null ? View.VISIBLE : View.GONE);
        lnOtherReviews.setVisibility(View.GONE);
        rlOtherReviews.setVisibility(View.GONE);
    }

    /**
     * A null value fails on trim and a non-number fails in parseFloat; both are RuntimeExceptions,
     * so each yields 0.
     */
    private static float parseRating(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setLink(ImageView view, final String link) {
        // The click listener is attached even when the icon is hidden, because a hidden view
        // cannot be tapped anyway.
        view.setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUri(webUri(link));
            }
        });
    }

    private static Uri webUri(String link) {
        return Uri.parse(link.startsWith("http") ? link : "http://" + link);
    }

    /**
     * Prefers the Telegram chat link and falls back to the WhatsApp one, which may itself be null
     * or empty.
     */
    private String getChatLink() {
        return !TextUtils.isEmpty(donorStation.getLinkTelegramChat()) ? donorStation.getLinkTelegramChat() : donorStation.getLinkWhatsappChat();
    }

    private void openUri(Uri uri) {
        openIntent(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * If no installed app handles the intent, a short toast is shown instead of the activity
     * failing to start.
     */
    private void openIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Нет подходящего приложения", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The star follows the in-memory favorite flag; addToFavoriteCliked flips that flag only after
     * a successful reply.
     */
    private void updateFavoriteIcon() {
        favoriteIcon.setImageResource(Boolean.TRUE.equals(donorStation.getInFavorites()) ? R.drawable.ic_star_active : R.drawable.ic_star_disable);
    }

    /**
     * A stored token counts as signed in; otherwise an alert is shown and the caller stops.
     */
    private boolean checkAuthorized() {
        if (Utils.getToken(getContext()) == null) {
            AlertDialogUtils.showAlertDialog(getContext(), "Необходима авторизация");
            return false;
        }
        return true;
    }

    private void openAddReview() {
        AddStationReviewDialogFragment dialog = new AddStationReviewDialogFragment();
        dialog.setDonorStation(donorStation);
        // The target fragment and request code route the dialog's result back to onActivityResult.
        dialog.setTargetFragment(this, ADD_REVIEW_REQUEST);
        dialog.show(getFragmentManager(), "addStationReviewDialog");
    }

    /**
     * First page of other users' reviews; the preview shows two of them. Failures leave the block
     * hidden without an alert.
     */
    private void loadUsersReviews() {
        ServiceGenerator2.createService(DonorAPI2.class)
                .getStationUsersReview(donorStation.getId(), 1)
                .enqueue(new DonorCallback<UsersReviews>() {
                    @Override
                    public void onResponse(Call<UsersReviews> call, Response<UsersReviews> response) {
                        // Replies that arrive after the view is destroyed, or that are not 200 or
                        // have no body, are dropped and leave the block hidden.
                        if (getView() == null || response.code() != 200 || response.body() == null) return;
                        // Stored even when the list is empty, so the all-reviews screen gets the
                        // latest reply.
                        usersReviews = response.body();
                        boolean hasReviews = usersReviews.getReviews() != null && !usersReviews.getReviews().isEmpty();
                        if (hasReviews) {
                            reviewsAdapter.addItemsToAdapter(usersReviews.getReviews());
                        }
                        lnOtherReviews.setVisibility(hasReviews ? View.VISIBLE : View.GONE);
                        rlOtherReviews.setVisibility(hasReviews ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * The signed-in user's own review of this station: shown with an edit button when there is
     * one, otherwise the "provide review" button stays.
     */
    private void loadUserReview() {
        String token = Utils.getToken(getContext());
        // Without a token no request is made, and the provide-review text stays hidden as
        // showStation left it.
        if (token == null) return;
        ServiceGenerator2.createService(DonorAPI2.class)
                .getStationReview(donorStation.getId(), token)
                .enqueue(new DonorCallback<StationReviewInfo>() {
                    @Override
                    public void onResponse(Call<StationReviewInfo> call, Response<StationReviewInfo> response) {
                        if (getView() == null) return;
                        // A non-200 reply, or a review without an id, counts as no review and
                        // brings the provide-review text back.
                        StationReviewInfo review = response.code() == 200 ? response.body() : null;
                        boolean hasReview = review != null && review.getId() != null;
                        containerReview.setVisibility(hasReview ? View.VISIBLE : View.GONE);
                        tvProvideReview.setVisibility(hasReview ? View.GONE : View.VISIBLE);
                        if (hasReview) {
                            commentTextView.setText(review.getReviewText());
                        }
                    }
                });
    }

    @OnClick(R.id.stationDetail_phone)
    void phoneClicked() {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        openIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + donorStation.getPhone())));
    }

    @OnClick(R.id.stationDetail_email)
    void emailClicked() {
        openIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + donorStation.getSpecPublicEmail())));
    }

    @OnClick(R.id.stationDetail_site)
    void siteClicked() {
        // An empty site does nothing on tap.
        if (!TextUtils.isEmpty(donorStation.getSite())) {
            openUri(webUri(donorStation.getSite()));
        }
    }

    @OnClick(R.id.stationDetail_scheduleDonationTitle)
    void scheduleDonationClicked() {
        if (!checkAuthorized()) return;
        ScheduleDonationFragment fragment = new ScheduleDonationFragment();
        Bundle args = new Bundle();
        // The whole station is passed to ScheduleDonationFragment as a Serializable argument.
        args.putSerializable(ScheduleDonationFragment.STATION, donorStation);
        fragment.setArguments(args);
        ((BaseFragmentActivity) getActivity()).setFragmentChildWithAnimation(fragment, R.anim.slide_up, R.anim.slide_down);
    }

    @OnClick(R.id.chat)
    void chatCliked() {
        if (!TextUtils.isEmpty(getChatLink())) {
            openUri(webUri(getChatLink()));
        }
    }

    @OnClick(R.id.addToFavorite)
    void addToFavoriteCliked() {
        if (!checkAuthorized()) return;
        // The current state is captured once, so the request and the callback agree: a station in
        // favorites is removed, otherwise added.
        final boolean inFavorites = Boolean.TRUE.equals(donorStation.getInFavorites());
        String token = Utils.getToken(getContext());
        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
        Call<ResponseBody> call = inFavorites
                ? api.removeStationFromFavorites(token, donorStation.getId())
                : api.addStationToFavorites(token, new StationToFavoriteBody(new Data(donorStation.getId())));
        DonorCallback<ResponseBody> callback = new DonorCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getView() == null) return;
                // Only a 200 flips the local flag and redraws the star; any other code goes to
                // processErrorData with a label for the endpoint.
                if (response.code() == 200) {
                    donorStation.setInFavorites(!inFavorites);
                    updateFavoriteIcon();
                } else {
                    processErrorData(response.errorBody(), inFavorites ? "sapiens/removeStationFromFavorites/{stationId}" : "sapiens/AddStationToFavorite", response.code());
                }
            }
        };
        // The failure message and owning fragment are set on the callback before it is enqueued.
        callback.setErrorMessage(inFavorites ? "Не удалось удалить из избранного" : "Не удалось добавить в избранное");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    @OnClick(R.id.share)
    void shareCliked() {
        // The share text is the name and address, then each non-empty line out of hours, phone and
        // site, one per line.
        StringBuilder text = new StringBuilder(donorStation.getName()).append('\n').append(donorStation.getAddress());
        for (String line : new String[]{donorStation.getWorkingTime(), donorStation.getPhone(), donorStation.getSite()}) {
            if (!TextUtils.isEmpty(line)) text.append('\n').append(line);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        openIntent(Intent.createChooser(intent, "Поделиться"));
    }

    @OnClick(R.id.stationDetail_butilRoute)
    void buildRouteClicked() {
        String g1 = donorStation.getG1();
        String g2 = donorStation.getG2();
        // With both coordinates present, the geo URI puts g1 and g2 in that order and labels the
        // point with the encoded name. Otherwise the maps app searches for the encoded address.
        if (!TextUtils.isEmpty(g1) && !TextUtils.isEmpty(g2)) {
            openUri(Uri.parse("geo:" + g1 + "," + g2 + "?q=" + g1 + "," + g2 + "(" + Uri.encode(donorStation.getName()) + ")"));
        } else {
            openUri(Uri.parse("geo:0,0?q=" + Uri.encode(donorStation.getAddress())));
        }
    }

    @OnClick(R.id.close)
    void closeClicked() {
        // Close reuses the activity's back handling.
        getActivity().onBackPressed();
    }

    /**
     * A question to the station goes by mail with the user's profile in the body, so the profile
     * is loaded first.
     */
    @OnClick(R.id.stationDetail_station_question)
    void stationQuestionButtonClicked() {
        if (!checkAuthorized()) return;
        showProgressDialog("Загрузка профиля...", false);
        Call<ProfileData> call = ServiceGenerator2.createService(DonorAPI2.class)
                .getProfile(Utils.getUserId(getContext()), Utils.getToken(getContext()));
        DonorCallback<ProfileData> callback = new DonorCallback<ProfileData>() {
            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                // The progress dialog is hidden before the resumed check, so it never stays up
                // after the reply arrives.
                hideProgressDialog();
                // If the user has left the screen, the mail app is not opened.
                if (!isResumed()) return;
                if (response.code() == 200) {
                    // A 200 profile reply goes with the station to openMailApp; other codes are
                    // reported through processErrorData.
                    openMailApp(donorStation, response.body());
                } else {
                    processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось загрузить профиль");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }
}
