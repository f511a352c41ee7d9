/*
 * Binds attendee rows and a trailing loader row into a RecyclerView, and handles each row's
 * actions: opening a profile, a popup menu of meeting, chat, note and business-card actions, and a
 * bookmark toggle. On every bind, string preferences that read "1" when enabled decide which
 * controls appear, as do the current user's id and a fragment name; for
 * SessionStreamLiveAttendeeFragment the name switches rows to a compact style without actions. The
 * attendee list belongs to the caller and is changed in place by showLoader and hideLoader, which
 * must be called in pairs so the blank placeholder is removed. A bookmark tap goes from
 * BookmarkClickListener, which updates the icon and Realm and sends the request, to
 * BookmarkCallback, which writes the server's value on status 200 or flips the stored value and
 * icon back on a non-200 status or an error.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmList;

/**
 * Lists attendees from a RealmList<Attendee>, with an optional bottom loader row. Bookmark changes are
 * shown at once and written locally before the request is sent, then reconciled when the request
 * returns.
 */
public class AttendeeListAdapter extends RecyclerView.Adapter<AttendeeListAdapter.AttendeeViewHolder> {
    /**
     * Used for resources, Glide loads and starting activities, while activity supplies drawables,
     * the keyboard to hide and the root view that offline and response messages are shown in.
     */
    Context context;
    Activity activity;
    /**
     * Held by reference, not copied, so the caller and this adapter see the same items, including
     * the blank Attendee that showLoader appends.
     */
    RealmList<Attendee> attendees;
    /**
     * One request body for the whole adapter; each bookmark tap overwrites its user_id, user_type
     * and bookmark fields before sending it.
     */
    BodyParameterClass bodyParams;
    ApiRequestManager apiRequestHelper;
    /**
     * Set in the constructor and set again by every AttendeeViewHolder constructor, because the
     * holder is an inner class writing this field.
     */
    GeneralHelper helper;
    /**
     * Both typefaces are assigned by the AttendeeViewHolder constructor, not here; only
     * primaryTypeface is applied to the text views.
     */
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;

    // true while a bottom loader item is appended to the list
    public boolean loaderVisible = false;
    /**
     * Compared case-insensitively with "SessionStreamLiveAttendeeFragment" to choose the compact
     * row and loader style and to send getUserId instead of getId as the profile targetId.
     */
    private String fragmentName = "";

    /**
     * Default Realm instance opened once per adapter and used for every isFav write made by the
     * bookmark listener and callback.
     */
    Realm realm;

    /**
     * Builds the helper, request body and request manager from context before any bind, because
     * onBindViewHolder and the listeners read preferences and send requests through them.
     */
    public AttendeeListAdapter(Activity activity, Context context, String fragmentName, RealmList<Attendee> attendees) {
        this.activity = activity;
        this.context = context;
        this.fragmentName = fragmentName;
        this.attendees = attendees;
        helper = new GeneralHelper(context);
        bodyParams = new BodyParameterClass(helper);
        apiRequestHelper = ApiRequestManager.getInstance(context);
        realm = Realm.getDefaultInstance();
    }

    // view type 1 is the bottom loader shown as the last item
    @Override
    public int getItemViewType(int position) {
        // With 10 attendees plus the appended loader, the size is 11, so only position 10 returns
        // 1; if loaderVisible is false, the last real attendee at that position still gets type 0.
        return (position == attendees.size() - 1 && loaderVisible) ? 1 : 0;
    }


