/*
 * Binds the activity's views by id into its fields and forwards each change of the search field's
 * text to searchStatinByName, which debounces the search. The constructor that takes only the
 * activity binds against the window's decor view. unbind clears the fields and removes the text
 * watcher, and it throws IllegalStateException if called a second time.
 */
package com.welrizo.donor.features.cityScreen;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class CityListActivity_ViewBinding implements Unbinder {
    private CityListActivity target;

    /**
     * The search field and its watcher are kept so that unbind can remove exactly this listener.
     */
    private View view980;
    private TextWatcher view980TextWatcher;

    public CityListActivity_ViewBinding(CityListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CityListActivity_ViewBinding(final CityListActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarCityList, "field 'toolbar'", Toolbar.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.lv_towns = Utils.findRequiredViewAsType(source, R.id.townsRecyclerList, "field 'lv_towns'", ListView.class);
        view = Utils.findRequiredView(source, R.id.searchCityField, "field 'search' and method 'searchStatinByName'");
        target.search = Utils.castView(view, R.id.searchCityField, "field 'search'", EditText.class);
        view980 = view;
        // Only onTextChanged forwards text, so a search is scheduled on every edit, including text
        // set from code.
        view980TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.searchStatinByName(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view980TextWatcher);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    }

    @Override
    public void unbind() {
        CityListActivity target = this.target;
        // target is nulled on the first call, which makes any repeat call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbar_title = null;
        target.lv_towns = null;
        target.search = null;
        target.tvApply = null;

        ((TextView) view980).removeTextChangedListener(view980TextWatcher);
        view980TextWatcher = null;
        view980 = null;
    }
}
