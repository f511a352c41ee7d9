/*
 * Lays out the tiles of a video call in a grid and keeps their mute state. initViewContainer
 * copies the given tiles into users and chooses one column for a single tile, otherwise two, or
 * three in landscape. It creates the TileAdapter on the first call and only notifies it
 * afterwards. setAudioMuted, setVideoMuted and updateUserInfo change state keyed by uid, then
 * redraw only that uid's tiles. Binding moves each user's surface view into its tile, detaching it
 * first from any earlier parent.
 */
package com.torritra.agora.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.agora.models.UsersChatList;
import com.torritra.api.ApiClient;
import com.torritra.edufair.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tiles of a video call: each participant's video, name, company and designation, their
 * picture while their video is off, and a badge while their microphone is off.
 */
public class GridVideoViewContainer extends RecyclerView {
    /**
     * This container's own copy of the tile list; TileAdapter reads positions straight from it.
     */
    private final List<UsersChatList> users = new ArrayList<>();
    /**
     * Mute state is kept here by uid, not on the tiles, so it survives initViewContainer replacing
     * the list.
     */
    private final Set<Integer> audioMuted = new HashSet<>();
    private final Set<Integer> videoMuted = new HashSet<>();
    private Activity activity;

    public GridVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViewContainer(Activity activity, Context context, List<UsersChatList> tiles, HashMap<Integer, UsersChatList> tilesByUid, boolean isLandscape) {
        this.activity = activity;
        users.clear();
        users.addAll(tiles);
        // For example, one tile gives 1 column, and four tiles give 2 in portrait or 3 in
        // landscape.
        int columns = 1;
        if (users.size() > 1) {
            columns = isLandscape ? 3 : 2;
        }
        setLayoutManager(new GridLayoutManager(context, columns));
        // A new layout manager is set on every call, but the adapter is created once and then only
        // notified.
        if (getAdapter() == null) {
            setAdapter(new TileAdapter());
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }

    public UsersChatList getItem(int position) {
        return users.get(position);
    }

    public void setAudioMuted(int uid, boolean muted) {
        if (muted) {
            // Set add and remove make repeated calls with the same value harmless.
            audioMuted.add(uid);
        } else {
            audioMuted.remove(uid);
        }
        refreshUid(uid);
    }

    public void setVideoMuted(int uid, boolean muted) {
        if (muted) {
            videoMuted.add(uid);
        } else {
            videoMuted.remove(uid);
        }
        refreshUid(uid);
    }

    /**
     * Every tile with this uid is updated and then redrawn; an unknown uid changes nothing.
     */
    public void updateUserInfo(boolean isLocal, int uid, String name, String company, String designation, String thumbUrl, String originalUrl) {
        for (UsersChatList user : users) {
            if (user.uid == uid) {
                user.name = name;
                user.company = company;
                user.designation = designation;
                user.profileThumb = thumbUrl;
                user.profileOrignal = originalUrl;
            }
        }
        refreshUid(uid);
    }

    public void refreshItem(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(position);
        }
    }

    public void clearViews() {
        // Empties the tiles but keeps the mute sets.
        users.clear();
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Redraws each position whose uid matches, which can be more than one.
     */
    private void refreshUid(int uid) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == uid) {
                refreshItem(i);
            }
        }
    }

    private class TileAdapter extends RecyclerView.Adapter<TileViewHolder> {

        @Override
        public int getItemCount() {
            return users.size();
        }

        @NonNull
        @Override
        public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TileViewHolder holder, int position) {
            UsersChatList user = users.get(position);
            // Clears whatever video the recycled tile held before this user's is added.
            holder.videoLayout.removeAllViews();
            if (user.surfaceView != null) {
                // A view can have only one parent; addView throws if the surface is still attached
                // to another tile.
                if (user.surfaceView.getParent() != null) {
                    ((ViewGroup) user.surfaceView.getParent()).removeView(user.surfaceView);
                }
                holder.videoLayout.addView(user.surfaceView);
            }
            holder.nameText.setText(user.name);
            holder.companyText.setText(user.company);
            holder.designationText.setText(user.designation);
            boolean videoOff = videoMuted.contains(user.uid);
            // INVISIBLE rather than GONE keeps the video frame's space, so the tile layout does
            // not shift when video stops.
            holder.videoLayout.setVisibility(videoOff ? View.INVISIBLE : View.VISIBLE);
            holder.pictureView.setVisibility(videoOff ? View.VISIBLE : View.GONE);
            // The picture is loaded only with video off and a non-empty thumb name.
            if (videoOff && user.profileThumb != null && !user.profileThumb.isEmpty()) {
                Glide.with(activity).load(ApiClient.IMAGE_BASE_URL + "profile/thumb/" + user.profileThumb).into(holder.pictureView);
            }
            holder.audioMutedBadge.setVisibility(audioMuted.contains(user.uid) ? View.VISIBLE : View.GONE);
            // The video badge follows the same videoMuted set as the picture.
            holder.videoMutedBadge.setVisibility(videoOff ? View.VISIBLE : View.GONE);
        }
    }

    static class TileViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout videoLayout;
        final TextView nameText, companyText, designationText;
        final ImageView pictureView, audioMutedBadge, videoMutedBadge;

        TileViewHolder(View itemView) {
            super(itemView);
            videoLayout = itemView.findViewById(R.id.frameTileVideo);
            nameText = itemView.findViewById(R.id.tvTileName);
            companyText = itemView.findViewById(R.id.tvTileCompany);
            designationText = itemView.findViewById(R.id.tvTileDesignation);
            pictureView = itemView.findViewById(R.id.ivTilePicture);
            audioMutedBadge = itemView.findViewById(R.id.ivTileAudioMuted);
            videoMutedBadge = itemView.findViewById(R.id.ivTileVideoMuted);
        }
    }
}
