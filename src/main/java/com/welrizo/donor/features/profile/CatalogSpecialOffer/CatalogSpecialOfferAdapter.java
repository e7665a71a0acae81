/*
 * Shows one row per catalog title and passes each holder the title, its checked state and the
 * delegate that reports switch changes. The checked state is looked up at bind time in a map that
 * the fragment shares and edits. A row that is bound again therefore shows the fragment's current
 * subscription state.
 */
package com.welrizo.donor.features.profile.CatalogSpecialOffer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.IdCatalogRegion;
import com.welrizo.donor.data2.IdTitle;
import com.welrizo.donor.features.profile.CatalogSpecialOffer.holder.CatalogSpecialOfferHolder;

import java.util.List;
import java.util.Map;

public class CatalogSpecialOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both the list and the map are kept by reference, not copied, so the fragment's later edits
     * are seen here.
     */
    private final List<IdTitle> items;
    private final Map<Integer, IdCatalogRegion> activeCatalogMap;
    private final CatalogSpecialOfferHolder.CatalogSpecialOfferHolderDelegate delegate;
    private final Context context;

    public CatalogSpecialOfferAdapter(Context context, List<IdTitle> items, Map<Integer, IdCatalogRegion> activeCatalogMap, CatalogSpecialOfferHolder.CatalogSpecialOfferHolderDelegate delegate) {
        this.context = context;
        this.items = items;
        this.activeCatalogMap = activeCatalogMap;
        this.delegate = delegate;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so row 3 has id 3.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // The parent is passed with false so the row gets the RecyclerView's layout params without
        // being attached twice.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_catalog_special_offer_item, viewGroup, false);
        return new CatalogSpecialOfferHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        IdTitle item = items.get(i);

        // The cast is valid because onCreateViewHolder only creates CatalogSpecialOfferHolder.
        CatalogSpecialOfferHolder catalogSpecialOfferHolder = (CatalogSpecialOfferHolder) viewHolder;
        // A catalog is checked when the user is subscribed to it in the current region
        boolean isChecked = activeCatalogMap.containsKey(item.getId());

        catalogSpecialOfferHolder.bind(item, isChecked, delegate);
    }
}
