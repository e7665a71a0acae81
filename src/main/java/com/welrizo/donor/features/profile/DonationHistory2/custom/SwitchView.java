/*
 * Two-button toggle view that inflates its layout into itself, binds the child views, and lets at
 * most one of the free and paid halves be highlighted at a time. Taps go through onButtonClick,
 * which flips the shared state field, repaints the affected halves via setButtonSelected and then
 * reports the new state to the delegate. setState applies the same visual changes from code
 * without telling the delegate, and setCount writes a number into either half. The delegate has to
 * be set before the first tap, because onButtonClick calls it with no null check.
 */
package com.welrizo.donor.features.profile.DonationHistory2.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;

public class SwitchView extends LinearLayout {

    /**
     * NONE means neither half is highlighted and the divider is shown; FREE and PAID each
     * highlight one half.
     */
    public static final int BUTTON_TYPE_NONE = 0;
    public static final int BUTTON_TYPE_FREE = 1;
    public static final int BUTTON_TYPE_PAID = 2;

    /**
     * Lets lint flag ints other than these three where a ButtonType parameter is expected; nothing
     * checks it at runtime.
     */
    @IntDef({BUTTON_TYPE_NONE, BUTTON_TYPE_FREE, BUTTON_TYPE_PAID})
    public @interface ButtonType {}

    // All bindings.

    @BindView(R.id.text_view_free) TextView freeTextView;
    @BindView(R.id.text_view_paid) TextView paidTextView;
    @BindView(R.id.text_view_free_title) TextView freeTitleTextView;
    @BindView(R.id.text_view_paid_title) TextView paidTitleTextView;
    @BindView(R.id.constraint_layout_free) ConstraintLayout freeLayout;
    @BindView(R.id.constraint_layout_paid) ConstraintLayout paidLayout;
    @BindView(R.id.image_view_free_bg) ImageView freeBgImageView;
    @BindView(R.id.image_view_paid_bg) ImageView paidBgImageView;
    /**
     * Visible only while neither half is selected.
     */
    @BindView(R.id.divider) View dividerView;

    // Private fields.

    private int state = BUTTON_TYPE_NONE;

    // Delegate.

    private SwitchViewDelegate delegate;

    // Public constructor methods.

