/*
 * Shows a fixed list of seven donor titles, from the highest at the top to the lowest at the
 * bottom, and styles each row by how it relates to the user's current title. The constructor reads
 * the total donation count once and turns it into a current title. Binding then compares each row
 * index with that title's id to pick one of three looks. Titles above the current one are greyed
 * out with their count ranges. The current one gets a progress ring toward the next title. Titles
 * below it are marked done. Only the current row shows a share icon, and tapping it passes the
 * row's title text to the listener.
 */
package com.welrizo.donor.features.donationstatus.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.util.Utils;

public class DonationTitlesAdapter extends RecyclerView.Adapter<DonationTitlesAdapter.DonationTitlesHolder> {

    /**
     * Total donations, fixed at construction. The current row reads it for its ring, its count and
     * the number still needed.
     */
    private int donationsCount = 0;
    /**
     * Derived once from donationsCount, so a changed count needs a new adapter.
     */
    private final TitleType currentTitleType;

    public DonationTitlesAdapter(DonationsCountsData donationsCountsData){
        // This must be assigned before the next line, because getCurrentTitleType reads this
        // field. If the order were swapped, it would see the initial 0 and always yield BEGINNER.
        this.donationsCount = donationsCountsData.getAllDonationCount();
        this.currentTitleType = getCurrentTitleType();
    }

    /**
     * Ids run from 0 for the top title to 6 for the bottom, and each id equals the list position
     * of that title's row. onBindViewHolder compares positions with these ids directly, so
     * changing an id or the row order changes which rows count as reached.
     */
    public enum TitleType {

        LEGEND(0), GURU(1), EXPERT(2), MASTER(3),
        PRO(4), ADVANCED(5), BEGINNER(6);

        int id;

        TitleType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Receives the title text when the current row's share icon is tapped. It is read at tap time,
     * so it must be set before any tap.
     */
    private OnClick mOnClickListener;

    public void setOnClickListener(OnClick listener){
        this.mOnClickListener = listener;
    }

