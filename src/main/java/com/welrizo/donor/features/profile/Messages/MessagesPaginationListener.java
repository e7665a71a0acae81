/*
 * Scroll listener that asks for the next page when the list's last row comes into view. The
 * subclass supplies the three hooks: loadMoreItems fetches, and isLoading and isLastPage can veto
 * the request.
 */
package com.welrizo.donor.features.profile.Messages;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MessagesPaginationListener extends RecyclerView.OnScrollListener {

    public static final int PAGE_SIZE = 10;

    private final LinearLayoutManager layoutManager;

    public MessagesPaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // Example: 10 rows, first visible at 4, 6 on screen: 4 + 6 >= 10, so it loads; a list
            // shorter than PAGE_SIZE never triggers.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
