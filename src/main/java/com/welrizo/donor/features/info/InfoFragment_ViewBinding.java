/*
 * Wires every tappable row of InfoFragment's layout to its handler: recommendation, both
 * contraindication lists, phone, email, website, project site and close. Each view is looked up
 * once, stored in its own field and given a debounced listener that forwards the tap to the
 * fragment. unbind reverses this by removing each listener and dropping the stored view. The
 * fragment declares no bound fields, so the only state held here is the target and the eight
 * views.
 */
package com.welrizo.donor.features.info;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class InfoFragment_ViewBinding extends BaseFragment_ViewBinding {
    private InfoFragment target;

    /**
     * One field per wired view so unbind can reach it again; each is non-null from construction
     * until unbind.
     */
    private View view7f0a0396;
    private View view7f0a038f;
    private View view7f0a0398;
    private View view7f0a0394;
    private View view7f0a0391;
    private View view7f0a0397;
    private View view7f0a0395;
    private View view7f0a012b;

    /**
     * target is final so the anonymous listeners can capture it. They call the fragment directly,
     * not through this.target, which unbind later nulls.
     */
    public InfoFragment_ViewBinding(final InfoFragment target, View source) {
        super(target, source);

        this.target = target;

        // A single local is reused for each lookup, and the field assignment that follows keeps
        // each view reachable.
        View view;
        // Each required lookup throws with the quoted method name when its id is missing from the
        // inflated layout, naming the handler that lost its view.
        view = Utils.findRequiredView(source, R.id.info_recommendation, "method 'recommendationClicked'");
        view7f0a0396 = view;
        // The debounced listener ignores taps that arrive before the current click has been
        // handled, so one tap opens one fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recommendationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_absoluteContrains, "method 'absoluteContrainsClicked'");
        view7f0a038f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.absoluteContrainsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_temporaryContrains, "method 'temporaryContrainsClicked'");
        view7f0a0398 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.temporaryContrainsClicked();
            }
        });
        // The phone, email and site handlers catch a missing external app themselves, so no error
        // handling is needed here.
        view = Utils.findRequiredView(source, R.id.info_phone, "method 'phoneClicked'");
        view7f0a0394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phoneClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_email, "method 'emailClicked'");
        view7f0a0391 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emailClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_site, "method 'siteClicked'");
        view7f0a0397 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.siteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_projectSite, "method 'projectSiteClicked'");
        view7f0a0395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.projectSiteClicked();
            }
        });
        // close sits outside the info_ ids but is wired the same way as the other rows.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        view7f0a012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        // Only the field is checked and cleared, so a second call throws before any listener is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the view's reference to the listener and, through it, to
        // the fragment.
        view7f0a0396.setOnClickListener(null);
        view7f0a0396 = null;
        view7f0a038f.setOnClickListener(null);
        view7f0a038f = null;
        view7f0a0398.setOnClickListener(null);
        view7f0a0398 = null;
        view7f0a0394.setOnClickListener(null);
        view7f0a0394 = null;
        view7f0a0391.setOnClickListener(null);
        view7f0a0391 = null;
        view7f0a0397.setOnClickListener(null);
        view7f0a0397 = null;
        view7f0a0395.setOnClickListener(null);
        view7f0a0395 = null;
        view7f0a012b.setOnClickListener(null);
        view7f0a012b = null;

        // super.unbind runs last, so the base binding releases its part after this class has
        // released its own.
        super.unbind();
    }
}