    @NonNull
    @Override
    public DonationTitlesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_donation_status, parent, false);
        return new DonationTitlesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DonationTitlesHolder holder, int position) {
        // This row index drives both the title text and the comparison with the current title's
        // id.
        int pos = holder.getAdapterPosition();

        // The title text depends on the position alone and is the same whatever the row's state.
        if(pos == 0) holder.tvTitle.setText("Легенда");
        else if(pos == 1) holder.tvTitle.setText("Гуру");
        else if(pos == 2) holder.tvTitle.setText("Эксперт");
        else if(pos == 3) holder.tvTitle.setText("Мастер");
        else if(pos == 4) holder.tvTitle.setText("Профи");
        else if(pos == 5) holder.tvTitle.setText("Продвинутый");
        else if(pos == 6) holder.tvTitle.setText("Начинающий");

        // Cleared on every bind because only the current row sets a description, and a recycled
        // row could still hold one from an earlier bind.
        holder.desc.setText("");

        // Example: 25 donations give PRO, whose id is 4. Rows 0 to 3 are titles not yet reached
        // and take the disabled look. Row 4 is current. Rows 5 and 6 are titles already passed and
        // take the enabled look.
        if (pos < currentTitleType.getId()){
            setDisabledByPosition(holder, pos);
            setViewsDisabled(holder);
        }
        else if (pos == currentTitleType.getId()){
            // setCurrentByPosition sets the ring's maximum and text first, and only then does
            // setViewsCurrent set its value to the donation count.
            setCurrentByPosition(holder, pos);
            setViewsCurrent(holder);
        }
        else if (pos > currentTitleType.getId()){
            setEnabledByPosition(holder, pos);
            setViewsEnabled(holder);
        }

        // A fresh listener is attached on every bind, and it reads the title view's text when
        // tapped. The icon is visible only on the current row.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.click(holder.tvTitle.getText().toString());
            }
        });

        // This must come after the styling above, because it reads the done icon's visibility that
        // those methods just set.
        setCountVisibility(holder.done, holder.count);
    }

    /**
     * The look for titles ranked above the current one: the ring is shown but empty, the text is
     * in very_light_grey on a snow background, and the three decorative images use their disabled
     * drawables.
     */
    private void setViewsDisabled(DonationTitlesHolder holder){
        holder.share.setVisibility(View.GONE);
        holder.done.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);
        holder.progress.setFillCircleColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.hawkes_blue));
        holder.tvTitle.setTextColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.very_light_grey));
        holder.count.setTextColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.very_light_grey));
        // Maximum and value are both zeroed, so a row recycled from the current state shows no
        // leftover progress.
        holder.progress.setMaxValue(0f);
        holder.progress.setValue(0f);
        holder.progress.setBarColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), android.R.color.transparent));
        holder.rlRoot.setBackgroundColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.snow));
        holder.bigOval.setImageDrawable(
                ContextCompat.getDrawable(
                        holder.itemView.getContext(), R.drawable.ic_titles_big_oval_disabled));
        holder.smallOval.setImageDrawable(
                ContextCompat.getDrawable(
                        holder.itemView.getContext(), R.drawable.ic_titles_small_oval_disabled));
        holder.arches.setImageDrawable(
                ContextCompat.getDrawable(
                        holder.itemView.getContext(), R.drawable.ic_titles_archers_disabled));
    }

    /**
     * The look for titles already passed: the done mark replaces the ring, the text is black on
     * white, and the decorative images are removed by setting them to null.
     */
    private void setViewsEnabled(DonationTitlesHolder holder){
        holder.share.setVisibility(View.GONE);
        holder.done.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.GONE);
        holder.tvTitle.setTextColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.black));
        holder.count.setTextColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.black));
        // The ring is zeroed even though it is hidden, so nothing from an earlier current-row bind
        // stays on this view.
        holder.progress.setMaxValue(0f);
        holder.progress.setValue(0f);
        holder.progress.setBarColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), android.R.color.transparent));
        holder.rlRoot.setBackgroundColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.white));
        holder.bigOval.setImageDrawable(null);
        holder.smallOval.setImageDrawable(null);
        holder.arches.setImageDrawable(null);
    }

    /**
     * The look for the current title: the share icon and ring are visible, all three texts are
     * black, the bar uses the cardinal color, and the decorative images are cleared.
     */
    private void setViewsCurrent(DonationTitlesHolder holder){
        holder.share.setVisibility(View.VISIBLE);
        holder.done.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);
        holder.progress.setFillCircleColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.white));
        holder.tvTitle.setTextColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.black));
        holder.count.setTextColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.black));
        holder.desc.setTextColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.black));
        // The maximum was already set by setCurrentByPosition. With 25 donations and a maximum of
        // 39, the bar covers 25 of 39.
        holder.progress.setValue(donationsCount);
        holder.progress.setBarColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.cardinal));
        holder.rlRoot.setBackgroundColor(
                ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.white));
        holder.bigOval.setImageDrawable(null);
        holder.smallOval.setImageDrawable(null);
        holder.arches.setImageDrawable(null);
    }

    /**
     * Fills in the picture and the count range for a title not yet reached. The ranges shown match
     * the bands in getCurrentTitleType.
     */
    void setDisabledByPosition(DonationTitlesHolder holder, int pos){
        switch (pos){
            case 0:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_legend_disabled));
                holder.count.setText("100 и более донаций");
                break;
            case 1:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_guru_disabled));
                holder.count.setText("80-99 донаций");
                break;
            case 2:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_expert_disabled));
                holder.count.setText("60-79 донаций");
                break;
            case 3:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_master_disabled));
                holder.count.setText("40-59 донаций");
                break;
            case 4:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_pro_disabled));
                holder.count.setText("20-39 донаций");
                break;
            case 5:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_advanced_disabled));
                holder.count.setText("10-19 донаций");
                break;
            case 6:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_beginner_disabled));
                holder.count.setText("0-9 донаций");
                break;
            default:
                break;
        }
    }

    /**
     * Fills in the picture and a full count for a passed title, written as the top of its range
     * out of itself, such as 39 из 39 for row 4. setCountVisibility then hides this text, because
     * the done mark is visible on these rows.
     */
    void setEnabledByPosition(DonationTitlesHolder holder, int pos){
        switch (pos){
            case 0:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_legend_enabled));
                holder.count.setText("100 и более");
                break;
            case 1:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_guru_enabled));
                holder.count.setText("99 из 99");
                break;
            case 2:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_expert_enabled));
                holder.count.setText("79 из 79");
                break;
            case 3:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_master_enabled));
                holder.count.setText("59 из 59");
                break;
            case 4:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_pro_enabled));
                holder.count.setText("39 из 39");
                break;
            case 5:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_advanced_enabled));
                holder.count.setText("19 из 19");
                break;
            case 6:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_beginner_enabled));
                holder.count.setText("9 из 9");
                break;
            default:
                break;
        }
    }

    /**
     * Fills in the current row with three things: the count so far against the top of the range,
     * the donations still needed for the next title, and the ring's text and maximum. Example at
     * row 4 with 25 donations: the count reads 25 из 39. The description reads 15, then the word
     * Utils.donationStringForCount returns for 15, then the next-title phrase. The ring shows 39
     * with a maximum of 39.
     */
    void setCurrentByPosition(DonationTitlesHolder holder, int pos){
        switch (pos){
            case 0:
                // The top title has no next title. Row 0 therefore shows only the count, followed
                // by the word Utils.donationStringForCount returns for it, and sets no
                // description. The ring maximum is 100 whatever the count.
                String doneMess = Utils.donationStringForCount(donationsCount);

                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_legend_enabled));
                holder.count.setText(donationsCount + " "+doneMess);
                holder.progress.setText(String.valueOf(donationsCount));
                holder.progress.setMaxValue(100f);
                break;
            case 1:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_guru_enabled));
                holder.count.setText(donationsCount + " из 99");

                // The number still needed is measured to the next title's lower bound, one above
                // this range's top. At 85 donations, 100 - 85 = 15 remain.
                String diff = Utils.donationStringForCount(100-donationsCount);

                holder.desc.setText(100-donationsCount + " "+diff+" до следующего звания");
                // The ring text shows the top of the range, not the current count.
                holder.progress.setText(String.valueOf(99));
                holder.progress.setMaxValue(99f);
                break;
            case 2:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_expert_enabled));
                holder.count.setText(donationsCount + " из 79");

                diff = Utils.donationStringForCount(80-donationsCount);

                holder.desc.setText(80-donationsCount + " "+diff+" до следующего звания");
                holder.progress.setText(String.valueOf(79));
                holder.progress.setMaxValue(79f);
                break;
            case 3:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_master_enabled));
                holder.count.setText(donationsCount + " из 59");

                diff = Utils.donationStringForCount(60-donationsCount);

                holder.desc.setText(60-donationsCount + " "+diff+" до следующего звания");
                holder.progress.setText(String.valueOf(59));
                holder.progress.setMaxValue(59f);
                break;
            case 4:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_pro_enabled));
                holder.count.setText(donationsCount + " из 39");

                diff = Utils.donationStringForCount(40-donationsCount);

                holder.desc.setText(40-donationsCount + " "+diff+" до следующего звания");
                holder.progress.setText(String.valueOf(39));
                holder.progress.setMaxValue(39f);
                break;
            case 5:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_advanced_enabled));
                holder.count.setText(donationsCount + " из 19");

                diff = Utils.donationStringForCount(20-donationsCount);

                holder.desc.setText(20-donationsCount + " "+diff+" до следующего звания");
                holder.progress.setText(String.valueOf(19));
                holder.progress.setMaxValue(19f);
                break;
            case 6:
                holder.imgTitle.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.getContext(), R.drawable.ic_beginner_enabled));
                holder.count.setText(donationsCount + " из 9");

                diff = Utils.donationStringForCount(10-donationsCount);

                holder.desc.setText(10-donationsCount + " "+diff+" до следующего звания");
                holder.progress.setText(String.valueOf(9));
                holder.progress.setMaxValue(9f);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the count exactly when the done mark is showing. INVISIBLE keeps the count's space in
     * the layout, so the row does not shift.
     */
    private void setCountVisibility(ImageView doneView, TextView countView){
        if (doneView.getVisibility() == View.VISIBLE)
            countView.setVisibility(View.INVISIBLE);
        else
            countView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the total to a title by fixed bands: 0-9, 10-19, 20-39, 40-59, 60-79, 80-99, and 100 or
     * more. A negative total falls into the first branch and gives BEGINNER. Example: 60 donations
     * fail the first four checks and return EXPERT.
     */
    private TitleType getCurrentTitleType(){
        if (donationsCount <= 9){
            return TitleType.BEGINNER;
        }
        else if (donationsCount >= 10 && donationsCount <= 19){
            return TitleType.ADVANCED;
        }
        else if (donationsCount >= 20 && donationsCount <= 39){
            return TitleType.PRO;
        }
        else if (donationsCount >= 40 && donationsCount <= 59){
            return TitleType.MASTER;
        }
        else if (donationsCount >= 60 && donationsCount <= 79){
            return TitleType.EXPERT;
        }
        else if (donationsCount >= 80 && donationsCount <= 99){
            return TitleType.GURU;
        }
        else if (donationsCount >= 100){
            return TitleType.LEGEND;
        }
        else{
            return TitleType.BEGINNER;
        }
    }

    @Override
    public int getItemCount() {
        // Always seven rows, one per TitleType constant, so the binding code sees only positions 0
        // to 6.
        return 7;
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, which must run before any
     * binding method touches them.
     */
    public class DonationTitlesHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are not private because the binding object assigns them directly from outside
         * the holder.
         */
        @BindView(R.id.cv_root) CardView cvRoot;
        @BindView(R.id.rl_root) RelativeLayout rlRoot;
        @BindView(R.id.donation_progress) CircleProgressView progress;
        @BindView(R.id.donation_count) TextView count;
        @BindView(R.id.donation_desc) TextView desc;
        @BindView(R.id.img_arches) ImageView arches;
        @BindView(R.id.img_big_oval) ImageView bigOval;
        @BindView(R.id.img_small_oval) ImageView smallOval;
        @BindView(R.id.img_title) ImageView imgTitle;
        @BindView(R.id.img_share) ImageView share;
        @BindView(R.id.img_done) ImageView done;
        @BindView(R.id.tv_title) TextView tvTitle;


        public DonationTitlesHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
