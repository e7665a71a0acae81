/*
 * Wires AuthActivity2's annotated fields and click handlers to views in a given hierarchy. Seven
 * fields are filled, and three of those views also get click listeners. Four more views only route
 * clicks, to vkButtonClicked, fbButtonClicked, googleButtonClicked and appleButtonClicked. Each
 * clicked view is kept in its own field so unbind can detach every listener and null every field,
 * after which the binding cannot be used again.
 */
package com.welrizo.donor.auth2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.auth2.custom.AuthTabLayout;

public class AuthActivity2_ViewBinding implements Unbinder {
    private AuthActivity2 target;
    
    private View view7f0a006b;
    
    private View view7f0a01a2;
    
    private View view7f0a03b6;
    
    private View view7f0a057e;
    
    private View view7f0a00d5;
    
    private View view7f0a00cd;
    
    private View view7f0a007d;
    
    @UiThread
    public AuthActivity2_ViewBinding(AuthActivity2 target) {
        // Searches the whole decor view, so bindings resolve against everything the activity's
        // window shows.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public AuthActivity2_ViewBinding(final AuthActivity2 target, View source) {
        this.target = target;
        
        View view;
        target.bgImageView = Utils.findRequiredViewAsType(source, R.id.image_view_bg, "field 'bgImageView'", ImageView.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.image_view_logo, "field 'logoImageView'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // A view that is both a field and a click target is found once and then cast, so a view of
        // the wrong type fails with the field description in the message.
        view = Utils.findRequiredView(source, R.id.text_view_auth, "field 'authTextView' and method 'onAuthClick'");
        target.authTextView = Utils.castView(view, R.id.text_view_auth, "field 'authTextView'", TextView.class);
        view7f0a006b = view;
        // Debouncing drops a rapid repeat tap, which keeps a double tap from submitting the login
        // or registration form twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAuthClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacyPolicy, "field 'privacyPolicy' and method 'onPolicyClicked'");
        target.privacyPolicy = Utils.castView(view, R.id.privacyPolicy, "field 'privacyPolicy'", TextView.class);
        view7f0a01a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPolicyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_gos, "field 'textViewGos' and method 'esiaButtonClicked'");
        target.textViewGos = Utils.castView(view, R.id.image_view_gos, "field 'textViewGos'", TextView.class);
        view7f0a03b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.esiaButtonClicked();
            }
        });
        // A missing required view throws at bind time, so every id here must exist in the bound
        // hierarchy, including the social buttons that are bound only for clicks.
        target.authTabLayout = Utils.findRequiredViewAsType(source, R.id.auth_tab_layout, "field 'authTabLayout'", AuthTabLayout.class);
        view = Utils.findRequiredView(source, R.id.vkButton, "method 'vkButtonClicked'");
        view7f0a057e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.vkButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fbButton, "method 'fbButtonClicked'");
        view7f0a00d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fbButtonClicked();
            }
        });
        // The Google and Apple buttons have separate handlers, though both open the same notice
        // dialog.
        view = Utils.findRequiredView(source, R.id.googleButton, "method 'googleButtonClicked'");
        view7f0a00cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.googleButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.apple_login_btn, "method 'appleButtonClicked'");
        view7f0a007d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.appleButtonClicked();
            }
        });
    }
    
    /**
     * Subclasses that override unbind must call this version so these listeners are detached.
     */
    @Override
    @CallSuper
    public void unbind() {
        AuthActivity2 target = this.target;
        // Nulling target first makes a second unbind throw an IllegalStateException rather than a
        // NullPointerException on the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.bgImageView = null;
        target.logoImageView = null;
        target.viewPager = null;
        target.authTextView = null;
        target.privacyPolicy = null;
        target.textViewGos = null;
        target.authTabLayout = null;
        
        // Listeners are removed before the view references are dropped, so the views no longer
        // hold anonymous handlers that capture the activity.
        view7f0a006b.setOnClickListener(null);
        view7f0a006b = null;
        view7f0a01a2.setOnClickListener(null);
        view7f0a01a2 = null;
        view7f0a03b6.setOnClickListener(null);
        view7f0a03b6 = null;
        view7f0a057e.setOnClickListener(null);
        view7f0a057e = null;
        view7f0a00d5.setOnClickListener(null);
        view7f0a00d5 = null;
        view7f0a00cd.setOnClickListener(null);
        view7f0a00cd = null;
        view7f0a007d.setOnClickListener(null);
        view7f0a007d = null;
    }
}
