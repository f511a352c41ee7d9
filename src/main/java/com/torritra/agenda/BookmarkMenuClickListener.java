package com.torritra.agenda;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.edufair.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;

/**
 * Toggles one agenda's bookmark. Unlike the note and reminder items, login is checked before
 * network.
 */
class BookmarkMenuClickListener implements View.OnClickListener {

     final AgendaMenuClickListener listener;
     final ImageView icon;
     final PopupWindow window;

     BookmarkMenuClickListener(AgendaMenuClickListener listener, PopupWindow window, ImageView icon) {
        this.listener = listener;
        this.window = window;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();

        boolean isLoggedIn = listener.adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN);
        if (isLoggedIn) {
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(listener.adapter.context);
            if (isNetworkAvailable) {
                // With a null or empty id, nothing is sent. The popup is still closed.
                if (listener.adapter.agendas.get(listener.position).getId() != null && !listener.adapter.agendas.get(listener.position).getId().equals("")) {
                    // bodyParams is shared adapter state. agenda_id, user_type and bookmark are
                    // overwritten here and read back by BookmarkCallback.
                    listener.adapter.bodyParams.agenda_id = listener.adapter.agendas.get(listener.position).getId() + "";
                    listener.adapter.bodyParams.user_type = "AGENDA";

                    // The icon's selected flag decides the direction. Selected means bookmarked,
                    // so the click sends "NO".
                    if (icon.isSelected()) {
                        listener.adapter.bodyParams.bookmark = "NO";
                        icon.setImageDrawable(listener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
                        icon.setColorFilter(null);
                        icon.setSelected(false);
                    } else {
                        listener.adapter.bodyParams.bookmark = "YES";
                        icon.setImageDrawable(listener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
                        icon.setColorFilter(Color.parseColor("#757575"));
                        icon.setColorFilter(Color.parseColor(listener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                        icon.setSelected(true);
                    }
                    // The list item and icon change before the server answers. BookmarkCallback
                    // replaces the list value with the server's, or redraws the icon on error.
                    listener.adapter.agendas.get(listener.position).setIsFav(listener.adapter.bodyParams.bookmark);
                    listener.adapter.api.beginRequest();
                    listener.adapter.api.bookmarkAgenda(listener.adapter.activity, listener.adapter.bodyParams, new BookmarkCallback(this));

                }
            } else {
                ViewGroup v_ = (ViewGroup) listener.adapter.activity.findViewById(android.R.id.content);
                ViewGroup vg = (ViewGroup) v_.getChildAt(0);
                listener.adapter.utils.showSnackbar(vg, listener.adapter.context.getResources().getString(R.string.internet_err));
            }
        } else {
            Intent intent = new Intent(listener.adapter.context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("camefrom", "HeaderTabSingleFragment");
            listener.adapter.context.startActivity(intent);
        }
    }
}
