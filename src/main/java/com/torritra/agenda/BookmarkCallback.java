package com.torritra.agenda;

import android.graphics.Color;
import android.view.ViewGroup;

import com.torritra.activity.FavouriteListingActivity;
import com.torritra.api.ApiCallback;
import com.torritra.edufair.R;
import com.torritra.fragment.AgendaFragment;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Receives the result of the bookmark request sent by BookmarkMenuClickListener. On status 200 it
 * writes the server's isFav to the list item and the cached Realm row. On error it redraws the
 * icon.
 */
class BookmarkCallback implements ApiCallback {


     final BookmarkMenuClickListener bookmarkListener;

     BookmarkCallback(BookmarkMenuClickListener bookmarkListener) {
        this.bookmarkListener = bookmarkListener;
    }


    @Override
    public void onResponse(MainResponse mainResponse) {

        // A null response is ignored: no snackbar, and the icon and list item stay as set before
        // the request.
        if (mainResponse != null) {
            if (mainResponse.getStatus() == 200) {

                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals(""))
                {
                    ViewGroup vg = (ViewGroup) ((ViewGroup) bookmarkListener.listener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    bookmarkListener.listener.adapter.utils.showSnackbar(vg, mainResponse.getMessage());
                }
                // The server's value replaces the value BookmarkMenuClickListener set before
                // sending.
                if (mainResponse.getData() != null && mainResponse.getData().getIsFav() != null) {
                    bookmarkListener.listener.adapter.agendas.get(bookmarkListener.listener.position).setIsFav(mainResponse.getData().getIsFav());
                }

                Realm realm = Realm.getDefaultInstance();
                // Realm transactions cannot be nested, so an open one on this thread is cancelled
                // and its pending changes are lost.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();

                RealmQuery<Agenda> realmQuery = realm.where(Agenda.class);

                // The cached row is matched by agenda id plus the current event and organiser ids
                // from preferences. If there is no cached copy, findFirst returns null and nothing
                // is written.
                realmQuery.equalTo("id", bookmarkListener.listener.adapter.agendas.get(bookmarkListener.listener.position).getId());
                realmQuery.equalTo("eventId", bookmarkListener.listener.adapter.utils.getStringPref(Utility.EVENT_ID));
                realmQuery.equalTo("organiserId", bookmarkListener.listener.adapter.utils.getStringPref(Utility.ORGANISER_ID));

                Agenda a = realmQuery.findFirst();

                if (a != null && a.isValid()) {
                    a.setIsFav(mainResponse.getData().getIsFav());
                }

                realm.commitTransaction();
                // Each screen is refreshed only if its static listener is set. The bookmark value
                // passed is the one sent in the request, taken from the shared bodyParams.
                if (AgendaFragment.refreshListener != null) {
                    AgendaFragment.refreshListener.refreshItem(bookmarkListener.listener.adapter.bodyParams.user_type, Utility.ITEM_TYPE, bookmarkListener.listener.holder.getAdapterPosition(), bookmarkListener.listener.adapter.agendas.get(bookmarkListener.listener.position).getId() + "", bookmarkListener.listener.adapter.bodyParams.bookmark);
                }

                if (FavouriteListingActivity.refreshListener != null) {
                    FavouriteListingActivity.refreshListener.refreshItem(bookmarkListener.listener.adapter.bodyParams.user_type, Utility.ITEM_TYPE, bookmarkListener.listener.holder.getAdapterPosition(), bookmarkListener.listener.adapter.agendas.get(bookmarkListener.listener.position).getId() + "", bookmarkListener.listener.adapter.bodyParams.bookmark);
                }

                bookmarkListener.listener.adapter.utils.logEvent("Bookmark_response", mainResponse.getMessage());

            } else {
                // For a status other than 200, only a dialog is shown. The icon and list item keep
                // the values set before the request.
                bookmarkListener.listener.adapter.utils.showErrorDialog(bookmarkListener.listener.adapter.activity, bookmarkListener.listener.adapter.context, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
            }
        }
    }

    @Override
    public void onError(String error) {
        bookmarkListener.listener.adapter.utils.logEvent("Bookmark_response_err", error + "");

        // The icon is redrawn from the agenda captured when the menu was opened.
        if (bookmarkListener.listener.agenda.getIsFav() != null && bookmarkListener.listener.agenda.getIsFav().equalsIgnoreCase("YES")) {
            bookmarkListener.icon.setImageDrawable(bookmarkListener.listener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            // Only the last setColorFilter takes effect, so the theme colour replaces the grey.
            bookmarkListener.icon.setColorFilter(Color.parseColor("#757575"));
            bookmarkListener.icon.setColorFilter(Color.parseColor(bookmarkListener.listener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
            bookmarkListener.icon.setSelected(true);
        } else {
            bookmarkListener.icon.setSelected(false);
            bookmarkListener.icon.setImageDrawable(bookmarkListener.listener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            bookmarkListener.icon.setColorFilter(null);
        }
    }
}
