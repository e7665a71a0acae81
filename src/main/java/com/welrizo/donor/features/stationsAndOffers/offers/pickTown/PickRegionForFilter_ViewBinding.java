/*
 * Connects PickRegionForFilter to its inflated layout and undoes that connection on unbind. The
 * constructor fills the toolbar and list fields, sends retry-button clicks to tryAgainClicked and
 * search-field text changes to onSearchTextChanged. The button, the field and the watcher are kept
 * in fields so unbind can detach exactly those listeners before handing over to the base class.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.pickTown;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class PickRegionForFilter_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Non-null while bound; unbind sets it to null and treats null as bindings already cleared.
     */
    private PickRegionForFilter target;

    private View tryAgainButton;

    private View searchField;

    /**
     * Kept because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher searchFieldTextWatcher;

    public PickRegionForFilter_ViewBinding(final PickRegionForFilter target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type,
        // quoting the field name in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_region = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.regionRecyclerView, "field 'rv_region'", RecyclerView.class);

        View view = Utils.findRequiredView(source, com.welrizo.donor.R.id.error_ui_try_again_button, "method 'tryAgainClicked'");
        tryAgainButton = view;
        // The debouncing listener ignores a tap that arrives before the previous one has been
        // handled, so a double tap starts only one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tryAgainClicked();
            }
        });
        view = Utils.findRequiredView(source, com.welrizo.donor.R.id.searchRegionField, "method 'onSearchTextChanged'");
        searchField = view;
        searchFieldTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Only this callback forwards; p0 is the field's full current text, which becomes
                // the filter string.
                target.onSearchTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(searchFieldTextWatcher);
    }

    @Override
    public void unbind() {
        PickRegionForFilter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.rv_region = null;

        tryAgainButton.setOnClickListener(null);
        tryAgainButton = null;

        ((TextView) searchField).removeTextChangedListener(searchFieldTextWatcher);
        searchFieldTextWatcher = null;
        searchField = null;

        // The base class's bindings are cleared last, after this class has detached its own.
        super.unbind();
    }
}