    public SwitchView(Context context) {
        super(context);
        // Each constructor ends in init, so the layout is inflated and the click listeners are
        // attached however the view is created.
        init();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super (context, attrs);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Public methods.

    public void setDelegate(SwitchViewDelegate delegate) { this.delegate = delegate; }

    // Private methods.

    private void init() {
        // Inflate view and init bindings.
        inflate(getContext(), R.layout.view_switch, this);
        // Binding has to follow inflate, because the views it looks up by id only exist once the
        // layout has been added as children.
        ButterKnife.bind(this);
        // Set clicks.
        freeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(BUTTON_TYPE_FREE);
            }
        });
        paidLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(BUTTON_TYPE_PAID);
            }
        });
    }

    /**
     * Toggles one half. Example: with state FREE, tapping PAID selects PAID, clears FREE, hides
     * the divider and sets state to PAID. Tapping PAID again clears it, shows the divider and sets
     * NONE. The delegate then receives the resulting state.
     */
    private void onButtonClick(@ButtonType int buttonType) {
        // Act differently considering selected state.
        if (state == buttonType) {
            // Already active state. Turn it off.
            setButtonSelected(buttonType, false);
            dividerView.setVisibility(VISIBLE);
            state = BUTTON_TYPE_NONE;
        } else {
            // Not active. Set active.
            setButtonSelected(buttonType, true);
            // Clears the previously selected half; when state was NONE, this call returns early
            // inside setButtonSelected.
            setButtonSelected(state, false);
            dividerView.setVisibility(INVISIBLE);
            state = buttonType;
        }

        // Notify delegate about the new state.
        delegate.actionSwitchView(state);
    }

    /**
     * Sets the highlight, the state field and the divider as a tap does, but the delegate is not
     * notified. Values outside the three cases change nothing.
     */
    public void setState(@ButtonType int button) {
        switch (button) {
            case BUTTON_TYPE_FREE:
                setButtonSelected(BUTTON_TYPE_FREE, true);
                setButtonSelected(BUTTON_TYPE_PAID, false);
                break;
            case BUTTON_TYPE_PAID:
                setButtonSelected(BUTTON_TYPE_FREE, false);
                setButtonSelected(BUTTON_TYPE_PAID, true);
                break;
            case BUTTON_TYPE_NONE:
                setButtonSelected(BUTTON_TYPE_FREE, false);
                setButtonSelected(BUTTON_TYPE_PAID, false);
                break;
            default:
                return;
        }
        // Reached only for the three valid values, since default returns before the state is
        // touched.
        state = button;
        dividerView.setVisibility(button == BUTTON_TYPE_NONE ? VISIBLE : INVISIBLE);
    }

    /**
     * Repaints one half. Selected means the active background, a white count, a white title and a
     * white icon; unselected clears the background and uses black. NONE is ignored, which lets
     * callers pass the old state without checking it first.
     */
    private void setButtonSelected(@ButtonType int buttonType, boolean isSelected) {
        // Check if button type is none. Invalid case no handling needed.
        if (buttonType == BUTTON_TYPE_NONE) {
            return;
        }

        // Set proper background drawable.
        int drawable = isSelected ? getBgImageResource(buttonType) : 0;
        // Resource id 0 clears the image, leaving the half without a highlight.
        getBgImageView(buttonType).setImageResource(drawable);

        // Set texts color.
        int textColor = isSelected ? Color.WHITE : Color.BLACK;
        getCountTextView(buttonType).setTextColor(textColor);
        if (buttonType == BUTTON_TYPE_FREE) {
            // The icon goes to the left of the count text; the three zeros leave the top, right
            // and bottom slots empty.
            getCountTextView(buttonType).setCompoundDrawablesWithIntrinsicBounds(
                    isSelected ? R.drawable.ic_free_white : R.drawable.ic_free_black, 0, 0, 0);
        } else {
            getCountTextView(buttonType).setCompoundDrawablesWithIntrinsicBounds(
                    isSelected ? R.drawable.ic_pay_white : R.drawable.ic_pay_black, 0, 0, 0);
        }
        getTitleTextView(buttonType).setTextColor(isSelected ? Color.WHITE : Color.BLACK);
    }

    /**
     * Any value other than FREE, NONE included, writes to the paid count.
     */
    public void setCount(@ButtonType int buttonType, int count) {
        getCountTextView(buttonType).setText(String.valueOf(count));
    }

    /**
     * These lookups treat every non-FREE value as the paid half.
     */
    private TextView getCountTextView(@ButtonType int buttonType) {
        return buttonType == BUTTON_TYPE_FREE ? freeTextView : paidTextView;
    }

    private TextView getTitleTextView(@ButtonType int buttonType) {
        return buttonType == BUTTON_TYPE_FREE ? freeTitleTextView : paidTitleTextView;
    }

    private ImageView getBgImageView(@ButtonType int buttonType) {
        return buttonType == BUTTON_TYPE_FREE ? freeBgImageView : paidBgImageView;
    }

    /**
     * The left background belongs to the free half and the right one to the paid half.
     */
    private int getBgImageResource(@ButtonType int buttonType) {
        return buttonType == BUTTON_TYPE_FREE ? R.drawable.switch_left_active_bg :
                R.drawable.switch_right_active_bg;
    }

    // Public delegate interface.

    public interface SwitchViewDelegate {
        /**
         * Receives the state after each tap, which is NONE when the active half was tapped again.
         */
        void actionSwitchView(@ButtonType int buttonType);
    }
}
