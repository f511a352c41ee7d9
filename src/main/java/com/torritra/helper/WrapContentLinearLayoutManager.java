/*
 * Children are laid out exactly as in LinearLayoutManager, except that the
 * IndexOutOfBoundsException RecyclerView throws on an adapter inconsistency is caught and logged,
 * not allowed to crash the app.
 */
package com.torritra.helper;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list layout that survives the list changing under it between a change and its
 * notification, which the lists fed from live results can do.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The failed pass is abandoned, not retried, so the list keeps its previous layout
            // until a later layout runs.
            Log.e("WrapContentLinearLayout", "Inconsistency detected", e);
        }
    }
}
