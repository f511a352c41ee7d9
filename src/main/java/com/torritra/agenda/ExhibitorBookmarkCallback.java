/*
 * Applies the server's reply to an exhibitor bookmark toggle started by ExhibitorBookmarkListener,
 * reaching the adapter, the row's view holder and the Exhibitor model through that listener's
 * fields. Before the request the listener has already flipped the icon to the wished-for state. On
 * success this class only stores the server's flag in Realm and leaves the icon as it is. On
 * failure it redraws the icon from the model flag, which was never changed, so the flip is undone.
 */
package com.torritra.agenda;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.torritra.api.ApiCallback;
import com.torritra.edufair.R;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

class ExhibitorBookmarkCallback implements ApiCallback {
    final ExhibitorBookmarkListener listener;

    ExhibitorBookmarkCallback(ExhibitorBookmarkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(MainResponse response) {
        if (response != null) {
            // Only status 200 updates the model. Any other status goes to handleErrorResponse,
            // with status and message passed as strings, and the icon is restored as on a failure.
            // A null response does nothing, so the icon keeps the state the listener gave it.
            if (response.getStatus() == 200) {
                // The message appears in a snackbar on the first child of the activity's content
                // view, and only when it is non-empty. It is logged below either way.
                if (response.getMessage() != null && !response.getMessage().equals("")) {
                    ViewGroup contentView = (ViewGroup) this.listener.adapter.activity.findViewById(android.R.id.content);
                    ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
                    this.listener.adapter.helper.showSnackbar(rootView, response.getMessage());
                }

                // If the reply has no data or no isFav value, the model keeps its old flag and the
                // icon keeps the flipped look.
                if (response.getData() != null && response.getData().getIsFav() != null) {
                    Realm realm = Realm.getDefaultInstance();
                    // Realm throws if beginTransaction is called while a write is already open on
                    // this thread. So any open write is cancelled first, which also drops its
                    // uncommitted changes.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }

                    realm.beginTransaction();
                    // The value the server returns, not the one that was sent, becomes the stored
                    // flag. The adapter's binding and onError compare it with "YES", ignoring
                    // case.
                    this.listener.exhibitor.setIsFav(response.getData().getIsFav());
                    realm.commitTransaction();
                    realm.close();
                }

                this.listener.adapter.helper.logDebug("Bookmark_response", response.getMessage());
            } else {
                this.listener.adapter.helper.handleErrorResponse(this.listener.adapter.activity, this.listener.adapter.context, "" + response.getStatus(), "" + response.getMessage());
                onError("" + response.getMessage());
            }
        }

    }

    @Override
    public void onError(String error) {
        this.listener.adapter.helper.logDebug("Bookmark_response_err", "" + error);
        if (!(this.listener.exhibitor.getIsFav() != null && this.listener.exhibitor.getIsFav().equalsIgnoreCase("YES"))) {
            this.listener.holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(this.listener.adapter.context, R.color.unbookmark));
            this.listener.holder.bookmarkIcon.setImageDrawable(this.listener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
            this.listener.holder.bookmarkIcon.setSelected(false);
        } else {
            this.listener.holder.bookmarkIcon.setColorFilter(Color.parseColor(this.listener.adapter.helper.getPreference(Utility.secondary_color)));
            this.listener.holder.bookmarkIcon.setImageDrawable(this.listener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
            this.listener.holder.bookmarkIcon.setSelected(true);
        }

    }
}
