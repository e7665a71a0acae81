/*
 * A Builder collects up to four optional views, and build() copies them into final fields, so the
 * set of views is fixed for the controller's life. Every state change goes through show, which
 * walks all four views. setUiStateEmpty then writes its message into a TextView that it finds
 * under the empty view or creates there.
 */
package com.welrizo.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows one of a screen's state views (content, empty, loading, error) and hides the others. Any
 * of the views may be missing (null).
 */
public class UiStateController {

    private final View errorUi;
    private final View loadingUi;
    private final View emptyUi;
    private final View contentUi;

    private UiStateController(Builder builder) {
        errorUi = builder.errorUi;
        loadingUi = builder.loadingUi;
        emptyUi = builder.emptyUi;
        contentUi = builder.contentUi;
    }

    /**
     * If contentUi is null, show(null) matches no view, so every non-null view ends up GONE.
     */
    public void setUiStateContent() {
        show(contentUi);
    }

    /**
     * Shows the empty view with message in its text: the view itself if it is a TextView, else
     * its first TextView, else a TextView added to it.
     */
    public void setUiStateEmpty(String message) {
        // show runs before the null check, so even with no empty view the call still hides all the
        // other views.
        show(emptyUi);
        if (emptyUi == null) {
            return;
        }
        TextView textView = findTextView(emptyUi);
        // A ViewGroup with no TextView beneath it gets one appended; later calls then find that
        // view through findTextView, so it is added only once.
        if (textView == null && emptyUi instanceof ViewGroup) {
            textView = new TextView(emptyUi.getContext());
            ((ViewGroup) emptyUi).addView(textView);
        }
        // A view that is neither a TextView nor a ViewGroup gets no message.
        if (textView != null) {
            textView.setText(message);
        }
    }

    private void show(View visible) {
        for (View view : new View[]{errorUi, loadingUi, emptyUi, contentUi}) {
            if (view != null) {
                // GONE rather than INVISIBLE, so the hidden views take no layout space.
                view.setVisibility(view == visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The search is depth-first in child order, so a TextView nested in the first child wins over
     * a TextView that is the second child.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each with-method overwrites the earlier value and returns the builder for chaining; views
     * never set stay null and show skips them.
     */
    public static class Builder {

        private View errorUi;
        private View loadingUi;
        private View emptyUi;
        private View contentUi;

        public Builder withErrorUi(View errorUi) {
            this.errorUi = errorUi;
            return this;
        }

        public Builder withLoadingUi(View loadingUi) {
            this.loadingUi = loadingUi;
            return this;
        }

        public Builder withEmptyUi(View emptyUi) {
            this.emptyUi = emptyUi;
            return this;
        }

        public Builder withContentUi(View contentUi) {
            this.contentUi = contentUi;
            return this;
        }

        public UiStateController build() {
            return new UiStateController(this);
        }
    }
}
