/*
 * Shows one offer's details and handles revealing its code. onCreate loads the offer and its
 * bar-code record from OffersRepository by the OFFER_ID argument and takes an optional SimpleOffer
 * argument. onViewCreated fills the toolbar, category colour, end date, description, image and
 * place list. Tapping the show-code container either reveals the code held in the SimpleOffer at
 * once or first activates the offer on the server. It then shows a QR image or, for offer type 5,
 * a link button that opens a web page. Other taps open the full-size flyer, the map or an external
 * page.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welrizo.donor.R;
import com.welrizo.donor.data.Offer;
import com.welrizo.donor.data.OfferBarCode;
import com.welrizo.donor.data2.SimpleOffer;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.offer.OfferForWebViewResponse;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.adapter.OfferPlaceAdapter;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.realm.OffersRepository;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class OfferDetailFragment extends BaseFragment {

    /**
     * Argument key for an optional serialized SimpleOffer. When present, its code is shown without
     * a server call.
     */
    public static final String SIMPLE_OFFER = "simpleoffer";
    public static final String OFFER_ID = "offerId";
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer_detail, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OffersRepository offersRepository = new OffersRepository();
        // OFFER_ID must be in the arguments, and an offer with that id must be found, because the
        // next line uses it directly.
        offer = offersRepository.getOfferById(getArguments().getLong(OFFER_ID));
        offerBarCode = offersRepository.getOfferBarCodeByOfferId(offer.getOfferId());
        simpleOffer = (SimpleOffer) getArguments().getSerializable(SIMPLE_OFFER);

        offerPlaceAdapter = new OfferPlaceAdapter();
        if (offer.getOfferPlaces() != null)
            offerPlaceAdapter.setOfferPlaceList(offer.getOfferPlaces());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // updateQRCodeUI puts the code area into its starting state on every view creation, before
        // the offer fields are filled.
        initToolbar();
        updateQRCodeUI();

        // The colour code is stored without the leading '#', so for example "FF0000" becomes
        // "#FF0000" for Color.parseColor. A value that is not 6 or 8 hex digits makes parseColor
        // throw IllegalArgumentException.
        if (!TextUtils.isEmpty(offer.getColorCode())) {
            offerCategoryIndicator.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.category_circle_indicator);
            DrawableCompat.setTint(drawable, Color.parseColor("#" + offer.getColorCode()));
            // SRC_IN keeps the circle's shape but replaces its colour with the tint.
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            offerCategoryIndicator.setBackground(drawable);
        } else {
            offerCategoryIndicator.setVisibility(View.GONE);
        }
        tv_offerCategory.setText(offer.getOfferCategory());
        tv_offerTimeEnd.setText("до " + Utils.formatOfferEndDate(offer.getOfferTerm()));

        // Both branches set the text and icon colour, so the result does not depend on the layout
        // defaults.
        if (Utils.isExpiresInWeek(offer.getOfferTerm())) {
            tv_offerTimeEnd.setTextColor(ContextCompat.getColor(getContext(), R.color.redColor));
            im_offerTimeEndIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.redColor));
        } else {
            tv_offerTimeEnd.setTextColor(Color.GRAY);
            im_offerTimeEndIcon.setColorFilter(Color.GRAY);
        }

        if (!TextUtils.isEmpty(offer.getOfferInfo())) {
            tv_offerInfo.setText(StringsUtil.fromHtml(offer.getOfferInfo().trim()));
        }

        if (!TextUtils.isEmpty(offer.getOfferImage())) {
            Glide.with(getContext())
                    .load(offer.getOfferImage())
                    .into(im_offerImage);
        }

        // A missing or empty place list hides the whole places section. The recycler is still
        // given its adapter in either case.
        if (offer.getOfferPlaces() == null || offer.getOfferPlaces().isEmpty()) {
            placeContainer.setVisibility(View.GONE);
        }
        rv_places.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_places.setAdapter(offerPlaceAdapter);
        // With nested scrolling off, the list does not scroll separately from its enclosing
        // container.
        rv_places.setNestedScrollingEnabled(false);
        // The button image depends only on whether a SimpleOffer argument was passed. Show-code is
        // used when the code is already known, and activate-code when a server call is still
        // needed.
        showCodeImageView.setImageDrawable(getContext().getResources().getDrawable(simpleOffer != null ? R.drawable.btn_show_code : R.drawable.btn_activate_code));
    }

    @OnClick(R.id.link_offer_btn)
    protected void openOfferLink() {
        // OFFER_LINK is static, so this uses the link set by whichever instance last ran
        // showOfferCode. It stays empty until then.
        showWebView(OFFER_LINK);
    }

    @OnClick(R.id.offerDetail_showCodeContainer)
    protected void showOfferCode() {
        // The shared link is cleared first, so a link left by an earlier offer is not reused if
        // this one turns out not to be type 5.
        OFFER_LINK = "";
        // With a SimpleOffer the code is already known, so the views switch straight to the QR
        // layout. Otherwise the offer is activated on the server first, and the same switch
        // happens in the response.
        if (simpleOffer != null) {
            Log.i("feettgdg", "simpleOffer != null " + (simpleOffer.getAction() != null ? simpleOffer.getAction().getOfferTypeId() : null));
            showCodeContainer.setVisibility(View.GONE);
            offerStateActive.setVisibility(View.GONE);
            flayerContainer.setVisibility(View.GONE);
            QRCodeLayout.setVisibility(View.VISIBLE);
            // Offer type 5 opens a link instead of showing a code image
            if (simpleOffer.getAction() != null && simpleOffer.getAction().getOfferTypeId() != null && simpleOffer.getAction().getOfferTypeId() == 5) {
                OFFER_LINK = simpleOffer.getUrl();
                btnOfferLink.setVisibility(View.VISIBLE);
            } else {
                btnOfferLink.setVisibility(View.GONE);
                Glide.with(getContext())
                        .load(simpleOffer.getUrl())
                        .into(im_QRCode);
                // flyerUrl is set only for image codes, so showFullFlyer can open a full view only
                // after such an image has been loaded.
                flyerUrl = simpleOffer.getUrl();
            }

        } else {
            Log.i("feettgdg", "simpleOffer == null ");
            showProgressDialog("Активация ...", false);
            // intValue keeps the low 32 bits of the long id, so an id of 4294967297 would be sent
            // as 1.
            Call<SimpleOffer> call = ServiceGenerator2.createService(DonorAPI2.class).getSimpleActivate(Long.valueOf(offer.getOfferId()).intValue(), Utils.getToken(getContext()));
            DonorCallback<SimpleOffer> callback = new DonorCallback<SimpleOffer>() {
                @Override
                public void onResponse(Call<SimpleOffer> call, Response<SimpleOffer> response) {
                    // The progress dialog is hidden before the resumed check, so it is dismissed
                    // even when the rest of the response is ignored.
                    hideProgressDialog();
                    // A response that arrives after the user has left the screen is dropped, so no
                    // views are touched once the fragment is no longer resumed.
                    if (!OfferDetailFragment.this.isResumed()) {
                        return;
                    }
                    // Only a 200 with a body counts as success. Any other code, including other
                    // 2xx codes, goes to processErrorData together with the endpoint path template
                    // and the status code.
                    if (response.body() != null && response.code() == 200) {
                        showCodeContainer.setVisibility(View.GONE);
                        offerStateActive.setVisibility(View.GONE);
                        flayerContainer.setVisibility(View.GONE);
                        QRCodeLayout.setVisibility(View.VISIBLE);
                        if (response.body().getAction() != null && response.body().getAction().getOfferTypeId() != null && response.body().getAction().getOfferTypeId() == 5) {
                            Log.i("feettgdg", "showButton  ");
                            OFFER_LINK = response.body().getUrl();
                            btnOfferLink.setVisibility(View.VISIBLE);

                        } else {
                            btnOfferLink.setVisibility(View.GONE);
                            Glide.with(getContext())
                                    .load(response.body().getUrl())
                                    .into(im_QRCode);
                            flyerUrl = response.body().getUrl();
                        }

                    } else {
                        Log.i("feettgdg", "processErrorData ");
                        final String url = "/actions/simpleActivate/{actionId}.json";
                        processErrorData(response.errorBody(), url, response.code());
                    }
                }
            };
            callback.setErrorMessage("Не удалось активировать акцию");
            callback.setBaseFragment(this);
            call.enqueue(callback);
        }
    }

    private void showWebView(String url) {
        showProgressDialog("Загрузка ...", false);

        // url is the offer link stored for a type-5 code. The server answers with the page URL to
        // open, which is passed to WebViewKotActivity under the "url" extra.
        Call<OfferForWebViewResponse> call = ServiceGenerator2.createService(DonorAPI2.class).showOfferWebView(url);
        DonorCallback<OfferForWebViewResponse> callback = new DonorCallback<OfferForWebViewResponse>() {
            @Override
            public void onResponse(Call<OfferForWebViewResponse> call, Response<OfferForWebViewResponse> response) {
                hideProgressDialog();
                if (!OfferDetailFragment.this.isResumed()) {
                    return;
                }
                if (response.body() != null && response.code() == 200) {
                    final String url = response.body().getUrl();
                    // A successful response without a URL only hides the progress dialog and opens
                    // nothing.
                    if (url != null) {
                        final Intent i = new Intent(requireActivity(), WebViewKotActivity.class);
                        i.putExtra("url", url);
                        startActivity(i);
                    }
                } else {
                    Log.i("feettgdg", "processErrorData ");
                    hideProgressDialog();
                    final String urlRequest = url;
                    processErrorData(response.errorBody(), urlRequest, response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось открыть предложение");
        call.enqueue(callback);
    }

    @OnClick(R.id.QRCodeImage)
    protected void showFullFlyer() {
        // An empty flyerUrl means no code image has been loaded yet, so the tap is ignored.
        if (!this.flyerUrl.equals("")) {
            Intent i = new Intent(requireActivity(), FlyerFullActivity.class);
            // FLYER_URL is the same extra key that FlyerFullActivity reads in onCreate.
            i.putExtra(FLYER_URL, flyerUrl);
            startActivity(i);

        }
    }

    @OnClick(R.id.showOnMapIcon)
    protected void showOnMapClicked() {
        final Bundle args = new Bundle();
        // The literal key "offerId" has the same text as OFFER_ID, which PlaceOnMapFragment
        // receives.
        args.putLong("offerId", offer.getOfferId());

        final Fragment fragment = Fragment.instantiate(getActivity(), PlaceOnMapFragment.class.getName(), args);
        ((MainActivity2) getActivity()).showFragment(fragment);
    }

    @OnClick(R.id.offerDetail_offerCodeContainer)
    protected void activeteFlyerClicked() {
        activateOffer();
    }

    @OnClick(R.id.flayerImage)
    protected void flayerCliked() {
        final Bundle args = new Bundle();
        // The flyer path from the bar-code record goes to FullSizeFlayerFragment, which prefixes
        // it with the service base URL.
        args.putString(FullSizeFlayerFragment.IMAGE_URL, offerBarCode.getOfferFlyerImage());

        final FullSizeFlayerFragment fragment = new FullSizeFlayerFragment();
        fragment.setArguments(args);

        // Using the child fragment manager ties the dialog to this fragment rather than to the
        // activity.
        fragment.show(getChildFragmentManager(), "fullSizeImageDialog");
    }

    @OnClick(R.id.offerWebInfo_info)
    protected void offerWebInfoCliked() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://service.example/"));
        startActivity(intent);
    }

    private void initToolbar() {
        // getView() is non-null only after onCreateView, which is why this runs from
        // onViewCreated. The title view is looked up directly because it is not one of the bound
        // fields.
        final TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);
        toolbarTitle.setText(offer.getOfferTitle());

        toolbar.setBackgroundColor(Color.WHITE);

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP recolours the arrow's drawn pixels to backIcon, so the arrow stays visible
        // against the toolbar background that was just set to white.
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow behaves like the system back key.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Starting state of the code area: the two tap targets are visible, while the active state, QR
     * layout and flyer stay hidden until showOfferCode switches them.
     */
    private void updateQRCodeUI() {
        showCodeContainer.setVisibility(View.VISIBLE);
        offerCodeContainer.setVisibility(View.VISIBLE);
        offerStateActive.setVisibility(View.GONE);
        QRCodeLayout.setVisibility(View.GONE);
        flayerContainer.setVisibility(View.GONE);
    }

    private void activateOffer() {
    }

    @BindView(R.id.offerDetail_placeRecyclerView)
    RecyclerView rv_places;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.offerDetail_info)
    TextView tv_offerInfo;
    @BindView(R.id.offerDetail_offerCategory)
    TextView tv_offerCategory;
    @BindView(R.id.offerDetail_offerCategoryIndicator)
    View offerCategoryIndicator;
    @BindView(R.id.offerDetail_offerTimeEnd)
    TextView tv_offerTimeEnd;
    @BindView(R.id.offerDetail_offerCodeContainer)
    ViewGroup offerCodeContainer;
    @BindView(R.id.offerDetail_showCodeContainer)
    ViewGroup showCodeContainer;
    @BindView(R.id.offerTimeEndIcon)
    ImageView im_offerTimeEndIcon;

    @BindView(R.id.offerDetail_state_active)
    ViewGroup offerStateActive;

    @BindView(R.id.offerDetail_qrCodeLayout)
    ViewGroup QRCodeLayout;

    @BindView(R.id.offerDetail_placeContainer)
    ViewGroup placeContainer;

    @BindView(R.id.offerDetail_flayerLayout)
    ViewGroup flayerContainer;

    @BindView(R.id.offerDetail_expiresDateFlayer)
    TextView tv_flayerExpiresDate;
    @BindView(R.id.offerDetail_thxForActivateNote)
    TextView tv_thxForActivateNote;
    @BindView(R.id.QRCodeImage)
    ImageView im_QRCode;

    @BindView(R.id.flayerImage)
    ImageView flayerImage;

    @BindView(R.id.link_offer_btn)
    RelativeLayout btnOfferLink;

    @BindView(R.id.showOnMapIcon)
    ImageView btn_showOnMap;

    @BindView(R.id.offerDetail_showCode)
    ImageView showCodeImageView;

    @BindView(R.id.offerDetail_Image)
    ImageView im_offerImage;

    @BindView(R.id.offerWebInfo_info)
    TextView offerWebInfo;

    /**
     * offer and offerBarCode are loaded once in onCreate and not reloaded afterwards.
     */
    private Offer offer;
    private OfferBarCode offerBarCode;
    private OfferPlaceAdapter offerPlaceAdapter;
    /**
     * Empty until a code image is loaded; showFullFlyer checks for this before opening
     * FlyerFullActivity.
     */
    private String flyerUrl = "";
    private SimpleOffer simpleOffer;
    /**
     * Being static, this value is shared by every instance of the fragment. showOfferCode resets
     * it and fills it for type-5 codes, and openOfferLink reads it.
     */
    private static String OFFER_LINK = "";

    public static final String FLYER_URL = "FLYER_URL";


}
