/*
 * Connects a WelcomeActivity to its layout. The constructor looks up the background and logo image
 * views and puts them in the activity's fields. It also finds three clickable views and routes
 * their clicks to onSignInClick, onSignUpClick or onSkipClick. Those clickable views are kept here
 * so unbind can detach their listeners and drop every reference; after that the binding cannot be
 * used again.
 */
package com.welrizo.donor;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View view7f0a03f3;

    private View view7f0a03f4;

    private View view7f0a03f6;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // Uses the window's decor view as the search root, so every id must exist somewhere in the
        // activity's content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        target.bgImageView = Utils.findRequiredViewAsType(source, R.id.image_view_bg, "field 'bgImageView'", ImageView.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.image_view_logo, "field 'logoImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.text_view_sign_in, "method 'onSignInClick'");
        view7f0a03f3 = view;
        // The debouncing listener suppresses a rapid second click, so a double tap runs the
        // handler once; each handler ignores the clicked view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignInClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_view_sign_up, "method 'onSignUpClick'");
        view7f0a03f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignUpClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_view_skip, "method 'onSkipClick'");
        view7f0a03f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // A null target marks a binding that is already unbound, so a second call fails here
        // instead of dereferencing the nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgImageView = null;
        target.logoImageView = null;

        view7f0a03f3.setOnClickListener(null);
        view7f0a03f3 = null;
        view7f0a03f4.setOnClickListener(null);
        view7f0a03f4 = null;
        view7f0a03f6.setOnClickListener(null);
        view7f0a03f6 = null;
    }
}
