/*
 * Responds to a tap on a sponsor row's bookmark icon in SponsorByAdapter. It checks login first
 * and connectivity second, then requires a non-empty sponsor id. It fills the adapter's shared
 * body parameter with the sponsor id, the user type and the target state, and redraws the icon at
 * once. It then sends the toggle with a SponsorBookmarkCallback, which uses this listener's fields
 * to keep or roll back the redraw.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.torritra.activity.LoginActivity;
import com.torritra.edufair.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Sponsor;

class SponsorBookmarkListener implements View.OnClickListener {
    final SponsorByAdapter adapter;
    final Sponsor sponsor;
    final SponsorByAdapter.SponsorByViewHolder holder;

    SponsorBookmarkListener(SponsorByAdapter adapter, Sponsor sponsor, SponsorByAdapter.SponsorByViewHolder holder) {
        this.adapter = adapter;
        this.sponsor = sponsor;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Unlike the exhibitor listener, a logged-out user goes to login even while offline.
        if (this.adapter.helper.getBooleanPreference(Utility.user_login)) {
            if (NetworkUtils.isNetworkAvailable(this.adapter.context)) {
                // A sponsor without an id is ignored silently.
                if (this.sponsor.getId() != null && !this.sponsor.getId().equals("")) {
                    // These fields live on the adapter and are shared by all rows, so each tap
                    // overwrites the values of the previous request. The user type string is sent
                    // exactly as written.
                    this.adapter.bodyParameter.user_id = "" + this.sponsor.getId();
                    this.adapter.bodyParameter.user_type = "SPONSER";
                    // The selected flag, set during binding from the sponsor's isFav, picks the
                    // request. Selected means it was bookmarked, so it sends "No" and shows the
                    // hollow icon. Otherwise it sends "YES" and shows the filled icon in the
                    // secondary colour.
                    if (this.holder.bookmarkIcon.isSelected()) {
                        this.adapter.bodyParameter.bookmark = "No";
                        this.holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(this.adapter.context, R.color.unbookmark));
                        this.holder.bookmarkIcon.setImageDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                        this.holder.bookmarkIcon.setSelected(false);
                    } else {
                        this.adapter.bodyParameter.bookmark = "YES";
                        this.holder.bookmarkIcon.setColorFilter(Color.parseColor(this.adapter.helper.getPreference(Utility.secondary_color)));
                        this.holder.bookmarkIcon.setImageDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
                        this.holder.bookmarkIcon.setSelected(true);
                    }

                    // initBookmarkCalls is called on the adapter's request manager just before
                    // each toggle.
                    this.adapter.bookmarkApi.initBookmarkCalls();
                    this.adapter.bookmarkApi.toggleBookmark(this.adapter.activity, this.adapter.bodyParameter, new SponsorBookmarkCallback(this));
                }
            } else {
                ViewGroup contentView = (ViewGroup) this.adapter.activity.findViewById(android.R.id.content);
                ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
                this.adapter.helper.showSnackbar(rootView, this.adapter.context.getResources().getString(R.string.internet_err));
            }
        } else {
            // The intent carries a "camefrom" extra and uses FLAG_ACTIVITY_NEW_TASK since it
            // starts from the adapter's context.
            Intent intent = new Intent(this.adapter.activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("camefrom", "HeaderTabSingleFragment");
            this.adapter.context.startActivity(intent);
        }

    }
}