    /**
     * Sets the flag before adding the placeholder so that getItemViewType already reports the last
     * position as the loader when the insert notification triggers a bind.
     */
    public void showLoader() {
        loaderVisible = true;
        // A blank Attendee occupies the loader slot; getItemCount counts it, so callers that read
        // the list must skip the last item while loaderVisible is true.
        attendees.add(new Attendee());
        try {
            if (attendees.size() > 0) {
                notifyItemInserted(attendees.size() - 1);
            } else {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 fills a row from the attendee at position and wires its click, bookmark and menu
     * listeners; type 1 only styles and tints the progress bar.
     */
    @Override
    public void onBindViewHolder(@NonNull final AttendeeViewHolder holder, final int position) {

        // Any exception thrown while binding, for example from Color.parseColor on an unreadable
        // theme colour preference, is caught and printed, leaving the row partly bound.
        try {
            switch (getItemViewType(position)) {
                case 0:
                    String profileImg = "";
                    String profileImgOriginal = "";

                    String name = "";
                    String designation = "";
                    String organisation = "";
                    final String firstname;
                    String lastname;

                    // Each branch assigns firstname because it is final and is read later by the
                    // note action's inner class; for example, " Ana " and "Ruiz" give the name
                    // "Ana Ruiz", and if both are null the name view is hidden and name stays
                    // empty.
                    if (attendees.get(position).getFirstName() != null &&
                            attendees.get(position).getLastName() != null) {
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(attendees.get(position).getFirstName().trim() + " " + attendees.get(position).getLastName().trim());

                        name = attendees.get(position).getFirstName().trim() + " " + attendees.get(position).getLastName().trim();

                        firstname = attendees.get(position).getFirstName().trim();
                        lastname = attendees.get(position).getLastName().trim();
                    } else if (attendees.get(position).getFirstName() != null) {
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(attendees.get(position).getFirstName().trim());

                        name = attendees.get(position).getFirstName().trim();

                        firstname = attendees.get(position).getFirstName().trim();
                        lastname = "";
                    } else if (attendees.get(position).getLastName() != null) {
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(attendees.get(position).getLastName().trim());

                        name = attendees.get(position).getLastName().trim();

                        firstname = "";
                        lastname = attendees.get(position).getLastName().trim();
                    } else {
                        holder.nameView.setVisibility(View.GONE);
                        holder.nameView.setText("");
                        firstname = "";
                        lastname = "";
                    }
                    // A designation that is null or exactly empty hides the view; the trimmed text
                    // is kept in designation for the profile, chat and meeting extras.
                    if (attendees.get(position).getDesignation() != null &&
                            !attendees.get(position).getDesignation().equalsIgnoreCase("")) {
                        holder.designationView.setVisibility(View.VISIBLE);
                        holder.designationView.setText(attendees.get(position).getDesignation().trim());
                        designation = attendees.get(position).getDesignation().trim();
                    } else {
                        holder.designationView.setVisibility(View.GONE);
                    }
                    if (attendees.get(position).getOrganisationName() != null && !attendees.get(position).getOrganisationName().equalsIgnoreCase("")) {
                        holder.organisationView.setText(attendees.get(position).getOrganisationName().trim());
                        holder.organisationView.setVisibility(View.VISIBLE);
                        organisation = attendees.get(position).getOrganisationName().trim();
                    } else {
                        holder.organisationView.setVisibility(View.GONE);
                    }


                    // The border is applied on every bind, so a recycled view always gets the same
                    // ring regardless of which image loads.
                    holder.profileImageView.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
                    holder.profileImageView.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

                    String thumbUrl;
                    // profileImg keeps the bare thumb file name for the chat extras, while
                    // thumbUrl joins BASE_URL, "profile/thumb/" and that name for Glide.
                    if (attendees.get(position).getProfilePictures() != null && attendees.get(position).getProfilePictures().getThumb() != null
                            && !attendees.get(position).getProfilePictures().getThumb().equals("")) {
                        profileImg = attendees.get(position).getProfilePictures().getThumb();
                        thumbUrl = ApiClient.BASE_URL + "profile/thumb/" + attendees.get(position).getProfilePictures().getThumb();
                    } else {
                        thumbUrl = "";
                    }

                    String originalUrl;
                    // The original picture uses the "profile/" path, and its full URL is what the
                    // profile and meeting screens receive as profileImg.
                    if (attendees.get(position).getProfilePictures() != null && attendees.get(position).getProfilePictures().getOrignal() != null
                            && !attendees.get(position).getProfilePictures().getOrignal().equals("")) {
                        profileImgOriginal = attendees.get(position).getProfilePictures().getOrignal();
                        originalUrl = ApiClient.BASE_URL + "profile/" + attendees.get(position).getProfilePictures().getOrignal();
                    } else {
                        originalUrl = "";
                    }

                    String imageProfilePlaceHolder = "";
                    // The placeholder letter is the upper-cased first character of the trimmed
                    // name when it is alphabetic, so "ana ruiz" requests a placeholder for "A"; an
                    // empty name or one starting with a digit asks for the generic placeholder
                    // instead.
                    if (!name.trim().equals("") && GeneralHelper.isAlphabet(name.trim().charAt(0) + "")) {
                        imageProfilePlaceHolder = com.torritra.helper.GeneralHelper.getPlaceholderUrl(ApiClient.BASE_URL, (name.trim().charAt(0) + "").toUpperCase(), true);
                    } else {
                        imageProfilePlaceHolder = com.torritra.helper.GeneralHelper.getPlaceholderUrl(ApiClient.BASE_URL, "", false);
                    }

                    // With a placeholder URL, the thumb loads with the placeholder as its
                    // low-priority thumbnail request; without a thumb, the placeholder image
                    // itself is loaded.
                    if (!imageProfilePlaceHolder.isEmpty()) {
                        holder.profileImageView.setVisibility(View.VISIBLE);
                        if (!thumbUrl.isEmpty()) {
                            Glide.with(context).asBitmap().load(thumbUrl).thumbnail(Glide.with(context).asBitmap().load(imageProfilePlaceHolder)).into(holder.profileImageView);
                        } else {
                            Glide.with(context).asBitmap().load(imageProfilePlaceHolder).thumbnail(Glide.with(context).asBitmap().load(imageProfilePlaceHolder)).into(holder.profileImageView);
                        }

                    } else {

                        // Reached only when getPlaceholderUrl returned an empty string; the view
                        // is then hidden without a thumb, or shows the thumb without a
                        // placeholder.
                        if (thumbUrl.isEmpty()) {
                            if(imageProfilePlaceHolder.isEmpty()){
                                holder.profileImageView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            holder.profileImageView.setVisibility(View.VISIBLE);
                            Glide.with(context).load(thumbUrl).into(holder.profileImageView);
                        }
                    }


                    System.out.println("ProfileImage Attendee -- name  = " + name + " Place holder = " + imageProfilePlaceHolder);

                    // The icon, tint and selected state all come from the stored isFav, and
                    // BookmarkClickListener later reads isSelected to decide which way to toggle.
                    if (attendees.get(position).getIsFav() != null &&
                            attendees.get(position).getIsFav().equalsIgnoreCase("YES")) {
                        holder.bookmarkView.setSelected(true);
                        holder.bookmarkView.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                        holder.bookmarkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                    } else {
                        holder.bookmarkView.setSelected(false);
                        holder.bookmarkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                        holder.bookmarkView.setColorFilter(ContextCompat.getColor(context, R.color.unbookmark));
                    }

                    // The signed-in user's own row gets neither a bookmark nor a menu, since both
                    // act on another attendee.
                    if (attendees.get(position).getId().equalsIgnoreCase(helper.getPreference(com.torritra.helper.Utility.USER_ID))) {
                        holder.bookmarkView.setVisibility(View.GONE);
                        holder.menuView.setVisibility(View.GONE);
                    } else {
                        // The menu icon shows if at least one of the four popup actions is
                        // enabled; otherwise the popup would open with every row hidden.
                        if (helper.getPreference("attendee_is_meeting_show").equalsIgnoreCase("1")
                                ||
                                helper.getPreference("attendee_is_chat_show").equalsIgnoreCase("1") ||
                                helper.getPreference("attendee_is_business_card_show").equalsIgnoreCase("1") ||
                                helper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                            holder.menuView.setVisibility(View.VISIBLE);
                        } else {
                            holder.menuView.setVisibility(View.GONE);
                        }


                        // The bookmark control has its own flag, separate from the four menu
                        // flags.
                        if (helper.getPreference("attendee_is_bookmark_show").equalsIgnoreCase("1")) {
                            holder.bookmarkView.setVisibility(View.VISIBLE);
                        } else {
                            holder.bookmarkView.setVisibility(View.GONE);
                        }
                    }

                    // Copies into final locals so the anonymous listeners below can capture values
                    // fixed at bind time.
                    final String finalDesignation = designation;
                    final String finalOriginalUrl = originalUrl;
                    final String finalName = name;
                    final String finalOrganisation = organisation;
                    final String finalLastname = lastname;
                    final String finalFirstname = firstname;
                    // Tapping anywhere on the row block opens the attendee profile with the
                    // display fields collected above.
                    holder.blockLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent i = new Intent(context, AttendeeProfileActivity.class);
                            i.putExtra("cameFrom", "attendeeList");
                            i.putExtra("name", finalName);
                            i.putExtra("designation", finalDesignation);
                            i.putExtra("organisation", finalOrganisation);
                            i.putExtra("profileImg", finalOriginalUrl);
                            // getAdapterPosition is read at tap time, so the extra follows the
                            // row's current place in the list rather than the position it was
                            // bound at.
                            i.putExtra("targetId", fragmentName.equalsIgnoreCase("SessionStreamLiveAttendeeFragment")
                                    ? attendees.get(holder.getAdapterPosition()).getUserId() : attendees.get(holder.getAdapterPosition()).getId());
                            i.putExtra("position", holder.getAdapterPosition());
                            context.startActivity(i);
                        }
                    });

                    // A new listener is made on each bind and captures this bind's position, which
                    // it later uses to look up the attendee.
                    holder.bookmarkView.setOnClickListener(new BookmarkClickListener(this, position, holder));
                    holder.menuView.setColorFilter(context.getResources().getColor(R.color.unbookmark));

                    // Hides the menu again when all four popup actions are off, whichever branch
                    // ran above.
                    if (!helper.getPreference("attendee_is_meeting_show").equalsIgnoreCase("1")
                            && !helper.getPreference("attendee_is_chat_show").equalsIgnoreCase("1")
                            && !helper.getPreference("attendee_is_business_card_show").equalsIgnoreCase("1")
                            && !helper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                        holder.menuView.setVisibility(View.GONE);
                    }

                    // File names only, not full URLs, are what the chat screen receives for its
                    // image extras.
                    final String finalThumbName = profileImg;
                    final String finalOriginalName = profileImgOriginal;
                    // The popup is rebuilt from the layout on every tap, and its row visibility
                    // and listeners are set after it is shown.
                    holder.menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the keyboard first so that it does not cover the popup or
                            // shift the anchor before its window position is read.
                            helper.hideKeyboard(activity);

                            //for popup menu dialog
                            PopupWindow popupWindow = new PopupWindow(v.getContext());
                            LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(v.getContext().LAYOUT_INFLATER_SERVICE);
                            View viewPop = inflater.inflate(R.layout.layout_pop_up_menu_attendee, null);
                            // Focusable and outside-touchable with a transparent background, so a
                            // tap outside the popup dismisses it without drawing a visible frame.
                            popupWindow.setFocusable(true);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setContentView(viewPop);

                            // getLocationInWindow fills the array with x then y, and only the y
                            // offset of the menu icon is used.
                            int[] location = new int[2];
                            holder.menuView.getLocationInWindow(location);
                            int positionY = location[1];

                            System.out.println("Position Y:" + positionY);
                            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                            // The cut-off line is 2.4/3 (80%) of screen height on tablets and
                            // 2.2/3 (about 73%) on phones; for example, a 1920-pixel-tall phone
                            // gives 1408.
                            int height = 0;
                            boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
                            if (isTablet) {
                                height = (int) (displayMetrics.heightPixels * 2.4 / 3.0);
                            } else {
                                height = (int) (displayMetrics.heightPixels * 2.2 / 3.0);
                            }

                            System.out.println("Height:" + height);

                            // For an icon 96 pixels tall this gives 76, so the popup drops from
                            // the icon's bottom edge minus 76 and its top sits 20 pixels below the
                            // icon's top.
                            int minOffsetY = holder.menuView.getHeight() - 20;
                            int menuHeight = popupWindow.getContentView().getMeasuredHeight();
                            System.out.println("Menu:" + menuHeight);
                            // If the icon's bottom edge is below the cut-off, the popup is pulled
                            // up by a fixed 400 pixels on phones and 300 on tablets so it opens
                            // above the icon; otherwise it overlaps the icon from just below its
                            // top.
                            if (positionY + holder.menuView.getHeight() > height) {
                                popupWindow.showAsDropDown(holder.menuView, 0, isTablet ? -300 : -400);
                                System.out.println("Open Top");
                            } else {
                                popupWindow.showAsDropDown(holder.menuView, 0, -minOffsetY);
                                System.out.println("Open Bottom");
                            }

                            View view2 = null;
                            // The popup's root window view is one level higher above API 22 than
                            // on older versions, so the grandparent or the parent of the content
                            // view is taken accordingly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                view2 = (View) popupWindow.getContentView().getParent().getParent();
                            } else {
                                view2 = (View) popupWindow.getContentView().getParent();
                            }

                            // dim the content behind the popup
                            WindowManager.LayoutParams p = (WindowManager.LayoutParams) view2.getLayoutParams();
                            // Must run after showAsDropDown, because the popup's window root and
                            // its WindowManager.LayoutParams exist only once the popup is
                            // attached.
                            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            p.dimAmount = 0.3f;

                            WindowManager wm = (WindowManager) v.getContext().getSystemService(v.getContext().WINDOW_SERVICE);
                            // The dim flag and amount take effect only when the updated layout
                            // params are passed back to the window manager.
                            wm.updateViewLayout(view2, p);

                            LinearLayout linMeet = popupWindow.getContentView().findViewById(R.id.menuAttendeeMeet);
                            LinearLayout linChat = popupWindow.getContentView().findViewById(R.id.menuAttendeeChat);
                            LinearLayout linNotes = popupWindow.getContentView().findViewById(R.id.menuAttendeeTakeANote);
                            LinearLayout linBusinessCard = popupWindow.getContentView().findViewById(R.id.menuAttendeeBusinessCard);

                            // Each popup row follows the same preference flag that let the menu
                            // icon appear, so only enabled actions are listed.
                            if (helper.getPreference("attendee_is_meeting_show").equalsIgnoreCase("1")) {
                                linMeet.setVisibility(View.VISIBLE);
                            } else {
                                linMeet.setVisibility(View.GONE);
                            }

                            if (helper.getPreference("attendee_is_chat_show").equalsIgnoreCase("1")) {
                                linChat.setVisibility(View.VISIBLE);
                            } else {
                                linChat.setVisibility(View.GONE);
                            }

                            if (helper.getPreference("attendee_is_business_card_show").equalsIgnoreCase("1")) {
                                linBusinessCard.setVisibility(View.VISIBLE);
                            } else {
                                linBusinessCard.setVisibility(View.GONE);
                            }

                            if (helper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                                linNotes.setVisibility(View.VISIBLE);
                            } else {
                                linNotes.setVisibility(View.GONE);
                            }

                            // Every action dismisses the popup before acting, so the dimmed window
                            // does not stay behind the next screen.
                            linBusinessCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    // Uses the bind-time position captured when the row was bound,
                                    // not the adapter position at tap time.
                                    helper.openBusinessCard(activity, context, attendees.get(position).getId());
                                }
                            });

