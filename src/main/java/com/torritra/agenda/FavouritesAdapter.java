/*
 * Shows one of five favourite lists (attendees, speakers, agendas, exhibitors or sponsors) in a
 * RecyclerView, picking the list by the listType string given at construction. getItemCount,
 * getItemViewType and onBindViewHolder each branch on that string and read only the matching list.
 * addLoader and removeLoader append and drop a placeholder item, which getItemViewType turns into
 * a progress row at the last position. A tap on a row's bookmark icon builds request parameters
 * and hands them to toggleBookmark, which may ask for confirmation, sends the request and reports
 * back through a BookmarkCallback that writes isFav inside a Realm transaction. A tap on the row
 * opens a detail screen with a copy of the item.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.FavouriteListingActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiCallback;
import com.torritra.edufair.R;
import com.torritra.fragment.AgendaFragment;
import com.torritra.interfaces.BookmarkCallback;
import com.torritra.interfaces.ConfirmDialogListener;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the list named by listType is ever read; the other four may be null or empty. Positions map
 * straight to indexes of that list, with no header or footer offset. Every row, including the
 * loader row, uses the one ItemViewHolder class even though three different layouts can be
 * inflated.
 */
public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.ItemViewHolder> {


    /**
     * Each default list is overwritten in the constructor by whatever the caller passes, which may
     * be null. getItemCount and removeLoader guard against null, but addLoader, getItemViewType
     * and the bind code index the active list directly.
     */
    private List<Sponsor> sponsors = new ArrayList<>();
    private List<Speaker> speakers = new ArrayList<>();
    private List<Agenda> agendas = new ArrayList<>();
    private List<Exhibitor> exhibitors = new ArrayList<>();
    private List<Attendee> attendees = new ArrayList<>();

    /**
     * context is used for resources, Glide and starting activities. activity is needed for the
     * confirm dialog, for finding the content view that anchors snackbars, for hiding the keyboard
     * and as the owner passed to each ApiRequestManager call.
     */
    Context context;
    Activity activity;
    public GeneralHelper helper;
    /**
     * Expected to be fav_attendees, fav_speakers, fav_agendas, fav_exhibitors or fav_sponsers,
     * compared ignoring case. The sponsor value must keep exactly this spelling, since every
     * branch tests for it. Any other value makes getItemCount return zero.
     */
    private String listType;
    /**
     * True while the placeholder appended by addLoader sits at the end of the active list.
     * getItemViewType combines it with the last index to choose the progress row. Changing it
     * directly, rather than through addLoader or removeLoader, leaves the flag and the list
     * contents out of step.
     */
    public boolean showLoader = false;
    /**
     * One shared manager from getInstance. Every bookmark request first calls initBookmarkCalls on
     * it and then sends through toggleBookmark or toggleAgendaBookmark.
     */
    ApiRequestManager bookmarkApi;

    /**
     * Loaded once here and applied to the name, designation and company lines on every bind of a
     * normal row.
     */
    private Typeface typeface;

    /**
     * Stores references to the caller's lists, not copies. Placeholder items added and removed by
     * this adapter, and isFav values written after a bookmark change, therefore show up in the
     * caller's lists as well.
     */
    public FavouritesAdapter(Activity activity, String realFileNameQuery, Context context, List<Attendee> listContacts, List<Speaker> speakerList, List<com.torritra.models.statecall.offline.Exhibitor> exhibitorList, List<Sponsor> sponsorList, List<com.torritra.models.statecall.offline.Agenda> agendaList, String listType) {
        this.activity = activity;
        this.context = context;
        this.listType = listType;
        this.sponsors = sponsorList;
        this.speakers = speakerList;
        this.agendas = agendaList;
        this.exhibitors = exhibitorList;
        this.attendees = listContacts;
        // The helper has to exist before the typeface is read from it below. It also gives the
        // bind code its preferences, such as event id, theme colour and login state.
        this.helper = new GeneralHelper(context);
        this.bookmarkApi = ApiRequestManager.getInstance(context);
        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
        this.typeface = this.helper.getTypeface(Utility.FONT_NAME);

    }

    /**
     * Returns the size of the active list, counting any loader placeholder. It returns zero when
     * that list is null or when listType matches none of the five values. Example: six speakers
     * plus a placeholder from addLoader gives seven.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (listType.equalsIgnoreCase("fav_attendees")){
            if (attendees != null){
                count = attendees.size();
            }
        }else if(listType.equalsIgnoreCase("fav_speakers")){
            if (speakers != null){
                count = speakers.size();
            }
        }
        else if(listType.equalsIgnoreCase("fav_agendas")){
            if (agendas != null){
                count = agendas.size();
            }
        }else if(listType.equalsIgnoreCase("fav_exhibitors")){
            if (exhibitors != null){
                count = exhibitors.size();
            }
        }else if (listType.equalsIgnoreCase("fav_sponsers")){
            if (sponsors != null){
                count = sponsors.size();
            }
        }
        return count;
    }

    /**
     * Returns 0 for a normal row, 1 for the progress row and 2 when listType matches no known
     * value. Position 0 is always a normal row, so a list that holds only the placeholder shows it
     * as an empty row, not a spinner. Otherwise a row is the loader only when it is the last index
     * and showLoader is true. Example: eight agendas plus the placeholder gives size nine, and
     * position 8 returns 1. After removeLoader the size is eight, showLoader is false, and
     * position 7 returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 0;
        }else{
            if (listType.equalsIgnoreCase("fav_attendees")){
                if ( position == attendees.size() - 1 && showLoader) {
                    return 1;
                } else {
                    return 0;
                }
            }else if (listType.equalsIgnoreCase("fav_speakers")){
                if ( position == speakers.size() - 1 && showLoader) {
                    return 1;
                } else {
                    return 0;
                }
            }else if (listType.equalsIgnoreCase("fav_agendas")){
                if ( position == agendas.size() - 1 && showLoader) {
                    return 1;
                } else {
                    return 0;
                }
            }else if (listType.equalsIgnoreCase("fav_exhibitors")){
                if ( position == exhibitors.size() - 1 && showLoader) {
                    return 1;
                } else {
                    return 0;
                }
            }else if (listType.equalsIgnoreCase("fav_sponsers")) {
                if (position == sponsors.size() - 1 && showLoader) {
                    return 1;
                } else {
                    return 0;
                }
            }else{
                return 2;
            }
        }
    }

    /**
     * Sets showLoader first, then appends an empty model of the active type and reports an
     * insertion at its new last index, so that index is bound as the progress row. Each call
     * appends another placeholder, so each call must be paired with one removeLoader. With an
     * unknown listType only the flag changes.
     */
    public void addLoader() {
        showLoader = true;

        if (listType.equalsIgnoreCase("fav_attendees")) {
            // new Attendee() carries no fields. The bind code reads it as a normal row only when
            // it ends up at position 0.
            attendees.add(new Attendee());
            notifyItemInserted(attendees.size() - 1);
        }else if (listType.equalsIgnoreCase("fav_speakers")){
            speakers.add(new Speaker());
            notifyItemInserted(speakers.size() - 1);
        }else if (listType.equalsIgnoreCase("fav_agendas")){
            agendas.add(new Agenda());
            notifyItemInserted(agendas.size() - 1);
        }else if (listType.equalsIgnoreCase("fav_exhibitors")){
            exhibitors.add(new Exhibitor());
            notifyItemInserted(exhibitors.size() - 1);
        }else if (listType.equalsIgnoreCase("fav_sponsers")){
            sponsors.add(new Sponsor());
            notifyItemInserted(sponsors.size() - 1);
        }
    }

    /**
     * Recolours a view's existing background drawable in place. Shape, gradient and plain colour
     * drawables are handled; any other drawable type, or a missing background, is left as it is.
     * The bind code uses it to paint the agenda date box in the theme colour.
     */
    public void tintBackground(Context context, View background, int color) {

        Drawable d = background.getBackground();
        if (d instanceof ShapeDrawable) {
            ((ShapeDrawable) d).getPaint().setColor(color);
        } else if (d instanceof GradientDrawable) {
            ((GradientDrawable) d).setColor(color);
        } else if (d instanceof ColorDrawable) {
            ((ColorDrawable) d).setColor(color);
        }
    }

    /**
     * Maps each view type from getItemViewType to a layout: 0 is the favourite row, 1 the bottom
     * loader, 2 the unknown-item layout. All three are wrapped in the same ItemViewHolder, whose
     * findViewById lookups return null for any id the inflated layout lacks. Bind code for a type
     * must touch only views its layout has. Any other view type leaves viewHolder null and returns
     * it.
     */
    @NonNull
    @Override
    public FavouritesAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                // Inflated without a parent, so the layout_ attributes on this layout's root are
                // not applied. The loader and unknown layouts below pass the parent with
                // attachToRoot false, which keeps those attributes.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_favourite_item, null);
                viewHolder = new ItemViewHolder(view);
                break;

            case 1:
                // The loader and unknown layouts are inflated with the adapter's context rather
                // than the parent's.
                View viewLoader = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                viewHolder = new ItemViewHolder(viewLoader);
                break;

            case 2:
                // view holder for unhandled view types
                View customView = LayoutInflater.from(context).inflate(R.layout.unknown_item, parent, false);
                viewHolder = new ItemViewHolder(customView);
                break;

            default:

                break;
        }
        return viewHolder;
    }

    /**
     * Asks the server to flip one item's bookmark. The requested value is the reverse of
     * imageView's selected flag: YES when unselected, NO when selected. The icon changes at once,
     * before any reply, but the selected flag is left for the caller's callback to set. While a
     * request is in flight, the flag therefore still holds the old state. position and id_ are
     * only forwarded to the two static bookmark listeners. The callback gets true with the
     * server's isFav on a usable 200 reply, or false with the old state.
     */
    public void toggleBookmark(final ImageView imageView, final int position, final String id_, BodyParameterClass bodyParameterClass, final BookmarkCallback callback) {

        // With no connection the method returns without calling back, so neither the icon nor the
        // model changes. The click handler in onBindViewHolder already shows the offline snackbar
        // before it gets here.
        if (NetworkUtils.isConnected(context)) {

            // Example: a favourites row is normally selected (isFav YES), so a tap sets NO and
            // takes the confirmation path below. An unselected row sets YES and sends at once.
            if (imageView.isSelected()) {
                bodyParameterClass.bookmark = "NO";
            } else {
                bodyParameterClass.bookmark = "YES";
            }

            // removing a bookmark asks for confirmation first
            if (bodyParameterClass.bookmark.equalsIgnoreCase("NO")) {
                // Title, message and button labels come from string resources. The request is sent
                // only from onPositiveClick, so choosing cancel leaves the icon, the selected flag
                // and the server value as they were.
                helper.showConfirmDialog(activity, context, context.getResources().getString(R.string.remove_bookmark_title), context.getResources().getString(R.string.remove_bookmark_msg), context.getResources().getString(R.string.remove), context.getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                    @Override
                    public void onNegativeClick() {
                        // Cancelling reports false with the reverse of the requested NO, which is
                        // YES: the state the row already shows. The callers in this class ignore
                        // isFav when the first argument is false.
                        callback.onBookmarkResult(false, bodyParameterClass.bookmark.equalsIgnoreCase("YES") ? "NO" : "YES");
                    }

                    @Override
                    public void onPositiveClick() {
                        // Recomputes the value from the selected flag at the moment of confirming,
                        // then swaps the icon before the request goes out, so the change shows at
                        // once.
                        if (imageView.isSelected()) {
                            bodyParameterClass.bookmark = "NO";
                            imageView.setImageResource(R.drawable.bookmark_hollow);
                        } else {
                            bodyParameterClass.bookmark = "YES";
                            imageView.setImageResource(R.drawable.close_grey_circle);
                        }

                        // Agenda bookmarks go through toggleAgendaBookmark, which reads agenda_id.
                        // Every other type uses toggleBookmark with the user_type and user_id that
                        // the click handler filled in.
                        if (!bodyParameterClass.user_type.equalsIgnoreCase("AGENDA")) {
                            // initBookmarkCalls runs on the shared manager immediately before each
                            // send, on every path in this method.
                            bookmarkApi.initBookmarkCalls();
                            bookmarkApi.toggleBookmark(activity, bodyParameterClass, new ApiCallback() {
                                @Override
                                public void onSuccess(MainResponse mainResponse) {

                                    if (mainResponse != null) {

                                        if (mainResponse.getStatus() == 200) {
                                            // A non-empty server message is shown in a snackbar
                                            // anchored on the first child of the activity's
                                            // content view. An empty or null message shows
                                            // nothing.
                                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {

                                                ViewGroup v = (ViewGroup) activity.findViewById(android.R.id.content);
                                                ViewGroup myView = (ViewGroup) v.getChildAt(0);
                                                helper.showSnackbar(myView, mainResponse.getMessage());
                                            }

                                            // The caller's callback is reached only when the reply
                                            // carries data with a non-null isFav. A 200 reply
                                            // without it still notifies the listeners below, but
                                            // leaves the list item and the selected flag as they
                                            // were.
                                            if (mainResponse.getData() != null) {
                                                if (mainResponse.getData().getIsFav() != null) {
                                                    callback.onBookmarkResult(true, mainResponse.getData().getIsFav());
                                                }
                                            }

                                            // The static listeners receive the requested value
                                            // held in bodyParameterClass.bookmark, not the isFav
                                            // the server returned, together with the adapter
                                            // position and the id as a string. Each listener is
                                            // skipped while it is null.
                                            if (AgendaFragment.bookmarkListener != null) {
                                                AgendaFragment.bookmarkListener.onBookmarkChanged(bodyParameterClass.user_type, Utility.BOOKMARK_SOURCE, position, id_ + "", bodyParameterClass.bookmark);
                                            }

                                            if (FavouriteListingActivity.bookmarkListener != null) {
                                                FavouriteListingActivity.bookmarkListener.onBookmarkChanged(bodyParameterClass.user_type, Utility.BOOKMARK_SOURCE, position, id_ + "", bodyParameterClass.bookmark);
                                            }


                                            // Logs the server message after every 200 reply,
                                            // whether or not a snackbar was shown.
                                            helper.printLog("Bookmark_response", mainResponse.getMessage());

                                        } else {
                                            // A non-200 status is handled as a failure: the icon
                                            // is put back and the list model is unchanged. A null
                                            // response is ignored entirely.
                                            helper.handleApiError(activity, context, ""+mainResponse.getStatus(), ""+mainResponse.getMessage());
                                            onError("" + mainResponse.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                    helper.printLog("Bookmark_response_err", "" + error);
                                    // The value passed is the reverse of the request, meaning the
                                    // state before the tap. The callers in this class ignore isFav
                                    // when isResult is false, so the icon is put back here from
                                    // the selected flag, which still holds that state.
                                    imageView.setImageResource(imageView.isSelected() ? R.drawable.close_grey_circle : R.drawable.bookmark_hollow);
                                    callback.onBookmarkResult(false, bodyParameterClass.bookmark.equalsIgnoreCase("YES") ? "NO" : "YES");
                                }
                            });
                        } else {

                            bookmarkApi.initBookmarkCalls();
                            // Agenda version of the confirmed path. Reply handling, listener
                            // notification and the error reset are the same as in the branch
                            // above; only the request call differs.
                            bookmarkApi.toggleAgendaBookmark(activity, bodyParameterClass, new ApiCallback() {
                                @Override
                                public void onSuccess(MainResponse mainResponse) {

                                    // As above, a null reply produces no snackbar, no callback and
                                    // no icon reset.
                                    if (mainResponse != null) {
                                        if (mainResponse.getStatus() == 200) {
                                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                                ViewGroup v = (ViewGroup) activity.findViewById(android.R.id.content);
                                                ViewGroup myView = (ViewGroup) v.getChildAt(0);
                                                helper.showSnackbar(myView, mainResponse.getMessage());
                                            }

                                            if (mainResponse.getData() != null) {
                                                if (mainResponse.getData().getIsFav() != null) {
                                                    callback.onBookmarkResult(true, mainResponse.getData().getIsFav());
                                                }
                                            }

                                            // Both static listeners are told about agenda changes
                                            // too, with user_type AGENDA and the agenda id passed
                                            // in as id_.
                                            if (AgendaFragment.bookmarkListener != null) {
                                                AgendaFragment.bookmarkListener.onBookmarkChanged(bodyParameterClass.user_type, Utility.BOOKMARK_SOURCE, position, id_ + "", bodyParameterClass.bookmark);
                                            }

                                            if (FavouriteListingActivity.bookmarkListener != null) {
                                                FavouriteListingActivity.bookmarkListener.onBookmarkChanged(bodyParameterClass.user_type, Utility.BOOKMARK_SOURCE, position, id_ + "", bodyParameterClass.bookmark);
                                            }
                                            helper.printLog("Bookmark_response", mainResponse.getMessage());

                                        } else {
                                            // handleApiError receives the status and message as
                                            // strings. A null message is passed on as the text
                                            // null.
                                            helper.handleApiError(activity, context, ""+mainResponse.getStatus(), ""+mainResponse.getMessage());
                                            onError("" + mainResponse.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                    helper.printLog("Bookmark_response_err", "" + error);
                                    // Same icon reset as in the branch above: the selected flag
                                    // still says bookmarked on this path, so a failed removal puts
                                    // close_grey_circle back.
                                    imageView.setImageResource(imageView.isSelected() ? R.drawable.close_grey_circle : R.drawable.bookmark_hollow);
                                    callback.onBookmarkResult(false, bodyParameterClass.bookmark.equalsIgnoreCase("YES") ? "NO" : "YES");
                                }
                            });
                        }

                    }
                });
            } else {


                // Adding a bookmark needs no confirmation, so the value and the icon are set
                // straight from the flag and the request goes out immediately. Example: an
                // unselected row is tapped, bookmark becomes YES and close_grey_circle shows. A
                // 200 reply with isFav YES then lets the caller mark the row selected, so the next
                // tap takes the confirmation path.
                if (imageView.isSelected()) {
                    bodyParameterClass.bookmark = "NO";
                    imageView.setImageResource(R.drawable.bookmark_hollow);
                } else {
                    bodyParameterClass.bookmark = "YES";
                    imageView.setImageResource(R.drawable.close_grey_circle);
                }
                // The handlers below repeat the confirmed path: snackbar, callback, static
                // listeners, and the icon reset from the unchanged selected flag on error.
                if (!bodyParameterClass.user_type.equalsIgnoreCase("AGENDA")) {
                    // initBookmarkCalls runs first on this path too, before toggleBookmark.
                    bookmarkApi.initBookmarkCalls();
                    bookmarkApi.toggleBookmark(activity, bodyParameterClass, new ApiCallback() {
                        @Override
                        public void onSuccess(MainResponse mainResponse) {

                            if (mainResponse != null) {

                                if (mainResponse.getStatus() == 200) {
                                    if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                        ViewGroup v = (ViewGroup) activity.findViewById(android.R.id.content);
                                        ViewGroup myView = (ViewGroup) v.getChildAt(0);
                                        helper.showSnackbar(myView, mainResponse.getMessage());
                                    }

                                    if (mainResponse.getData() != null) {
                                        if (mainResponse.getData().getIsFav() != null) {
                                            // On this add path a reply with isFav YES makes the
                                            // caller store YES on the item and set the row
                                            // selected.
                                            callback.onBookmarkResult(true, mainResponse.getData().getIsFav());
                                        }
                                    }

                                    if (AgendaFragment.bookmarkListener != null) {
                                        // The listeners are told YES here, the value that was
                                        // requested, even when the server's isFav differs.
                                        AgendaFragment.bookmarkListener.onBookmarkChanged(bodyParameterClass.user_type, Utility.BOOKMARK_SOURCE, position, id_ + "", bodyParameterClass.bookmark);
                                    }

                                    if (FavouriteListingActivity.bookmarkListener != null) {
                                        FavouriteListingActivity.bookmarkListener.onBookmarkChanged(bodyParameterClass.user_type, Utility.BOOKMARK_SOURCE, position, id_ + "", bodyParameterClass.bookmark);
                                    }

                                    helper.printLog("Bookmark_response", mainResponse.getMessage());

                                } else {
                                    // A rejected status is passed to handleApiError first, then to
                                    // onError for the icon reset and the failure callback.
                                    helper.handleApiError(activity, context, ""+mainResponse.getStatus(), ""+mainResponse.getMessage());
                                    onError("" + mainResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {

                            helper.printLog("Bookmark_response_err", "" + error);
                            // The selected flag is still false on this path, so a failed add puts
                            // the hollow icon back and reports the reverse of YES, which is NO:
                            // the old state.
                            imageView.setImageResource(imageView.isSelected() ? R.drawable.close_grey_circle : R.drawable.bookmark_hollow);
                            callback.onBookmarkResult(false, bodyParameterClass.bookmark.equalsIgnoreCase("YES") ? "NO" : "YES");
                        }
                    });
                } else {

                    bookmarkApi.initBookmarkCalls();
                    // Agenda add path: toggleAgendaBookmark with agenda_id, with reply handling
                    // identical to the non-agenda branch above.
                    bookmarkApi.toggleAgendaBookmark(activity, bodyParameterClass, new ApiCallback() {
                        @Override
                        public void onSuccess(MainResponse mainResponse) {

                            if (mainResponse != null) {
                                if (mainResponse.getStatus() == 200) {
                                    if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                        ViewGroup v = (ViewGroup) activity.findViewById(android.R.id.content);
                                        ViewGroup myView = (ViewGroup) v.getChildAt(0);
                                        helper.showSnackbar(myView, mainResponse.getMessage());
                                    }

                                    if (mainResponse.getData() != null) {
                                        if (mainResponse.getData().getIsFav() != null) {
                                            callback.onBookmarkResult(true, mainResponse.getData().getIsFav());
                                        }
                                    }

                                    if (AgendaFragment.bookmarkListener != null) {
                                        AgendaFragment.bookmarkListener.onBookmarkChanged(bodyParameterClass.user_type, Utility.BOOKMARK_SOURCE, position, id_ + "", bodyParameterClass.bookmark);
                                    }

                                    if (FavouriteListingActivity.bookmarkListener != null) {
                                        FavouriteListingActivity.bookmarkListener.onBookmarkChanged(bodyParameterClass.user_type, Utility.BOOKMARK_SOURCE, position, id_ + "", bodyParameterClass.bookmark);
                                    }
                                    helper.printLog("Bookmark_response", mainResponse.getMessage());

                                } else {
                                    // Same failure routing as above for a non-200 agenda reply.
                                    helper.handleApiError(activity, context, ""+mainResponse.getStatus(), ""+mainResponse.getMessage());
                                    onError("" + mainResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {

                            helper.printLog("Bookmark_response_err", "" + error);
                            // The agenda add fails back to the hollow icon and reports NO, the
                            // same as the non-agenda add path.
                            imageView.setImageResource(imageView.isSelected() ? R.drawable.close_grey_circle : R.drawable.bookmark_hollow);
                            callback.onBookmarkResult(false, bodyParameterClass.bookmark.equalsIgnoreCase("YES") ? "NO" : "YES");
                        }
                    });
                }


            }

        }
    }


    /**
     * Binds a row by view type. For a normal row it fills the views from the active list's item at
     * position, sets the bookmark icon and selected flag from isFav, and installs new bookmark and
     * row click listeners, replacing those left on a recycled view. The listeners capture position
     * as it was at bind time and use it to read the list. Everything runs inside one try block: an
     * exception partway through prints a stack trace and leaves the rest of the row, listeners
     * included, as the previous binding left it.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        try {

            int viewType = getItemViewType(position);
            // check view type is 0 or 1
            switch (viewType) {
                case 0:


                    // Company is hidden by default for every type, and only the attendee branch
                    // shows it again. Border and fonts are set before the type branches so that
                    // every type gets them.
                    holder.company.setVisibility(View.GONE);
                    holder.image.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
                    holder.image.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

                    holder.company.setTypeface(typeface);
                    holder.name.setTypeface(typeface);
                    holder.designation.setTypeface(typeface);


                    // Filled by the attendee and speaker branches (imageUrl also by exhibitors)
                    // and read again by the shared image load after the branches. Both start empty
                    // on every bind, so no URL carries over from an earlier item.
                    String placeholderUrl = "";
                    String imageUrl = "";

                    // A null entry skips every field in its branch, so the recycled view keeps
                    // whatever it showed before. The shared image load and the click listeners
                    // below still run.
                    if (listType.equalsIgnoreCase("fav_attendees")) {

                        if (attendees.get(position) != null) {

                            // The last index of the list gets no divider. While the loader
                            // placeholder is present, the last index is the placeholder, so the
                            // last real item keeps its divider. Every other row gets a full-width
                            // 1dp divider inset 64dp from the left, with fresh layout params on
                            // each bind.
                            if (position == attendees.size() - 1) {
                                holder.divider.setVisibility(View.GONE);
                            } else {
                                holder.divider.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen._1dp));
                                params.setMargins((int) context.getResources().getDimension(R.dimen._64dp), 0, 0, 0);
                                holder.divider.setLayoutParams(params);
                            }

                            String placeHolderStr = "";
                            if (attendees.get(position).getUserName() != null && !attendees.get(position).getUserName().equals("")) {
                                placeHolderStr = attendees.get(position).getUserName().trim();
                            }

                            // Attendees and speakers use the circular image container. The
                            // exhibitor card and the agenda date box are hidden for them.
                            holder.exhibitorImageCard.setVisibility(View.GONE);
                            holder.agendaImageContainer.setVisibility(View.GONE);
                            holder.speakerImageContainer.setVisibility(View.VISIBLE);

                            // Each non-null part is trimmed, and when both parts exist they are
                            // joined with one space: first ' ab ' and last 'cd' give 'ab cd'. An
                            // empty but non-null part still counts, so an empty first name gives '
                            // cd', and the placeholder check below then sees a space as the first
                            // character. With both parts null the name line is hidden and nameStr
                            // stays empty.
                            String nameStr = "";
                            if (attendees.get(position).getFirstName() != null && attendees.get(position).getLastName() != null) {
                                holder.name.setVisibility(View.VISIBLE);
                                holder.name.setText(attendees.get(position).getFirstName().trim() + " " + attendees.get(position).getLastName().trim());
                                nameStr = attendees.get(position).getFirstName().trim() + " " + attendees.get(position).getLastName().trim();
                            } else if (attendees.get(position).getFirstName() != null) {
                                holder.name.setVisibility(View.VISIBLE);
                                holder.name.setText(attendees.get(position).getFirstName().trim());
                                nameStr = attendees.get(position).getFirstName().trim();
                            } else if (attendees.get(position).getLastName() != null) {
                                holder.name.setVisibility(View.VISIBLE);
                                holder.name.setText(attendees.get(position).getLastName().trim());
                                nameStr = attendees.get(position).getLastName().trim();
                            } else {
                                holder.name.setVisibility(View.GONE);
                                holder.name.setText("");
                            }

                            // Designation and company are shown trimmed only when non-empty;
                            // otherwise they use GONE, so the remaining lines close up.
                            if (attendees.get(position).getDesignation() != null && !attendees.get(position).getDesignation().equalsIgnoreCase("")) {
                                holder.designation.setVisibility(View.VISIBLE);
                                holder.designation.setText(attendees.get(position).getDesignation().trim());
                                placeHolderStr = attendees.get(position).getDesignation().trim();
                            } else {
                                holder.designation.setVisibility(View.GONE);
                            }

                            if (attendees.get(position).getOrganisationName() != null && !attendees.get(position).getOrganisationName().equalsIgnoreCase("")) {
                                holder.company.setText(attendees.get(position).getOrganisationName().trim());
                                holder.company.setVisibility(View.VISIBLE);
                                placeHolderStr = attendees.get(position).getOrganisationName().trim();
                            } else {
                                holder.company.setVisibility(View.GONE);
                            }



                            // When GeneralHelper.isLetter accepts the first character of the shown
                            // name, the placeholder image is requested for that character in upper
                            // case, e.g. 'ab cd' asks for 'A' with true. An empty name, or a
                            // rejected first character, asks for the generic placeholder with an
                            // empty string and false.
                            if (nameStr.equals("") || !GeneralHelper.isLetter(nameStr.charAt(0) + "")) {
                                placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                            } else {
                                placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, (nameStr.charAt(0) + "").toUpperCase(), true);
                            }

                            String profileImageStr = "";
                            // Attendee thumbnails are read from profile/thumb/ under
                            // IMAGE_BASE_URL. A missing or empty thumb leaves the URL empty, and
                            // then only the placeholder is loaded.
                            if (attendees.get(position).getProfilePictures() != null && attendees.get(position).getProfilePictures().getThumb() != null && !attendees.get(position).getProfilePictures().getThumb().equals("")) {
                                profileImageStr = ApiClient.IMAGE_BASE_URL + "profile/" + "thumb/" + attendees.get(position).getProfilePictures().getThumb();
                            }
                            imageUrl = profileImageStr;

                            if (attendees.get(position).getProfilePictures() != null && attendees.get(position).getProfilePictures().getOrignal() != null && !attendees.get(position).getProfilePictures().getOrignal().equals("")) {
                                String originalImageStr = ApiClient.IMAGE_BASE_URL + "profile/" + attendees.get(position).getProfilePictures().getOrignal();
                            }


                            // Glide's thumbnail request loads in parallel with the main one and
                            // shows until the main image is ready. With a placeholder URL, the
                            // initial therefore appears until the photo arrives. Without a profile
                            // image, the placeholder is used as both the main and the thumbnail
                            // request.
                            if (!placeholderUrl.isEmpty()) {

                                holder.image.setVisibility(View.VISIBLE);
                                if (!profileImageStr.isEmpty()) {
                                    Glide.with(context).asBitmap().load(profileImageStr).thumbnail(Glide.with(context).asBitmap().load(placeholderUrl)).into(holder.image);
                                } else {
                                    Glide.with(context).asBitmap().load(placeholderUrl).thumbnail(Glide.with(context).asBitmap().load(placeholderUrl)).into(holder.image);
                                }
                            } else {
                                // Without a placeholder URL, a profile image is loaded on its own.
                                // With neither, the image view is set INVISIBLE, which keeps its
                                // space in the row.
                                if (!profileImageStr.isEmpty()) {
                                    holder.image.setVisibility(View.VISIBLE);
                                    Glide.with(context).asBitmap().load(profileImageStr).into(holder.image);
                                } else {
                                    if (placeholderUrl.isEmpty()) {
                                        holder.image.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            // toggleBookmark reads the selected flag set here to decide between
                            // YES and NO, so the flag must always match isFav. Only a
                            // case-insensitive YES counts as bookmarked; null or any other value
                            // shows the hollow icon.
                            if (attendees.get(position).getIsFav() != null && attendees.get(position).getIsFav().equalsIgnoreCase("YES")) {
                                holder.bookmark.setSelected(true);
                                holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                            } else {
                                holder.bookmark.setSelected(false);
                                holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                            }

                        }


                    } else if (listType.equalsIgnoreCase("fav_speakers")) {
                        // Speakers take their name from getName and their second line from the
                        // short description, and never show the company line.
                        if (speakers.get(position) != null) {

                            if (position == speakers.size() - 1) {
                                holder.divider.setVisibility(View.GONE);
                            } else {
                                holder.divider.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen._1dp));
                                params.setMargins((int) context.getResources().getDimension(R.dimen._64dp), 0, 0, 0);
                                holder.divider.setLayoutParams(params);
                            }

                            String nameStr = "";
                            if (speakers.get(position).getName() != null && !speakers.get(position).getName().equals("")) {
                                nameStr = speakers.get(position).getName().trim();
                            }

                            holder.exhibitorImageCard.setVisibility(View.GONE);
                            holder.speakerImageContainer.setVisibility(View.VISIBLE);
                            holder.agendaImageContainer.setVisibility(View.GONE);

                            if (speakers.get(position).getShortDescription() != null && !speakers.get(position).getShortDescription().equals("")) {
                                holder.designation.setVisibility(View.VISIBLE);
                                holder.designation.setText(speakers.get(position).getShortDescription().trim());
                            } else {
                                holder.designation.setVisibility(View.GONE);
                            }

                            String profileImageStr = "";
                            if (speakers.get(position).getProfileImg() != null && !speakers.get(position).getProfileImg().equals("")) {
                                profileImageStr = ApiClient.IMAGE_BASE_URL + "speaker/" + helper.getPreference(Utility.EVENT_ID) + "/" + 150 + "/" + speakers.get(position).getProfileImg();
                            }
                            imageUrl = profileImageStr;


                            // Uses the same initial-or-generic placeholder rule as attendees,
                            // applied to the trimmed speaker name.
                            if (nameStr.equals("") || !GeneralHelper.isLetter(nameStr.charAt(0) + "")) {
                                placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                            } else {
                                placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, (nameStr.charAt(0) + "").toUpperCase(), true);
                            }

                            if (!placeholderUrl.isEmpty()) {

                                holder.image.setVisibility(View.VISIBLE);
                                if (!profileImageStr.isEmpty()) {
                                    Glide.with(context).asBitmap().load(profileImageStr).thumbnail(Glide.with(context).asBitmap().load(placeholderUrl)).into(holder.image);
                                } else {
                                    Glide.with(context).asBitmap().load(placeholderUrl).thumbnail(Glide.with(context).asBitmap().load(placeholderUrl)).into(holder.image);
                                }
                            } else {
                                if (!profileImageStr.isEmpty()) {
                                    holder.image.setVisibility(View.VISIBLE);
                                    Glide.with(context).asBitmap().load(profileImageStr).into(holder.image);
                                } else {
                                    if (placeholderUrl.isEmpty() && profileImageStr.isEmpty()) {
                                        holder.image.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            // An empty speaker name is hidden with INVISIBLE, keeping its line
                            // height, whereas a missing attendee name uses GONE.
                            if (!nameStr.equals("")) {
                                holder.name.setVisibility(View.VISIBLE);
                                holder.name.setText(nameStr);
                            } else {
                                holder.name.setVisibility(View.INVISIBLE);
                            }

                            // Speaker bookmark state follows the same isFav rule as attendees, and
                            // the selected flag again feeds toggleBookmark.
                            if (speakers.get(position).getIsFav() != null && speakers.get(position).getIsFav().equalsIgnoreCase("YES")) {
                                holder.bookmark.setSelected(true);
                                holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                            } else {
                                holder.bookmark.setSelected(false);
                                holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                            }
                        }


                    } else if (listType.equalsIgnoreCase("fav_agendas")) {

                        if (agendas.get(position) != null) {

                            if (position == agendas.size() - 1) {
                                holder.divider.setVisibility(View.GONE);
                            } else {
                                holder.divider.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen._1dp));
                                params.setMargins((int) context.getResources().getDimension(R.dimen._64dp), 0, 0, 0);
                                holder.divider.setLayoutParams(params);
                            }

                            String nameStr = "";
                            // The agenda title comes from getName, trimmed, and is shown on the
                            // name line.
                            if (agendas.get(position).getName() != null && !agendas.get(position).getName().equals("")) {
                                nameStr = agendas.get(position).getName().trim();
                            }

                            holder.exhibitorImageCard.setVisibility(View.GONE);
                            holder.speakerImageContainer.setVisibility(View.GONE);
                            // Agendas show a date box instead of a picture.
                            holder.agendaImageContainer.setVisibility(View.VISIBLE);

                            if (agendas.get(position).getIsFav() != null && agendas.get(position).getIsFav().equalsIgnoreCase("YES")) {
                                holder.bookmark.setSelected(true);
                                holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                            } else {
                                holder.bookmark.setSelected(false);
                                holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                            }

                            if (!nameStr.equals("")) {
                                holder.name.setVisibility(View.VISIBLE);
                                holder.name.setText(nameStr);
                            } else {
                                holder.name.setVisibility(View.INVISIBLE);
                            }


                            // The pattern quotes Z as a literal, so SimpleDateFormat reads the
                            // timestamp in the device's default time zone rather than as UTC. Only
                            // the two-digit day of the month is shown: day 5 shows as 05. A parse
                            // failure clears the text but leaves the box's visibility as the
                            // previous bind set it.
                            if (agendas.get(position).getAgendaDate() != null && !agendas.get(position).getAgendaDate().equalsIgnoreCase("")) {
                                try {
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    String date = (String) DateFormat.format("dd", outputFormat.parse(agendas.get(position).getAgendaDate()));
                                    holder.agendaChar.setText(date);
                                    holder.agendaChar.setVisibility(View.VISIBLE);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    holder.agendaChar.setText("");
                                }
                            } else {
                                holder.agendaChar.setVisibility(View.GONE);
                            }


                            // Start and end are millisecond strings formatted by
                            // helper.formatTime. A null or empty value is skipped and stays an
                            // empty string.
                            String startTime = "";
                            if (agendas.get(position).getStartTimeMilli() != null && !agendas.get(position).getStartTimeMilli().isEmpty()) {

                                startTime = helper.formatTime(agendas.get(position).getStartTimeMilli());
                            }

                            String endTime = "";
                            if (agendas.get(position).getEndTimeMilli() != null && !agendas.get(position).getEndTimeMilli().isEmpty()) {

                                endTime = helper.formatTime(agendas.get(position).getEndTimeMilli());
                            }



                            helper.printLog("Time", startTime + " - " + endTime);

                            // Both times give 'start - end', a single time is shown on its own,
                            // and with neither the time line is hidden with GONE.
                            if (!startTime.isEmpty() && !endTime.isEmpty()) {
                                holder.time.setVisibility(View.VISIBLE);
                                holder.time.setText(startTime + " - " + endTime);
                            } else if (!startTime.isEmpty()) {
                                holder.time.setVisibility(View.VISIBLE);
                                holder.time.setText(startTime);
                            } else if (!endTime.isEmpty()) {
                                holder.time.setVisibility(View.VISIBLE);
                                holder.time.setText(endTime);
                            } else {
                                holder.time.setVisibility(View.GONE);
                            }


                            // Tints the date box with the theme colour string from preferences. If
                            // Color.parseColor cannot read that value it throws, and the outer
                            // catch ends the bind here, before the click listeners are set.
                            tintBackground(context, holder.agendaChar, Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));

                            // Sets the same bookmark icon and selected flag that were already set
                            // earlier in this branch.
                            if (agendas.get(position).getIsFav() != null && agendas.get(position).getIsFav().equalsIgnoreCase("YES")) {
                                holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                                holder.bookmark.setSelected(true);
                            } else {
                                holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                                holder.bookmark.setSelected(false);
                            }

                        }


                    } else if (listType.equalsIgnoreCase("fav_exhibitors")) {

                        // Exhibitors and sponsors use the rectangular card image instead of the
                        // circular one.
                        if (exhibitors.get(position) != null) {

                            if (position == exhibitors.size() - 1) {
                                holder.divider.setVisibility(View.GONE);
                            } else {
                                holder.divider.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen._1dp));
                                // Exhibitor and sponsor dividers are inset 99dp from the left, not
                                // 64dp.
                                params.setMargins((int) context.getResources().getDimension(R.dimen._99dp), 0, 0, 0);
                                holder.divider.setLayoutParams(params);
                            }

                            String nameStr = "";
                            // The exhibitor name is trimmed and shown on the name line, or hidden
                            // with INVISIBLE when empty.
                            if (exhibitors.get(position).getName() != null && !exhibitors.get(position).getName().equals("")) {
                                nameStr = exhibitors.get(position).getName().trim();
                            }

                            holder.exhibitorImageCard.setVisibility(View.VISIBLE);
                            holder.speakerImageContainer.setVisibility(View.GONE);
                            holder.agendaImageContainer.setVisibility(View.GONE);

                            String profileImageStr = "";
                            if (exhibitors.get(position).getProfileImg() != null && !exhibitors.get(position).getProfileImg().equals("")) {
                                profileImageStr = ApiClient.IMAGE_BASE_URL + "exhibitor/" + helper.getPreference(Utility.EVENT_ID) + "/" + 150 + "/" + exhibitors.get(position).getProfileImg();
                            }
                            imageUrl = profileImageStr;


                            // The card shows the exhibitor_placeholder drawable while loading and
                            // after an error, and shows it directly when there is no file name.
                            // The card therefore always ends up with either the loaded image or
                            // that drawable.
                            if (!profileImageStr.isEmpty()) {
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.exhibitor_placeholder);
                                options.error(R.drawable.exhibitor_placeholder);

                                Glide.with(context)
                                        .asBitmap()
                                        .load(profileImageStr)
                                        .apply(options)
                                        .into(holder.exhibitorImage);
                            } else {
                                holder.exhibitorImage.setImageResource(R.drawable.exhibitor_placeholder);
                            }

                            // Exhibitor bookmark state follows the same YES-only rule, which keeps
                            // toggleBookmark's decision in step with isFav.
                            if (exhibitors.get(position).getIsFav() != null && exhibitors.get(position).getIsFav().equalsIgnoreCase("YES")) {
                                holder.bookmark.setSelected(true);
                                holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                            } else {
                                holder.bookmark.setSelected(false);
                                holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                            }

                            if (!nameStr.equals("")) {
                                holder.name.setVisibility(View.VISIBLE);
                                holder.name.setText(nameStr);
                            } else {
                                holder.name.setVisibility(View.INVISIBLE);
                            }

                        }


                    } else if (listType.equalsIgnoreCase("fav_sponsers")) {

                        if (sponsors.get(position) != null) {

                            if (position == sponsors.size() - 1) {
                                holder.divider.setVisibility(View.GONE);
                            } else {
                                holder.divider.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen._1dp));
                                params.setMargins((int) context.getResources().getDimension(R.dimen._99dp), 0, 0, 0);
                                holder.divider.setLayoutParams(params);
                            }

                            String nameStr = "";
                            // The sponsor name comes from getName and is trimmed; empty hides the
                            // line with INVISIBLE below.
                            if (sponsors.get(position).getName() != null && !sponsors.get(position).getName().equals("")) {
                                nameStr = sponsors.get(position).getName().trim();
                            }

                            // Sponsors share the exhibitor card and its placeholder drawable.
                            holder.exhibitorImageCard.setVisibility(View.VISIBLE);
                            holder.speakerImageContainer.setVisibility(View.GONE);
                            holder.agendaImageContainer.setVisibility(View.GONE);

                            String profileImageStr = "";
                            if (sponsors.get(position).getImgFileName() != null && !sponsors.get(position).getImgFileName().equals("")) {
                                // Sponsor images come from the 300 size folder, and sponsors read
                                // getImgFileName, not getProfileImg. imageUrl is not set for
                                // sponsors.
                                profileImageStr = ApiClient.IMAGE_BASE_URL + "sponsor/" + helper.getPreference(Utility.EVENT_ID) + "/" + 300 + "/" + sponsors.get(position).getImgFileName();
                            }


                            // Uses the same placeholder and error drawable as exhibitors; only the
                            // folder and size in the URL differ.
                            if (!profileImageStr.isEmpty()) {

                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.exhibitor_placeholder);
                                options.error(R.drawable.exhibitor_placeholder);
                                Glide.with(context)
                                        .asBitmap()
                                        .load(profileImageStr)
                                        .apply(options)
                                        .into(holder.exhibitorImage);
                            } else {
                                holder.exhibitorImage.setImageResource(R.drawable.exhibitor_placeholder);
                            }

                            // Sponsor bookmark state uses the same YES-only rule as the other
                            // types.
                            if (sponsors.get(position).getIsFav() != null && sponsors.get(position).getIsFav().equalsIgnoreCase("YES")) {
                                holder.bookmark.setSelected(true);
                                holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                            } else {
                                holder.bookmark.setSelected(false);
                                holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                            }

                            if (!nameStr.equals("")) {
                                holder.name.setVisibility(View.VISIBLE);
                                holder.name.setText(nameStr);
                            } else {
                                holder.name.setVisibility(View.INVISIBLE);
                            }


                        }


                    }

                    // Both text lines are forced to a single line on every bind, whatever the
                    // layout says.
                    holder.designation.setSingleLine();
                    holder.name.setSingleLine();

                    // Reapplies the same border colour and width that were set before the type
                    // branches.
                    holder.image.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
                    holder.image.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

                    // This repeats the image load after the per-type branch, using the values left
                    // in imageUrl and placeholderUrl. For exhibitors only imageUrl is set, so
                    // their URL is also loaded into holder.image. For agendas and sponsors both
                    // values stay empty, so holder.image becomes INVISIBLE.
                    if (!placeholderUrl.isEmpty()) {

                        holder.image.setVisibility(View.VISIBLE);
                        if (!imageUrl.isEmpty()) {
                            Glide.with(context).asBitmap().load(imageUrl).thumbnail(Glide.with(context).asBitmap().load(placeholderUrl)).into(holder.image);
                        } else {
                            Glide.with(context).asBitmap().load(placeholderUrl).thumbnail(Glide.with(context).asBitmap().load(placeholderUrl)).into(holder.image);
                        }
                    } else {
                        if (!imageUrl.isEmpty()) {
                            holder.image.setVisibility(View.VISIBLE);
                            Glide.with(context).asBitmap().load(imageUrl).into(holder.image);
                        } else {
                            if (placeholderUrl.isEmpty() && imageUrl.isEmpty()) {
                                holder.image.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    helper.printLog("ProfileImage", "Profile image = " + imageUrl + " Place holder = " + placeholderUrl);

                    // Set again on every bind. Checks run in this order: network, then login, then
                    // list type. When the user is logged out, the login screen opens only if the
                    // SHOW_LOGIN_PROMPT preference is YES; otherwise the tap does nothing.
                    holder.bookmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // New request parameters are built from helper on each tap, so nothing
                            // from an earlier tap carries over.
                            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);

                            if (NetworkUtils.isConnected(context)) {

                                // Only logged-in users can change bookmarks. The flag is read from
                                // preferences on every tap.
                                if (helper.getBooleanPreference(Utility.IS_LOGGED_IN)) {


                                    if (listType.equalsIgnoreCase("fav_attendees")) {

                                        // A row whose item has a null or empty id is ignored.
                                        // user_type tells the server what kind of item this is,
                                        // and user_id carries its id as a string.
                                        if (attendees.get(position).getId() != null && !attendees.get(position).getId().equals("")) {


                                            bodyParameterClass.user_type = "ATTENDEE";
                                            bodyParameterClass.user_id = attendees.get(position).getId() + "";

                                            // holder.getAdapterPosition() is what the static
                                            // listeners receive, while the callback writes to the
                                            // list at the position captured when the row was
                                            // bound. The two differ if rows have moved since then.
                                            toggleBookmark(holder.bookmark, holder.getAdapterPosition(), attendees.get(position).getId() + "", bodyParameterClass, new BookmarkCallback() {
                                                @Override
                                                public void onBookmarkResult(boolean isResult, String isFav) {

                                                    // Opens the default Realm for this thread and closes
                                                    // it at the end of the callback. Any transaction
                                                    // already open on it is cancelled first, because
                                                    // Realm cannot begin a transaction while one is
                                                    // active.
                                                    Realm uiThreadRealm = Realm.getDefaultInstance();

                                                    if (uiThreadRealm.isInTransaction()) {
                                                        uiThreadRealm.cancelTransaction();
                                                    }

                                                    // The write happens inside a transaction so that
                                                    // setIsFav is allowed if the item is a Realm-managed
                                                    // object. The transaction is committed even when
                                                    // nothing was written.
                                                    uiThreadRealm.beginTransaction();
                                                    // Only a successful reply updates the model and the
                                                    // selected flag; on failure toggleBookmark has
                                                    // already reset the icon. Example: a reply with
                                                    // isFav NO stores NO, shows the hollow icon and
                                                    // clears the flag, and the row stays in the list.
                                                    // Its next tap then asks to add the bookmark back,
                                                    // without confirmation.
                                                    if (isResult) {
                                                        attendees.get(position).setIsFav(isFav);
                                                        if (isFav.equalsIgnoreCase("YES")) {
                                                            holder.bookmark.setSelected(true);
                                                            holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                                                        } else {
                                                            holder.bookmark.setSelected(false);
                                                            holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                                                        }
                                                    }
                                                    uiThreadRealm.commitTransaction();
                                                    uiThreadRealm.close();
                                                }
                                            });
                                        }
                                    } else if (listType.equalsIgnoreCase("fav_speakers")) {
                                        if (speakers.get(position).getId() != null && !speakers.get(position).getId().equals("")) {

                                            bodyParameterClass.user_type = "SPEAKER";
                                            bodyParameterClass.user_id = speakers.get(position).getId() + "";
                                            // Speakers use the same request and Realm write
                                            // pattern as attendees, with user_type SPEAKER.
                                            toggleBookmark(holder.bookmark, holder.getAdapterPosition(), speakers.get(position).getId() + "", bodyParameterClass, new BookmarkCallback() {
                                                @Override
                                                public void onBookmarkResult(boolean isResult, String isFav) {
                                                    Realm uiThreadRealm = Realm.getDefaultInstance();

                                                    if (uiThreadRealm.isInTransaction()) {
                                                        uiThreadRealm.cancelTransaction();
                                                    }

                                                    uiThreadRealm.beginTransaction();
                                                    if (isResult) {
                                                        // Writes the server's isFav to the speaker at the
                                                        // bind-time position and syncs the icon and flag
                                                        // with it.
                                                        speakers.get(position).setIsFav(isFav);
                                                        if (isFav.equalsIgnoreCase("YES")) {
                                                            holder.bookmark.setSelected(true);
                                                            holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                                                        } else {
                                                            holder.bookmark.setSelected(false);
                                                            holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                                                        }
                                                    }
                                                    uiThreadRealm.commitTransaction();
                                                    uiThreadRealm.close();
                                                }
                                            });
                                        }
                                    } else if (listType.equalsIgnoreCase("fav_exhibitors")) {


                                        if (exhibitors.get(position).getId() != null && !exhibitors.get(position).getId().equals("")) {

                                            // Exhibitors are sent with user_type EXHIBITOR and
                                            // their id as user_id.
                                            bodyParameterClass.user_type = "EXHIBITOR";
                                            bodyParameterClass.user_id = exhibitors.get(position).getId() + "";
                                            toggleBookmark(holder.bookmark, holder.getAdapterPosition(), exhibitors.get(position).getId() + "", bodyParameterClass, new BookmarkCallback() {
                                                @Override
                                                public void onBookmarkResult(boolean isResult, String isFav) {
                                                    Realm uiThreadRealm = Realm.getDefaultInstance();

                                                    if (uiThreadRealm.isInTransaction()) {
                                                        uiThreadRealm.cancelTransaction();
                                                    }

                                                    uiThreadRealm.beginTransaction();
                                                    if (isResult) {
                                                        // Writes the server's isFav to the exhibitor item,
                                                        // inside the transaction opened above.
                                                        exhibitors.get(position).setIsFav(isFav);
                                                        if (isFav.equalsIgnoreCase("YES")) {
                                                            holder.bookmark.setSelected(true);
                                                            holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                                                        } else {
                                                            holder.bookmark.setSelected(false);
                                                            holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                                                        }
                                                    }
                                                    uiThreadRealm.commitTransaction();
                                                    uiThreadRealm.close();
                                                }
                                            });
                                        }
                                    } else if (listType.equalsIgnoreCase("fav_sponsers")) {

                                        if (sponsors.get(position).getId() != null && !sponsors.get(position).getId().equals("")) {


                                            // Sponsors are sent with user_type SPONSER, spelled as
                                            // here.
                                            bodyParameterClass.user_type = "SPONSER";
                                            bodyParameterClass.user_id = sponsors.get(position).getId() + "";
                                            toggleBookmark(holder.bookmark, holder.getAdapterPosition(), sponsors.get(position).getId() + "", bodyParameterClass, new BookmarkCallback() {
                                                @Override
                                                public void onBookmarkResult(boolean isResult, String isFav) {
                                                    Realm uiThreadRealm = Realm.getDefaultInstance();

                                                    if (uiThreadRealm.isInTransaction()) {
                                                        uiThreadRealm.cancelTransaction();
                                                    }

                                                    uiThreadRealm.beginTransaction();
                                                    if (isResult) {
                                                        // Writes the server's isFav to the sponsor item; YES
                                                        // selects the row and shows close_grey_circle.
                                                        sponsors.get(position).setIsFav(isFav);
                                                        if (isFav.equalsIgnoreCase("YES")) {
                                                            holder.bookmark.setSelected(true);
                                                            holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                                                        } else {
                                                            holder.bookmark.setSelected(false);
                                                            holder.bookmark.setSelected(false);
                                                            holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                                                        }
                                                    }
                                                    uiThreadRealm.commitTransaction();
                                                    uiThreadRealm.close();
                                                }
                                            });
                                        }
                                    } else if (listType.equalsIgnoreCase("fav_agendas")) {


                                        // Connectivity is checked again for agendas, falling back
                                        // to the same offline snackbar.
                                        if (NetworkUtils.isConnected(context)) {
                                            if (agendas.get(position).getId() != null && !agendas.get(position).getId().equals("")) {


                                                // Agendas fill agenda_id instead of user_id, and the
                                                // AGENDA type makes toggleBookmark use
                                                // toggleAgendaBookmark.
                                                bodyParameterClass.user_type = "AGENDA";
                                                bodyParameterClass.agenda_id = agendas.get(position).getId() + "";
                                                toggleBookmark(holder.bookmark, holder.getAdapterPosition(), agendas.get(position).getId() + "", bodyParameterClass, new BookmarkCallback() {
                                                    @Override
                                                    public void onBookmarkResult(boolean isResult, String isFav) {
                                                        Realm uiThreadRealm = Realm.getDefaultInstance();

                                                        if (uiThreadRealm.isInTransaction()) {
                                                            uiThreadRealm.cancelTransaction();
                                                        }

                                                        uiThreadRealm.beginTransaction();
                                                        if (isResult) {
                                                            // Writes the server's isFav to the agenda item,
                                                            // inside the transaction opened above.
                                                            agendas.get(position).setIsFav(isFav);
                                                            if (isFav.equalsIgnoreCase("YES")) {
                                                                holder.bookmark.setSelected(true);
                                                                holder.bookmark.setImageResource(R.drawable.close_grey_circle);
                                                            } else {
                                                                holder.bookmark.setSelected(false);
                                                                holder.bookmark.setSelected(false);
                                                                holder.bookmark.setImageResource(R.drawable.bookmark_hollow);
                                                            }
                                                        }
                                                        uiThreadRealm.commitTransaction();
                                                        uiThreadRealm.close();

                                                    }
                                                });
                                            }

                                        } else {


                                            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                                            ViewGroup myView = (ViewGroup) contentView.getChildAt(0);
                                            helper.showSnackbar(myView, context.getResources().getString(R.string.internet_err));
                                        }
                                    }

                                } else if (helper.getPreference(Utility.SHOW_LOGIN_PROMPT).equalsIgnoreCase("YES")) {
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context
                                    // is not an Activity. The extra key here is camefrom, all
                                    // lower case, unlike the cameFrom key used in the row intents.
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("camefrom", "SpeakersListFragmentAdapter");
                                    context.startActivity(intent);
                                }
                            } else {


                                // An offline tap shows internet_err in a snackbar on the first
                                // child of the content view, the same anchor used for server
                                // messages.
                                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                                ViewGroup myView = (ViewGroup) contentView.getChildAt(0);
                                helper.showSnackbar(myView, context.getResources().getString(R.string.internet_err));
                            }
                        }
                    });


                    // Opens a detail screen for the tapped item. Each branch copies selected
                    // fields into a new model object and passes that copy, together with position,
                    // as extras, so the extra is never the list's own item. The keyboard is hidden
                    // first for every type.
                    holder.favouriteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helper.hideKeyboard(activity);
                            if (listType.equalsIgnoreCase("fav_attendees")) {
                                Attendee attendeeData = new Attendee();
                                // The id is turned into a string by concatenation, so a null id is
                                // sent as the text null.
                                attendeeData.setId(attendees.get(position).getId() + "");
                                attendeeData.setDesignation(attendees.get(position).getDesignation());
                                attendeeData.setFirstName(attendees.get(position).getFirstName());
                                attendeeData.setLastName(attendees.get(position).getLastName());
                                attendeeData.setIsFav(attendees.get(position).getIsFav());
                                attendeeData.setOrganisationName(attendees.get(position).getOrganisationName());
                                attendeeData.setProfilePictures(attendees.get(position).getProfilePictures());
                                attendeeData.setUserName(attendees.get(position).getUserName());

                                Intent attendeeIntent = new Intent(context, AttendeeProfileActivity.class);
                                attendeeIntent.putExtra("cameFrom", "FavouritesAdapter");
                                // Name, designation and organisation are built by string
                                // concatenation, so a null part is sent as the text null: a
                                // missing last name gives 'ab null'.
                                attendeeIntent.putExtra("name", attendees.get(position).getFirstName() + " " + attendees.get(position).getLastName());
                                attendeeIntent.putExtra("designation", attendees.get(position).getDesignation() + "");
                                attendeeIntent.putExtra("organisation", attendees.get(position).getOrganisationName() + "");
                                // With no profile pictures the extra is empty; otherwise it is the
                                // full-size original path, not the thumbnail shown in the row.
                                attendeeIntent.putExtra("profileImg", attendees.get(position).getProfilePictures() == null ? "" : ApiClient.IMAGE_BASE_URL + "profile/" + attendees.get(position).getProfilePictures().getOrignal());
                                attendeeIntent.putExtra("targetId", attendees.get(position).getId());
                                attendeeIntent.putExtra("attendee", attendeeData);
                                attendeeIntent.putExtra("position", position);
                                attendeeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(attendeeIntent);

                            } else if (listType.equalsIgnoreCase("fav_speakers")) {
                                Speaker speakerBean = new Speaker();
                                speakerBean.setId(speakers.get(position).getId());
                                // The speaker's id is copied into both id and speakerId.
                                speakerBean.setSpeakerId(speakers.get(position).getId());
                                speakerBean.setIsFav(speakers.get(position).getIsFav());
                                speakerBean.setName(speakers.get(position).getName());
                                speakerBean.setEmail(speakers.get(position).getEmail());
                                speakerBean.setFbUrl(speakers.get(position).getFbUrl());
                                speakerBean.setAssign_id(speakers.get(position).getAssign_id());
                                speakerBean.setTwitterUrl(speakers.get(position).getTwitterUrl());
                                speakerBean.setLinkedinUrl(speakers.get(position).getLinkedinUrl());
                                speakerBean.setCreatedAt(speakers.get(position).getCreatedAt());
                                speakerBean.setCreateTimeMilli(speakers.get(position).getCreateTimeMilli());
                                speakerBean.setEventCount(speakers.get(position).getEventCount());
                                speakerBean.setLongDescription(speakers.get(position).getLongDescription());
                                speakerBean.setShortDescription(speakers.get(position).getShortDescription());
                                speakerBean.setNumBookmark(speakers.get(position).getNumBookmark());
                                Intent speakerIntent = new Intent(context, SpeakerProfileActivity.class);
                                speakerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Each type sends its own cameFrom value and its own key for the
                                // copied model: speaker, exhibitor, sponsor or agendaData.
                                speakerIntent.putExtra("cameFrom", "SpeakerListFragmentAdapter");
                                speakerIntent.putExtra("speaker", speakerBean);
                                speakerIntent.putExtra("type", "speaker");
                                speakerIntent.putExtra("position", position);
                                speakerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(speakerIntent);
                            } else if (listType.equalsIgnoreCase("fav_exhibitors")) {

                                Exhibitor exhibitorData = new Exhibitor();
                                exhibitorData.setBrochure(exhibitors.get(position).getBrochure());
                                exhibitorData.setBrochureFileName(exhibitors.get(position).getBrochureFileName());
                                exhibitorData.setCreatedAt(exhibitors.get(position).getCreatedAt());
                                exhibitorData.setId(exhibitors.get(position).getId());
                                exhibitorData.setAssign_id(exhibitors.get(position).getAssign_id());
                                exhibitorData.setCreateTimeMilli(exhibitors.get(position).getCreateTimeMilli());
                                exhibitorData.setDescription(exhibitors.get(position).getDescription());
                                exhibitorData.setEventCount(exhibitors.get(position).getEventCount());
                                exhibitorData.setEmail(exhibitors.get(position).getEmail());
                                exhibitorData.setIsFav(exhibitors.get(position).getIsFav());
                                exhibitorData.setFbUrl(exhibitors.get(position).getFbUrl());
                                exhibitorData.setTwitterUrl(exhibitors.get(position).getTwitterUrl());
                                exhibitorData.setLinkedUrl(exhibitors.get(position).getLinkedUrl());
                                exhibitorData.setLocation(exhibitors.get(position).getLocation());
                                exhibitorData.setPhone(exhibitors.get(position).getPhone());
                                exhibitorData.setName(exhibitors.get(position).getName());
                                exhibitorData.setProfileImg(exhibitors.get(position).getProfileImg());
                                exhibitorData.setStallNo(exhibitors.get(position).getStallNo());
                                exhibitorData.setUpdatedAt(exhibitors.get(position).getUpdatedAt());
                                exhibitorData.setUpdateTimeMilli(exhibitors.get(position).getUpdateTimeMilli());
                                exhibitorData.setWebsiteUrl(exhibitors.get(position).getWebsiteUrl());

                                // Exhibitors open the same profile screen as speakers, told apart
                                // by the type extra exhibitor and the exhibitor key.
                                Intent exhibitorsListIntent = new Intent(context, SpeakerProfileActivity.class);
                                exhibitorsListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                exhibitorsListIntent.putExtra("cameFrom", "ExhibitorsListFragmentAdapter");
                                exhibitorsListIntent.putExtra("exhibitor", exhibitorData);
                                exhibitorsListIntent.putExtra("type", "exhibitor");
                                exhibitorsListIntent.putExtra("position", position);
                                context.startActivity(exhibitorsListIntent);

                            } else if (listType.equalsIgnoreCase("fav_sponsers")) {
                                Sponsor sponsorData = new Sponsor();
                                sponsorData.setBrochure(sponsors.get(position).getBrochure());
                                sponsorData.setName(sponsors.get(position).getName());
                                sponsorData.setIsFav(sponsors.get(position).getIsFav());
                                sponsorData.setId(sponsors.get(position).getId());
                                sponsorData.setAssign_id(sponsors.get(position).getAssign_id());
                                sponsorData.setLinkedinUrl(sponsors.get(position).getLinkedinUrl());
                                sponsorData.setFbUrl(sponsors.get(position).getFbUrl());
                                sponsorData.setTwitterUrl(sponsors.get(position).getTwitterUrl());
                                sponsorData.setBrochureFileName(sponsors.get(position).getBrochureFileName());
                                sponsorData.setCreatedAt(sponsors.get(position).getCreatedAt());
                                sponsorData.setDescription(sponsors.get(position).getDescription());
                                sponsorData.setEmail(sponsors.get(position).getEmail());
                                sponsorData.setImgFileName(sponsors.get(position).getImgFileName());
                                sponsorData.setSponsorTitle(sponsors.get(position).getSponsorTitle());
                                sponsorData.setWebsiteUrl(sponsors.get(position).getWebsiteUrl());
                                sponsorData.setUpdatedAt(sponsors.get(position).getUpdatedAt());
                                sponsorData.setOrganiserId(sponsors.get(position).getOrganiserId());
                                sponsorData.setUpdateTimeMilli(sponsors.get(position).getUpdateTimeMilli());


                                // Sponsors also open the shared profile screen, with type sponsor
                                // and the copy under the sponsor key.
                                Intent sponsorsListIntent = new Intent(context, SpeakerProfileActivity.class);
                                sponsorsListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sponsorsListIntent.putExtra("cameFrom", "SponsorListFragmentAdapter");
                                sponsorsListIntent.putExtra("sponsor", sponsorData);
                                sponsorsListIntent.putExtra("type", "sponsor");
                                sponsorsListIntent.putExtra("position", position);
                                context.startActivity(sponsorsListIntent);
                            } else if (listType.equalsIgnoreCase("fav_agendas")) {
                                Agenda agenda = new Agenda();

                                agenda.setAgendaDate( agendas.get(position).getAgendaDate());
                                agenda.setAgendaTrackDate(agendas.get(position).getAgendaTrackDate());
                                agenda.setAgendaTrackId(agendas.get(position).getAgendaTrackId());
                                agenda.setCreatedAt( agendas.get(position).getCreatedAt());
                                agenda.setCreateTimeMilli( agendas.get(position).getCreateTimeMilli());
                                agenda.setDriveLink( agendas.get(position).getDriveLink());
                                agenda.setDuration( agendas.get(position).getDuration());
                                agenda.setDescription( agendas.get(position).getDescription());
                                agenda.setEndTime( agendas.get(position).getEndTime());
                                agenda.setEndTimeMilli( agendas.get(position).getEndTimeMilli());
                                // Fields concatenated with an empty string are passed as strings,
                                // so a null value becomes the text null.
                                agenda.setEventId( agendas.get(position).getEventId()+"");
                                agenda.setFileName( agendas.get(position).getFileName());
                                agenda.setIconId( agendas.get(position).getIconId());
                                agenda.set_id(  agendas.get(position).get_id()+"");
                                agenda.setId( agendas.get(position).getId()+"");
                                agenda.setIsDeactive( agendas.get(position).getIsDeactive()+"");
                                agenda.setIsFav( agendas.get(position).getIsFav());
                                agenda.setIsFeatured( agendas.get(position).getIsFeatured());
                                agenda.setIsOnward( agendas.get(position).getIsOnward());
                                agenda.setIsShowQuestion( agendas.get(position).getIsShowQuestion());
                                agenda.setLikeCount( agendas.get(position).getLikeCount());
                                agenda.setLocation( agendas.get(position).getLocation());
                                agenda.setName( agendas.get(position).getName());
                                agenda.setOrganiserId( agendas.get(position).getOrganiserId()+"");
                                agenda.setRealFileName( agendas.get(position).getRealFileName());
                                agenda.setReminder( agendas.get(position).getReminder());
                                agenda.setReplicatedFrom(  agendas.get(position).getReplicatedFrom());
                                agenda.setSpeakers(  agendas.get(position).getSpeakers());
                                agenda.setStartTime( agendas.get(position).getStartTime());
                                agenda.setStartTimeMilli( agendas.get(position).getStartTimeMilli());

                                agenda.setTrackName( agendas.get(position).getTrackName());
                                agenda.setUpdatedAt( agendas.get(position).getUpdatedAt());
                                agenda.setUpdateTimeMilli( agendas.get(position).getUpdateTimeMilli());


                                // Agendas open ScheduleInfoActivity with the copy under agendaData
                                // and cameFrom FavouritesAdapter.
                                Intent sponsorsListIntent = new Intent(context, ScheduleInfoActivity.class);
                                sponsorsListIntent.putExtra("agendaData", agenda);
                                sponsorsListIntent.putExtra("position", position);
                                sponsorsListIntent.putExtra("cameFrom", "FavouritesAdapter");
                                sponsorsListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(sponsorsListIntent);
                            }


                        }
                    });


                    break;

                // The loader row only shows its progress bar tinted with the theme colour, and
                // gets no click listeners.
                case 1:

                    holder.progressBar.setVisibility(View.VISIBLE);
                    // An unreadable theme colour makes Color.parseColor throw; the outer catch
                    // prints it and the bar keeps its default tint.
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_IN);
                    break;

                // The unknown-item type binds nothing.
                default:

                    break;

            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }

    }

    /**
     * Clears showLoader and removes the last element of the active list, reporting a removal at
     * that index. It removes the last element whatever it is, so it must only follow addLoader, or
     * a real item disappears. A null or empty list is left alone, and a null last element is kept.
     */
    public void removeLoader() {
        showLoader = false;

        if (listType.equalsIgnoreCase("fav_attendees")) {
            // The size check keeps size() - 1 from being -1 on an empty list.
            if (attendees != null && attendees.size() > 0) {
                int position = attendees.size() - 1;
                Attendee item = attendees.get(position);
                if (item != null) {
                    attendees.remove(position);
                    notifyItemRemoved(position);

                }
            }
        } else if (listType.equalsIgnoreCase("fav_speakers")) {

            if (speakers != null && speakers.size() > 0) {
                int position = speakers.size() - 1;
                Speaker item = speakers.get(position);
                if (item != null) {
                    speakers.remove(position);
                    notifyItemRemoved(position);

                }
            }
        } else if (listType.equalsIgnoreCase("fav_agendas")) {

            if (agendas != null && agendas.size() > 0) {
                int position = agendas.size() - 1;
                Agenda item = agendas.get(position);
                if (item != null) {
                    agendas.remove(position);
                    notifyItemRemoved(position);

                }
            }
        } else if (listType.equalsIgnoreCase("fav_exhibitors")) {

            if (exhibitors != null && exhibitors.size() > 0) {
                int position = exhibitors.size() - 1;
                Exhibitor item = exhibitors.get(position);
                if (item != null) {
                    exhibitors.remove(position);
                    notifyItemRemoved(position);

                }
            }
        } else if (listType.equalsIgnoreCase("fav_sponsers")) {

            if (sponsors != null && sponsors.size() > 0) {
                int position = sponsors.size() - 1;
                Sponsor item = sponsors.get(position);
                if (item != null) {
                    sponsors.remove(position);
                    notifyItemRemoved(position);

                }
            }
        }


    }


    /**
     * One holder type serves the row, loader and unknown layouts. Every id is looked up whatever
     * the layout, and any id the inflated layout lacks leaves its field null.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout speakerImageContainer, agendaImageContainer, viewAllContainer;
        private CardView exhibitorImageCard;
        private TextView heading, time, designation, company, name, agendaChar;
        private RelativeLayout favouriteLayout;
        private ImageView bookmark, exhibitorImage;
        private CircularImageView image;
        private ProgressBar progressBar;
        private View divider;

        /**
         * All lookups happen once, when the holder is created, and onBindViewHolder reuses the
         * found views on every later bind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            speakerImageContainer = itemView.findViewById(R.id.linSpeakerImage);
            agendaImageContainer = itemView.findViewById(R.id.linAgendaImage);
            viewAllContainer = itemView.findViewById(R.id.linViewAll);
            exhibitorImageCard = itemView.findViewById(R.id.cardExhibitorImage);
            heading = itemView.findViewById(R.id.tvHeading);
            time = itemView.findViewById(R.id.tvTime);
            designation = itemView.findViewById(R.id.tvDesignation);
            company = itemView.findViewById(R.id.tvCompany);
            name = itemView.findViewById(R.id.tvName);
            favouriteLayout = itemView.findViewById(R.id.relFavourite);
            image = itemView.findViewById(R.id.ivImage);
            bookmark = itemView.findViewById(R.id.ivBookmark);
            exhibitorImage = itemView.findViewById(R.id.ivExhibitorImage);
            agendaChar = itemView.findViewById(R.id.tvAgendaChar);
            progressBar = itemView.findViewById(R.id.progressBar);
            divider = itemView.findViewById(R.id.dividerLine);

        }
    }

}
