/*
 * Shows a list of chat conversations in a RecyclerView, one row per entry with the first
 * participant's name, avatar, last message, time and unread badge, and opens
 * SingleUserChatActivity when a row is tapped. The list belongs to the caller and is changed in
 * place. showLoader appends an empty entry and sets hasLoader, so getItemViewType turns the last
 * row into a progress row; hideLoader removes that last entry again, so the two must be called in
 * pairs. Each ChatViewHolder constructor sets the adapter-wide helper and typefaces that
 * onBindViewHolder then uses.
 */
package com.torritra.agenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.api.ApiClient;
import com.torritra.edufair.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Participant;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private Context context;
    /**
     * Held by reference from the caller; showLoader, hideLoader and the tap handler's unread reset
     * all modify it directly, so the caller sees those changes.
     */
    private List<com.torritra.reponsemodels.List> chats;
    /**
     * Set by showLoader and hideLoader; while it is true, only the last position is treated as the
     * loader row.
     */
    public boolean hasLoader = false;
    private Typeface primaryTypeface, secondaryTypeface;
    /**
     * Null until the first ChatViewHolder is created, because each holder constructor assigns it;
     * binding needs it for time formatting, unread counts and the theme color.
     */
    private GeneralHelper helper;


    public ChatAdapter(Context context, List<com.torritra.reponsemodels.List> chats) {
        this.context = context;
        this.chats = chats;
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    // The last row is a loader while more chats are being fetched
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and hasLoader true, position 4 returns 1 and positions 0 to 3
        // return 0; with hasLoader false every position returns 0.
        return (position == chats.size() - 1 && hasLoader) ? 1 : 0;
    }

    /**
     * Appends a blank entry as the loader's slot and reports it inserted at the end, so the
     * RecyclerView binds that position as type 1.
     */
    public void showLoader() {
        hasLoader = true;
        chats.add(new com.torritra.reponsemodels.List());
        notifyItemInserted(chats.size() - 1);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // Any exception during binding, including a theme color string that Color.parseColor
        // rejects, is caught here and printed, leaving the row with whatever was set before the
        // failure.
        try {
            switch (getItemViewType(position)) {
                case 0:
                    com.torritra.reponsemodels.List singleChat = chats.get(position);
                    // Entries without a chat are shown empty and open nothing.
                    if (singleChat.getChat() != null) {
                        // These stay empty when the participant lacks the matching fields, and are
                        // copied into final locals further down for the click listener.
                        String id = "";
                        String name = "", firstName = "", lastName = "";
                        String profilePic = "", profilePicOriginal = "";


                        if (singleChat.getChat().getParticipants() != null && !singleChat.getChat().getParticipants().isEmpty()) {
                            // Only the first participant is shown.
                            Participant participant = singleChat.getChat().getParticipants().get(0);

                            if (participant.getId() != null) {
                                id = participant.getId();
                            }

                            // The name falls back from "first last" to the first name alone to
                            // empty, so a last name without a first name is not shown; name is
                            // then read back from the view so it matches what is displayed.
                            if (participant.getFirstName() != null && participant.getLastName() != null) {
                                holder.nameView.setText(participant.getFirstName() + " " + participant.getLastName());
                                firstName = participant.getFirstName();
                                lastName = participant.getLastName();
                            } else if (participant.getFirstName() != null) {
                                holder.nameView.setText(participant.getFirstName());
                                firstName = participant.getFirstName();
                            } else {
                                holder.nameView.setText("");
                            }
                            name = holder.nameView.getText().toString();

                            holder.imageView.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
                            holder.imageView.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

                            // Placeholder image built from the first letter of the name
                            String dummyUrl;
                            // Example: the name " anna lee" trims to "anna lee", whose first
                            // character 'a' is a letter, so the placeholder is requested for "A"
                            // with the flag true; an empty name, or one starting with a digit,
                            // requests the generic placeholder with "" and false.
                            if (!name.trim().equals("") && GeneralHelper.isLetter("" + name.trim().charAt(0))) {
                                String firstFont = "" + name.trim().charAt(0);
                                dummyUrl = GeneralHelper.getDefaultProfileImageUrl(ApiClient.IMAGE_BASE_URL, firstFont.toUpperCase(), true);
                            } else {
                                dummyUrl = GeneralHelper.getDefaultProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                            }
                            // The thumb is used only when it is present and non-empty; it becomes
                            // a URL under IMAGE_BASE_URL plus "profile/thumb/" for the avatar, and
                            // its file name is kept for the chat screen.
                            boolean isImageAvailable = participant.getProfilePictures() != null && participant.getProfilePictures().getThumb() != null;
                            String imageUrlThumb = "";
                            String imageUrlOriginal = "";
                            if (isImageAvailable && !participant.getProfilePictures().getThumb().equals("")) {
                                imageUrlThumb = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + participant.getProfilePictures().getThumb();
                                profilePic = participant.getProfilePictures().getThumb();
                            }

                            // The original file name is kept for the chat screen under the same
                            // present-and-non-empty rule.
                            isImageAvailable = participant.getProfilePictures() != null && participant.getProfilePictures().getOrignal() != null;
                            if (isImageAvailable && !participant.getProfilePictures().getOrignal().equals("")) {

                                imageUrlOriginal = ApiClient.IMAGE_BASE_URL + "profile/" + participant.getProfilePictures().getOrignal();
                                profilePicOriginal = participant.getProfilePictures().getOrignal();
                            }
                            // With a placeholder URL, the real thumb loads with the placeholder
                            // shown as its thumbnail until it arrives, or the placeholder alone
                            // loads when there is no thumb. Without a placeholder URL, only a
                            // thumb can be shown; otherwise the avatar is hidden with INVISIBLE,
                            // which keeps its space in the row.
                            if (!dummyUrl.isEmpty()) {
                                holder.imageView.setVisibility(View.VISIBLE);
                                if (!imageUrlThumb.isEmpty()) {
                                    Glide.with(context).asBitmap()
                                            .load(imageUrlThumb)
                                            .thumbnail(Glide.with(context).asBitmap().load(dummyUrl))
                                            .into(holder.imageView);
                                } else {
                                    Glide.with(context).asBitmap()
                                            .load(dummyUrl)
                                            .thumbnail(Glide.with(context).asBitmap().load(dummyUrl))
                                            .into(holder.imageView);
                                }

                            } else {
                                if (!imageUrlThumb.isEmpty()) {
                                    holder.imageView.setVisibility(View.VISIBLE);
                                    Glide.with(context).asBitmap()
                                            .load(imageUrlThumb)
                                            .into(holder.imageView);
                                } else {
                                    if (dummyUrl.isEmpty()) {
                                        holder.imageView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } else {
                            holder.nameView.setText("");
                            holder.imageView.setVisibility(View.INVISIBLE);
                        }

                        // The anonymous listener below can capture only final locals, so the
                        // values gathered above are frozen here.
                        final String finalName = name;
                        final String finalProfilePic = profilePic;
                        final String finalProfilePicOriginal = profilePicOriginal;
                        final String finalFirstNameTemp = firstName;
                        final String finalLastNameTemp = lastName;

                        if (singleChat.getChat().getMessage() != null) {
                            holder.messageView.setText(singleChat.getChat().getMessage());
                        } else {
                            holder.messageView.setText("");
                        }

                        if (singleChat.getLastMessageAt() != null) {
                            // lastMessageAt must be a numeric string; any other value shows no
                            // time. Lowercase "am" and "pm" are replaced with the localized
                            // capital forms.
                            try {
                                holder.timeView.setText(helper.formatChatTime(context, Long.parseLong(singleChat.getLastMessageAt())).replace("am", context.getResources().getString(R.string.am_cap)).replace("pm", context.getResources().getString(R.string.pm_cap)));
                            } catch (NumberFormatException e) {
                                holder.timeView.setText("");
                            }
                        } else {
                            holder.timeView.setText("");
                        }

                        // The badge shows only for a non-empty count other than "0". Its text
                        // comes from helper.formatUnreadCount, and the container and text are
                        // shown or hidden together.
                        if (singleChat.getUnRead() != null && !singleChat.getUnRead().equalsIgnoreCase("") && !singleChat.getUnRead().equalsIgnoreCase("0")) {
                            holder.groupNotificationView.setText(helper.formatUnreadCount(singleChat.getUnRead()));
                            holder.groupNotificationView.setVisibility(View.VISIBLE);
                            holder.unreadContainer.setVisibility(View.VISIBLE);
                        } else {
                            holder.unreadContainer.setVisibility(View.GONE);
                            holder.groupNotificationView.setVisibility(View.GONE);
                        }
                        ((GradientDrawable) holder.groupNotificationView.getBackground()).setColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));

                        // The divider under the row is hidden for the last entry, so the list does
                        // not end with a line.
                        if (position == chats.size() - 1) {
                            holder.bottomView.setVisibility(View.GONE);
                        } else {
                            holder.bottomView.setVisibility(View.VISIBLE);
                        }

                        final String finalId = id;
                        // The listener keeps the position from bind time, but it reads the entry
                        // from chats again when tapped, so it sees the current unread and blocked
                        // values.
                        holder.frameContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping marks the chat read by setting the count to "0" and
                                // rebinding the row, which hides the badge through the check
                                // above, before the chat screen opens.
                                if (chats.get(position).getUnRead() != null && !chats.get(position).getUnRead().equalsIgnoreCase("")) {
                                    chats.get(position).setUnRead("0");
                                    notifyItemChanged(position);
                                }
                                // The extras carry the participant's id and names, the avatar file
                                // names, the row position, and the chat's id and blocked flag;
                                // designation and organisation are always sent empty.
                                Intent singleChatActivityIntent = new Intent(context, SingleUserChatActivity.class);
                                singleChatActivityIntent.putExtra("cameFrom", "chatList");
                                singleChatActivityIntent.putExtra("name", finalName);
                                singleChatActivityIntent.putExtra("firstname", finalFirstNameTemp);
                                singleChatActivityIntent.putExtra("lastname", finalLastNameTemp);
                                singleChatActivityIntent.putExtra("designation", "");
                                singleChatActivityIntent.putExtra("organisation", "");
                                singleChatActivityIntent.putExtra("profileImg", finalProfilePic);
                                singleChatActivityIntent.putExtra("profileImgOriginal", finalProfilePicOriginal);
                                singleChatActivityIntent.putExtra("position", position);
                                singleChatActivityIntent.putExtra("targetId", finalId);
                                singleChatActivityIntent.putExtra("is_blocked", chats.get(position).getIs_blocked());
                                singleChatActivityIntent.putExtra("chat_id", chats.get(position).getChat().getId());
                                context.startActivity(singleChatActivityIntent);
                            }
                        });

                    } else {
                        // The listener is cleared because holders are recycled and could otherwise
                        // keep the listener from an earlier chat row.
                        holder.nameView.setText("");
                        holder.messageView.setText("");
                        holder.imageView.setVisibility(View.INVISIBLE);
                        holder.frameContainer.setOnClickListener(null);
                    }

                    break;
                case 1:
                    // The spinner is tinted with the theme color on each bind; SRC_IN keeps its
                    // shape and replaces only its color.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_IN);
                    break;
            }
        } catch (Exception e) {
            System.out.println("Something with chat adapter exception -- " + e.toString());
        }

    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder holder = null;
        // Type 0 inflates the chat row layout and type 1 the bottom loader; any other type returns
        // null.
        switch (viewType) {
            case 0:
                View viewSingleChat = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_single_row, null);
                holder = new ChatViewHolder(viewSingleChat);
                break;
            case 1:
                View viewLoader = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new ChatViewHolder(viewLoader);
                break;
        }
        return holder;
    }

    public void hideLoader() {
        hasLoader = false;
        // Removes whatever sits at the last index, so it relies on showLoader having appended the
        // placeholder last; on an empty list it only clears hasLoader.
        int index = chats.size() - 1;

        if (index == -1) {
            return;
        }

        com.torritra.reponsemodels.List singleGroup = chats.get(index);
        if (singleGroup != null) {
            chats.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * One holder class serves both row types. findViewById returns null for views absent from the
     * inflated layout, so the null checks below cover views missing from a loader or chat row
     * before typefaces are set.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, messageView, groupNotificationView, timeView;
        private ProgressBar progressBar;

        private CircularImageView imageView;
        private FrameLayout frameContainer;
        private LinearLayout unreadContainer;
        private View bottomView;

        public ChatViewHolder(View view) {
            super(view);
            // Each new holder replaces the adapter's shared helper and typefaces with ones built
            // from its own view's context.
            helper = new GeneralHelper(view.getContext());
            primaryTypeface = helper.getTypeface(Utility.PRIMARY_FONT);
            secondaryTypeface = helper.getTypeface(Utility.SECONDARY_FONT);
            nameView = view.findViewById(R.id.tvChatName);
            messageView = view.findViewById(R.id.tvChatMessage);
            groupNotificationView = view.findViewById(R.id.tvGroupNotification);
            timeView = view.findViewById(R.id.tvChatTime);
            unreadContainer = view.findViewById(R.id.linearUnreadCount);
            bottomView = view.findViewById(R.id.viewBottom);
            imageView = view.findViewById(R.id.ivGroupImage);
            frameContainer = view.findViewById(R.id.frameContainer);
            progressBar = view.findViewById(R.id.progressBar);

            if (nameView != null) {
                nameView.setTypeface(primaryTypeface);
            }

            if (messageView != null) {
                messageView.setTypeface(primaryTypeface);
            }

            if (groupNotificationView != null) {
                groupNotificationView.setTypeface(primaryTypeface);
            }

            if (timeView != null) {
                timeView.setTypeface(primaryTypeface);
            }
        }


    }
}