                            linNotes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //take a note
                                    if (NetworkUtils.isConnected(context)) {
                                        popupWindow.dismiss();
                                        // A signed-out user goes to the login screen; a signed-in
                                        // user gets the note dialog only when the attendee has a
                                        // non-empty id.
                                        if (helper.getBooleanPreference(Utility.IS_LOGGED_IN)) {

                                            if (attendees.get(position).getId() != null &&
                                                    !attendees.get(position).getId().isEmpty()) {

                                                // Builds a new request body for each note instead of
                                                // reusing bodyParams, so a note does not disturb
                                                // bookmark fields.
                                                BodyParameterClass data = new BodyParameterClass(helper);
                                                data.noted_id = attendees.get(position).getId();
                                                data.note_type = "ATTENDEE";

                                                helper.openNoteDialog(activity, context, data, -1, firstname);
                                            }

                                        } else

                                        {
                                            // FLAG_ACTIVITY_NEW_TASK is required when starting an
                                            // activity from a context that is not an Activity.
                                            Intent i = new Intent(context, LoginActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.putExtra("camefrom", "AttendeeListAdapter");
                                            context.startActivity(i);
                                        }
                                    } else {
                                        popupWindow.dismiss();
                                        // The message is attached to the first child of the
                                        // activity's content frame, which is the root of the
                                        // activity's own layout.
                                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                        helper.showMessage(viewGroup, context.getResources().getString(R.string.internet_err));
                                    }
                                }
                            });

                            // Chat requires connectivity and passes trimmed name parts, bare image
                            // file names and the attendee itself cast to Parcelable.
                            linChat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NetworkUtils.isConnected(context)) {
                                        popupWindow.dismiss();
                                        Intent i = new Intent(context, SingleUserChatActivity.class);
                                        i.putExtra("cameFrom", "startChatList");
                                        i.putExtra("name", finalName);
                                        i.putExtra("designation", finalDesignation);
                                        i.putExtra("organisation", finalOrganisation);
                                        i.putExtra("targetId", attendees.get(position).getId());
                                        i.putExtra("attendee", (Parcelable) attendees.get(position));
                                        i.putExtra("position", position);
                                        i.putExtra("firstname", finalFirstname);
                                        i.putExtra("profileImg", finalThumbName);
                                        i.putExtra("profileImgOriginal", finalOriginalName);
                                        i.putExtra("lastname", finalLastname);
                                        context.startActivity(i);
                                    } else {
                                        popupWindow.dismiss();
                                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                        helper.showMessage(viewGroup, context.getResources().getString(R.string.internet_err));
                                    }
                                }
                            });

                            // The meeting screen gets the untrimmed first and last names, added
                            // only when not null, and the same original image URL under both image
                            // keys.
                            linMeet.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NetworkUtils.isConnected(context)) {
                                        popupWindow.dismiss();
                                        Intent i = new Intent(context, SetMeetingActivity.class);
                                        i.putExtra("cameFrom", "setMeeting");
                                        i.putExtra("name", finalName);
                                        if (attendees.get(position).getFirstName() != null) {
                                            i.putExtra("firstname", attendees.get(position).getFirstName());
                                        }
                                        if (attendees.get(position).getLastName() != null) {
                                            i.putExtra("lastname", attendees.get(position).getLastName());
                                        }
                                        i.putExtra("designation", finalDesignation);
                                        i.putExtra("organisation", finalOrganisation);
                                        i.putExtra("profileImg", finalOriginalUrl);
                                        i.putExtra("profileImgOriginal", finalOriginalUrl);
                                        i.putExtra("targetId", attendees.get(position).getId());
                                        i.putExtra("attendee", (Parcelable) attendees.get(position));
                                        context.startActivity(i);
                                    } else {
                                        popupWindow.dismiss();
                                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                        helper.showMessage(viewGroup, context.getResources().getString(R.string.internet_err));
                                    }
                                }
                            });

                        }
                    });

                    // Runs after every other visibility choice for the row, so in the live session
                    // list the menu, bookmark and bottom divider stay hidden whatever the
                    // preferences say.
                    if (fragmentName.equalsIgnoreCase("SessionStreamLiveAttendeeFragment")) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.profileImageView.getLayoutParams();
                        params.gravity = Gravity.CENTER_VERTICAL;
                        int twoDp = helper.convertDimension(context, context.getResources().getDimension(R.dimen._6sdp));
                        int oneDp = helper.convertDimension(context, context.getResources().getDimension(R.dimen._3sdp));

                        // A single attendee gets the larger _6sdp vertical margins; longer lists
                        // use _3sdp, both converted through helper.convertDimension.
                        if (attendees.size() == 1) {
                            params.setMargins(0, twoDp, 0, twoDp);
                        } else {
                            params.setMargins(0, oneDp, 0, oneDp);
                        }

                        holder.profileImageView.setBackgroundColor(context.getResources().getColor(R.color.closed_slots_background));
                        holder.blockLayout.setBackgroundColor(context.getResources().getColor(R.color.closed_slots_background));
                        holder.bottomView.setVisibility(View.GONE);
                        holder.menuView.setVisibility(View.GONE);
                        holder.bookmarkView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // The loader's background is made transparent only in the live session list so
                    // that it matches that list's row background.
                    if (fragmentName.equalsIgnoreCase("SessionStreamLiveAttendeeFragment")) {
                        holder.bottomLoaderLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    }
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // SRC_IN replaces the spinner's colours with the theme colour while keeping
                    // its shape.
                    holder.progressBar.getIndeterminateDrawable().
                            setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)),
                                    android.graphics.PorterDuff.Mode.SRC_IN);
                    break;
            }

        } catch (Exception e) {
            System.out.println("Error e = " + e.getMessage());
        }
    }


    /**
     * viewType comes from getItemViewType, so 0 builds an attendee row and 1 builds the bottom
     * loader.
     */
    @Override
    public AttendeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AttendeeViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Inflated with a null root, so the row's root layout parameters from XML are not
                // resolved against the RecyclerView.
                View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_attendee_list, null);
                holder = new AttendeeViewHolder(layout);
                break;
            case 1:
                // Inflated against parent without attaching, so its XML layout parameters apply
                // and RecyclerView attaches it itself.
                View bottomLoader = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new AttendeeViewHolder(bottomLoader);
        }
        return holder;
    }

    /**
     * Clears the flag first, so even if removal throws, the last item is no longer reported as the
     * loader type.
     */
    public void hideLoader() {
        try {
            loaderVisible = false;
            if (attendees != null && attendees.size() > 0) {
                int position = attendees.size() - 1;
                Attendee attendee = attendees.get(position);
                // Removes whatever item is last, so calling this without a matching showLoader
                // removes a real attendee.
                if (attendee != null) {
                    attendees.remove(position);
                    notifyItemRemoved(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Includes the blank loader placeholder while loaderVisible is true.
     */
    @Override
    public int getItemCount() {
        return attendees.size();
    }

    /**
     * One holder type serves both layouts; findViewById returns null for ids missing from the
     * inflated layout, so loader holders have no text or image views and row holders may have no
     * progress bar.
     */
    public class AttendeeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView designationView;
        private TextView organisationView;
        private CircularImageView profileImageView;
        private ImageView menuView;
        ImageView bookmarkView;
        private LinearLayout infoLayout;
        private ProgressBar progressBar;
        private LinearLayout bottomLoaderLayout;
        private FrameLayout blockLayout;
        private View bottomView;

        public AttendeeViewHolder(View view) {
            super(view);

            // Writes the adapter's helper and typeface fields, since this is an inner class; the
            // values come from the view's own context.
            helper = new GeneralHelper(view.getContext());
            primaryTypeface = helper.getTypeface(Utility.PRIMARY_FONT);
            secondaryTypeface = helper.getTypeface(Utility.SECONDARY_FONT);


            nameView = view.findViewById(R.id.tvAttendeeName);
            designationView = view.findViewById(R.id.tvAttendeeDesignation);
            organisationView = view.findViewById(R.id.tvAttendeeCompany);
            profileImageView = view.findViewById(R.id.ivAttendeeProfile);
            menuView = view.findViewById(R.id.ivAttendeeMenu);
            bookmarkView = view.findViewById(R.id.ivAttendeeBookmark);

            progressBar = view.findViewById(R.id.progressBar);
            infoLayout = view.findViewById(R.id.linearAttendeeInfo);
            bottomLoaderLayout = view.findViewById(R.id.linBottomLoader);
            blockLayout = view.findViewById(R.id.rvAttendeeeBlock);
            bottomView = view.findViewById(R.id.viewBottom);

            // The null checks keep loader holders, whose layout has no text views, from failing
            // here.
            if (nameView != null) {
                nameView.setTypeface(primaryTypeface);
            }

            if (designationView != null) {
                designationView.setTypeface(primaryTypeface);
            }

            if (organisationView != null) {
                organisationView.setTypeface(primaryTypeface);
            }
        }
    }

    /**
     * Toggles one row's bookmark: it updates the icon and Realm right away, then sends the
     * request; BookmarkCallback later keeps or reverses that change.
     */
    private class BookmarkClickListener implements View.OnClickListener {

        final AttendeeViewHolder holder;
        final AttendeeListAdapter adapter;
        /**
         * The adapter position captured at bind time, used by both the click and the callback to
         * find the attendee.
         */
        final int position;

        BookmarkClickListener(AttendeeListAdapter adapter, int position, AttendeeViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        /**
         * Does nothing when the user is signed out or the attendee id is empty; a message appears
         * only when there is no connection.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isConnected(context)) {
                if (helper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
                    if (attendees.get(position).getId() != null &&
                            !attendees.get(position).getId().equals("")) {
                        // bodyParams is shared across the adapter, so these fields hold the most
                        // recent tap's values when the request is built.
                        adapter.bodyParams.user_id = "" + attendees.get(position).getId();
                        adapter.bodyParams.user_type = "ATTENDEE";

                        // The direction is taken from the view's selected state, not from the
                        // stored isFav; a selected icon sends "No", otherwise "YES".
                        if (holder.bookmarkView.isSelected()) {
                            adapter.bodyParams.bookmark = "No";
                            holder.bookmarkView.setColorFilter(ContextCompat.getColor(context, R.color.unbookmark));
                            holder.bookmarkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                            holder.bookmarkView.setSelected(false);
                        } else {
                            adapter.bodyParams.bookmark = "YES";
                            holder.bookmarkView.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                            holder.bookmarkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                            holder.bookmarkView.setSelected(true);
                        }

                        // If realm.isInTransaction() is true, realm.cancelTransaction() is called before realm.beginTransaction(). The model
                        // write is then committed, so the requested value is what onError reads back.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // Stores the requested value before the request, so onError can read it
                        // back to know which way to reverse.
                        attendees.get(position).setIsFav(adapter.bodyParams.bookmark);
                        realm.commitTransaction();

                        // initBookmarkCalls is called before every toggleBookmark, once per tap.
                        apiRequestHelper.initBookmarkCalls();
                        apiRequestHelper.toggleBookmark(activity, adapter.bodyParams, new BookmarkCallback(this));
                    }
                }
            } else {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                helper.showMessage(viewGroup, context.getResources().getString(R.string.internet_err));
            }
        }

        /**
         * Holds its click listener so that it can reach the adapter, the bind position and the
         * holder when the response arrives.
         */
        private class BookmarkCallback implements ApiCallback {

            final BookmarkClickListener clickListener;

            BookmarkCallback(BookmarkClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onSuccess(MainResponse response) {
                // A null response returns without touching the view or Realm.
                if (response != null) {
                    // Only status 200 applies the server's value. Other statuses go to
                    // showResponseError and are put back as a failure, and a null response leaves
                    // the optimistic state in place.
                    if (response.getStatus() == 200) {
                        // A non-empty server message is shown in the activity's root layout before
                        // the stored value is updated.
                        if (response.getMessage() != null && !response.getMessage().equals("")) {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup)
                                    clickListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                            clickListener.adapter.helper.showMessage(viewGroup, response.getMessage());
                        }
                        if (response.getData() != null && response.getData().getIsFav() != null) {
                            // Skips the write when the list has shrunk so that the captured
                            // position is out of range; for example, with 5 items and position 7
                            // nothing is written.
                            if (clickListener.adapter.attendees != null && clickListener.adapter.attendees.size() > clickListener.position) {
                                {
                                    // Same order as in onClick.
                                    if (clickListener.adapter.realm.isInTransaction()) {
                                        clickListener.adapter.realm.cancelTransaction();
                                    }
                                    clickListener.adapter.realm.beginTransaction();
                                    clickListener.adapter.attendees.get(clickListener.position).setIsFav(response.getData().getIsFav());
                                    clickListener.adapter.realm.commitTransaction();
                                }
                            }
                        }
                        // The log is written for every 200 response, whether or not data or isFav
                        // were present.
                        helper.printLog("Bookmark_response", response.getMessage());
                    } else {
                        // Shows the status and message through the helper, then runs the same
                        // reversal as a failed call.
                        clickListener.adapter.helper.
                                showResponseError(clickListener.adapter.activity, clickListener.adapter.context, "" + response.getStatus(),
                                        "" + response.getMessage());
                        onError("" + response.getMessage());
                    }
                }
            }

            /**
             * Called directly for non-200 statuses and also by the request layer on failure;
             * either way it flips the stored value and redraws the captured holder's icon.
             */
            @Override
            public void onError(String message) {
                clickListener.adapter.helper.printLog("Bookmark_response_err", "" + message);
                //set updated view, and put back the stored value written in onClick
                Attendee attendee = clickListener.adapter.attendees.get(clickListener.position);
                // For example, a tap on a filled icon stored "No", so requested is false, "YES" is
                // written back and the icon is drawn filled again.
                boolean requested = "YES".equalsIgnoreCase(attendee.getIsFav());
                clickListener.adapter.realm.beginTransaction();
                attendee.setIsFav(requested ? "NO" : "YES");
                clickListener.adapter.realm.commitTransaction();
                // The icon is set to the opposite of what was requested, matching the value just
                // written to Realm.
                if (requested) {
                    clickListener.holder.bookmarkView.setColorFilter(ContextCompat.getColor(clickListener.adapter.context, R.color.unbookmark));
                    clickListener.holder.bookmarkView.setImageDrawable(clickListener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                    clickListener.holder.bookmarkView.setSelected(false);
                } else {
                    clickListener.holder.bookmarkView.setColorFilter(Color.parseColor(clickListener.adapter.helper.getPreference(Utility.THEME_COLOR)));
                    clickListener.holder.bookmarkView.setImageDrawable(clickListener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
                    clickListener.holder.bookmarkView.setSelected(true);
                }
            }
        }
    }
}
