/*
 * Shows stories in a RecyclerView, where each row gets a title, a preview image loaded by Picasso,
 * and a semitransparent overlay when the story is marked viewed. addItemsToAdapter replaces the
 * whole list in one step. It first marks stories whose ids appear in the viewed list and moves
 * them to the end. Tapping a row reports the story id and the row position to the listener given
 * at construction.
 */
package com.welrizo.donor.features.profile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.stories.Stories;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoriesAdapter extends RecyclerView.Adapter<StoriesAdapter.StoriesHolder> {

    private final ArrayList<Stories> storiesList = new ArrayList<>();
    private final OnStoryClickListener onStoryClickListener;

    /**
     * Returns the live backing list, not a copy, so changes made through it skip
     * notifyDataSetChanged.
     */
    public ArrayList<Stories> getStoriesList() {
        return storiesList;
    }

    public StoriesAdapter(OnStoryClickListener listener) {
        onStoryClickListener = listener;
    }

    @NonNull
    @Override
    public StoriesHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_stories, viewGroup, false);
        return new StoriesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoriesHolder storiesHolder, int position) {
        Stories stories = storiesList.get(position);
        storiesHolder.title.setText(stories.getTitle());
        Picasso.get().load(stories.getPreview()).into(storiesHolder.img);
        storiesHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so it matches the list as of that
                // bind.
                onStoryClickListener.click(stories.getId(), position);
            }
        });
        // Both branches are needed because holders are recycled; without the GONE branch a reused
        // row would keep the overlay of a viewed story it showed before.
        if(stories.isViewed()) {
            storiesHolder.semitransparent.setVisibility(View.VISIBLE);
        } else {
            storiesHolder.semitransparent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return storiesList.size();
    }

    public void addItemsToAdapter(List<Stories> newStoriesList, List<Integer> viewedIds) {
        List<Stories> items = checkIfViewed(newStoriesList, viewedIds);
        storiesList.clear();
        storiesList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Sorting works on a copy, so the caller's list order is untouched. The Stories objects are
     * shared, though, so setViewed also marks the caller's items. Flags are only set to true here,
     * never cleared.
     */
    List<Stories> checkIfViewed(List<Stories> newStoriesList, List<Integer> viewedIds) {
        List<Stories> items = new ArrayList<>();
        items.addAll(newStoriesList);
        for (Stories stories : items){
            if(viewedIds.contains(stories.getId())) {
                stories.setViewed(true);
            }
        }
        // false sorts before true, so unviewed stories come first, and Collections.sort is stable:
        // [A viewed, B, C viewed] becomes [B, A, C].
        Collections.sort(items, new Comparator<Stories>() {
            @Override
            public int compare(Stories o1, Stories o2) {
              return Boolean.compare(o1.isViewed(), o2.isViewed());
            }
        });
        return items;
    }

    public class StoriesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg)
        ImageView img;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.semitransparent)
        RelativeLayout semitransparent;


        public StoriesHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
