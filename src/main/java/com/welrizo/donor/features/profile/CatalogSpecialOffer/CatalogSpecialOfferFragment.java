/*
 * Lists special-offer catalogs with a subscription switch per catalog, for the region stored in
 * shared preferences. Loading takes two chained requests: first the catalog titles, then the
 * user's subscriptions. The subscriptions are filtered to the current region and placed in
 * activeCatalogMap. The adapter is created only after both requests succeed. When a switch is
 * flipped, the delegate method updates the map immediately and sends a subscribe or unsubscribe
 * request for that catalog and region.
 */
package com.welrizo.donor.features.profile.CatalogSpecialOffer;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.ActionSubsribeData;
import com.welrizo.donor.data2.ActionSubsribeRequest;
import com.welrizo.donor.data2.IdCatalogRegion;
import com.welrizo.donor.data2.IdTitle;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.profile.CatalogSpecialOffer.holder.CatalogSpecialOfferHolder;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CatalogSpecialOfferFragment extends BaseFragment implements CatalogSpecialOfferHolder.CatalogSpecialOfferHolderDelegate {
    /**
     * Set by the first response and read by the second, so it is filled before the adapter is
     * built.
     */
    private List<IdTitle> catalogTitleList;
    private CatalogSpecialOfferAdapter adapter;
    // Read by the adapter on every bind, so a flipped switch is put in or removed to keep its row.
    private Map<Integer, IdCatalogRegion> activeCatalogMap;

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.catalog_special_offer_list)
    RecyclerView listView;

    public CatalogSpecialOfferFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_special_offer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // The layout manager is set before the request, so the adapter assigned later can lay out
        // its rows at once.
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        request();
    }

    private void initToolbar() {
        TextView toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Список акций");

        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        Drawable backIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        backIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void request() {
        // This dialog stays open across both chained requests; the second callback hides it.
        showProgressDialog("Каталог специальных предложений ...", false);
        final DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        Call<List<IdTitle>> requestCall = service.getActionTypes();
        DonorCallback<List<IdTitle>> callback = new DonorCallback<List<IdTitle>>() {
            @Override
            public void onResponse(Call<List<IdTitle>> call, Response<List<IdTitle>> response) {
                // If the view is gone, the dialog is closed and the chain stops without asking for
                // subscriptions.
                if (CatalogSpecialOfferFragment.this.getView() == null) {
                    CatalogSpecialOfferFragment.this.hideProgressDialog();
                    return;
                }
                if (response.body() != null && response.code() == 200) {
                    catalogTitleList = response.body();
                    // The second request starts only after the titles are stored.
                    requestUserSubscribes();
                } else {
                    processErrorData(response.errorBody(), "actions/getTypes.json", response.code());
                }
            }
        };

        callback.setErrorMessage("Не удалось получить каталог специальных предложений");
        callback.setBaseFragment(this);
        requestCall.enqueue(callback);
    }

    private void requestUserSubscribes() {
        final DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        Call<List<IdCatalogRegion>> requestCall = service.getUserSubscribeState(Utils.getToken(getContext()));
        DonorCallback<List<IdCatalogRegion>> callback = new DonorCallback<List<IdCatalogRegion>>() {
            @Override
            public void onResponse(Call<List<IdCatalogRegion>> call, Response<List<IdCatalogRegion>> response) {
                // Hidden first, so the dialog closes even when the view is already gone.
                CatalogSpecialOfferFragment.this.hideProgressDialog();
                if (CatalogSpecialOfferFragment.this.getView() == null) return;
                if (response.body() != null && response.code() == 200) {

                    // The region is read at response time, so it reflects the current stored
                    // value.
                    Integer regionId = Utils.getRegionIdFromSharedPref(getContext());
                    // Only subscriptions for the current region count as active
                    activeCatalogMap = new HashMap<>();
                    for (IdCatalogRegion idCatalogRegion : response.body()) {
                        // Compared as int values, so stored region 7 matches only entries whose
                        // region is 7.
                        if (idCatalogRegion.getRegion() == regionId.intValue()) {
                            // Keyed by catalog id; if several entries share a catalog, the last
                            // one wins.
                            activeCatalogMap.put(idCatalogRegion.getCatalog(), idCatalogRegion);
                        }
                    }
                    // The same map instance is handed over, so the switch handler's changes reach
                    // the adapter.
                    adapter = new CatalogSpecialOfferAdapter(getContext(), catalogTitleList, activeCatalogMap, CatalogSpecialOfferFragment.this);
                    listView.setAdapter(adapter);
                } else {
                    processErrorData(response.errorBody(), "actions/subscribeState.json", response.code());
                }
            }
        };

        callback.setErrorMessage("Не удалось получить каталог специальных предложений");
        callback.setBaseFragment(this);
        requestCall.enqueue(callback);
    }

    @Override
    public void changeCatalogSpecialOfferHolderSwitch(IdTitle value, boolean isChecked) {
        ActionSubsribeRequest actionSubsribeRequest = new ActionSubsribeRequest();
        ActionSubsribeData actionSubsribeData = new ActionSubsribeData();
        Integer regionId = Utils.getRegionIdFromSharedPref(getContext());
        actionSubsribeData.setRegion(regionId);
        actionSubsribeData.setCatalog(value.getId());
        actionSubsribeRequest.setSubscribe(actionSubsribeData);

        String loadingTitle;
        Call<Void> requestCall;
        final DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        if (isChecked) {
            // Only the key is read by the adapter, so an empty IdCatalogRegion is enough as the
            // value.
            activeCatalogMap.put(value.getId(), new IdCatalogRegion());
            loadingTitle = "Подписка - " + value.getTitle();
            requestCall = service.actionSubscribe(Utils.getToken(getContext()), actionSubsribeRequest);
        } else {
            activeCatalogMap.remove(value.getId());
            loadingTitle = "Отписка - " + value.getTitle();
            requestCall = service.actionUnSubscribe(Utils.getToken(getContext()), actionSubsribeRequest);
        }

        showProgressDialog(loadingTitle, false);
        DonorCallback<Void> callback = new DonorCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                CatalogSpecialOfferFragment.this.hideProgressDialog();
                // A result is ignored once the fragment is not resumed, but the dialog is already
                // hidden.
                if (!CatalogSpecialOfferFragment.this.isResumed()) return;
                // Only a non-200 status is reported; a Void response has no body to check.
                if (response.code() != 200) {
                    processErrorData(response.errorBody(), "actions/subscribe.json or actions/unsubscribe.json", response.code());
                }
            }
        };

        callback.setErrorMessage("Не удалось изменить статус подписки");
        callback.setBaseFragment(this);
        requestCall.enqueue(callback);
    }
}
