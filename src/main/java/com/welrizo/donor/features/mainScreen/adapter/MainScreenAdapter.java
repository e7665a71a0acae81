/*
 * Feeds the main screen's RecyclerView from one ordered list of ListItem entries whose type code
 * picks the holder and layout: 0 header, 1 offer, 2 offer group, 3 donor code, 4 donation event, 5
 * next-donation dates. Positions 0 and 1 are fixed slots that the add and set methods replace in
 * place. Offer groups and offers are appended after them and removed again by clear. Holders are
 * inner classes, so their click handlers read the adapter's current listener and list at tap time,
 * and the isSixtyDaysPast flag only affects the donor-code card.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorCode;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.Offer;
import com.welrizo.donor.data.OffersFilter;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.RecomendedDates;
import com.welrizo.util.DateUtils;
import com.welrizo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for taps inside rows; every click handler in the adapter only forwards to them.
     * onOfferClicked receives the Offer of the tapped row, looked up at tap time.
     */
    public interface OnMainScreeRecyclerViewListener {
        void menuClicked();

        void infoIconCliked();

        void addDonorCodeClicked();

        void addDonationClicked();

        void filterClicked();

        void onOfferClicked(Offer offer);
    }

    /**
     * Defaults to true, so the donor-code card shows its notDonorCodeContent group until
     * setupViewsVisibility passes false.
     */
    boolean isSixtyDaysPast = true;

    /**
     * Turns a donation into a DonorEvent for the donation-event row: the date is wrapped in a
     * Calendar and the component type id is mapped through DonorEventDeliveryType.getById. A null
     * donation, or one without a date, still produces a row with a null event, which the bind step
     * shows as the no-donation container. In both cases the row goes to slot 0 through
     * addDonationItem.
     */
    public void setNearestDonation(DonationsDataDonation nearestDonation) {
        if (nearestDonation != null && nearestDonation.getDonationDate() != null) {
            DonorEvent donorEvent = new DonorEvent();
            Calendar cal = Calendar.getInstance();
            cal.setTime(nearestDonation.getDonationDate());
            donorEvent.setDate(cal);
            donorEvent.setDeliveryType(DonorEventDeliveryType.getById(nearestDonation.getComponentType().getId()));
            addDonationItem(new DonationItem(donorEvent));
        } else {
            addDonationItem(new DonationItem(null));

        }
    }

    /**
     * Wraps the recommended dates, null allowed, into the next-donation row and places it in slot
     * 1 through addNearDonationItem; a null value makes all three labels show a dash.
     */
    public void setNearDates(RecomendedDates recomendedDates) {
        addNearDonationItem(new NearDonationItem(recomendedDates));
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.infoIcon)
        ImageView im_infoIcon;

        @BindView(R.id.menuButton)
        ImageButton mMenuButton;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding has to come before the listeners, because it is what fills im_infoIcon and
            // mMenuButton; calling setOnClickListener first would hit null fields.
            ButterKnife.bind(this, itemView);

            im_infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be unset or replaced at any time; a tap while it is null is
                    // simply dropped.
                    if (onMainScreeRecyclerViewListener != null) {
                        onMainScreeRecyclerViewListener.infoIconCliked();
                    }
                }
            });
            mMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMainScreeRecyclerViewListener != null) {
                        onMainScreeRecyclerViewListener.menuClicked();
                    }
                }
            });
        }
    }

    public class DonorCodeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hasDonorCodeContent)
        ViewGroup donorCodeContent;

        @BindView(R.id.hasNotDonorCodeContent)
        ViewGroup notDonorCodeContent;

        @BindView(R.id.donorCodeExpiresDate)
        TextView tv_donorCodeExpiresDate;

        @BindView(R.id.donorCode)
        TextView tv_donorCode;

        @BindView(R.id.addDonorCodeButton)
        View addDonorCodeButton;

        @BindView(R.id.addDonorCodeButton1)
        View addDonorCodeButton1;

        public DonorCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


            // Two separate buttons in the layout both lead to addDonorCodeClicked, so either one
            // starts adding a code.
            addDonorCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMainScreeRecyclerViewListener != null) {
                        onMainScreeRecyclerViewListener.addDonorCodeClicked();
                    }
                }
            });

            addDonorCodeButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMainScreeRecyclerViewListener != null) {
                        onMainScreeRecyclerViewListener.addDonorCodeClicked();
                    }
                }
            });
        }
    }

    public class DonationEventViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.noDonationContainer)
        ViewGroup noDonationContaier;

        @BindView(R.id.donationContainer)
        ViewGroup donationContainer;

        @BindView(R.id.addDonation)
        View addDonation;

        @BindView(R.id.donationEvent_type)
        TextView tv_donationEventType;

        public DonationEventViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder in the constructor, since the tap carries no row data and needs
            // no rebinding.
            addDonation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 4 is the donation event item type
                    if (onMainScreeRecyclerViewListener != null && getItemViewType() == 4) {
                       onMainScreeRecyclerViewListener.addDonationClicked();
                    }
                }
            });
        }
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty)
        TextView tv_empty;

        @BindView(R.id.offerCardView)
        View cardView;

        @BindView(R.id.offerTitle)
        TextView tv_offerTitle;

        @BindView(R.id.offerCategory)
        TextView tv_offerCategory;

        @BindView(R.id.offerCategoryIndicator)
        View offerCategoryIndicator;

        @BindView(R.id.offerImage)
        ImageView offerImage;

        @BindView(R.id.offerTimeEnd)
        TextView tv_offerTimeEnd;

        @BindView(R.id.offerTimeEndIcon)
        ImageView im_offerTimeEndIcon;

        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMainScreeRecyclerViewListener != null) {
                        // The position is read at tap time rather than stored at bind time,
                        // because clear and the add methods shift entries; NO_POSITION means the
                        // holder is being removed or not yet laid out, and such taps are ignored.
                        int adapterPosition = getAdapterPosition();
                        // 1 is the offer item type
                        if (getItemViewType() == 1 && adapterPosition != RecyclerView.NO_POSITION) {
                            // The cast relies on every type-1 entry in items being an OfferItem.
                            OfferItem item = (OfferItem)items.get(adapterPosition);
                            onMainScreeRecyclerViewListener.onOfferClicked(item.getOffer());
                        }
                    }
                }
            });
        }
    }

    public class OfferGroupViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.groupTitle)
        TextView tv_groupTitle;

        @BindView(R.id.filter)
        ImageView im_filterIcon;

        public OfferGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Whether this icon is visible at all is decided during bind, from the group's filter.
            im_filterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMainScreeRecyclerViewListener != null) {
                        onMainScreeRecyclerViewListener.filterClicked();
                    }
                }
            });
        }
    }

    public class NextDonationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_dateNextBlood)
        TextView profileDateNextBlood;

        @BindView(R.id.profile_dateNextPlasma)
        TextView profileDateNextPlasma;

        @BindView(R.id.profile_dateNextOther)
        TextView profileDateNextOther;

        /**
         * No listeners here: all three labels are filled in onBindViewHolder each time the row is
         * bound.
         */
        public NextDonationViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Backing list for every row. Index 0 and 1 are the fixed top slots, and all later indexes
     * hold offer groups and offers in the order they were added.
     */
    private final List<ListItem> items = new ArrayList<>();

    /**
     * Replaces slot 0 if the list has any item, otherwise inserts the header as the first entry,
     * then refreshes only position 0. addDonationItem uses the same slot, so whichever of the two
     * runs last occupies it.
     */
    public void addHeader(HeaderItem headerItem) {
        if (items.size() >= 1) {
            items.remove(0);
        }
        items.add(0, headerItem);
        notifyItemChanged(0);
    }

    /**
     * Slot 1 is replaced when at least two items exist. With exactly one item the new entry is
     * appended at index 1, and on an empty list add throws IndexOutOfBoundsException. For example,
     * with five items index 1 is removed and re-added, and the size stays five.
     * addNearDonationItem shares this slot.
     */
    public void addDonorCodeItem(DonorCodeItem donorCodeItem) {
        if (items.size() >= 2) {
            items.remove(1);
        }
        items.add(1, donorCodeItem);
        notifyItemChanged(1);
    }

    /**
     * Same slot-0 replacement as addHeader; with a header already there, the header is
     * overwritten.
     */
    public void addDonationItem(DonationItem donationItem) {
        if (items.size() >= 1) {
            items.remove(0);
        }
        items.add(0, donationItem);
        notifyItemChanged(0);
    }

    /**
     * Same slot-1 replacement as addDonorCodeItem, including the need for at least one existing
     * item.
     */
    public void addNearDonationItem(NearDonationItem nearDonationItem) {
        if (items.size() >= 2) {
            items.remove(1);
        }
        items.add(1, nearDonationItem);
        notifyItemChanged(1);
    }

    /**
     * Keeps only the two fixed slots and drops every offer group and offer; for example, 7 items
     * shrink to 2. The sublist is copied first because subList is a view over items and would not
     * survive items.clear(). At least two items are needed: with fewer, subList(0, 2) throws
     * IndexOutOfBoundsException.
     */
    public void clear() {
        List<ListItem> temp = new ArrayList<>(items.subList(0, 2));
        items.clear();
        items.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * Appends after whatever is present, so groups and offers appear in call order; the whole list
     * is refreshed because no insert range is reported.
     */
    public void addOfferGroupItem(OfferGroupItem offerGroupItem) {
        items.add(offerGroupItem);
        notifyDataSetChanged();
    }

    /**
     * Appends all offers at the end in list order; an empty list adds nothing but still triggers a
     * full refresh.
     */
    public void addOfferItem(List<OfferItem> offerItems) {
        items.addAll(offerItems);
        notifyDataSetChanged();
    }

    /**
     * Read by every holder's click handler at tap time; null is allowed and makes taps do nothing.
     */
    private OnMainScreeRecyclerViewListener onMainScreeRecyclerViewListener;

    public void setOnMainScreeRecyclerViewListener(OnMainScreeRecyclerViewListener onMainScreeRecyclerViewListener) {
        this.onMainScreeRecyclerViewListener = onMainScreeRecyclerViewListener;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Maps each type code to its layout and holder class. onBindViewHolder casts the holder
        // using the same codes, so the two switches must stay aligned. Any other code throws
        // IllegalStateException.
        switch (viewType) {
            case 0: // header
                return new HeaderViewHolder(inflater.inflate(R.layout.item_main_screen_header, parent, false));
            case 3: // donor code
                return new DonorCodeViewHolder(inflater.inflate(R.layout.item_has_donor_code, parent, false));
            case 1: // offer
                return new OfferViewHolder(inflater.inflate(R.layout.item_main_screen_offer, parent, false));
            case 2: // offer group
                return new OfferGroupViewHolder(inflater.inflate(R.layout.item_main_screen_offer_group, parent, false));
            case 4: // donation event
                return new DonationEventViewHolder(inflater.inflate(R.layout.item_main_screen_donation, parent, false));
            case 5: // next donation
                return new NextDonationViewHolder(inflater.inflate(R.layout.item_main_screen_near_donation, parent, false));

            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Stores the flag and rebinds every row, since the flag is read only in onBindViewHolder when
     * the donor-code card is filled.
     */
    public void setupViewsVisibility(boolean isSixtyDaysPast){
        this.isSixtyDaysPast = isSixtyDaysPast;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type comes from the item at this position, the same lookup RecyclerView used when it
        // created the holder, so the casts below match the holder class.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1: // offer
                OfferViewHolder offerViewHolder = (OfferViewHolder) holder;
                OfferItem offerItem = (OfferItem) items.get(position);
                // An OfferItem without an offer renders as the empty-state text instead of the
                // card.
                if (offerItem.getOffer() == null){
                    offerViewHolder.cardView.setVisibility(View.GONE);
                    offerViewHolder.tv_empty.setVisibility(View.VISIBLE);
                } else {
                    offerViewHolder.cardView.setVisibility(View.VISIBLE);
                    offerViewHolder.tv_empty.setVisibility(View.GONE);
                    Offer offer = offerItem.getOffer();
                    offerViewHolder.tv_offerTitle.setText(offer.getOfferTitle());
                    offerViewHolder.tv_offerCategory.setText(offer.getOfferCategory());
                    offerViewHolder.tv_offerTimeEnd.setText("до " + Utils.formatOfferEndDate(offer.getOfferTerm()));
                    // Both branches set the colour because a recycled holder keeps whatever the
                    // previous row left: red text and icon tint when Utils.isExpiresInWeek is
                    // true, otherwise gray.
                    if (Utils.isExpiresInWeek(offer.getOfferTerm())){
                        offerViewHolder.tv_offerTimeEnd.setTextColor(ContextCompat.getColor(offerViewHolder.itemView.getContext(), R.color.redColor));
                        offerViewHolder.im_offerTimeEndIcon.setColorFilter(ContextCompat.getColor(offerViewHolder.itemView.getContext(), R.color.redColor));
                    }
                    else {
                        offerViewHolder.tv_offerTimeEnd.setTextColor(Color.GRAY);
                        offerViewHolder.im_offerTimeEndIcon.setColorFilter(Color.GRAY);
                    }

                    // Cancelling this view's pending Glide request and removing the old picture
                    // keeps a recycled row from showing the previous offer's image or receiving
                    // its late result. With no image URL the view simply stays empty.
                    Glide.with(offerViewHolder.itemView.getContext()).clear(offerViewHolder.offerImage);
                    offerViewHolder.offerImage.setImageDrawable(null);
                    if (!TextUtils.isEmpty(offer.getOfferImage())) {
                        Uri uri = Uri.parse(offer.getOfferImage());
                        Glide.with(offerViewHolder.itemView.getContext()).load(uri).into(offerViewHolder.offerImage);
                    }
                    // The colour code is stored without the leading '#', so "FF5722" becomes
                    // "#FF5722" for Color.parseColor, which throws IllegalArgumentException on
                    // text it cannot parse.
                    if (!TextUtils.isEmpty(offer.getColorCode())) {
                        offerViewHolder.offerCategoryIndicator.setVisibility(View.VISIBLE);
                        // mutate() gives this row its own drawable state, so the tint does not
                        // spread to other views that loaded the same resource.
                        Drawable background = ContextCompat.getDrawable(holder.itemView.getContext(),
                                R.drawable.category_circle_indicator).mutate();

                        DrawableCompat.setTint(background, Color.parseColor("#" + offer.getColorCode()));
                        // SRC_IN keeps the drawable's shape and replaces its colour with the tint.
                        DrawableCompat.setTintMode(background, PorterDuff.Mode.SRC_IN);
                        offerViewHolder.offerCategoryIndicator.setBackground(background);
                    } else {
                        offerViewHolder.offerCategoryIndicator.setVisibility(View.GONE);
                    }
                }
                break;
            case 2: // offer group
                OfferGroupItem offerGroupItem = (OfferGroupItem) items.get(position);
                OfferGroupViewHolder offerGroupViewHolder = (OfferGroupViewHolder) holder;
                offerGroupViewHolder.tv_groupTitle.setText(offerGroupItem.getTitle());
                OffersFilter filter = offerGroupItem.getOffersFilter();
                // A group with a filter shows the filter icon and a white title; without one the
                // icon is hidden and the title uses black40. The active icon appears only when the
                // filter's category is non-null and non-empty.
                if (filter != null) {
                    offerGroupViewHolder.im_filterIcon.setVisibility(View.VISIBLE);
                    offerGroupViewHolder.tv_groupTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));

                    if (filter.getCategory() != null && !filter.getCategory().isEmpty()) {
                        offerGroupViewHolder.im_filterIcon.setImageResource(R.drawable.ic_main_screen_filter_active);
                    } else {
                        offerGroupViewHolder.im_filterIcon.setImageResource(R.drawable.ic_equalizer);
                    }
                } else {
                    offerGroupViewHolder.im_filterIcon.setVisibility(View.GONE);
                    offerGroupViewHolder.tv_groupTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black40));
                }
                break;
            case 3: // donor code
                DonorCodeItem donorCodeItem = (DonorCodeItem) items.get(position);
                DonorCodeViewHolder donorCodeViewHolder = (DonorCodeViewHolder) holder;

                // The card shows the item's code and its term; the code block shows only when
                // there is a code.
                DonorCode donorCode = donorCodeItem.getDonorCode();
                donorCodeViewHolder.donorCodeContent.setVisibility(donorCode != null ? View.VISIBLE : View.GONE);
                if (donorCode != null) {
                    donorCodeViewHolder.tv_donorCode.setText(formatDonorCode(donorCode.getDonorCode()));
                    donorCodeViewHolder.tv_donorCodeExpiresDate.setText("до " + Utils.formatDonorCodeEndDate(donorCode.getDonorCodeTerm()));
                }
                // This group depends only on isSixtyDaysPast, not on whether a code exists, so
                // both blocks can be visible at the same time.
                if (isSixtyDaysPast) {
                    donorCodeViewHolder.notDonorCodeContent.setVisibility(View.VISIBLE);
                } else {
                    donorCodeViewHolder.notDonorCodeContent.setVisibility(View.GONE);
                }
                break;
            case 4: // donation event
                DonationItem donationItem = (DonationItem) items.get(position);
                DonorEvent donorEvent = donationItem.getDonorEvent();
                DonationEventViewHolder donationEventViewHolder = (DonationEventViewHolder) holder;
                // A null event, as setNearestDonation builds when there is no dated donation,
                // shows the no-donation container.
                if (donorEvent == null) {
                    donationEventViewHolder.donationContainer.setVisibility(View.GONE);
                    donationEventViewHolder.noDonationContaier.setVisibility(View.VISIBLE);
                } else {
                    donationEventViewHolder.noDonationContaier.setVisibility(View.GONE);
                    donationEventViewHolder.donationContainer.setVisibility(View.VISIBLE);

                    // The text starts with the formatted date; each of the four known delivery
                    // types appends its label, and any other type leaves the date alone.
                    String donationDate = DateUtils.getVeryStrangeDateWithoutHours(donorEvent.getDate());
                    String donationEventType = donationDate;
                    switch (donorEvent.getDeliveryType()) {
                        case WHOLE_BLOOD:
                            donationEventType = donationDate + ". Цельная кровь";
                            break;
                        case PLASMA:
                            donationEventType = donationDate + ". Плазма";
                            break;
                        case PLATELETS:
                            donationEventType = donationDate + ". Тромбоциты";
                            break;
                        case GRANULOCYTES:
                            donationEventType = donationDate + ". Лейкоциты";
                            break;
                        default:
                            break;
                    }
                    donationEventViewHolder.tv_donationEventType.setText(donationEventType);
                }
                break;
                case 5: // next donation
                    NearDonationItem nearDonationItem =(NearDonationItem) items.get(position);
                    NextDonationViewHolder nextDonationViewHolder = (NextDonationViewHolder) holder;
                    RecomendedDates recomendedDates = nearDonationItem.getRecomendedDates();
                    // Each date falls back to a dash on its own, so a partial RecomendedDates
                    // shows what it has.
                    if (recomendedDates != null){
                    nextDonationViewHolder.profileDateNextBlood.setText(recomendedDates.getBlood() != null ? DateUtils.getShortDate(recomendedDates.getBlood()) : "-");
                    nextDonationViewHolder.profileDateNextPlasma.setText(recomendedDates.getPlasma() != null ? DateUtils.getShortDate(recomendedDates.getPlasma()) : "-");
                    // The third label shows the platelets date.
                    nextDonationViewHolder.profileDateNextOther.setText(recomendedDates.getPlatelets() != null ? DateUtils.getShortDate(recomendedDates.getPlatelets()) : "-");
                    } else {
                        nextDonationViewHolder.profileDateNextBlood.setText("-");
                        nextDonationViewHolder.profileDateNextPlasma.setText("-");
                        nextDonationViewHolder.profileDateNextOther.setText("-");

                    }
                    break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the fixed top slots.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the item's own type code; these codes drive both onCreateViewHolder and
        // onBindViewHolder.
        return items.get(position).getType();
    }

    /**
     * Breaks the code into groups of four with spaces. Each insert position counts the spaces
     * already added: 4, then 9, then 14, and 19 only for a 20-character code. For example, a
     * 16-character code becomes four groups, 19 characters in all, and a 20-character code becomes
     * five groups. Null or empty gives an empty string. Lengths 4, 8 or 12 end with a trailing
     * space, because inserting at the current end is allowed.
     */
    private String formatDonorCode(String donorCode) {
        if (donorCode != null && donorCode.length() > 0) {
            StringBuilder builder = new StringBuilder(donorCode);
            if (builder.length() >= 4) {
                builder.insert(4, " ");
            }
            if (builder.length() >= 9) {
                builder.insert(9, " ");
            }
            if (builder.length() >= 14) {
                builder.insert(14, " ");
            }
            if (donorCode.length() == 20) {
                builder.insert(19, " ");
            }
            return builder.toString();
        } else {
            return "";
        }
    }
}
