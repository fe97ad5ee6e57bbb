package com.evvovik.ws.function;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Endless scrolling: the caller loads page 1; when the last rows come into view this asks once for
 * each following page (2, 3, ...) and waits until the list has grown before asking again.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * A page is asked for when the last visible row is within 5 of the end. With 20 rows, position
     * 15 gives 15+5=20, not more than 20, so nothing happens; position 16 gives 21 and asks for
     * the next page.
     */
    private int visibleThreshold = 5;
    /**
     * Starts at 1 because the caller loads page 1 itself; the first call to onLoadMore gets 2.
     */
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts waiting, so nothing is asked for until page 1 has added rows.
     */
    private boolean loading = true;
    private LinearLayoutManager layoutManager;

    public RecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // The list was emptied: start again from the first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            // A list that shrinks but is not empty keeps the current waiting state.
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // The requested page has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            // A page that adds no rows leaves loading true, so no further page is asked for: an
            // empty page ends the list.
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            // Set after the call so the next scroll waits until this page's rows arrive.
            loading = true;
        }
    }

    /**
     * Called from onScrolled on the UI thread with the page to load, 2 and up.
     */
    public abstract void onLoadMore(int page);
}
