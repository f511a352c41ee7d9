/*
 * Shows the profile of one speaker, exhibitor, sponsor or custom-section entry, choosing the kind
 * from the "cameFrom" extra and the "type" code and keeping it in one of four entity fields.
 * onCreate resolves that entity from the intent extras and the local Realm store, initViews binds
 * the views and lists a speaker's stored agenda sessions, and bindProfile paints the screen from
 * the stored copy without network. When the device is online, onCreate then records a first view
 * and calls loadSpeakerProfile, loadExhibitor or loadSponsorProfile, which fetch fresh details,
 * write them into the stored row inside one Realm transaction and repaint the same views; custom
 * sections are never fetched. Taps reach onClick by view id or dedicated listeners for
 * bookmarking, rating, notes, links, calls, brochures, business cards and the meet and chat
 * shortcuts of linked people. The Realm instance kept in a field is opened by whichever step needs
 * it first and closed in onDestroy.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.agenda.AgendaAdapter;
import com.torritra.agenda.PeopleAdapter;
import com.torritra.agenda.ProductAdapter;
import com.torritra.agenda.ProductVideoAdapter;
import com.torritra.agenda.TagAdapter;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.application.ChatApplication;
import com.torritra.edufair.R;
import com.torritra.fragment.AgendaFragment;
import com.torritra.fragment.ListFragment;
import com.torritra.fragment.StateFragment;
import com.torritra.helper.ApiCallHelper;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.HtmlTagHandler;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.LocaleContextWrapper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.SpacingItemDecoration;
import com.torritra.helper.Utility;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.ScrollEvent;
import com.torritra.helper.scrolling.listener.ScrollListener;
import com.torritra.interfaces.AgendaRefreshListener;
import com.torritra.interfaces.ConfirmDialogListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.GetpersonInfo;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.ProductImage;
import com.torritra.models.statecall.offline.ProductVideo;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Displays details of a Speaker
 *
 * A single profile screen for speakers, custom-section people, exhibitors, sponsors and custom
 * organisations. Which one is shown is chosen from adapterName and eventType.
 *
 * Profile screen for one speaker. Views are bound in initViews, and a speaker's agenda sessions
 * are listed from the local Realm store. This class also holds the call, chat and business-card
 * actions.
 *
 * Profile screen that shows a rating bar, a call-to-action block, a people list with meet and chat
 * shortcuts, and a product gallery.
 *
 * Profile screen shared by speakers, exhibitors, sponsors and custom sections. onClick dispatches
 * each tappable view by id, and each case reads whichever of the entity fields is set.
 *
 * Profile screen shared by speakers, exhibitors and sponsors. The type extra, the source adapter
 * name, or both pick which one is shown and rated.
 *
 * Shows one speaker's profile. loadSpeakerProfile fetches the details, writes the agenda items,
 * the agenda/speaker link rows and the speaker row to Realm, and fills the views from the same
 * response.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {

    /**
     * The label's selected state doubles as the current bookmark state: toggleBookmark reads
     * isSelected to decide whether to send "YES" or "No", and every painter of the bookmark row
     * sets the selected flag together with the icon, text and colour so the four stay in step.
     */
    private TextView bookmarkLabel;
    /**
     * Pixel height the banner fade is measured against, read from the _220dp dimension in onCreate
     * before scroll callbacks are wired; onScrollChanged divides the scroll offset by it.
     */
    private int coverHeight;
    private ImageView bookmarkIcon;
    private RecyclerView agendaRecycler;
    private ImageView toolbarImage;
    private WrapContentLinearLayoutManager layoutManager;
    private LinearLayout stallLayout;
    private AgendaAdapter adapter;
    private LinearLayout takeNoteLayout;
    private LinearLayout ctaLayout;
    private Typeface typeface;
    private LinearLayout categoryLayout;
    private View contentDivider;
    /**
     * Blocking loading dialog, created non-cancelable in initViews and shown around each profile
     * fetch; the fetchers guard show and dismiss with isFinishing and a catch so a closing window
     * does not crash the screen.
     */
    private LoadingDialog progressDialog;
    private TextView titleText;
    private TextView websiteLink;
    private TextView descriptionLinkView;
    private TextView productCountText;
    private TextView takeNoteText;
    private TextView tagHeaderText;
    private TextView stallText;
    private TextView detailText;
    private TextView categoryText;
    private TextView brochureText;
    private TextView peopleCountText;
    private TextView videoCountText;
    private TextView emailText;
    private TextView phoneText;
    private FrameLayout profileCoverLayout;
    private TextView venueText;
    private View contactDivider;
    private Button joinCallButton;
    private View ratingDivider;
    private LinearLayout bannerLayout;
    private LinearLayout descriptionLayout;
    private ExpandableGridView interestGridView;
    private LinearLayout ratingLayout;
    public FlowLayout flowLayout;
    private FrameLayout contentFrame;
    private LinearLayout agendaLayout;
    /**
     * Speaker id written into the stored speaker row by loadSpeakerProfile; onCreate sets it from
     * the resolved speaker, and it keeps the int default 0 when no speaker with an id is found.
     */
    private int speakerId;
    /**
     * Exhibitor id written into the stored exhibitor row by loadExhibitor; set in onCreate from
     * the stub or the stored copy, 0 when none.
     */
    private int exhibitorId;
    private LinearLayout sponsorLayout;
    /**
     * Sponsor id written into the stored sponsor row by loadSponsorProfile; set in onCreate from
     * the stub, the parcel or the stored row, 0 when none.
     */
    private int sponsorId;
    private LinearLayout secondCtaLayout;
    /**
     * Pending call intent built by callPhone. It lives in a field because the permission answer
     * arrives later in onRequestPermissionsResult, which starts it once CALL_PHONE is granted.
     */
    private Intent intent;
    private LinearLayout secondContactLayout;
    /**
     * Realm instance owned by the screen: onCreate, initViews, findPersonInfos and the response
     * handlers open it on first use, and onDestroy closes and clears it. saveAttendeeInfo does
     * nothing while it is null.
     */
    private Realm realm;
    /**
     * Request manager for bookmark and rating calls, obtained once in initViews; toggleBookmark
     * and submitRating call initBookmarkCalls on it before each request.
     */
    private ApiRequestManager apiHelper;
    private LinearLayout locationLayout;
    /**
     * Issues the detail fetches ("speaker", "exhibitor" and "sponser" state calls). It is obtained
     * in initViews, so the loaders must run after initViews, which onCreate ensures.
     */
    private ApiService2 apiService;
    private LinearLayout peopleLayout;
    private RecyclerView videoRecycler;
    private Bitmap bitmap;
    private LinearLayout videoLayout;
    private RecyclerView productRecyclerView;
    private GeneralHelper generalHelper;
    private LinearLayout productLayout;
    private Button chatButton;
    /**
     * Theme colour string from preferences, set in initViews and passed to Color.parseColor
     * wherever the bookmark row, buttons and icons are tinted; every such use needs initViews to
     * have run first.
     */
    private String themeColor;
    private Button meetButton;
    private LinearLayout tagsLayout;
    private ImageView backgroundImage;
    private LinearLayout interestsLayout;
    private LinearLayout tagContainer;
    private Toolbar toolbar;
    private View bookmarkDivider;
    private RatingBar ratingBar;
    /**
     * Speaker shown on this screen: either an id-only stub built from the "id" extra or a
     * copyFromRealm copy of the stored row. Both are unmanaged, so its setters work outside a
     * transaction and never change storage by themselves.
     */
    private Speaker speaker;
    private ImageView profileImage;
    /**
     * Exhibitor shown on this screen, an id-only stub or an unmanaged copy of the stored row.
     * loadExhibitor mirrors the fetched contact and link fields into it because onClick reads URLs
     * and the phone number from here.
     */
    private Exhibitor exhibitor;
    private ImageView logoImage;
    /**
     * Unmanaged copy of the stored custom-section entry found from the "list" extra. bindProfile
     * shows it in the people layout or the organisation layout depending on adapterName; it has no
     * fetch and no bookmark path.
     */
    private ListCustomSection customSection;
    /**
     * Sponsor shown on this screen, an id-only stub or an unmanaged copy of the stored row;
     * loadSponsorProfile keeps its email and link fields in step with the fetched answer for
     * onClick.
     */
    private Sponsor sponsor;
    private ImageView shareDetailButton;
    private ImageView backButton;
    private String infoType;
    private TextView nameText;
    private TextView peopleDescText;
    private TextView socialLinksLabel;
    private TextView facebookText;
    /**
     * ListFragment's static refresh listener, captured in onCreate; the speaker and exhibitor
     * bookmark paths notify it after a successful change so the list row can redraw.
     */
    private AgendaRefreshListener listFragment;
    private TextView twitterText;
    /**
     * ScheduleInfoActivity's static refresh listener, captured in onCreate; only speaker bookmarks
     * reach it, under the fixed type "SCHEDULE_INFO".
     */
    private AgendaRefreshListener scheduleListener;
    private TextView linkedinText;
    /**
     * StateFragment's static refresh listener, captured in onCreate; the sponsor bookmark path
     * notifies this one instead of listFragment.
     */
    private AgendaRefreshListener fragmentState;
    private TextView ctaTitleText;
    /**
     * Request body shared by every bookmark call, created in initViews. The callbacks read
     * user_type and bookmark from it when the answer arrives, so restoreBookmark and the listeners
     * see the values of the most recent request.
     */
    private BodyParameterClass bodyParameters;
    private TextView ctaDescriptionText;
    /**
     * Expandable view that shows the visible description; descriptionHtml receives the parsed HTML
     * of the same text but every painter keeps it hidden.
     */
    private ExpandableTextView bioExpandable;
    private TextView ratingText;
    private TextView shortDescriptionText;
    private TextView secondLocationText;
    private ApiCallHelper apiCallHelper;
    private TextView headerText;
    private ObservableScrollView scrollView;
    /**
     * Type code from the "type" extra: "19", "21" or "23", and the rating checks also accept
     * "speaker", "exhibitor" and "sponsor". The first rating-bar touch replaces a numeric code
     * here with its upper-case word, and later checks see that word.
     */
    private String eventType = "";
    /**
     * Last rating confirmed by storage or by the server. submitRating and the offline touch path
     * set the bar back to this value whenever a new rating is not confirmed.
     */
    private float rating = 0.0F;
    /**
     * Map location opened by the stall, venue and exhibitor-info taps. It comes from the intent
     * extra and is replaced by any non-null value the exhibitor fetch returns; empty makes those
     * taps do nothing.
     */
    private String interactiveMapLocationId = "";
    /**
     * Display name of the current entity, set by every painter. onResume formats it into the
     * rating label, so the label picks up a fetched name only on the next resume.
     */
    private String speakerName = "";
    private String secondSpeakerName = "";
    /**
     * List position from the "position" extra, passed to the bookmark listeners and the note
     * dialog so they can update that row; -1 when the extra is absent.
     */
    private int itemPosition = -1;
    /**
     * Backing list of the agenda adapter. initViews adds the stored sessions and
     * loadSpeakerProfile clears and refills it before notifying, so the adapter keeps the same
     * list object throughout.
     */
    private List<Agenda> agendaList = new ArrayList<>();
    private boolean isDataLoaded = false;
    /**
     * Assign id that keys stored speaker, exhibitor, sponsor and person rows together with the
     * event and organiser ids. It comes from the parcel extra or from the stored row found by
     * numeric id, and stays "" otherwise.
     */
    private String assignId = "";
    /**
     * Name of the list adapter that opened the screen, from the "cameFrom" extra; together with
     * eventType it picks the branch in bindProfile, initViews, onCreate and onClick.
     */
    private String adapterName = "";
    /**
     * Custom-section id from the "section_id" extra. The list query in onCreate compares its
     * string form, so an absent extra queries "-1".
     */
    private int sectionId = -1;
    /**
     * Holds the id of the custom-section list item, not an event id; it is the first key of the
     * ListCustomSection query in onCreate.
     */
    private String eventId = "";


    /**
     * Builds one tag chip: a wrap-content TextView with the screen typeface, the card background,
     * primary text colour and 12sp text. Every tag binder calls it once per tag and adds the
     * result to the flow layout, so chips share one look across speakers, exhibitors, sponsors and
     * custom sections.
     */
    private TextView createTagView(String label) {
        TextView interestsText = new TextView(SpeakerProfileActivity.this);
        interestsText.setTypeface(typeface);
        interestsText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        interestsText.setBackground(getResources().getDrawable(R.drawable.attendee_profile_card));
        interestsText.setTextColor(getResources().getColor(R.color.event_feed_textPrimary));
        interestsText.setTextSize(12);
        interestsText.setText(label);
        // Padding is 12sdp left, 6sdp top, 6sdp right and 10sdp bottom, each dimension cast down
        // to whole pixels; the chip is deliberately not symmetric.
        interestsText.setPadding((int) getResources().getDimension(R.dimen._12sdp), (int) getResources().getDimension(R.dimen._6sdp), (int) getResources().getDimension(R.dimen._6sdp), (int) getResources().getDimension(R.dimen._10sdp));
        return interestsText;
    }


    // Fades the banner in while scrolling and shows the name once it is half visible
    @Override
    public void onScrollChanged(int l, boolean scrollingUp, boolean scrollingDown) {
        // Banner alpha is the scroll offset over coverHeight, capped at 1. With coverHeight 440 px
        // an offset of 110 gives 0.25, and any offset of 440 or more gives 1.
        float alpha = Math.min(1, (float) l / coverHeight);
        toolbarImage.setAlpha(alpha);
        // The toolbar name appears once alpha reaches 0.5 (alpha/2 at least 0.25) and is drawn 0.2
        // more opaque than the banner. Example: offset 220 of 440 gives alpha 0.5, so the name
        // gets 0.7; offset 200 gives about 0.45 and the name stays at 0.
        if ((alpha / 2) >= 0.25) nameText.setAlpha((float) (alpha + 0.2));
        else nameText.setAlpha(0f);
    }


    // Puts the label and icon back to the state before the requested change
    private void restoreBookmark(String requested) {
        // The argument is the value that was sent, so the restored state is its opposite, compared
        // ignoring case. Example: "YES" was sent, so bookmarked is false and the hollow icon with
        // textPrimary returns; "No" was sent, so the filled icon and theme colour return.
        boolean bookmarked = !"YES".equalsIgnoreCase(requested);
        int color = bookmarked ? Color.parseColor(themeColor) : getResources().getColor(R.color.textPrimary);
        bookmarkLabel.setSelected(bookmarked);
        bookmarkLabel.setText(getResources().getString(bookmarked ? R.string.bookmarked : R.string.bookmark));
        bookmarkLabel.setTextColor(color);
        bookmarkIcon.setImageResource(bookmarked ? R.drawable.bookmark_filled : R.drawable.bookmark_hollow);
        bookmarkIcon.setColorFilter(color);
    }

    /**
     * Flips the bookmark of the shown entity: it paints the new state at once, posts it, and on a
     * 200 answer notifies open lists and writes isFav into the stored row and the in-memory
     * entity; an error or another status repaints the previous state. Custom sections have no
     * branch, so nothing happens for them.
     */
    public void toggleBookmark() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // Branches are tried in the order speaker, exhibitor, sponsor, and only the first
            // non-null entity is bookmarked.
            if (speaker != null) {
                // An entity without an id is skipped silently: no request, no repaint and no
                // message.
                if (speaker.getId() == null || speaker.getId().equals("")) {
                    return;
                }
                bodyParameters.user_id = "" + speaker.getId();
                bodyParameters.user_type = "SPEAKER";
                apiHelper.initBookmarkCalls();
                // A selected label means the item is bookmarked now, so it sends "No"; an
                // unselected label sends "YES". The repaint below happens before the server
                // answers and is undone by restoreBookmark on failure.
                if (bookmarkLabel.isSelected()) {
                    bodyParameters.bookmark = "No";
                    bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                    bookmarkLabel.setSelected(false);
                } else {
                    bodyParameters.bookmark = "YES";
                    bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                    bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                    bookmarkLabel.setSelected(true);
                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                }
                // The label and icon already show the new state while this request runs. An error
                // or a non-200 status sets them back.
                apiHelper.toggleBookmark(SpeakerProfileActivity.this, bodyParameters, new ApiCallback() {
                    @Override
                    public void onSuccess(MainResponse mainResponse) {
                        if (mainResponse != null) {
                            if (mainResponse.getStatus() == 200) {
                                // The snackbar and every list listener are reached only when the
                                // server sends a non-empty message; a 200 with an empty message
                                // still updates storage below but leaves open lists untouched.
                                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showSnackbar(viewGroup, mainResponse.getMessage());
                                    if (listFragment != null) {
                                        listFragment.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (scheduleListener != null) {
                                        // The schedule listener gets the fixed type
                                        // "SCHEDULE_INFO" instead of user_type, with the same
                                        // position, id and bookmark value as the other listeners.
                                        scheduleListener.onBookmarkChanged("SCHEDULE_INFO", Utility.BOOKMARK_ACTION, itemPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    // AgendaFragment and FavouriteListingActivity expose static
                                    // listeners; each is called only while it is set.
                                    if (AgendaFragment.bookmarkListener != null) {
                                        AgendaFragment.bookmarkListener.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (FavouriteListingActivity.bookmarkListener != null) {
                                        FavouriteListingActivity.bookmarkListener.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                }
                                // Storage changes only when the answer carries isFav. Any open
                                // transaction is cancelled first because Realm does not allow
                                // beginTransaction inside another transaction.
                                if (mainResponse.getData() != null && mainResponse.getData().getIsFav() != null) {
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    // The stored row is looked up by assignId within the current
                                    // event and organiser and may be absent; the in-memory speaker
                                    // is updated separately because it is an unmanaged copy that
                                    // does not follow storage.
                                    if (bodyParameters.user_type.equalsIgnoreCase("SPEAKER")) {
                                        RealmQuery<Speaker> realmQuery = realm.where(Speaker.class);
                                        realmQuery.equalTo("assign_id", assignId);
                                        realmQuery.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                                        realmQuery.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                                        Speaker realmSpeaker = realmQuery.findFirst();

                                        if (realmSpeaker != null) {
                                            realmSpeaker.setIsFav(mainResponse.getData().getIsFav());
                                        }
                                    }

                                    speaker.setIsFav(mainResponse.getData().getIsFav());

                                    realm.commitTransaction();
                                }

                                generalHelper.logMessage("Bookmark_response", mainResponse.getMessage());
                            } else {
                                // Any status other than 200 goes to showApiError and sets the
                                // label back; a null response is ignored without a message.
                                generalHelper.showApiError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                                restoreBookmark(bodyParameters.bookmark);
                            }
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        // On a request error the label and icon go back to the state before the
                        // tap; only a log line records the error.
                        generalHelper.logMessage("Bookmark_response_err", "" + errors);
                        restoreBookmark(bodyParameters.bookmark);
                    }
                });
            } else if (exhibitor != null) {
                // Same flow as the speaker branch with type "EXHIBITOR", except that the schedule
                // listener is not told.
                if (exhibitor.getId() == null || exhibitor.getId().equals("")) {
                    return;
                }
                bodyParameters.user_id = "" + exhibitor.getId();
                bodyParameters.user_type = "EXHIBITOR";
                apiHelper.initBookmarkCalls();
                if (bookmarkLabel.isSelected()) {
                    bodyParameters.bookmark = "No";
                    bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                    bookmarkLabel.setSelected(false);
                } else {
                    bodyParameters.bookmark = "YES";
                    bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                    bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                    bookmarkLabel.setSelected(true);
                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                }
                apiHelper.toggleBookmark(SpeakerProfileActivity.this, bodyParameters, new ApiCallback() {
                    @Override
                    public void onSuccess(MainResponse mainResponse) {
                        if (mainResponse != null) {
                            if (mainResponse.getStatus() == 200) {
                                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showSnackbar(viewGroup, mainResponse.getMessage());
                                    if (listFragment != null) {
                                        listFragment.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + exhibitor.getId(), bodyParameters.bookmark);
                                    }
                                    if (AgendaFragment.bookmarkListener != null) {
                                        AgendaFragment.bookmarkListener.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + exhibitor.getId(), bodyParameters.bookmark);
                                    }
                                    if (FavouriteListingActivity.bookmarkListener != null) {
                                        FavouriteListingActivity.bookmarkListener.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + exhibitor.getId(), bodyParameters.bookmark);
                                    }
                                }

                                if (mainResponse.getData() != null && mainResponse.getData().getIsFav() != null) {
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    if (bodyParameters.user_type.equalsIgnoreCase("EXHIBITOR")) {
                                        RealmQuery<Exhibitor> realmQuery = realm.where(Exhibitor.class);
                                        realmQuery.equalTo("assign_id", assignId);
                                        realmQuery.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                                        realmQuery.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                                        Exhibitor realmExhibitor = realmQuery.findFirst();

                                        if (realmExhibitor != null) {
                                            realmExhibitor.setIsFav(mainResponse.getData().getIsFav());
                                        }
                                    }

                                    exhibitor.setIsFav(mainResponse.getData().getIsFav());

                                    realm.commitTransaction();
                                }

                                generalHelper.logMessage("Bookmark_response", mainResponse.getMessage());
                            } else {
                                generalHelper.showApiError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                                restoreBookmark(bodyParameters.bookmark);
                            }
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        generalHelper.logMessage("Bookmark_response_err", "" + errors);
                        restoreBookmark(bodyParameters.bookmark);
                    }
                });
            } else if (sponsor != null) {
                // The sponsor branch sends the type spelled "SPONSER", which its Realm update
                // check below also expects, and notifies fragmentState instead of listFragment.
                if (sponsor.getId() == null || sponsor.getId().equals("")) {
                    return;
                }
                bodyParameters.user_id = "" + sponsor.getId();
                bodyParameters.user_type = "SPONSER";
                apiHelper.initBookmarkCalls();
                if (bookmarkLabel.isSelected()) {
                    bodyParameters.bookmark = "No";
                    bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                    bookmarkLabel.setSelected(false);
                } else {
                    bodyParameters.bookmark = "YES";
                    bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                    bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                    bookmarkLabel.setSelected(true);
                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                }
                apiHelper.toggleBookmark(SpeakerProfileActivity.this, bodyParameters, new ApiCallback() {
                    @Override
                    public void onSuccess(MainResponse mainResponse) {
                        if (mainResponse != null) {
                            if (mainResponse.getStatus() == 200) {
                                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showSnackbar(viewGroup, mainResponse.getMessage());
                                    if (fragmentState != null) {
                                        fragmentState.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + sponsor.getId(), bodyParameters.bookmark);
                                    }
                                    if (AgendaFragment.bookmarkListener != null) {
                                        AgendaFragment.bookmarkListener.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + sponsor.getId(), bodyParameters.bookmark);
                                    }
                                    if (FavouriteListingActivity.bookmarkListener != null) {
                                        FavouriteListingActivity.bookmarkListener.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + sponsor.getId(), bodyParameters.bookmark);
                                    }
                                }

                                if (mainResponse.getData() != null && mainResponse.getData().getIsFav() != null) {
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    if (bodyParameters.user_type.equalsIgnoreCase("SPONSER")) {
                                        RealmQuery<Sponsor> realmQuery = realm.where(Sponsor.class);
                                        realmQuery.equalTo("assign_id", assignId);
                                        realmQuery.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                                        realmQuery.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                                        Sponsor realmSponsor = realmQuery.findFirst();

                                        if (realmSponsor != null) {
                                            realmSponsor.setIsFav(mainResponse.getData().getIsFav());
                                        }
                                    }

                                    sponsor.setIsFav(mainResponse.getData().getIsFav());

                                    realm.commitTransaction();
                                }

                                generalHelper.logMessage("Bookmark_response", mainResponse.getMessage());
                            } else {
                                generalHelper.showApiError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                                restoreBookmark(bodyParameters.bookmark);
                            }
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        generalHelper.logMessage("Bookmark_response_err", "" + errors);
                        restoreBookmark(bodyParameters.bookmark);
                    }
                });
            }
        } else {
            // Offline nothing is sent and nothing is repainted; the connection message shows on
            // the first child of the content view.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    // Replaces the stored person info of the given assign id with the new list
    public void saveAttendeeInfo(String assignId, RealmList<GetpersonInfo> getpersonInfoList) {
        // Replaces the stored people of an assign id for the current event and organiser: all
        // matching rows are deleted, then the new list is stamped with the same three keys and
        // inserted. It opens no transaction, so callers must already be inside one; both fetch
        // handlers call it before their commit. A null or empty list just clears the rows.
        if (realm != null) {
            RealmQuery<GetpersonInfo> realmQuery = realm.where(GetpersonInfo.class);
            realmQuery.equalTo("assign_id", assignId);
            realmQuery.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
            realmQuery.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
            RealmResults<GetpersonInfo> getpersonInfos = realmQuery.findAll();


            if (getpersonInfos != null && getpersonInfos.size() > 0) {
                getpersonInfos.deleteAllFromRealm();
            }

            // Each person gets the event, organiser and assign ids so that findPersonInfos finds
            // them again with the same three keys.
            if (getpersonInfoList != null && getpersonInfoList.size() > 0) {
                for (GetpersonInfo getpersonInfo : getpersonInfoList) {
                    getpersonInfo.setEvent_id(generalHelper.getPreference(Utility.EVENT_ID));
                    getpersonInfo.setOrganiserId(generalHelper.getPreference(Utility.ORGANISER_ID));
                    getpersonInfo.setAssign_id(assignId);
                }

                realm.insertOrUpdate(getpersonInfoList);
            }
        }
    }
    /**
     * Last blurred banner bitmap; every image loader overwrites it and puts it on both
     * backgroundImage and toolbarImage.
     */
    private Bitmap blurredBitmap;
    /**
     * sourceType is the stakeholder kind ("exhibitor" or "sponsor") sent by the business-card
     * share and stays "" for speakers and custom sections. brochureUrl is what the attachment tap
     * opens; "" means nothing opens.
     */
    private String sourceType = "", brochureUrl;
    private AgendaAdapter agendaAdapter;
    private TextView descriptionHtml;
    private TextView footerText;
    private View brochureDivider;
    private ExpandableGridView tagsGrid;
    private LinearLayout contactLayout;
    public FlowLayout tagsFlowLayout;
    private LinearLayout extraInfoLayout;
    private Button actionButton;
    private LinearLayout shareCardLayout;
    private TextView locationText;



    /**
     * Fetches the exhibitor's details and repaints the logo layout from them while writing each
     * field into the stored exhibitor row. It needs assignId, exhibitorId and the views from
     * initViews. onCreate calls it after bindProfile has painted the stored copy, so fields the
     * answer lacks are cleared both on screen and in storage.
     */
    public void loadExhibitor() {
        // The layout switch happens before any check, so it applies even when offline or when the
        // request fails.
        bannerLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        extraInfoLayout.setVisibility(View.GONE);
        stallLayout.setVisibility(View.GONE);
        logoLayout.setVisibility(View.VISIBLE);
        // Without an exhibitor or a connection only the layout switch above takes effect.
        if (exhibitor != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            try {
                if (!isFinishing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body carries the exhibitor's numeric id as text, e.g. 42 becomes "42".
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.exhibitor_id = exhibitor.getId() + "";
            String tempUrl = "exhibitor";
            apiService.loadStateData(tempUrl, bpc, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    try {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        // Status is a string here, so it is compared as text with "200". Other
                        // statuses go to showApiError, while a null response or null data ends
                        // with only the dialog dismissed.
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                // One transaction, opened here and committed at the end of this
                                // block, covers every realmExhibitor setter and the people written
                                // by saveAttendeeInfo; managed setters throw outside it, so new
                                // writes belong before that commit.
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                // Store the fetched details in the local cache
                                realm.beginTransaction();
                                RealmQuery<Exhibitor> query = realm.where(Exhibitor.class);
                                query.equalTo("assign_id", assignId);
                                query.equalTo("event_id", generalHelper.getPreferenceString(Utility.EVENT_ID_KEY));
                                query.equalTo("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY));
                                Exhibitor realmExhibitor = query.findFirst();

                                // A row keyed by assignId, stored under another event or new, gets
                                // the event and organiser ids here, because a row that was found
                                // already matches them.
                                if (realmExhibitor == null) {
                                    realmExhibitor = realm.where(Exhibitor.class).equalTo("assign_id", assignId).findFirst();
                                    if (realmExhibitor == null) {
                                        realmExhibitor = realm.createObject(Exhibitor.class, assignId);
                                    }
                                    realmExhibitor.setEvent_id(generalHelper.getPreferenceString(Utility.EVENT_ID_KEY));
                                    realmExhibitor.setOrganiserId(generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY));
                                }
                                // The stored row takes the numeric id the screen was opened with,
                                // which is what onCreate matches when a later launch passes only
                                // an "id" extra.
                                if (realmExhibitor != null) {
                                    realmExhibitor.setId(exhibitorId);
                                }

                                // The rating row shows only when the rating preference is on and
                                // is_rating is exactly 1; null or any other value hides it,
                                // overriding the decision made from storage in onCreate.
                                if (!generalHelper.getPreferenceBoolean(Utility.RATING_ENABLED_KEY) || response.getData().getIs_rating() == null || response.getData().getIs_rating() != 1) {
                                    ratingLayout.setVisibility(View.GONE);
                                    ratingDivider.setVisibility(View.GONE);
                                } else {
                                    ratingDivider.setVisibility(View.VISIBLE);
                                    ratingLayout.setVisibility(View.VISIBLE);
                                }

                                // The bar takes the intValue of the fetched rating; a missing
                                // rating resets the bar, the rating field and the stored value to
                                // 0.
                                if (response.getData().getRating() != null) {
                                    if (realmExhibitor != null) {
                                        realmExhibitor.setRating(response.getData().getRating());
                                    }
                                    rating = response.getData().getRating().intValue();
                                } else {
                                    rating = (float) 0.0;
                                    realmExhibitor.setRating(0);
                                }
                                ratingBar.setRating(rating);


                                getResources().getString(R.string.link);

                                // The name fills the body title, the toolbar title and
                                // speakerName. Without one the body title turns INVISIBLE, so it
                                // keeps its space in the layout.
                                if (response.getData().getName() != null) {
                                    if (realmExhibitor != null) {
                                        realmExhibitor.setName(response.getData().getName());
                                    }
                                    titleText.setText(response.getData().getName());
                                    speakerName = response.getData().getName();
                                    nameText.setText(response.getData().getName());
                                    titleText.setVisibility(View.VISIBLE);
                                } else {
                                    if (realmExhibitor != null) {
                                        realmExhibitor.setName("");
                                    }
                                    nameText.setText("");
                                    speakerName = "";
                                    titleText.setVisibility(View.INVISIBLE);
                                }

                                // A blurred placeholder fills the banner first, so the banner is
                                // never empty while the logo loads or when there is no logo.
                                Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

                                blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon, 10);
                                backgroundImage.setImageBitmap(blurredBitmap);
                                toolbarImage.setImageBitmap(blurredBitmap);


                                // The logo path is IMAGE_BASE_URL + "exhibitor/" + organiser id +
                                // "/300/" + file name. The same URL goes into logoImage with
                                // placeholder and error images, into the image viewer on tap, and
                                // into a bitmap load whose result is blurred into the banner.
                                if (response.getData().getProfileImg() != null && !response.getData().getProfileImg().equals("")) {
                                    if (realmExhibitor != null) {
                                        realmExhibitor.setProfileImg(response.getData().getProfileImg());
                                    }
                                    RequestOptions requestOptions = new RequestOptions();
                                    requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                                    requestOptions.error(R.drawable.exhibitor_placeholder);
                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(ApiClient.IMAGE_BASE_URL + "exhibitor" + "/" + generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY) + "/" + 300 + "/" + response.getData().getProfileImg())
                                            .apply(requestOptions)
                                            .into(logoImage);

                                    // The tap listener reads the file name from the response
                                    // captured by this callback and passes the current toolbar
                                    // name as the viewer title.
                                    logoImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            GeneralHelper.openImageViewer(SpeakerProfileActivity.this, ApiClient.IMAGE_BASE_URL + "exhibitor" + "/" + generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY) + "/" + 300 + "/" + response.getData().getProfileImg(), "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(), logoImage);

                                        }
                                    });

                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(ApiClient.IMAGE_BASE_URL + "exhibitor" + "/" + generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY) + "/" + 300 + "/" + response.getData().getProfileImg())
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                                    blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                                                    backgroundImage.setImageBitmap(blurredBitmap);
                                                    toolbarImage.setImageBitmap(blurredBitmap);
                                                }
                                            });

                                } else {
                                    realmExhibitor.setProfileImg("");
                                    logoImage.setImageResource(R.drawable.exhibitor_placeholder);
                                }

                                // Stall, location and venue each show only when the answer has a
                                // non-empty value. For location, an empty answer hides the views
                                // without writing the stored field.
                                if (response.getData().getStallNo() != null && !response.getData().getStallNo().isEmpty()) {
                                    realmExhibitor.setStallNo(response.getData().getStallNo());
                                    stallText.setText(response.getData().getStallNo());
                                    stallLayout.setVisibility(View.VISIBLE);
                                } else {
                                    realmExhibitor.setStallNo("");
                                    stallLayout.setVisibility(View.GONE);
                                }

                                if (response.getData().getLocation() != null && !response.getData().getLocation().isEmpty()) {
                                    realmExhibitor.setLocation(response.getData().getLocation());
                                    locationText.setVisibility(View.VISIBLE);
                                    locationLayout.setVisibility(View.VISIBLE);
                                    locationText.setText(response.getData().getLocation());
                                } else {
                                    locationText.setVisibility(View.GONE);
                                    locationLayout.setVisibility(View.GONE);
                                }

                                if (response.getData().getVenue_location() != null && !response.getData().getVenue_location().isEmpty()) {
                                    realmExhibitor.setVenue_location(response.getData().getVenue_location());
                                    venueText.setVisibility(View.VISIBLE);
                                    venueText.setText(response.getData().getVenue_location());
                                } else {
                                    venueText.setVisibility(View.GONE);
                                    realmExhibitor.setVenue_location("");
                                }

                                // descriptionHtml receives the parsed HTML but stays hidden; the
                                // visible copy is bioExpandable with the trimmed raw text, and
                                // descriptionLinkView gets link movement so links inside it
                                // respond to taps.
                                if (response.getData().getDescription() != null && !response.getData().getDescription().trim().equals("")) {
                                    realmExhibitor.setDescription(response.getData().getDescription());
                                    descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());

                                    descriptionHtml.setText(Html.fromHtml(response.getData().getDescription().trim(), null, new HtmlTagHandler()));

                                    bioExpandable.setText(response.getData().getDescription().trim());

                                    descriptionHtml.setVisibility(View.GONE);
                                    bioExpandable.setVisibility(View.VISIBLE);
                                    descriptionLayout.setVisibility(View.VISIBLE);
                                } else {
                                    realmExhibitor.setDescription("");

                                    descriptionHtml.setVisibility(View.GONE);
                                    bioExpandable.setVisibility(View.GONE);
                                    descriptionLayout.setVisibility(View.GONE);
                                }


                                // The contact block is made visible first and then trimmed by the
                                // checks below, so its final state depends only on this answer.
                                contactDivider.setVisibility(View.VISIBLE);
                                contactLayout.setVisibility(View.VISIBLE);

                                if (response.getData().getEmail() != null && !response.getData().getEmail().equals("")) {
                                    realmExhibitor.setEmail(response.getData().getEmail());
                                    exhibitor.setEmail(response.getData().getEmail());
                                    emailText.setText(realmExhibitor.getEmail());
                                    emailText.setVisibility(View.VISIBLE);
                                } else {
                                    realmExhibitor.setEmail("");
                                    exhibitor.setEmail("");
                                    emailText.setVisibility(View.GONE);
                                }

                                if (response.getData().getPhone() != null && !response.getData().getPhone().equals("")) {
                                    realmExhibitor.setPhone(response.getData().getPhone());
                                    exhibitor.setPhone(response.getData().getPhone());
                                    phoneText.setText(realmExhibitor.getPhone());
                                    phoneText.setVisibility(View.VISIBLE);
                                } else {
                                    realmExhibitor.setPhone("");
                                    exhibitor.setPhone("");
                                    phoneText.setVisibility(View.GONE);
                                }

                                // The divider between email and phone shows only when both are
                                // visible. Example: email present and phone empty keeps the block
                                // but hides the divider; both empty hide the block too.
                                if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                                    contactDivider.setVisibility(View.GONE);
                                    contactLayout.setVisibility(View.GONE);
                                } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                                    contactDivider.setVisibility(View.GONE);
                                }

                                // The brochure label shows the brochure title; its divider is
                                // hidden when no description sits above it.
                                if (response.getData().getBrochure() != null && !response.getData().getBrochure().equals("")) {
                                    realmExhibitor.setBrochure(response.getData().getBrochure());
                                    brochureText.setVisibility(View.VISIBLE);
                                    brochureText.setText(response.getData().getBrochure());
                                    if (bioExpandable.getVisibility() == View.GONE) {
                                        brochureDivider.setVisibility(View.GONE);
                                    }
                                } else {
                                    realmExhibitor.setBrochure("");
                                    brochureText.setVisibility(View.GONE);
                                    brochureDivider.setVisibility(View.GONE);
                                }

                                // The description block stays visible if either the description or
                                // the brochure label is shown, and hides only when both are gone.
                                if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                    descriptionLayout.setVisibility(View.GONE);
                                } else {
                                    descriptionLayout.setVisibility(View.VISIBLE);
                                }

                                // brochureUrl is BROCHURE_URL + organiser id + "/" + file name,
                                // e.g. organiser "7" and "deck.pdf" give BROCHURE_URL followed by
                                // "7/deck.pdf"; the attachment tap opens it.
                                if (response.getData().getBrochureFileName() != null && !response.getData().getBrochureFileName().equals("")) {
                                    realmExhibitor.setBrochureFileName(response.getData().getBrochureFileName());
                                    brochureUrl = Utility.BROCHURE_URL + generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY) + "/" + response.getData().getBrochureFileName();
                                } else {
                                    brochureUrl = "";
                                    realmExhibitor.setBrochureFileName("");
                                }

                                // Video and image lists arrive as strings and are parsed by
                                // generalHelper. They are listed against the stored row's id,
                                // which was set from exhibitorId above.
                                if (response.getData().getProductVideos() != null && !response.getData().getProductVideos().isEmpty()) {
                                    realmExhibitor.setProductVideos(response.getData().getProductVideos());
                                    showProductVideos(generalHelper.parseProductVideos(response.getData().getProductVideos()), "exhibitor", "" + realmExhibitor.getId());
                                } else {
                                    realmExhibitor.setProductVideos("");
                                }

                                if (response.getData().getProductImages() != null && !response.getData().getProductImages().isEmpty()) {
                                    realmExhibitor.setProductImages(response.getData().getProductImages());
                                    bindProductSection(generalHelper.parseProductImages(response.getData().getProductImages()), "exhibitor", "" + realmExhibitor.getId());
                                } else {
                                    realmExhibitor.setProductImages("");
                                }

                                // The four call-to-action values are stored one by one and
                                // collected with "" for each missing value, then passed together
                                // so bindContactDetails can decide whether the block shows at all.
                                String ctaTitle = "", ctaDescription = "", ctaButton = "", ctaLink = "";
                                if (response.getData().getCtaTitle() != null && !response.getData().getCtaTitle().isEmpty()) {
                                    realmExhibitor.setCtaTitle(response.getData().getCtaTitle());
                                    ctaTitle = response.getData().getCtaTitle();
                                } else {
                                    realmExhibitor.setCtaTitle("");
                                }

                                if (response.getData().getCtaDescription() != null && !response.getData().getCtaDescription().isEmpty()) {
                                    realmExhibitor.setCtaDescription(response.getData().getCtaDescription());
                                    ctaDescription = response.getData().getCtaDescription();
                                } else {
                                    realmExhibitor.setCtaDescription("");
                                }

                                if (response.getData().getCtaButtonLabel() != null && !response.getData().getCtaButtonLabel().isEmpty()) {
                                    realmExhibitor.setCtaButtonLabel(response.getData().getCtaButtonLabel());
                                    ctaButton = response.getData().getCtaButtonLabel();
                                } else {
                                    realmExhibitor.setCtaButtonLabel("");
                                }

                                if (response.getData().getCtaLink() != null && !response.getData().getCtaLink().isEmpty()) {
                                    realmExhibitor.setCtaLink(response.getData().getCtaLink());
                                    ctaLink = response.getData().getCtaLink();
                                } else {
                                    realmExhibitor.setCtaLink("");
                                }

                                // The "exhibitor" type and stored id are what a CTA tap is
                                // recorded against.
                                bindContactDetails(ctaTitle, ctaDescription, ctaButton, ctaLink, "exhibitor", "" + realmExhibitor.getId());
                                shareCardLayout.setVisibility(View.VISIBLE);

                                // The business-card share sends this type, which saveBusinessCard
                                // upper-cases to "EXHIBITOR".
                                sourceType = "exhibitor";

                                // The stored people are replaced inside the open transaction and
                                // then bound; an empty answer clears storage and leaves the people
                                // section as it was.
                                if (response.getData().getGetPeopleInfo() != null && response.getData().getGetPeopleInfo().size() > 0) {
                                    saveAttendeeInfo(assignId, response.getData().getGetPeopleInfo());
                                    bindPeopleSection(response.getData().getGetPeopleInfo(), "exhibitor", assignId);
                                } else {
                                    saveAttendeeInfo(assignId, null);
                                }

                                // Each link is stored and mirrored into the exhibitor field,
                                // because onClick reads the URLs from that field; its label shows
                                // only when the URL is non-empty.
                                if (response.getData().getFbUrl() != null && !response.getData().getFbUrl().equals("")) {
                                    realmExhibitor.setFbUrl(response.getData().getFbUrl());
                                    if (exhibitor != null) {
                                        exhibitor.setFbUrl(response.getData().getFbUrl());
                                    }
                                    facebookText.setVisibility(View.VISIBLE);
                                } else {
                                    if (exhibitor != null) {
                                        exhibitor.setFbUrl("");
                                    }
                                    realmExhibitor.setFbUrl("");
                                    facebookText.setVisibility(View.GONE);
                                }

                                if (response.getData().getLinkedUrl() != null && !response.getData().getLinkedUrl().equals("")) {
                                    realmExhibitor.setLinkedUrl(response.getData().getLinkedUrl());
                                    if (exhibitor != null) {
                                        exhibitor.setLinkedUrl(response.getData().getLinkedUrl());
                                    }
                                    linkedinText.setVisibility(View.VISIBLE);
                                } else {
                                    realmExhibitor.setLinkedUrl("");
                                    if (exhibitor != null) {
                                        exhibitor.setLinkedUrl("");
                                    }

                                    linkedinText.setVisibility(View.GONE);
                                }

                                if (response.getData().getTwitterUrl() != null && !response.getData().getTwitterUrl().equals("")) {
                                    realmExhibitor.setTwitterUrl(response.getData().getTwitterUrl());
                                    if (exhibitor != null) {
                                        exhibitor.setTwitterUrl(response.getData().getTwitterUrl());
                                    }
                                    twitterText.setVisibility(View.VISIBLE);
                                } else {
                                    realmExhibitor.setTwitterUrl("");
                                    if (exhibitor != null) {
                                        exhibitor.setTwitterUrl(response.getData().getTwitterUrl());
                                    }
                                    twitterText.setVisibility(View.GONE);
                                }

                                if (response.getData().getWebsiteUrl() != null && !response.getData().getWebsiteUrl().equals("")) {
                                    realmExhibitor.setWebsiteUrl(response.getData().getWebsiteUrl());
                                    if (exhibitor != null) {
                                        exhibitor.setWebsiteUrl(response.getData().getWebsiteUrl());
                                    }
                                    websiteLink.setVisibility(View.VISIBLE);
                                } else {
                                    realmExhibitor.setWebsiteUrl("");
                                    websiteLink.setVisibility(View.GONE);
                                }


                                // The connect heading hides only when all four link labels are
                                // gone.
                                if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && websiteLink.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                                    socialLinksLabel.setVisibility(View.GONE);
                                } else {
                                    socialLinksLabel.setVisibility(View.VISIBLE);
                                }

                                // Any non-null map location from the answer, even "", replaces the
                                // one from the intent.
                                if (response.getData().getInteractive_map_location_id() != null) {
                                    realmExhibitor.setInteractive_map_location_id(response.getData().getInteractive_map_location_id());
                                    interactiveMapLocationId = response.getData().getInteractive_map_location_id();
                                } else {
                                    realmExhibitor.setInteractive_map_location_id("");
                                }

                                // Only "YES", in any case, paints the bookmark as set; otherwise
                                // the stored isFav is cleared to "" and the hollow icon shows.
                                if (response.getData().getIsFav() != null && response.getData().getIsFav().equalsIgnoreCase("YES")) {
                                    realmExhibitor.setIsFav(response.getData().getIsFav());
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                                    bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                                    bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                                    bookmarkLabel.setSelected(true);
                                } else {
                                    realmExhibitor.setIsFav("");
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                                    bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                                    bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                                    bookmarkLabel.setSelected(false);
                                }

                                // Tags split on commas with surrounding spaces removed, e.g. "AI ,
                                // Robotics,Health" gives three chips. The grid gets an adapter but
                                // stays hidden; the flow layout is cleared first so the chips from
                                // bindProfile are not shown twice.
                                if (response.getData().getTags() != null && !response.getData().getTags().isEmpty()) {
                                    realmExhibitor.setTags(response.getData().getTags());
                                    List<String> tagList = Arrays.asList(response.getData().getTags().split("\\s*,\\s*"));
                                    if (tagList != null && !tagList.isEmpty()) {
                                        TagAdapter tagAdapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                                        tagsGrid.setAdapter(tagAdapter);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsLayout.setVisibility(View.VISIBLE);
                                        tagsFlowLayout.setVisibility(View.VISIBLE);

                                        tagsFlowLayout.removeAllViews();
                                        for (int i = 0; i < tagList.size(); i++) {
                                            tagsFlowLayout.addView(createTagView(tagList.get(i)));
                                        }
                                    } else {
                                        tagsFlowLayout.setVisibility(View.GONE);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    tagsFlowLayout.setVisibility(View.GONE);
                                    tagsLayout.setVisibility(View.GONE);
                                    tagsGrid.setVisibility(View.GONE);

                                }
                                // Commits every stored exhibitor and people change from this
                                // answer in one step.
                                realm.commitTransaction();
                            }
                        } else {
                            // Any status other than "200" shows the server's status and message
                            // through showApiError.
                            generalHelper.showApiError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                        }
                    }
                }

                // A failed request only dismisses the dialog; the screen keeps what bindProfile
                // painted from storage.
                @Override
                public void onError(String message) {
                    try {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * bookmarkLayout is the bookmark row, contentLayout the speaker info block and logoLayout the
     * logo header that exhibitors, sponsors and organisations use instead of the banner.
     */
    private LinearLayout bookmarkLayout, contentLayout, logoLayout;
    private String eventTypeDefault = "";

    /**
     * Wraps the base context so resources resolve in the app's chosen locale from the start of
     * onCreate; onResume reapplies the locale.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    // Loads the people assigned to the given id for the current event and organiser
    public RealmList<GetpersonInfo> findPersonInfos(String assignId) {
        // Returns the stored people of an assign id in the current event and organiser, opening
        // the Realm if needed. The result is a new list, empty rather than null when nothing
        // matches; its items are the managed rows themselves.
        if (realm == null)
            realm = Realm.getDefaultInstance();
        RealmQuery<GetpersonInfo> query = realm.where(GetpersonInfo.class);
        query.equalTo("assign_id", assignId);
        query.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
        query.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
        RealmResults<GetpersonInfo> result = query.findAll();
        RealmList<GetpersonInfo> data = new RealmList<>();
        if (result != null && result.size() > 0) {
            data = new RealmList<>();
            data.addAll(result);
        }
        return data;
    }

    /**
     * Paints the screen from the entity already held in memory, with no network. At most one
     * branch runs, chosen by adapterName or eventType together with the matching non-null entity;
     * when none matches, the views keep their layout defaults. The online loaders later repaint
     * the same views from fresh data.
     */
    public void bindProfile() {
        // Speakers are matched by the speaker or note list adapter names or type code "19"; their
        // layout uses the banner and the round profile picture, not the logo.
        if ((adapterName.equalsIgnoreCase("SpeakerListFragmentAdapter") || eventType.equalsIgnoreCase("19") || adapterName.equalsIgnoreCase("NoteListFragmentAdapter")) && speaker != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            stallLayout.setVisibility(View.GONE);
            logoLayout.setVisibility(View.GONE);
            if (speaker != null && speaker.getName() != null) {
                titleText.setText(speaker.getName().trim());
                speakerName = speaker.getName().trim();
                nameText.setText(speaker.getName().trim());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            // The take-note row and its divider show only when the "attendee_is_note_list_show"
            // preference is "1"; this branch is the only one that can make the row visible.
            if (generalHelper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                bookmarkDivider.setVisibility(View.VISIBLE);
                takeNoteLayout.setVisibility(View.VISIBLE);
            } else {
                bookmarkDivider.setVisibility(View.GONE);
                takeNoteLayout.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES"))
                bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
            else
                bookmarkLabel.setText(getResources().getString(R.string.bookmark));

            // Short and long descriptions are parsed as HTML with the custom tag handler; a blank
            // value after trimming hides its view.
            if (speaker != null && speaker.getShortDescription() != null && !speaker.getShortDescription().trim().equals("")) {
                shortDescriptionText.setText(Html.fromHtml(speaker.getShortDescription().trim(), null, new HtmlTagHandler()));
                shortDescriptionText.setVisibility(View.VISIBLE);
            } else {
                shortDescriptionText.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getLongDescription() != null && !speaker.getLongDescription().trim().equals("")) {

                bioExpandable.setVisibility(View.VISIBLE);
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionHtml.setText(Html.fromHtml(speaker.getLongDescription().trim(), null, new HtmlTagHandler()));
                bioExpandable.setText(speaker.getLongDescription().trim());
            } else {
                descriptionHtml.setVisibility(View.GONE);
                bioExpandable.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getCategoryName() != null && !speaker.getCategoryName().trim().equals("")) {
                categoryText.setText(speaker.getCategoryName().trim());
                categoryText.setVisibility(View.VISIBLE);
            } else {
                categoryText.setVisibility(View.GONE);
            }

            // The body title's top margin is 70dp for speakers from the speaker list, which also
            // hide the phone, and 62dp for all others including the note list; this match is
            // case-sensitive, while the branch test above ignores case.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (adapterName.equals("SpeakerListFragmentAdapter")) {
                phoneText.setVisibility(View.GONE);
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            } else {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            }
            titleText.setLayoutParams(layoutParams);

            // Without an email the whole contact block and its divider are hidden.
            if (speaker != null && speaker.getEmail() != null && !speaker.getEmail().equals("")) {
                emailText.setText(speaker.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            }

            // The presentation title fills the brochure label; brochureUrl below points at
            // BROCHURE_BASE_URL + organiser id + "/" + presentation file so the attachment tap can
            // open it.
            if (speaker != null && speaker.getPresentation() != null && !speaker.getPresentation().equals("")) {
                brochureText.setVisibility(View.VISIBLE);
                brochureText.setText(speaker.getPresentation());
                if (bioExpandable.getVisibility() == View.GONE) {
                    brochureDivider.setVisibility(View.GONE);
                }
            } else {
                brochureText.setVisibility(View.GONE);
                brochureDivider.setVisibility(View.GONE);
            }
            if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                descriptionLayout.setVisibility(View.GONE);
            } else {
                descriptionLayout.setVisibility(View.VISIBLE);
            }

            if (speaker != null && speaker.getPresentationFileName() != null && !speaker.getPresentationFileName().equals("")) {
                brochureUrl = Utility.BROCHURE_BASE_URL + generalHelper.getPreference(Utility.ORGANISER_ID) + "/" + speaker.getPresentationFileName();
            } else {
                brochureUrl = "";
            }

            // Each link label shows only for a non-empty URL; onClick later reads the URL from the
            // speaker field.
            if (speaker != null && speaker.getFbUrl() != null && !speaker.getFbUrl().equals("")) {
                facebookText.setVisibility(View.VISIBLE);
            } else {
                facebookText.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getLinkedinUrl() != null && !speaker.getLinkedinUrl().equals("")) {
                linkedinText.setVisibility(View.VISIBLE);
            } else {
                linkedinText.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getTwitterUrl() != null && !speaker.getTwitterUrl().equals("")) {
                twitterText.setVisibility(View.VISIBLE);
            } else {
                twitterText.setVisibility(View.GONE);
            }

            // Speakers check three link labels here; the website label is not part of the speaker
            // heading check.
            if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                socialLinksLabel.setVisibility(View.GONE);
            } else {
                socialLinksLabel.setVisibility(View.VISIBLE);
            }

            // onFailedImageUrl is a generated placeholder built from the upper-cased first letter
            // of the trimmed name when that is a letter, e.g. "kim" gives "K", and a generic one
            // otherwise. It is the thumbnail while the picture loads and the fallback handed to
            // the image viewer.
            if (speaker != null && speaker.getProfileImg() != null && !speaker.getProfileImg().equals("")) {
                String onFailedImageUrl;
                if (speaker.getName() != null && !speaker.getName().trim().equals("") && GeneralHelper.isAlphabet(speaker.getName().trim().charAt(0) + ""))
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, (speaker.getName().trim().charAt(0) + "").toUpperCase(), true);
                else
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, "", false);

                // The picture path is BASE_URL + "speaker/" + organiser id + "/350/" + file. The
                // round image gets it with the placeholder as thumbnail, and loadProfileImage
                // loads it again only to blur it into the banner.
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "speaker/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + speaker.getProfileImg()).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(onFailedImageUrl)).into(profileImage);
                loadProfileImage(onFailedImageUrl, ApiClient.BASE_URL + "speaker/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + speaker.getProfileImg());
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openImageViewer(SpeakerProfileActivity.this, ApiClient.BASE_URL + "speaker/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + speaker.getProfileImg(), "SpeakerProfileActivity", onFailedImageUrl, nameText.getText().toString().trim() + "", profileImage);
                    }
                });
            } else {
                // Without a picture both the round image and the banner use the placeholder;
                // loadProfileImage gets "" so it uses the placeholder URL as its own thumbnail.
                String onFailedImageUrl;
                if (speaker != null && speaker.getName() != null && !speaker.getName().trim().equals("") && GeneralHelper.isAlphabet(speaker.getName().trim().charAt(0) + ""))
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, (speaker.getName().trim().charAt(0) + "").toUpperCase(), true);
                else
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, "", false);

                Glide.with(getApplicationContext()).asBitmap().load(onFailedImageUrl).into(profileImage);
                loadProfileImage("", onFailedImageUrl);
            }

            // The bookmark row is painted from the stored isFav; "YES" in any case selects it with
            // the filled icon and theme colour.
            if (speaker != null && speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                bookmarkLabel.setSelected(true);
            } else {
                bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                bookmarkLabel.setSelected(false);
            }
            //tags columns
            if (speaker != null && speaker.getTags() != null && !speaker.getTags().isEmpty()) {
                // Tags split on commas with surrounding spaces removed; each becomes a chip in the
                // flow layout, while the grid gets an adapter but stays hidden.
                List<String> tagList = Arrays.asList(speaker.getTags().split("\\s*,\\s*"));
                if (tagList != null) {
                    if (tagList.size() > 0) {
                        //tags setting
                        TagAdapter adapter = new TagAdapter(this, tagList);
                        tagsGrid.setAdapter(adapter);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.VISIBLE);
                        tagsFlowLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tagList.size(); i++) {
                            tagsFlowLayout.addView(createTagView(tagList.get(i)));
                        }
                    } else {
                        tagsFlowLayout.setVisibility(View.GONE);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tagsFlowLayout.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    tagsLayout.setVisibility(View.GONE);
                }
            } else {
                tagsFlowLayout.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
                tagsLayout.setVisibility(View.GONE);
            }
        } else if ((adapterName.equalsIgnoreCase("CutomSectionListFragmentAdapter")) && customSection != null) {
            // Custom-section people reuse the speaker layout without category, agenda, bookmark,
            // take-note or brochure. They are never fetched, so this branch is their only painter.
            bannerLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            stallLayout.setVisibility(View.GONE);
            logoLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);

            if (customSection != null && customSection.getName() != null) {
                titleText.setText(customSection.getName());
                speakerName = customSection.getName();
                nameText.setText(customSection.getName());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            agendaLayout.setVisibility(View.GONE);
            bookmarkLayout.setVisibility(View.GONE);
            takeNoteLayout.setVisibility(View.GONE);

            // Short description and description are parsed as HTML; the parsed copy in
            // descriptionHtml stays hidden and bioExpandable shows the trimmed text.
            if (customSection != null && customSection.getShortDescription() != null && !customSection.getShortDescription().trim().equals("")) {
                shortDescriptionText.setText(Html.fromHtml(customSection.getShortDescription().trim(), null, new HtmlTagHandler()));
                shortDescriptionText.setVisibility(View.VISIBLE);
            } else {
                shortDescriptionText.setVisibility(View.GONE);
            }
            generalHelper.log("description", customSection.getDescription() + " ");
            if (customSection != null && customSection.getDescription() != null && !customSection.getDescription().trim().equals("")) {

                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionHtml.setText(Html.fromHtml(customSection.getDescription().trim(), null, new HtmlTagHandler()));
                bioExpandable.setText(customSection.getDescription().trim());

                descriptionHtml.setVisibility(View.GONE);
                bioExpandable.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.VISIBLE);
            } else {
                descriptionHtml.setVisibility(View.GONE);
                bioExpandable.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.GONE);
            }

            categoryText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The 70dp margin applies only when adapterName matches exactly, case included; a name
            // that matched the branch only ignoring case gets 62dp.
            if (adapterName.equals("CutomSectionListFragmentAdapter"))
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            else
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);

            titleText.setLayoutParams(layoutParams);

            // Without an email the contact block and divider are hidden; phone and category are
            // already hidden above.
            if (customSection != null && customSection.getEmail() != null && !customSection.getEmail().equals("")) {
                emailText.setText(customSection.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            }

            brochureText.setVisibility(View.GONE);
            brochureDivider.setVisibility(View.GONE);

            if (customSection != null && customSection.getFbUrl() != null && !customSection.getFbUrl().equals("")) {
                facebookText.setVisibility(View.VISIBLE);
            } else {
                facebookText.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getLinkedinUrl() != null && !customSection.getLinkedinUrl().equals("")) {
                linkedinText.setVisibility(View.VISIBLE);
            } else {
                linkedinText.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getTwitterUrl() != null && !customSection.getTwitterUrl().equals("")) {
                twitterText.setVisibility(View.VISIBLE);
            } else {
                twitterText.setVisibility(View.GONE);
            }

            if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                socialLinksLabel.setVisibility(View.GONE);
            } else {
                socialLinksLabel.setVisibility(View.VISIBLE);
            }

            // Pictures come from BASE_URL + "custom_people/" + organiser id + "/350/" + file, with
            // the same letter placeholder rules and banner blur as speakers.
            if (customSection != null && customSection.getImgFileName() != null && !customSection.getImgFileName().equals("")) {
                String onFailedImageUrl;
                if (customSection.getName() != null && !customSection.getName().trim().equals("") && GeneralHelper.isAlphabet(customSection.getName().trim().charAt(0) + ""))
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, (customSection.getName().trim().charAt(0) + "").toUpperCase(), true);
                else
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, "", false);

                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "custom_people/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + customSection.getImgFileName()).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(onFailedImageUrl)).into(profileImage);
                loadProfileImage(onFailedImageUrl, ApiClient.BASE_URL + "custom_people/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + customSection.getImgFileName());
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openImageViewer(SpeakerProfileActivity.this, ApiClient.BASE_URL + "custom_people/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + customSection.getImgFileName(), "SpeakerProfileActivity", onFailedImageUrl, nameText.getText().toString().trim() + "", profileImage);
                    }
                });

            } else {
                String onFailedImageUrl;
                if (customSection != null && customSection.getName() != null && !customSection.getName().trim().equals("") && GeneralHelper.isAlphabet(customSection.getName().trim().charAt(0) + ""))
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, (customSection.getName().trim().charAt(0) + "").toUpperCase(), true);
                else
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, "", false);

                Glide.with(getApplicationContext()).asBitmap().load(onFailedImageUrl).into(profileImage);
                loadProfileImage("", onFailedImageUrl);
            }

            //tags columns
            if (customSection != null && customSection.getTags() != null && !customSection.getTags().isEmpty()) {
                List<String> tagList = Arrays.asList(customSection.getTags().split("\\s*,\\s*"));
                if (tagList != null) {
                    if (tagList.size() > 0) {
                        //tags setting
                        TagAdapter adapter = new TagAdapter(this, tagList);
                        tagsGrid.setAdapter(adapter);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.VISIBLE);
                        tagsFlowLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tagList.size(); i++) {
                            tagsFlowLayout.addView(createTagView(tagList.get(i)));
                        }
                    } else {
                        tagsFlowLayout.setVisibility(View.GONE);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tagsFlowLayout.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    tagsLayout.setVisibility(View.GONE);
                }
            } else {
                tagsFlowLayout.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
                tagsLayout.setVisibility(View.GONE);
            }
        } else if ((adapterName.equalsIgnoreCase("ExhibitorsListFragmentAdapter") || eventType.equalsIgnoreCase("21")) && exhibitor != null) {
            // Exhibitors use the logo layout instead of the banner and profile
            // picture.
            bannerLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            stallLayout.setVisibility(View.GONE);
            logoLayout.setVisibility(View.VISIBLE);

            getResources().getString(R.string.link);

            if (exhibitor != null && exhibitor.getName() != null) {
                titleText.setText(exhibitor.getName());
                speakerName = exhibitor.getName();
                nameText.setText(exhibitor.getName());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            // The blurred placeholder fills the banner until a logo bitmap arrives and replaces
            // it.
            Drawable shape = getResources().getDrawable(R.drawable.exhibitor_placeholder);
            Bitmap bitmap = ((BitmapDrawable) shape).getBitmap();
            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
            backgroundImage.setImageBitmap(blurredBitmap);
            toolbarImage.setImageBitmap(blurredBitmap);

            // CTA values default to "" when missing, so bindContactDetails always receives four
            // strings.
            String ctaTitle = "";
            if (exhibitor != null && exhibitor.getCtaTitle() != null && !exhibitor.getCtaTitle().isEmpty())
                ctaTitle = exhibitor.getCtaTitle();

            String ctaDescription = "";
            if (exhibitor != null && exhibitor.getCtaDescription() != null && !exhibitor.getCtaDescription().isEmpty())
                ctaDescription = exhibitor.getCtaDescription();

            String ctaButtonLabel = "";
            if (exhibitor != null && exhibitor.getCtaButtonLabel() != null && !exhibitor.getCtaButtonLabel().isEmpty())
                ctaButtonLabel = exhibitor.getCtaButtonLabel();

            String webUrl = "";
            if (exhibitor != null && exhibitor.getCtaLink() != null && !exhibitor.getCtaLink().isEmpty())
                webUrl = exhibitor.getCtaLink();

            shareCardLayout.setVisibility(View.VISIBLE);
            sourceType = "exhibitor";
            // People come from storage here; an empty assignId skips the section call and leaves
            // the people views in their layout default.
            if (!assignId.isEmpty()) {
                bindPeopleSection(findPersonInfos(assignId), "exhibitor", assignId);
            }
            bindContactDetails(ctaTitle, ctaDescription, ctaButtonLabel, webUrl, "exhibitor", exhibitor.getId() + "");

            // Video and image lists are parsed from the stored strings by generalHelper and listed
            // against the exhibitor's numeric id.
            if (exhibitor != null && exhibitor.getProductVideos() != null && !exhibitor.getProductVideos().isEmpty()) {
                showProductVideos(generalHelper.toProductVideoList(exhibitor.getProductVideos()), "exhibitor", exhibitor.getId() + "");
            }

            if (exhibitor != null && exhibitor.getProductImages() != null && !exhibitor.getProductImages().isEmpty())
                bindProductSection(generalHelper.toProductImageList(exhibitor.getProductImages()), "exhibitor", exhibitor.getId() + "");

            // The logo path is BASE_URL + "exhibitor/" + organiser id + "/300/" + file. It is
            // loaded into logoImage with placeholder and error images, and separately as a bitmap
            // blurred into the banner.
            if (exhibitor != null && exhibitor.getProfileImg() != null && !exhibitor.getProfileImg().equals("")) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                requestOptions.error(R.drawable.exhibitor_placeholder);
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "exhibitor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + exhibitor.getProfileImg()).apply(requestOptions).into(logoImage);
                logoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openImageViewer(SpeakerProfileActivity.this, ApiClient.BASE_URL + "exhibitor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + exhibitor.getProfileImg(), "SpeakerProfileActivity", "", nameText.getText().toString().trim() + "", logoImage);
                    }
                });
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "exhibitor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + exhibitor.getProfileImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                        backgroundImage.setImageBitmap(blurredBitmap);
                        toolbarImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                logoImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // Stall, location and venue show only for non-empty stored values.
            if (exhibitor != null && exhibitor.getStallNo() != null && !exhibitor.getStallNo().isEmpty()) {
                stallText.setText(exhibitor.getStallNo());
                stallLayout.setVisibility(View.VISIBLE);
            } else {
                stallLayout.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getLocation() != null && !exhibitor.getLocation().isEmpty()) {
                locationText.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.VISIBLE);
                locationText.setText(exhibitor.getLocation());
            } else {
                locationText.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getVenue_location() != null && !exhibitor.getVenue_location().isEmpty()) {
                venueText.setVisibility(View.VISIBLE);
                venueText.setText(exhibitor.getVenue_location());
            } else {
                venueText.setVisibility(View.GONE);
            }


            // The parsed HTML goes to the hidden descriptionHtml; bioExpandable shows the
            // untrimmed stored text.
            if (exhibitor != null && exhibitor.getDescription() != null && !exhibitor.getDescription().trim().equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionHtml.setText(Html.fromHtml(exhibitor.getDescription().trim(), null, new HtmlTagHandler()));
                bioExpandable.setText(exhibitor.getDescription());

                descriptionHtml.setVisibility(View.GONE);
                bioExpandable.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.VISIBLE);
            } else {
                descriptionHtml.setVisibility(View.GONE);
                bioExpandable.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getEmail() != null && !exhibitor.getEmail().equals("")) {
                emailText.setText(exhibitor.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getPhone() != null && !exhibitor.getPhone().equals("")) {
                phoneText.setText(exhibitor.getPhone());
                phoneText.setVisibility(View.VISIBLE);
            } else {
                phoneText.setVisibility(View.GONE);
            }
            // The divider between email and phone shows only when both are visible; with neither,
            // the whole contact block goes.
            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getBrochure() != null && !exhibitor.getBrochure().equals("")) {
                brochureText.setVisibility(View.VISIBLE);
                brochureText.setText(exhibitor.getBrochure());
                if (bioExpandable.getVisibility() == View.GONE) {
                    brochureDivider.setVisibility(View.GONE);
                }
            } else {
                brochureText.setVisibility(View.GONE);
                brochureDivider.setVisibility(View.GONE);
            }

            if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                descriptionLayout.setVisibility(View.GONE);
            } else {
                descriptionLayout.setVisibility(View.VISIBLE);
            }

            // brochureUrl is BROCHURE_BASE_URL + organiser id + "/" + stored file name, or "" so
            // the attachment tap does nothing.
            if (exhibitor != null && exhibitor.getBrochureFileName() != null && !exhibitor.getBrochureFileName().equals("")) {
                brochureUrl = Utility.BROCHURE_BASE_URL + generalHelper.getPreference(Utility.ORGANISER_ID) + "/" + exhibitor.getBrochureFileName();
            } else {
                brochureUrl = "";
            }

            if (exhibitor != null && exhibitor.getFbUrl() != null && !exhibitor.getFbUrl().equals("")) {
                facebookText.setVisibility(View.VISIBLE);
            } else {
                facebookText.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getLinkedUrl() != null && !exhibitor.getLinkedUrl().equals("")) {
                linkedinText.setVisibility(View.VISIBLE);
            } else {
                linkedinText.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getTwitterUrl() != null && !exhibitor.getTwitterUrl().equals("")) {
                twitterText.setVisibility(View.VISIBLE);
            } else {
                twitterText.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getWebsiteUrl() != null && !exhibitor.getWebsiteUrl().equals("")) {
                websiteLink.setVisibility(View.VISIBLE);
            } else {
                websiteLink.setVisibility(View.GONE);
            }

            // The connect heading checks all four link labels, website included, and hides when
            // every one is gone.
            if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && websiteLink.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                socialLinksLabel.setVisibility(View.GONE);
            } else {
                socialLinksLabel.setVisibility(View.VISIBLE);
            }

            // The bookmark row is painted from the stored isFav; "YES" in any case selects it.
            if (exhibitor != null && exhibitor.getIsFav() != null && exhibitor.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                bookmarkLabel.setSelected(true);
            } else {
                bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                bookmarkLabel.setSelected(false);
            }

            //tags columns
            if (exhibitor != null && exhibitor.getTags() != null && !exhibitor.getTags().isEmpty()) {
                List<String> tagList = Arrays.asList(exhibitor.getTags().split("\\s*,\\s*"));
                if (tagList != null) {
                    if (tagList.size() > 0) {
                        //tags setting
                        TagAdapter adapter = new TagAdapter(this, tagList);
                        tagsGrid.setAdapter(adapter);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.VISIBLE);
                        tagsFlowLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tagList.size(); i++) {
                            tagsFlowLayout.addView(createTagView(tagList.get(i)));
                        }
                    } else {
                        tagsFlowLayout.setVisibility(View.GONE);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tagsFlowLayout.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    tagsLayout.setVisibility(View.GONE);
                }
            } else {
                tagsFlowLayout.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
                tagsLayout.setVisibility(View.GONE);
            }
        } else if ((adapterName.equalsIgnoreCase("SponsorListFragmentAdapter") || eventType.equalsIgnoreCase("23")) && sponsor != null) {
            // Sponsors combine the logo header with the content block. Category and phone are
            // hidden, so the contact check below hides the divider in every case and keeps the
            // block only when an email shows.
            bannerLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            stallLayout.setVisibility(View.GONE);
            logoLayout.setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);

            if (sponsor != null && sponsor.getName() != null) {
                titleText.setText(sponsor.getName().trim());
                speakerName = sponsor.getName().trim();
                nameText.setText(sponsor.getName().trim());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            // The blurred placeholder fills the banner until the sponsor logo bitmap replaces it.
            Drawable shape = getResources().getDrawable(R.drawable.exhibitor_placeholder);
            Bitmap bitmap = ((BitmapDrawable) shape).getBitmap();
            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
            backgroundImage.setImageBitmap(blurredBitmap);
            toolbarImage.setImageBitmap(blurredBitmap);

            String ctaTitle = "";
            if (sponsor != null && sponsor.getCtaTitle() != null && !sponsor.getCtaTitle().isEmpty())
                ctaTitle = sponsor.getCtaTitle();

            String ctaDescription = "";
            if (sponsor != null && sponsor.getCtaDescription() != null && !sponsor.getCtaDescription().isEmpty())
                ctaDescription = sponsor.getCtaDescription();

            String ctaButtonLabel = "";
            if (sponsor != null && sponsor.getCtaButtonLabel() != null && !sponsor.getCtaButtonLabel().isEmpty())
                ctaButtonLabel = sponsor.getCtaButtonLabel();

            String webUrl = "";
            if (sponsor != null && sponsor.getCtaLink() != null && !sponsor.getCtaLink().isEmpty())
                webUrl = sponsor.getCtaLink();

            // The business-card share for sponsors sends "sponsor"; people and CTA come from
            // storage.
            shareCardLayout.setVisibility(View.VISIBLE);
            sourceType = "sponsor";
            if (!assignId.isEmpty()) {
                bindPeopleSection(findPersonInfos(assignId), "sponsor", assignId);
            }
            bindContactDetails(ctaTitle, ctaDescription, ctaButtonLabel, webUrl, "sponsor", sponsor.getId() + "");

            if (sponsor != null && sponsor.getProductVideos() != null && !sponsor.getProductVideos().isEmpty()) {
                showProductVideos(generalHelper.toProductVideoList(sponsor.getProductVideos()), "sponsor", sponsor.getId() + "");
            }

            if (sponsor != null && sponsor.getProductImages() != null && !sponsor.getProductImages().isEmpty())
                bindProductSection(generalHelper.toProductImageList(sponsor.getProductImages()), "sponsor", sponsor.getId() + "");

            // Sponsor logos use imgFileName under BASE_URL + "sponsor/" + organiser id + "/300/",
            // both for logoImage and for the blurred banner.
            if (sponsor != null && sponsor.getImgFileName() != null && !sponsor.getImgFileName().equals("")) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                requestOptions.error(R.drawable.exhibitor_placeholder);
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "sponsor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + sponsor.getImgFileName()).apply(requestOptions).into(logoImage);
                logoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openImageViewer(SpeakerProfileActivity.this, ApiClient.BASE_URL + "sponsor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + sponsor.getImgFileName(), "SpeakerProfileActivity", "", nameText.getText().toString().trim() + "", logoImage);
                    }
                });
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "sponsor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + sponsor.getImgFileName()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                        backgroundImage.setImageBitmap(blurredBitmap);
                        toolbarImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                logoImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The sponsor title, parsed as HTML, stands in for the short description.
            if (sponsor != null && sponsor.getSponsorTitle() != null && !sponsor.getSponsorTitle().trim().equals("")) {
                shortDescriptionText.setText(Html.fromHtml(sponsor.getSponsorTitle().trim(), null, new HtmlTagHandler()));
            } else {
                shortDescriptionText.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getDescription() != null && !sponsor.getDescription().trim().equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionHtml.setText(Html.fromHtml(sponsor.getDescription().trim(), null, new HtmlTagHandler()));
                bioExpandable.setText(sponsor.getDescription().trim());

            } else {
                descriptionHtml.setVisibility(View.GONE);
                bioExpandable.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.GONE);
            }

            // The email text is set from the stored value; an empty value hides the label before
            // the contact check below.
            if (sponsor != null && sponsor.getEmail() != null && !sponsor.getEmail().equals("")) {
                emailText.setText(sponsor.getEmail());
            } else {
                emailText.setVisibility(View.GONE);
            }

            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getBrochure() != null && !sponsor.getBrochure().equals("")) {
                brochureText.setVisibility(View.VISIBLE);
                brochureText.setText(sponsor.getBrochure());
                if (bioExpandable.getVisibility() == View.GONE) {
                    brochureDivider.setVisibility(View.GONE);
                }
            } else {
                brochureText.setVisibility(View.GONE);
                brochureDivider.setVisibility(View.GONE);
            }
            if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                descriptionLayout.setVisibility(View.GONE);
            } else {
                descriptionLayout.setVisibility(View.VISIBLE);
            }

            // brochureUrl is BROCHURE_BASE_URL + organiser id + "/" + stored brochure file, or ""
            // when there is none.
            if (sponsor != null && sponsor.getBrochureFileName() != null && !sponsor.getBrochureFileName().equals("")) {
                brochureUrl = Utility.BROCHURE_BASE_URL + generalHelper.getPreference(Utility.ORGANISER_ID) + "/" + sponsor.getBrochureFileName();
            } else {
                brochureUrl = "";
            }

            if (sponsor != null && sponsor.getFbUrl() != null && !sponsor.getFbUrl().equals("")) {
                facebookText.setVisibility(View.VISIBLE);
            } else {
                facebookText.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getLinkedinUrl() != null && !sponsor.getLinkedinUrl().equals("")) {
                linkedinText.setVisibility(View.VISIBLE);
            } else {
                linkedinText.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getTwitterUrl() != null && !sponsor.getTwitterUrl().equals("")) {
                twitterText.setVisibility(View.VISIBLE);
            } else {
                twitterText.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getWebsiteUrl() != null && !sponsor.getWebsiteUrl().equals("")) {
                websiteLink.setVisibility(View.VISIBLE);
            } else {
                websiteLink.setVisibility(View.GONE);
            }

            if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && websiteLink.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                socialLinksLabel.setVisibility(View.GONE);
            } else {
                socialLinksLabel.setVisibility(View.VISIBLE);
            }

            // The bookmark row follows the stored isFav, "YES" in any case meaning bookmarked.
            if (sponsor != null && sponsor.getIsFav() != null && sponsor.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                bookmarkLabel.setSelected(true);
            } else {
                bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                bookmarkLabel.setSelected(false);
            }

            //tags columns
            if (sponsor != null && sponsor.getTags() != null && !sponsor.getTags().isEmpty()) {
                List<String> tagList = Arrays.asList(sponsor.getTags().split("\\s*,\\s*"));
                if (tagList != null) {
                    if (tagList.size() > 0) {
                        //tags setting
                        TagAdapter adapter = new TagAdapter(this, tagList);
                        tagsGrid.setAdapter(adapter);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.VISIBLE);
                        tagsFlowLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tagList.size(); i++) {
                            tagsFlowLayout.addView(createTagView(tagList.get(i)));
                        }
                    } else {
                        tagsFlowLayout.setVisibility(View.GONE);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tagsFlowLayout.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    tagsLayout.setVisibility(View.GONE);
                }
            } else {
                tagsFlowLayout.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
                tagsLayout.setVisibility(View.GONE);
            }
        } else if ((adapterName.equalsIgnoreCase("CustomSectionWithLogoListFragmentAdapter")) && customSection != null) {
            bannerLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            stallLayout.setVisibility(View.GONE);
            logoLayout.setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
            // With the phone always hidden here, the contact check below always hides
            // contactDivider, and it drops contactLayout whenever the email is hidden too.
            phoneText.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);
            brochureText.setVisibility(View.GONE);
            brochureDivider.setVisibility(View.GONE);
            // Nothing bookmarks an organisation, so its bookmark row is hidden
            bookmarkLayout.setVisibility(View.GONE);

            // The organisation name fills the body title, toolbar title and speakerName; without
            // it the body title turns INVISIBLE.
            if (customSection != null && customSection.getName() != null) {
                titleText.setText(customSection.getName());
                speakerName = customSection.getName();
                nameText.setText(customSection.getName());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            Drawable shape = getResources().getDrawable(R.drawable.exhibitor_placeholder);
            Bitmap bitmap = ((BitmapDrawable) shape).getBitmap();
            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
            backgroundImage.setImageBitmap(blurredBitmap);
            toolbarImage.setImageBitmap(blurredBitmap);


            // Organisation logos come from BASE_URL + "custom_organisation/" + organiser id +
            // "/300/" + file and are also blurred into the banner.
            if (customSection != null && customSection.getImgFileName() != null && !customSection.getImgFileName().equals("")) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                requestOptions.error(R.drawable.exhibitor_placeholder);
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "custom_organisation/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + customSection.getImgFileName()).apply(requestOptions).into(logoImage);
                logoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openImageViewer(SpeakerProfileActivity.this, ApiClient.BASE_URL + "custom_organisation/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + customSection.getImgFileName(), "SpeakerProfileActivity", "", nameText.getText().toString().trim() + "", logoImage);
                    }
                });
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "custom_organisation/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + customSection.getImgFileName()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                        backgroundImage.setImageBitmap(blurredBitmap);
                        toolbarImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                logoImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The organisation's sponsor title, parsed as HTML, fills the short description.
            if (customSection != null && customSection.getSponsorTitle() != null && !customSection.getSponsorTitle().trim().equals("")) {
                shortDescriptionText.setText(Html.fromHtml(customSection.getSponsorTitle().trim(), null, new HtmlTagHandler()));
            } else {
                shortDescriptionText.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getDescription() != null && !customSection.getDescription().trim().equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionHtml.setText(Html.fromHtml(customSection.getDescription().trim(), null, new HtmlTagHandler()));
                bioExpandable.setText(customSection.getDescription().trim());

            } else {
                descriptionHtml.setVisibility(View.GONE);
                bioExpandable.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getEmail() != null && !customSection.getEmail().equals("")) {
                emailText.setText(customSection.getEmail());
            } else {
                emailText.setVisibility(View.GONE);
            }

            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

            // The brochure label is hidden above for organisations, so this block depends only on
            // the description.
            if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                descriptionLayout.setVisibility(View.GONE);
            } else {
                descriptionLayout.setVisibility(View.VISIBLE);
            }

            if (customSection != null && customSection.getFbUrl() != null && !customSection.getFbUrl().equals("")) {
                facebookText.setVisibility(View.VISIBLE);
            } else {
                facebookText.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getLinkedinUrl() != null && !customSection.getLinkedinUrl().equals("")) {
                linkedinText.setVisibility(View.VISIBLE);
            } else {
                linkedinText.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getTwitterUrl() != null && !customSection.getTwitterUrl().equals("")) {
                twitterText.setVisibility(View.VISIBLE);
            } else {
                twitterText.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getWebsiteUrl() != null && !customSection.getWebsiteUrl().equals("")) {
                websiteLink.setVisibility(View.VISIBLE);
            } else {
                websiteLink.setVisibility(View.GONE);
            }

            if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && websiteLink.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                socialLinksLabel.setVisibility(View.GONE);
            } else {
                socialLinksLabel.setVisibility(View.VISIBLE);
            }

            //tags columns
            if (customSection != null && customSection.getTags() != null && !customSection.getTags().isEmpty()) {
                List<String> tagList = Arrays.asList(customSection.getTags().split("\\s*,\\s*"));
                if (tagList != null) {
                    if (tagList.size() > 0) {
                        //tags setting
                        TagAdapter adapter = new TagAdapter(this, tagList);
                        tagsGrid.setAdapter(adapter);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.VISIBLE);
                        tagsFlowLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tagList.size(); i++) {
                            tagsFlowLayout.addView(createTagView(tagList.get(i)));
                        }
                    } else {
                        tagsFlowLayout.setVisibility(View.GONE);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tagsFlowLayout.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    tagsLayout.setVisibility(View.GONE);
                }
            } else {
                tagsFlowLayout.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
                tagsLayout.setVisibility(View.GONE);
            }
        }
    }
    private ImageView locationImage;
    private LinearLayout profileContentLayout;
    private Button ctaButton;
    private RecyclerView peopleRecycler;

    /**
     * Looks up every view and sets up the request helpers, the shared bookmark body, the theme
     * colour and the share-card action; for speakers it also lists the stored agenda sessions. It
     * must run after onCreate has set the toolbar and read the extras, because it reads toolbar,
     * adapterName, eventType, speaker, assignId and generalHelper.
     */
    public void initViews() {
        // The toolbar title is searched inside the toolbar, so toolbar must already be assigned.
        nameText = toolbar.findViewById(R.id.toolbar_title);
        stallLayout = findViewById(R.id.linearExhibitorInfo);
        contentLayout = findViewById(R.id.linearSpeakerInfo);
        bioExpandable = findViewById(R.id.expand_text_view);
        descriptionLinkView = findViewById(R.id.expandable_text);
        descriptionLinkView.setClickable(false);
        descriptionLinkView.setLinksClickable(true);
        descriptionLinkView.setOnClickListener(view -> {

        });

        ratingDivider = findViewById(R.id.viewRating);
        ratingLayout = findViewById(R.id.linRating);
        ratingBar = findViewById(R.id.ratingBar1);
        logoImage = findViewById(R.id.ivLogo);
        profileImage = findViewById(R.id.ivLogoRound);
        backgroundImage = findViewById(R.id.ivBackground);
        backButton = findViewById(R.id.ivBackButton);
        contentFrame = findViewById(R.id.frame_tool);
        extraInfoLayout = findViewById(R.id.linearShadowRound);
        bannerLayout = findViewById(R.id.linearLogoRound);
        agendaLayout = findViewById(R.id.linearAgenda);
        descriptionLayout = findViewById(R.id.linDescriptionAttachment);
        logoLayout = findViewById(R.id.linearLogo);

        toolbarImage = findViewById(R.id.toolbar_image);

        stallText = findViewById(R.id.tvExhibitionStallNumber);
        locationText = findViewById(R.id.tvExhibitionLocation);
        locationImage = findViewById(R.id.ivExhibitionLocation);
        venueText = findViewById(R.id.tvExhibitionVenueLocation);
        titleText = findViewById(R.id.tvTitle);
        ratingText = findViewById(R.id.txtRating);
        bookmarkIcon = findViewById(R.id.ivBookmark);
        bookmarkLabel = findViewById(R.id.tvBookmark);
        takeNoteText = findViewById(R.id.tvTakeNote);
        bookmarkDivider = findViewById(R.id.dividerBookMarkTakeNote);
        peopleLayout = findViewById(R.id.linPeople);
        bookmarkLayout = findViewById(R.id.linearBookmark);
        categoryLayout = findViewById(R.id.linearOtherProfile);
        locationLayout = findViewById(R.id.linearLocationAddress);
        emailText = findViewById(R.id.tvEmailID);
        facebookText = findViewById(R.id.tvFacebook);
        twitterText = findViewById(R.id.tvTwitter);
        socialLinksLabel = findViewById(R.id.tvConnect);
        linkedinText = findViewById(R.id.tvLinkedin);
        websiteLink = findViewById(R.id.tvWebsite);
        contactDivider = findViewById(R.id.viewEmailandPhone);
        profileContentLayout = findViewById(R.id.linProfileContent);
        contactLayout = findViewById(R.id.linProfileContact);
        phoneText = findViewById(R.id.tvPhone);
        brochureText = findViewById(R.id.tvAttachment);
        brochureDivider = findViewById(R.id.attachmentDivder);
        categoryText = findViewById(R.id.tvSpeakerInfo);
        shortDescriptionText = findViewById(R.id.tvShortDesc);
        descriptionHtml = findViewById(R.id.tvDescription);
        ctaLayout = findViewById(R.id.linCTALayout);
        takeNoteLayout = findViewById(R.id.linearTakeNote);
        peopleRecycler = findViewById(R.id.rvPeople);
        peopleCountText = findViewById(R.id.tvPeople);
        meetButton = findViewById(R.id.btnMeet);
        chatButton = findViewById(R.id.btnChat);
        shareDetailButton = findViewById(R.id.btnShareDetail);

        shareCardLayout = findViewById(R.id.linearShareCard);
        peopleDescText = findViewById(R.id.tvPeopleDesc);
        productLayout = findViewById(R.id.linProductService);
        ctaTitleText = findViewById(R.id.tvCTAtitle);
        ctaDescriptionText = findViewById(R.id.tvCTADescription);
        detailText = findViewById(R.id.txtExpandCTADescription);
        ctaButton = findViewById(R.id.btnCTALink);
        productCountText = findViewById(R.id.tvProductService);
        productRecyclerView = findViewById(R.id.rvProductService);
        videoLayout = findViewById(R.id.linVideo);
        videoCountText = findViewById(R.id.tvVideo);
        videoRecycler = findViewById(R.id.rvVideo);
        tagsLayout = findViewById(R.id.linearTags);
        tagHeaderText = findViewById(R.id.tvTagHeader);
        tagsGrid = findViewById(R.id.gridTags);
        tagsFlowLayout = findViewById(R.id.flow);

        // The tag grid is set to three stretched auto-fit columns, although every tag binder keeps
        // it hidden and shows the flow layout instead.
        tagsGrid.setExpanded(true);
        tagsGrid.setColumnWidth(ExpandableGridView.AUTO_FIT);
        tagsGrid.setNumColumns(3);
        tagsGrid.setStretchMode(ExpandableGridView.STRETCH_COLUMN_WIDTH);

        // The bar starts at the rating that onCreate read from storage before calling this method.
        ratingBar.setRating(rating);
        apiHelper = ApiRequestManager.getInstance(getApplicationContext());
        apiService = ApiService2.getInstance(getApplicationContext());
        progressDialog = new LoadingDialog(this, false);
        progressDialog.setCancelable(false);
        // The shared bookmark body is built from generalHelper, which onCreate creates before
        // anything else.
        bodyParameters = new BodyParameterClass(generalHelper);
        // The theme colour tints the meet, chat and share-card backgrounds; the casts require
        // those backgrounds to be GradientDrawable shapes.
        themeColor = generalHelper.getPreferenceString(Utility.THEME_COLOR);
        ((GradientDrawable) meetButton.getBackground()).setColor(Color.parseColor(themeColor));
        ((GradientDrawable) chatButton.getBackground()).setColor(Color.parseColor(themeColor));
        ((GradientDrawable) shareCardLayout.getBackground()).setStroke(2, Color.parseColor(themeColor));
        shareDetailButton.setColorFilter((Color.parseColor(themeColor)));


        // Sharing requires login. A logged-in user confirms a dialog that names the body title,
        // then saveBusinessCard sends sourceType and assignId; anyone else is sent to the login
        // screen.
        shareCardLayout.setOnClickListener(view -> {
            if (generalHelper.getPreferenceBoolean(Utility.IS_LOGGED_IN)) {
                String title = getResources().getString(R.string.connect_with, titleText.getText().toString().trim());
                String message = getResources().getString(R.string.share_detail_msg, titleText.getText().toString().trim());
                String accept = getResources().getString(R.string.proceed);
                String reject = getResources().getString(R.string.cancel);
                generalHelper.showConfirmDialog(SpeakerProfileActivity.this, SpeakerProfileActivity.this, title, message, accept, reject, new ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        saveBusinessCard(sourceType, assignId);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });


            } else {
                Intent signInScreen = new Intent(getApplicationContext(), LoginActivity.class);
                signInScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                signInScreen.putExtra("camefrom", "HeaderTabSingleFragment");
                startActivity(signInScreen);
            }
        });
        agendaRecycler = findViewById(R.id.rvAgendaSpeaker);

        layoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        agendaRecycler.setLayoutManager(layoutManager);

        // Only speakers list sessions here: stored Agenda rows of the current event and organiser
        // with a speaker whose assign_id equals assignId, ignoring case. The same condition guards
        // loadSpeakerProfile in onCreate, which relies on agendaAdapter being built here.
        if ((adapterName.equalsIgnoreCase("SpeakerListFragmentAdapter") || eventType.equalsIgnoreCase("19") || adapterName.equalsIgnoreCase("NoteListFragmentAdapter")) && speaker != null) {
            if (realm == null)
                realm = Realm.getDefaultInstance();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            RealmQuery<Agenda> agendaQuery = realm.where(Agenda.class);
            agendaQuery.equalTo("eventId", generalHelper.getPreferenceString(Utility.EVENT_ID));
            agendaQuery.equalTo("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID));
            agendaQuery.equalTo("speakers.assign_id", assignId, Case.INSENSITIVE);
            List<Agenda> sessions = agendaQuery.findAll();
            // The agenda block becomes visible only when stored sessions exist; otherwise it keeps
            // its layout default until a fetch brings sessions.
            if (sessions != null && sessions.size() > 0) {
                agendaList.addAll(sessions);
                agendaLayout.setVisibility(View.VISIBLE);
            }
            realm.commitTransaction();

            // The adapter shares agendaList, so later changes to that list show after
            // notifyDataSetChanged.
            agendaAdapter = new AgendaAdapter(this, "SpeakerProfileActivity", null, getApplicationContext(), agendaList, "Speaker");
            agendaRecycler.setAdapter(agendaAdapter);
            agendaRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen._8dp), 1));

        }
    }


    /**
     * Uses the platform email pattern; null or any text not matching it returns false.
     */
    public boolean isValidEmail(CharSequence target) {
        return target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Asks for confirmation with the number as the dialog message. On confirm it builds an
     * ACTION_CALL intent and either starts it at once or requests CALL_PHONE with code 1000, in
     * which case onRequestPermissionsResult starts the stored intent after a grant.
     */
    public void callPhone(String phone) {
        generalHelper.showConfirmDialog(SpeakerProfileActivity.this, getApplicationContext(), "", phone, getResources().getString(R.string.call), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
                intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                if (ContextCompat.checkSelfPermission(SpeakerProfileActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SpeakerProfileActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 1000);
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts a "save_business_card" request with the stakeholder id and upper-cased type, e.g.
     * "sponsor" becomes "SPONSOR". Offline nothing is sent and the connection message shows.
     */
    public void saveBusinessCard(String stakeHolderType, String assignId) {

        if (NetworkUtils.isConnected(this)) {
            ApiRequestManager torritraRequestManager = ApiRequestManager.getInstance(this);
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.stakeholder_id = assignId;
            bodyParameterClass.stakeholder_type = stakeHolderType.toUpperCase();
            torritraRequestManager.fetchMainData(SpeakerProfileActivity.this, "save_business_card", bodyParameterClass, new ApiCallback() {

                @Override
                public void onSuccess(MainResponse response) {
                    // Feedback appears only when the server returns a non-empty message. An error
                    // reported through onError shows the connection message.
                    if (response != null && response.getMessage() != null && !response.getMessage().isEmpty()) {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showSnackbar(viewGroup, response.getMessage());

                    }
                }

                @Override
                public void onError(String err) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
            });
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
        }


    }


    /**
     * Opens a one-to-one chat with a linked person, or the login screen when not logged in, or the
     * connection message when offline. Names default to "" when missing, and the full name joins
     * the trimmed first and last names with a space or uses whichever exists. Unlike
     * openMeetingSetup, the picture extras carry bare file names, not URLs.
     */
    public void openChat(GetpersonInfo getpersonInfoItem) {
        if (getpersonInfoItem != null) {
            String firstName;
            String lastNameStr;
            String fullName = "";
            String designation = "";
            String organisation = "";
            String profilePicThumb = "";
            String profilePicLocation = "";
            String profilePicOriginal = "";
            firstName = getpersonInfoItem.getFirstName() != null && !getpersonInfoItem.getFirstName().isEmpty() ? getpersonInfoItem.getFirstName() : "";
            lastNameStr = getpersonInfoItem.getLastName() != null && !getpersonInfoItem.getLastName().isEmpty() ? getpersonInfoItem.getLastName() : "";
            if (getpersonInfoItem.getFirstName() != null && getpersonInfoItem.getLastName() != null)
                fullName = getpersonInfoItem.getFirstName().trim() + " " + getpersonInfoItem.getLastName().trim();
            else if (getpersonInfoItem.getFirstName() != null)
                fullName = getpersonInfoItem.getFirstName().trim();
            else if (getpersonInfoItem.getLastName() != null)
                fullName = getpersonInfoItem.getLastName().trim();

            if (getpersonInfoItem.getDesignation() != null && !getpersonInfoItem.getDesignation().equalsIgnoreCase("")) {
                designation = getpersonInfoItem.getDesignation().trim();
            }

            if (getpersonInfoItem.getOrganisationName() != null && !getpersonInfoItem.getOrganisationName().equalsIgnoreCase("")) {
                organisation = getpersonInfoItem.getOrganisationName().trim();
            }


            // The thumbnail and original picture names are taken only when non-empty; both stay ""
            // otherwise.
            if ((getpersonInfoItem.getProfilePictures() != null) && (getpersonInfoItem.getProfilePictures().getThumb() != null) && !getpersonInfoItem.getProfilePictures().getThumb().equals("")) {
                profilePicThumb = getpersonInfoItem.getProfilePictures().getThumb();
                profilePicLocation = ApiClient.BASE_URL + "profile/thumb/" + getpersonInfoItem.getProfilePictures().getThumb();
            }
            if ((getpersonInfoItem.getProfilePictures() != null) && (getpersonInfoItem.getProfilePictures().getOrignal() != null) && !getpersonInfoItem.getProfilePictures().getOrignal().equals("")) {
                profilePicOriginal = getpersonInfoItem.getProfilePictures().getOrignal();
                profilePicLocation = ApiClient.BASE_URL + "profile/" + getpersonInfoItem.getProfilePictures().getOrignal();
            }
            if (NetworkUtils.isConnected(this)) {
                if (generalHelper.getPreferenceBoolean(Utility.IS_LOGGED_IN)) {
                    Intent adminmsg = new Intent(getApplicationContext(), SingleUserChatActivity.class);
                    adminmsg.putExtra("cameFrom", "startChatList");
                    adminmsg.putExtra("name", fullName);
                    adminmsg.putExtra("designation", designation);
                    adminmsg.putExtra("organisation", organisation);
                    adminmsg.putExtra("targetId", getpersonInfoItem.getId());
                    adminmsg.putExtra("position", 0);
                    adminmsg.putExtra("firstname", firstName);
                    adminmsg.putExtra("profileImg", profilePicThumb);
                    adminmsg.putExtra("profileImgOriginal", profilePicOriginal);
                    adminmsg.putExtra("lastname", lastNameStr);
                    startActivity(adminmsg);
                } else {
                    Intent signInScreen = new Intent(getApplicationContext(), LoginActivity.class);
                    signInScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    signInScreen.putExtra("camefrom", "HeaderTabSingleFragment");
                    startActivity(signInScreen);
                }

            } else {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
            }
        }
    }
    private View rootView;
    private LinearLayout headerLayout, infoLayout;

    private Intent receivedIntent;
    /**
     * Answers whether a view, CTA or PDF action has already been recorded for an item; the record
     * calls are skipped when it says yes.
     */
    private ApiCallHelper downloadRecord;

    /**
     * Result of the latest "already recorded" check, reused as scratch by the view, CTA and PDF
     * paths.
     */
    private boolean ctaTracked = false;
    private String pageType = "";
    private String profileId = "";

    /**
     * Opens the meeting screen for a linked person when online and logged in, otherwise the login
     * screen or the connection message. Picture extras are full URLs under BASE_URL +
     * "profile/thumb/" and "profile/", and showOn and showOnID travel as "showUI" and "showUI_id".
     */
    public void openMeetingSetup(GetpersonInfo aSpeaker, String showOn, String showOnID) {
        if (aSpeaker != null) {
            String designation = "";
            String companyName = "";
            String imageUrl = "";
            String imageUrlOriginal = "";
            String personName = "";

            // The display name joins the trimmed first and last names with a space, or uses
            // whichever one is non-null.
            if (aSpeaker.getFirstName() != null && aSpeaker.getLastName() != null)
                personName = aSpeaker.getFirstName().trim() + " " + aSpeaker.getLastName().trim();
            else if (aSpeaker.getFirstName() != null) {
                personName = aSpeaker.getFirstName().trim();
            } else if (aSpeaker.getLastName() != null) {
                personName = aSpeaker.getLastName().trim();
            }


            if (aSpeaker.getDesignation() != null && !aSpeaker.getDesignation().equalsIgnoreCase("")) {
                designation = aSpeaker.getDesignation().trim();
            }
            if (aSpeaker.getOrganisationName() != null && !aSpeaker.getOrganisationName().equalsIgnoreCase("")) {
                companyName = aSpeaker.getOrganisationName().trim();
            }
            if (aSpeaker.getProfilePictures() != null && aSpeaker.getProfilePictures().getThumb() != null) {
                if (!aSpeaker.getProfilePictures().getThumb().equals(""))
                    imageUrl = ApiClient.BASE_URL + "profile/thumb/" + aSpeaker.getProfilePictures().getThumb();
            }
            if (aSpeaker.getProfilePictures() != null && aSpeaker.getProfilePictures().getOrignal() != null) {
                if (!aSpeaker.getProfilePictures().getOrignal().equals(""))
                    imageUrlOriginal = ApiClient.BASE_URL + "profile/" + aSpeaker.getProfilePictures().getOrignal();
            }
            if (NetworkUtils.isNetworkAvailable(this)) {


                if (generalHelper.getPreferenceBoolean(Utility.IS_LOGIN)) {

                    Intent intent = new Intent(getApplicationContext(), SetMeetingActivity.class);
                    intent.putExtra("cameFrom", "setMeeting");
                    intent.putExtra("name", personName);
                    // First and last names are added as extras only when non-null, so the meeting
                    // screen can see them missing.
                    if (aSpeaker.getFirstName() != null) {
                        intent.putExtra("firstname", aSpeaker.getFirstName());
                    }
                    if (aSpeaker.getLastName() != null) {
                        intent.putExtra("lastname", aSpeaker.getLastName());
                    }
                    intent.putExtra("designation", designation);
                    intent.putExtra("organisation", companyName);
                    intent.putExtra("profileImg", imageUrl);
                    intent.putExtra("profileImgOriginal", imageUrlOriginal);
                    intent.putExtra("targetId", aSpeaker.getId());
                    intent.putExtra("showUI", showOn);
                    intent.putExtra("showUI_id", showOnID);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("camefrom", "HeaderTabSingleFragment");
                    startActivity(intent);
                }
            } else {
                ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showSnackbar(vg, getResources().getString(R.string.internet_err));

            }
        }

    }

    /**
     * Posts a rating through "user_rating". On a 200 with a rating, the stored row of the matching
     * type, the in-memory entity and the rating field take the new value; in every outcome the bar
     * is set back to rating, so an unconfirmed touch reverts to the previous value.
     */
    public void submitRating(String aUserType, String aUserId, String aRatingValue) {

        apiHelper.initBookmarkCalls();

        BodyParameterClass ratingClass = new BodyParameterClass(generalHelper);
        // "SPONSOR" is mapped to the "SPONSER" spelling that the server and the branches below
        // use; other types pass through trimmed. Example: a sponsor touch sends eventType
        // "SPONSOR", which becomes "SPONSER" here.
        ratingClass.user_type = aUserType.trim().equals("SPONSOR") ? "SPONSER" : aUserType.trim();
        ratingClass.user_type_id = aUserId.trim();
        ratingClass.rating = aRatingValue.trim();

        apiHelper.fetchMainData(this, "user_rating", ratingClass, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null
                            && response.getData().getRating() != null) {


                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // The stored row is found by assignId in the current event and organiser;
                        // the in-memory entity is updated too because it is an unmanaged copy.
                        if (ratingClass.user_type.equalsIgnoreCase("SPEAKER")) {
                            RealmQuery<Speaker> query = realm.where(Speaker.class);
                            query.equalTo("assign_id", assignId);
                            query.equalTo("event_id", generalHelper.getPreferenceString(Utility.EVENT_ID));
                            query.equalTo("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID));
                            Speaker speaker = query.findFirst();
                            if (speaker != null) {
                                speaker.setRatting(response.getData().getRating());
                            }
                            SpeakerProfileActivity.this.speaker.setRatting(response.getData().getRating());
                        } else if (ratingClass.user_type.equalsIgnoreCase("EXHIBITOR")) {
                            RealmQuery<Exhibitor> query = realm.where(Exhibitor.class);
                            query.equalTo("assign_id", assignId);
                            query.equalTo("event_id", generalHelper.getPreferenceString(Utility.EVENT_ID));
                            query.equalTo("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID));

                            Exhibitor exhibitor = query.findFirst();
                            if (exhibitor != null) {
                                exhibitor.setRating(response.getData().getRating());
                            }
                            SpeakerProfileActivity.this.exhibitor.setRating(response.getData().getRating());
                        } else if (ratingClass.user_type.equalsIgnoreCase("SPONSER")) {
                            RealmQuery<Sponsor> query = realm.where(Sponsor.class);
                            query.equalTo("assign_id", assignId);
                            query.equalTo("event_id", generalHelper.getPreferenceString(Utility.EVENT_ID));
                            query.equalTo("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID));

                            Sponsor sponsor = query.findFirst();
                            if (sponsor != null) {
                                sponsor.setRatting(response.getData().getRating());
                            }
                            SpeakerProfileActivity.this.sponsor.setRatting(response.getData().getRating());
                        }

                        realm.commitTransaction();


                        // rating changes only on a confirmed answer, so the bar line below shows
                        // either the new value or the old one.
                        rating = response.getData().getRating();
                    }
                    ratingBar.setRating(rating);

                    // Any non-empty server message is shown, whether or not the rating was
                    // accepted.
                    if (response.getMessage() != null) {
                        if (!response.getMessage().equalsIgnoreCase("")) {
                            ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showSnackbar(vg, response.getMessage());
                        }
                    }
                } else {
                    ratingBar.setRating(rating);
                }
            }

            @Override
            public void onError(String error) {
                ratingBar.setRating(rating);
            }
        });
    }

    /**
     * Loads a picture only to blur it into the banner and toolbar images; callers load the round
     * image themselves. With an empty placeholder the same URL serves as thumbnail, otherwise the
     * placeholder does.
     */
    public void loadProfileImage(String placeholderImage, String imageUrl) {
        generalHelper.printLog("image_url", "placholder = " + placeholderImage + " image url = " + imageUrl);
        if (placeholderImage.isEmpty())
            Glide.with(getApplicationContext()).asBitmap().load(imageUrl)
                    .thumbnail(Glide.with(getApplicationContext()).asBitmap().load(imageUrl))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                            backgroundImage.setImageBitmap(blurredBitmap);
                            toolbarImage.setImageBitmap(blurredBitmap);
                        }
                    });
        else
            Glide.with(getApplicationContext()).asBitmap().load(imageUrl)
                    .thumbnail(Glide.with(getApplicationContext()).asBitmap().load(placeholderImage))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                            backgroundImage.setImageBitmap(blurredBitmap);
                            toolbarImage.setImageBitmap(blurredBitmap);
                        }
                    });
    }

    /**
     * Tints the stall and category text, the location icon and every compound drawable of the
     * email, phone and brochure labels with the theme colour; themeColor must already be set by
     * initViews.
     */
    public void applyThemeColor() {
        stallText.setTextColor(Color.parseColor(themeColor));
        categoryText.setTextColor(Color.parseColor(themeColor));
        Drawable[] mailIcons = emailText.getCompoundDrawables();
        Drawable[] callIcons = phoneText.getCompoundDrawables();
        Drawable[] externalLink = brochureText.getCompoundDrawables();
        locationImage.setColorFilter(Color.parseColor(generalHelper.getPreferenceString(Utility.THEME_COLOR)));

        // getCompoundDrawables returns four slots (left, top, right, bottom) for every TextView,
        // so the three arrays share one index; empty slots are null and skipped.
        for (int i = 0; i < mailIcons.length; i++) {
            if (mailIcons[i] != null) {
                mailIcons[i].setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
            }
            if (callIcons[i] != null) {
                callIcons[i].setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
            }
            if (externalLink[i] != null) {
                externalLink[i].setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Fills the call-to-action block from four strings and hides it when all are null or blank
     * after trimming. ctaType and ctaId only matter for recording clicks: "exhibitor" and
     * "sponsor" are recorded, any other type is not.
     */
    public void bindContactDetails(String ctaTitle, String ctaDescription, String ctaButtonTitle, String ctaURL,
                                   String ctaType, String ctaId) {
        if ((ctaTitle != null && !ctaTitle.trim().isEmpty())
                || (ctaDescription != null && !ctaDescription.trim().isEmpty())
                || (ctaButtonTitle != null && !ctaButtonTitle.trim().isEmpty())
                || (ctaURL != null && !ctaURL.trim().isEmpty())) {

            if (ctaTitle != null && !ctaTitle.trim().isEmpty()) {
                ctaTitleText.setText(Html.fromHtml(GeneralHelper.formatHtml(ctaTitle)));
                ctaTitleText.setVisibility(View.VISIBLE);
            } else {
                ctaTitleText.setText("");
                ctaTitleText.setVisibility(View.GONE);
            }
            // A non-blank description gets clickable links and is measured after layout to decide
            // whether the more/less toggle appears.
            if (ctaDescription != null && !ctaDescription.trim().isEmpty()) {
                ctaDescriptionText.setText(Html.fromHtml(GeneralHelper.formatHtml(ctaDescription)));
                ctaDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                ctaDescriptionText.setVisibility(View.VISIBLE);

                // The line count is known only after layout, so the check runs in a global layout
                // listener that removes itself on its first call and therefore runs once.
                ctaDescriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ctaDescriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try {
                            // Offer the more/less toggle only when the description is long
                            if (ctaDescriptionText.getLineCount() > 5) {
                                detailText.setVisibility(View.VISIBLE);
                            } else {
                                detailText.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                detailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle compares its own text to the "less" string: showing "less"
                        // collapses to 5 lines and switches to "more", anything else expands to
                        // unlimited lines and switches to "less".
                        if (detailText.getText().equals(getResources().getString(R.string.less))) {
                            ctaDescriptionText.setMaxLines(5);
                            ctaDescriptionText.setSelected(false);
                            detailText.setText(getResources().getString(R.string.more));
                        } else {
                            ctaDescriptionText.setSelected(true);
                            ctaDescriptionText.setMaxLines(Integer.MAX_VALUE);
                            detailText.setText(getResources().getString(R.string.less));
                        }
                    }
                });
            } else {
                ctaDescriptionText.setText("");
                detailText.setVisibility(View.GONE);
                ctaDescriptionText.setVisibility(View.GONE);
            }

            if (ctaButtonTitle != null && !ctaButtonTitle.trim().isEmpty()) {
                ctaButton.setText(Html.fromHtml(GeneralHelper.formatHtml(ctaButtonTitle)));
                ctaButton.setVisibility(View.VISIBLE);
                // The button background is cast to GradientDrawable and filled with the theme
                // colour read from preferences.
                GradientDrawable buttonBackground = (GradientDrawable) ctaButton.getBackground();
                buttonBackground.setColor(Color.parseColor(generalHelper.getPreferenceString(Utility.THEME_COLOR)));
            } else {
                ctaButton.setText("");
                ctaButton.setVisibility(View.GONE);
            }

            // The click listener is attached only when a link exists.
            if (ctaURL != null && !ctaURL.trim().isEmpty()) {
                ctaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exhibitor clicks are recorded as "EXHIBITOR" and sponsor clicks as
                        // "SPONSER"; the record call is skipped when isRecorded reports an earlier
                        // CTA_CLICK for this id.
                        String source = "";
                        if (ctaType.equalsIgnoreCase("exhibitor")) {
                            source = "EXHIBITOR";
                        } else if (ctaType.equalsIgnoreCase("sponsor")) {
                            source = "SPONSER";
                        }

                        if (!source.isEmpty()) {
                            ctaTracked = downloadRecord.isRecorded(source, ctaId + "", "CTA_CLICK");
                            if (ctaTracked == false) {
                                generalHelper.recordAction(SpeakerProfileActivity.this, getApplicationContext(), source, ctaId + "", "CTA_CLICK", "");
                            }
                        }


                        try {
                            String link = ctaURL;
                            if (!link.trim().startsWith("http://") && !link.trim().startsWith("https://")) {
                                link = "http://" + link.trim();
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            ctaLayout.setVisibility(View.VISIBLE);

        } else {
            // With nothing to show, the block is hidden and its texts cleared so an earlier bind
            // leaves nothing behind.
            ctaLayout.setVisibility(View.GONE);

            ctaTitleText.setVisibility(View.GONE);
            ctaDescriptionText.setVisibility(View.GONE);
            ctaButton.setVisibility(View.GONE);

            ctaTitleText.setText("");
            ctaDescriptionText.setText("");
            ctaButton.setText("");
            detailText.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the linked people count, list and meet and chat shortcuts, but only for logged-in
     * users with at least one person; otherwise the section and both buttons are hidden.
     */
    public void bindPeopleSection(RealmList<GetpersonInfo> people, String cameFrom, String assignId) {
        if (people != null) {
            if (people.size() > 0 && generalHelper.getPreferenceBoolean(Utility.IS_LOGIN)) {
                peopleLayout.setVisibility(View.VISIBLE);
                // The count string takes the number formatted by generalHelper, e.g. three people
                // give the people_count text with "3".
                peopleCountText.setText(getResources().getString(R.string.people_count, generalHelper.formatNumber("" + people.size())));

                PeopleAdapter peopleAdapter = new PeopleAdapter(SpeakerProfileActivity.this, SpeakerProfileActivity.this, people);
                peopleRecycler.setAdapter(peopleAdapter);

                boolean isShow = true;
                boolean isSingle = people.size() == 1;

                // A single listed person who is the current user gets no meet/chat buttons
                if (isSingle) {
                    if (people.get(0) != null && people.get(0).getId() != null && people.get(0).getId().trim().equalsIgnoreCase(generalHelper.getPreferenceString(Utility.USER_ID).trim())) {
                        isShow = false;
                    }
                }

                // Each button needs its preference ("attendee_is_meeting_show" or
                // "attendee_is_chat_show") set to "1" and either several people or one who is not
                // the user. Example: a single person whose trimmed id equals USER_ID, ignoring
                // case, hides both buttons.
                if (generalHelper.getPreferenceString("attendee_is_meeting_show").equalsIgnoreCase("1") && (people.size() > 1 || isShow)) {
                    meetButton.setVisibility(View.VISIBLE);
                } else {
                    meetButton.setVisibility(View.GONE);
                }
                if (generalHelper.getPreferenceString("attendee_is_chat_show").equalsIgnoreCase("1") && (people.size() > 1 || isShow)) {
                    chatButton.setVisibility(View.VISIBLE);
                } else {
                    chatButton.setVisibility(View.GONE);
                }

                // One person opens the meeting setup directly with the screen's assignId; several
                // open the people list with listFor "meet" and this assign id.
                meetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSingle && people.get(0) != null) {
                            openMeetingSetup(people.get(0), cameFrom, SpeakerProfileActivity.this.assignId);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), PeopleYouShouldKnowActivity.class);
                            intent.putExtra("camefrom", cameFrom);
                            intent.putExtra("assign_id", assignId);
                            intent.putExtra("listFor", "meet");
                            startActivity(intent);
                        }
                    }
                });

                // One person opens the chat directly; several open the people list with listFor
                // "chat" and this assign id.
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSingle) {
                            openChat(people.get(0));

                        } else {

                            List<GetpersonInfo> users = new ArrayList<>();
                            users.addAll(people);
                            Intent intent = new Intent(getApplicationContext(), PeopleYouShouldKnowActivity.class);
                            intent.putExtra("camefrom", cameFrom);
                            intent.putExtra("assign_id", assignId);
                            intent.putExtra("listFor", "chat");
                            startActivity(intent);
                        }

                    }
                });


            } else {
                meetButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
                peopleLayout.setVisibility(View.GONE);

            }
        } else {
            meetButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            peopleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists product images in the product section with the entity type and id and shows their
     * formatted count; a null or empty list hides the section.
     */
    public void bindProductSection(List<ProductImage> productImages, String type, String id) {
        if (productImages != null) {
            if (productImages.size() > 0) {
                productLayout.setVisibility(View.VISIBLE);
                productCountText.setText(getResources().getString(R.string.product_service_count, generalHelper.formatNumber("" + productImages.size())));

                ProductAdapter productAdapter = new ProductAdapter(SpeakerProfileActivity.this, SpeakerProfileActivity.this, productImages, type, id);
                productRecyclerView.setAdapter(productAdapter);
            } else {
                productLayout.setVisibility(View.GONE);
            }
        } else {
            productLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When the application returns this class's name as the base activity name, back finishes
     * every activity of the task and opens MainActivityWithSidePanel; otherwise it behaves as
     * usual.
     */
    @Override
    public void onBackPressed() {
        ChatApplication chatApplication = (ChatApplication) getApplication();
        String classname = SpeakerProfileActivity.class.getName();
        boolean isBackToHome = chatApplication.getBaseActivityName(classname)
                .equalsIgnoreCase(classname);

        if (isBackToHome) {
            finishAffinity();
            Intent intent = new Intent(this, MainActivityWithSidePanel.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Handles the taps that onCreate registers by view id: back, take note, bookmark, map,
     * attachment, email, links, website and phone.
     */
    @Override
    public void onClick(View v) {
        Intent intentProfile;
        String actionStr = "";

        switch (v.getId()) {
            case R.id.ivBackButton:

                onBackPressed();

                break;

            // Taking a note reads speaker directly; the take-note row is made visible only by the
            // speaker branch of bindProfile.
            case R.id.linearTakeNote:
                // This condition check internet connectivity is available or not.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // This condition check user login is or not.
                    if (generalHelper.getBooleanPreference(Utility.KEY_LOGIN)) {
                        // The note dialog gets the speaker id as noted_id with type "SPEAKER", the
                        // list position and the trimmed name; a speaker without an id opens
                        // nothing.
                        if (speaker.getId() != null && !speaker.getId().equals("")) {
                            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                            bodyParameterClass.noted_id = speaker.getId() + "";
                            bodyParameterClass.note_type = "SPEAKER";
                            String objectName = "";
                            if (speaker.getName() != null && !speaker.getName().equals("")) {
                                objectName = speaker.getName().trim();
                            }

                            generalHelper.openNoteDialog(SpeakerProfileActivity.this, getApplicationContext(), bodyParameterClass,
                                    itemPosition,
                                    objectName);
                        }
                    } else {
                        intentProfile = new Intent(getApplicationContext(), LoginActivity.class);
                        intentProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentProfile.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intentProfile);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
                }

                break;

            // Bookmarking needs a connection and a login; toggleBookmark checks the connection
            // again itself.
            case R.id.linearBookmark:
                // This condition check internet connectivity is available or not.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // This condition check user login is or not.
                    if (generalHelper.getBooleanPreference(Utility.KEY_LOGIN)) {
                        toggleBookmark();
                    } else {
                        intentProfile = new Intent(getApplicationContext(), LoginActivity.class);
                        intentProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentProfile.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intentProfile);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
                }

                break;

            // The stall number, venue and exhibitor-info block all open the interactive map at
            // interactiveMapLocationId; with no id the tap does nothing.
            case R.id.tvExhibitionStallNumber:
            case R.id.tvExhibitionVenueLocation:
            case R.id.linearExhibitorInfo:
                if (interactiveMapLocationId != null && !interactiveMapLocationId.equalsIgnoreCase("")) {
                    intentProfile = new Intent(SpeakerProfileActivity.this, InteractiveMapActivity.class);
                    intentProfile.putExtra("map_location_id", interactiveMapLocationId);
                    intentProfile.putExtra("cameFrom", "exhibitor_location");
                    intentProfile.putExtra("title", getResources().getString(R.string.interactive_map));
                    startActivity(intentProfile);
                }
                break;

            // Opens brochureUrl with a view intent whenever it is set. When online, it first
            // records a PDFDOWNLOAD unless downloadRecord reports one for this id, with the type
            // chosen by the same adapterName and eventType tests as bindProfile.
            case R.id.tvAttachment:
                generalHelper.log("print_attached_doc_link", brochureUrl + " ");
                if (brochureUrl != null && !brochureUrl.equalsIgnoreCase("")) {
                    // Record the PDF download once per item when online.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        if (adapterName.equalsIgnoreCase("SpeakerListFragmentAdapter") || eventType.equalsIgnoreCase("19")
                                || adapterName.equalsIgnoreCase("NoteListFragmentAdapter")) {
                            ctaTracked = downloadRecord.isActionTracked("SPEAKER", "" + speaker.getId(), "PDFDOWNLOAD");
                            if (!ctaTracked) {
                                generalHelper.trackCtaAction(this, getApplicationContext(), "SPEAKER",
                                        "" + speaker.getId(), "PDFDOWNLOAD", "");
                            }
                        } else if (adapterName.equalsIgnoreCase("ExhibitorsListFragmentAdapter") || eventType.equalsIgnoreCase("21")) {
                            ctaTracked = downloadRecord.isActionTracked("EXHIBITOR", "" + exhibitor.getId(), "PDFDOWNLOAD");
                            if (!ctaTracked) {
                                generalHelper.trackCtaAction(this, getApplicationContext(), "EXHIBITOR",
                                        "" + exhibitor.getId(), "PDFDOWNLOAD", "");
                            }
                        } else if (adapterName.equalsIgnoreCase("SponsorListFragmentAdapter") || eventType.equalsIgnoreCase("23")) {
                            ctaTracked = downloadRecord.isActionTracked("SPONSER", "" + sponsor.getId(), "PDFDOWNLOAD");
                            if (!ctaTracked) {
                                generalHelper.trackCtaAction(this, getApplicationContext(), "SPONSER",
                                        "" + sponsor.getId(), "PDFDOWNLOAD", "");
                            }
                        }
                    }
                    intentProfile = new Intent(Intent.ACTION_VIEW);
                    intentProfile.setData(Uri.parse(brochureUrl));
                    startActivity(intentProfile);
                }
                break;

            // Sends mail only to text that matches the email pattern; anything else shows the
            // invalid-format message.
            case R.id.tvEmailID:
                if (isValidEmail(emailText.getText().toString().trim())) {
                    GeneralHelper.sendEmail
                            (getApplicationContext(), emailText.getText().toString().trim());
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackBar(viewGroup, "" + getResources().getString(R.string.invalid_email_format));
                }
                break;

            // The URL comes from the first entity with a non-null URL, in the order speaker,
            // custom section, exhibitor, sponsor; an empty URL opens nothing.
            case R.id.tvFacebook:
                if (speaker != null && speaker.getFbUrl() != null) {
                    actionStr = speaker.getFbUrl();
                } else if (customSection != null && customSection.getFbUrl() != null) {
                    actionStr = customSection.getFbUrl();
                } else if (exhibitor != null && exhibitor.getFbUrl() != null) {
                    actionStr = exhibitor.getFbUrl();
                } else if (sponsor != null && sponsor.getFbUrl() != null) {
                    actionStr = sponsor.getFbUrl();
                }
                generalHelper.log("facebook_url", actionStr + " ");
                if (actionStr != null && !actionStr.isEmpty()) {
                    generalHelper.openSocialLink(this,
                            "facebook", actionStr, null, null);
                }
                break;

            case R.id.tvTwitter:
                // Same lookup order as the first link label, reading the twitter URL fields.
                if (speaker != null && speaker.getTwitterUrl() != null) {
                    actionStr = speaker.getTwitterUrl();
                } else if (customSection != null && customSection.getTwitterUrl() != null) {
                    actionStr = customSection.getTwitterUrl();
                } else if (exhibitor != null && exhibitor.getTwitterUrl() != null) {
                    actionStr = exhibitor.getTwitterUrl();
                } else if (sponsor != null && sponsor.getTwitterUrl() != null) {
                    actionStr = sponsor.getTwitterUrl();
                }

                if (actionStr != null && !actionStr.isEmpty()) {
                    generalHelper.openSocialLink(this,
                            "twitter", actionStr, null, null);
                }
                break;

            // Exhibitors keep this link under getLinkedUrl, the other kinds under getLinkedinUrl.
            case R.id.tvLinkedin:
                if (speaker != null && speaker.getLinkedinUrl() != null) {
                    actionStr = speaker.getLinkedinUrl();
                } else if (customSection != null && customSection.getLinkedinUrl() != null) {
                    actionStr = customSection.getLinkedinUrl();
                } else if (exhibitor != null && exhibitor.getLinkedUrl() != null) {
                    actionStr = exhibitor.getLinkedUrl();
                } else if (sponsor != null && sponsor.getLinkedinUrl() != null) {
                    actionStr = sponsor.getLinkedinUrl();
                }
                generalHelper.log("linked_url", actionStr + " ");
                if (actionStr != null && !actionStr.isEmpty()) {
                    generalHelper.openSocialLink(this,
                            "linkedin", actionStr, null, null);
                }
                break;
            // Website order is exhibitor, sponsor, custom section; speakers have no website field
            // here.
            case R.id.tvWebsite:
                if (exhibitor != null && exhibitor.getWebsiteUrl() != null) {
                    actionStr = exhibitor.getWebsiteUrl();
                } else if (sponsor != null && sponsor.getWebsiteUrl() != null) {
                    actionStr = sponsor.getWebsiteUrl();
                } else if (customSection != null && customSection.getWebsiteUrl() != null) {
                    actionStr = customSection.getWebsiteUrl();
                }
                if (actionStr != null && !actionStr.isEmpty()) {
                    generalHelper.openSocialLink
                            (this, "website", actionStr, null, null);
                }
                break;

            // Only an exhibitor's phone is read; callPhone asks for confirmation before dialing.
            case R.id.tvPhone:
                if (exhibitor != null && exhibitor.getPhone() != null) {
                    actionStr = exhibitor.getPhone();
                }

                callPhone(actionStr);
                break;
        }
    }
    private TextView ratingLabel;
    private View separator;
    private FrameLayout bannerFrame;


    /**
     * Builds the screen in a fixed order: helpers, layout, extras and the stored entity, toolbar
     * and scroll callbacks, initViews, bindProfile, theme and listeners, rating visibility, then
     * the online fetch and the rating bar handlers. initViews needs the toolbar and extras, and
     * bindProfile needs the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // generalHelper comes first because initViews, bindProfile and every preference read
        // depend on it.
        generalHelper = new GeneralHelper(getApplicationContext());
        generalHelper.initActivity(this, SpeakerProfileActivity.this);
        setContentView(R.layout.activity_speakers_profile);
        GeneralHelper.setStatusBarColor(getApplicationContext(), getWindow(), true, R.color.transparent);
        typeface = generalHelper.getTypeface(Utility.FONT_NAME);
        // downloadRecord answers whether a view, CTA or PDF action was already recorded for an
        // item.
        downloadRecord = ApiCallHelper.getInstance(getApplicationContext());
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.get("cameFrom") != null) {
                adapterName = bundle.getString("cameFrom");
            }

            //type = 19  // for Speakers
            if (bundle.get("type") != null) {

                eventType = bundle.getString("type");
            }

            // Only a non-empty type code leads to the id-based lookup below.
            if (eventType != null && !eventType.isEmpty()) {

                // Builds an id-only stub for the type code: 19 speaker, 21 exhibitor, 23 sponsor.
                // An exhibitor's or sponsor's stored row, with its assign id, replaces it, and a
                // parcel extra read below can replace that. Integer.parseInt throws on an id that
                // isn't numeric.
                if (bundle.get("id") != null) {
                    if (!bundle.getString("id").isEmpty()) {
                        if (eventType.equalsIgnoreCase("19")) {
                            speaker = new Speaker();
                            speaker.setId(Integer.parseInt(bundle.getString("id")));
                        } else if (eventType.equalsIgnoreCase("21")) {
                            exhibitor = new Exhibitor();
                            exhibitor.setId(Integer.parseInt(bundle.getString("id")));
                            // The stored row is looked up by numeric id alone; when found, its
                            // unmanaged copy replaces the stub and supplies assignId.
                            Exhibitor stored = Realm.getDefaultInstance().where(Exhibitor.class).equalTo("id", exhibitor.getId()).findFirst();
                            if (stored != null) {
                                exhibitor = Realm.getDefaultInstance().copyFromRealm(stored);
                                assignId = exhibitor.getAssign_id();
                            }
                            // exhibitorId is taken after the lookup, so it holds the id whether or
                            // not a stored row was found.
                            exhibitorId = exhibitor.getId();
                        } else if (eventType.equalsIgnoreCase("23")) {
                            sponsor = new Sponsor();
                            sponsor.setId(Integer.parseInt(bundle.getString("id")));
                            Sponsor stored = Realm.getDefaultInstance().where(Sponsor.class).equalTo("id", sponsor.getId()).findFirst();
                            if (stored != null) {
                                sponsor = Realm.getDefaultInstance().copyFromRealm(stored);
                                assignId = sponsor.getAssign_id();
                            }
                            sponsorId = sponsor.getId();
                        }
                    }
                }
            }

            // A speaker parcel supplies only assign_id: the speaker shown is the stored row for
            // that assign id in the current event and organiser, copied out of Realm. Without a
            // stored row the field keeps any stub built from "id", or stays null.
            if (bundle.get("speaker") != null) {
                Speaker speakerExtra = bundle.getParcelable("speaker");
                if (speakerExtra != null) {

                    if (speakerExtra.getAssign_id() != null && !speakerExtra.getAssign_id().isEmpty()) {

                        assignId = speakerExtra.getAssign_id();

                        if (realm == null) realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<Speaker> query = realm.where(Speaker.class);
                        query.equalTo("assign_id", assignId);
                        query.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                        query.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));

                        Speaker result = query.findFirst();

                        if (result != null) {

                            speaker = realm.copyFromRealm(result);
                        }

                        // rating takes the intValue of the stored rating so the bar starts from
                        // storage.
                        if (speaker != null && speaker.getRatting() != null) {
                            rating = speaker.getRatting().intValue();
                        }
                        realm.commitTransaction();

                    }

                    if (speaker != null && speaker.getId() != null) {
                        speakerId = speaker.getId();
                    }
                }
            }

            // Exhibitor parcels work like speaker ones: assign_id finds the stored row, whose copy
            // becomes exhibitor, and its stored rating seeds rating.
            if (bundle.get("exhibitor") != null) {
                Exhibitor exhibitorExtra = bundle.getParcelable("exhibitor");
                if (exhibitorExtra != null) {

                    if (exhibitorExtra.getAssign_id() != null && !exhibitorExtra.getAssign_id().isEmpty()) {

                        assignId = exhibitorExtra.getAssign_id();

                        if (realm == null) realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<Exhibitor> query = realm.where(Exhibitor.class);
                        query.equalTo("assign_id", assignId);
                        query.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                        query.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                        Exhibitor result = query.findFirst();

                        if (result != null) {

                            exhibitor = realm.copyFromRealm(result);
                        }

                        if (exhibitor != null && exhibitor.getRating() != null) {
                            rating = exhibitor.getRating().intValue();
                        }
                        realm.commitTransaction();

                    }
                    if (exhibitor != null && exhibitor.getId() != null) {
                        exhibitorId = exhibitor.getId();
                    }
                }
            }

            // A custom-section list item is reloaded from storage by its id, the current event and
            // organiser, and the section id as text; only a found row becomes customSection.
            if (bundle.get("list") != null) {

                if (bundle.get("section_id") != null && bundle.getInt("section_id") != -1) {
                    sectionId = bundle.getInt("section_id", -1);
                }
                ListCustomSection listCustomSection = bundle.getParcelable("list");

                if (listCustomSection.getId() != null) {
                    eventId = listCustomSection.getId();
                }

                if (listCustomSection != null && listCustomSection.getId() != null && !listCustomSection.getId().isEmpty()) {

                    if (realm == null) realm = Realm.getDefaultInstance();
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class);
                    query.equalTo("id", eventId);
                    query.equalTo("eventId", generalHelper.getPreference(Utility.EVENT_ID));
                    query.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                    query.equalTo("customSectionId", "" + sectionId);

                    listCustomSection = query.findFirst();

                    if (listCustomSection != null) {
                        customSection = realm.copyFromRealm(listCustomSection);
                    }


                    realm.commitTransaction();

                }
            }

            // Sponsor parcels are resolved the same way, but sponsorExtra is reused for the stored
            // row, so sponsorId comes from that row, from the parcel when it has no assign id, and
            // stays as set from "id" when no stored row is found.
            if (bundle.get("sponsor") != null) {
                Sponsor sponsorExtra = bundle.getParcelable("sponsor");
                if (sponsorExtra != null) {

                    if (sponsorExtra.getAssign_id() != null && !sponsorExtra.getAssign_id().isEmpty()) {

                        assignId = sponsorExtra.getAssign_id();

                        if (realm == null) realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<Sponsor> query = realm.where(Sponsor.class);
                        query.equalTo("assign_id", assignId);
                        query.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                        query.equalTo("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));

                        sponsorExtra = query.findFirst();

                        if (sponsorExtra != null && sponsorExtra.getRatting() != null) {
                            rating = sponsorExtra.getRatting().intValue();
                        }
                        if (sponsorExtra != null) {
                            sponsor = realm.copyFromRealm(sponsorExtra);
                        }

                        realm.commitTransaction();

                    }

                    if (sponsorExtra != null && sponsorExtra.getId() != null) {
                        sponsorId = sponsorExtra.getId();
                    }
                }
            }

            // The position is passed back to list listeners and the note dialog.
            if (bundle.get("position") != null) {

                itemPosition = bundle.getInt("position", -1);

            }

            if (bundle.get("interactive_map_location_id") != null) {

                interactiveMapLocationId = bundle.getString("interactive_map_location_id");

            }

        }

        // Static refresh listeners of other screens are read once here; the bookmark callbacks use
        // these copies.
        listFragment = ListFragment.refreshListener;

        scheduleListener = ScheduleInfoActivity.refreshListener;

        fragmentState = StateFragment.refreshListener;

        // The toolbar must be set before initViews, which finds the title view inside it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // An empty navigation listener; going back is handled by backButton through onClick.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bannerFrame = (FrameLayout) findViewById(R.id.main_content);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        // This screen receives the scroll callbacks; onScrollChanged fades the banner and toolbar
        // name.
        scrollView.setScrollViewCallbacks(this);

        coverHeight = getResources().getDimensionPixelSize(R.dimen._220dp);

        // initViews runs after every extra has been read, because it reads adapterName, eventType,
        // speaker and assignId.
        initViews();

        categoryText.setTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));

        // bindProfile paints the stored copy right away; the fetch further down repaints when
        // online.
        bindProfile();

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backButton.getDrawable().setAlpha(255);

        // Theme tinting runs after initViews has set themeColor.
        applyThemeColor();

        // These views dispatch to onClick by id.
        brochureText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        takeNoteLayout.setOnClickListener(this);
        emailText.setOnClickListener(this);
        facebookText.setOnClickListener(this);
        twitterText.setOnClickListener(this);
        linkedinText.setOnClickListener(this);
        websiteLink.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        stallLayout.setOnClickListener(this);
        stallText.setOnClickListener(this);
        venueText.setOnClickListener(this);

        // The screen typeface is applied to the text views after bindProfile has filled them.
        ratingText.setTypeface(typeface);
        emailText.setTypeface(typeface);
        linkedinText.setTypeface(typeface);
        twitterText.setTypeface(typeface);
        websiteLink.setTypeface(typeface);
        facebookText.setTypeface(typeface);
        brochureText.setTypeface(typeface);
        descriptionLinkView.setTypeface(typeface);
        descriptionHtml.setTypeface(typeface);
        shortDescriptionText.setTypeface(typeface);
        phoneText.setTypeface(typeface);
        categoryText.setTypeface(typeface);
        nameText.setTypeface(typeface);
        takeNoteText.setTypeface(typeface);
        tagHeaderText.setTypeface(typeface);

        // The rating row is first decided from stored data: it shows when the rating preference is
        // on and the entity allows rating. A missing entity, or an is_rating that is set and not
        // 0, counts as allowed; types other than these three hide the row. The fetchers later
        // apply their own rule.
        if (eventType.equals("speaker") || eventType.equals("19") || eventType.equals("sponsor") || eventType.equals("23")
                || eventType.equals("exhibitor") || eventType.equalsIgnoreCase("21")) {

            boolean hasRating = false;
            if (eventType.equals("speaker") || eventType.equals("19")) {

                if (speaker == null || (speaker.getIs_rating() != null && speaker.getIs_rating() != 0)) {
                    hasRating = true;
                } else {
                    hasRating = false;
                }
            } else if ((eventType.equals("sponsor") || eventType.equals("23"))) {

                if (sponsor == null || (sponsor.getIs_rating() != null && sponsor.getIs_rating() != 0)) {
                    hasRating = true;
                } else {
                    hasRating = false;
                }

            } else if (eventType.equals("exhibitor") || eventType.equals("21")) {

                if (exhibitor == null || (exhibitor.getIs_rating() != null && exhibitor.getIs_rating() != 0)) {
                    hasRating = true;
                } else {
                    hasRating = false;
                }

            }

            if (generalHelper.getBooleanPreference(Utility.RATING_ENABLED) && hasRating){
                ratingDivider.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.VISIBLE);
            } else {
                ratingLayout.setVisibility(View.GONE);
                ratingDivider.setVisibility(View.GONE);
            }

        } else {
            ratingDivider.setVisibility(View.GONE);
            ratingLayout.setVisibility(View.GONE);
        }

        // Online, each kind records a VIEW unless downloadRecord reports one for this id, then
        // fetches fresh details; offline, the stored copy painted by bindProfile stays.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            if (adapterName.equalsIgnoreCase("SpeakerListFragmentAdapter") || (eventType.equalsIgnoreCase("19")) || adapterName.equalsIgnoreCase("NoteListFragmentAdapter")) {


                if (speaker != null && speaker.getId() != null) {
                    ctaTracked = downloadRecord.hasRecord("SPEAKER", "" + speaker.getId(), "VIEW");

                    if (!ctaTracked)
                        generalHelper.recordAction(this, getApplicationContext(), "SPEAKER", "" + speaker.getId(), "VIEW", "");
                    loadSpeakerProfile();
                }

            }  else if (adapterName.equalsIgnoreCase("ExhibitorsListFragmentAdapter") || eventType.equalsIgnoreCase("21")) {

                if (exhibitor != null && exhibitor.getId() != null) {

                    ctaTracked = downloadRecord.hasRecord("EXHIBITOR", "" + exhibitor.getId(), "VIEW");
                    if (!ctaTracked)
                        generalHelper.recordAction(this, getApplicationContext(), "EXHIBITOR", "" + exhibitor.getId(), "VIEW", "");
                    loadExhibitor();

                }

            } else if (adapterName.equalsIgnoreCase("SponsorListFragmentAdapter") || eventType.equalsIgnoreCase("23")) {

                if (sponsor != null && sponsor.getId() != null) {

                    ctaTracked = downloadRecord.hasRecord("SPONSER", "" + sponsor.getId(), "VIEW");
                    if (!ctaTracked)
                        generalHelper.recordAction(this, getApplicationContext(), "SPONSER", "" + sponsor.getId(), "VIEW", "");
                    loadSponsorProfile();

                }

            }

        }


        // The bar's progress drawable is treated as a LayerDrawable with at least three layers:
        // layers 1 and 2 take the theme colour and layer 0 the primary text colour.
        LayerDrawable ratingStars = (LayerDrawable) ratingBar.getProgressDrawable();
        ratingStars.getDrawable(2).setColorFilter(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_ATOP);
        ratingStars.getDrawable(1).setColorFilter(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_ATOP);
        ratingStars.getDrawable(0).setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);

        // This listener replaces the bar's own input. Online it consumes every event and acts only
        // on ACTION_DOWN; offline it returns false except on ACTION_UP, where it puts back the
        // last rating and shows the connection message.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        float touchPositionX = motionEvent.getX();
                        float width = ratingBar.getWidth();

                        // Stars are the touch position over the bar width times 5, truncated, plus
                        // 1. Example: x 130 on a 250 px bar gives 2.6, so 3 stars; x 0 gives 1
                        // star.
                        float starsf = (touchPositionX / width) * 5.0f;
                        int stars = (int) starsf + 1;
                        ratingBar.setRating(stars);
                        System.out.print("rating clicked " + stars);

                        String id = "";

                        // The numeric code is replaced in the field by its word, so this touch and
                        // later ones take the word branches below.
                        if (eventType.equalsIgnoreCase("19")) {
                            eventType = "SPEAKER";
                        } else if (eventType.equalsIgnoreCase("21")) {
                            eventType = "EXHIBITOR";
                        } else if (eventType.equalsIgnoreCase("23")) {
                            eventType = "SPONSOR";
                        }

                        if (eventType.equalsIgnoreCase("speaker") || eventType.equalsIgnoreCase("19")) {
                            if (speaker != null) {

                                id = speaker.getId() == null ? "" : speaker.getId() + "";
                            }

                        } else if (eventType.equalsIgnoreCase("exhibitor") || eventType.equalsIgnoreCase("21")) {
                            if (exhibitor != null) {

                                id = exhibitor.getId() == null ? "" : exhibitor.getId() + "";
                            }
                        } else if (eventType.equalsIgnoreCase("sponsor") || eventType.equalsIgnoreCase("23")) {
                            if (sponsor != null) {

                                id = sponsor.getId() == null ? "" : sponsor.getId() + "";
                            }
                        }


                        // Sends the upper-cased type, the entity id ("" when none) and the shown
                        // stars rounded to a whole number; submitRating sets the bar back to
                        // rating when the server does not confirm.
                        submitRating(eventType.toUpperCase(), id, "" + Math.round(ratingBar.getRating()));

                    }
                    return true;
                } else {

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && !NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        ratingBar.setRating(rating);
                        ViewGroup view1 = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showSnackBar(view1, getResources().getString(R.string.internet_err));
                        return true;
                    } else {
                        return false;
                    }


                }

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 1000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The pending call intent built by callPhone is started once permission is
                    // granted.
                    if (intent != null)
                        startActivity(intent);
                } else {
                    // On denial a dialog offers the app's settings page, opened through
                    // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI for this app.
                    generalHelper.showConfirmDialog(this, getApplicationContext(),
                            getResources().getString(R.string.permission), getResources().getString(R.string.call_permission_msg),
                            getResources().getString(R.string.settings), getResources().getString(R.string.cancel),
                            new ConfirmDialogListener() {
                                @Override
                                public void onNegativeClick() {

                                }

                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                }
            }
            break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after the base class restores view state, so onScrollChanged sees the restored
        // scroll offset.
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleContextWrapper.applyLocale(this);
        // The rating label is rebuilt with speakerName on each resume, after the locale has been
        // reapplied.
        ratingText.setText(getResources().getString(R.string.rate_speaker, speakerName));
    }

    @Override
    protected void onDestroy() {
        // The Realm kept in the field is released with the screen; a later answer opens it again
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    /**
     * Lists product videos with the entity type and reference id and shows their formatted count;
     * a null or empty list hides the section.
     */
    public void showProductVideos(List<ProductVideo> videoList, String type, String referenceId) {

        if (videoList != null && videoList.size() > 0) {
            videoLayout.setVisibility(View.VISIBLE);
            videoCountText.setText(getResources().getString(R.string.video_count, generalHelper.formatNumber(videoList.size() + "")));
            ProductVideoAdapter productVideoAdapter = new ProductVideoAdapter(this, this, videoList, type, referenceId);
            videoRecycler.setAdapter(productVideoAdapter);
        } else {
            videoLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Fetches the speaker's details when a speaker exists and the device is online. It stores the
     * returned agenda, one link row per agenda speaker and the speaker row, then repaints the
     * speaker layout and agenda list. agendaAdapter must already exist, which the shared condition
     * in initViews and onCreate provides.
     */
    public void loadSpeakerProfile() {
        if (speaker != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            try {
                if (!isFinishing())
                    progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body carries the speaker's numeric id as text.
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.speaker_id = speaker.getId() + "";
            apiService.loadStateData("speaker", bpc, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    try {
                        if (!isFinishing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                RealmList<Agenda> agendaArrayList = response.getData().getAgenda();
                                // Agenda rows are written in a transaction of their own, separate
                                // from the link rows and the speaker row.
                                if (agendaArrayList != null && response.getData().getAgenda().size() > 0) {

                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    realm.insertOrUpdate(response.getData().getAgenda());
                                    realm.commitTransaction();

                                    for (int i = 0; i < response.getData().getAgenda().size(); i++) {

                                        if (response.getData().getAgenda().get(i) != null && response.getData().getAgenda().get(i).getSpeakers() != null) {
                                            for (int j = 0; j < response.getData().getAgenda().get(i).getSpeakers().size(); j++) {

                                                if (response.getData().getAgenda().get(i).getSpeakers().get(j) != null && response.getData().getAgenda().get(i).get_id() != null && response.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id() != null) {
                                                    // Key of the agenda/speaker link: agenda id followed by the speaker's assign id
                                                    String speakerIdCommaSeperated = response.getData().getAgenda().get(i).get_id() + response.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id();
                                                    // Each link row gets its own transaction. An
                                                    // existing valid row with this key is reused,
                                                    // otherwise one is created with the key as primary
                                                    // key. Example: agenda _id "12" and assign id "abc"
                                                    // give the key "12abc".
                                                    if (realm.isInTransaction()) {
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    RealmQuery<SpeakerAgendaModel> linkQuery = realm.where(SpeakerAgendaModel.class);
                                                    linkQuery.equalTo("agenda_speaker_id", speakerIdCommaSeperated);
                                                    linkQuery.equalTo("event_id", generalHelper.getPrefValue(Utility.EVENT_ID_KEY));
                                                    linkQuery.equalTo("organizer_id", generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY));
                                                    SpeakerAgendaModel speakerAgendaModel = linkQuery.findFirst();
                                                    System.out.println("Something with speakerIdCommaSeperated -- " + speakerIdCommaSeperated);
                                                    if (speakerAgendaModel == null || !speakerAgendaModel.isValid()) {
                                                        speakerAgendaModel = realm.createObject(SpeakerAgendaModel.class, speakerIdCommaSeperated);
                                                    }
                                                    speakerAgendaModel.setEvent_id(generalHelper.getPrefValue(Utility.EVENT_ID_KEY));
                                                    speakerAgendaModel.setOrganizer_id(generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY));
                                                    // The link stores the agenda's getId value, while
                                                    // its key above is built from get_id.
                                                    speakerAgendaModel.setAgenda_id(response.getData().getAgenda().get(i).getId());
                                                    speakerAgendaModel.setSpeaker_assign_id(response.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id());
                                                    realm.insertOrUpdate(speakerAgendaModel);
                                                    realm.commitTransaction();
                                                }
                                            }
                                        }
                                    }
                                    // The fetched sessions replace the stored ones from initViews;
                                    // when the answer has no sessions, the stored list stays.
                                    agendaLayout.setVisibility(View.VISIBLE);
                                    agendaList.clear();
                                    agendaList.addAll(response.getData().getAgenda());

                                    agendaAdapter.setScreenName("SpeakerListFragmentAdapter");
                                    agendaAdapter.notifyDataSetChanged();
                                }
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                // This single transaction covers every realmSpeaker setter down to the
                                // commit below. Setters on a managed Realm object throw outside a
                                // write transaction, so any new realmSpeaker write must stay between
                                // here and the commit.
                                realm.beginTransaction();
                                RealmQuery<Speaker> realmQuery = realm.where(Speaker.class);
                                // The speaker row is keyed by assignId within the current event
                                // and organizer. A missing row is taken from another event's row
                                // with assignId as its primary key, or created, and stamped so
                                // that this same query finds it next time.
                                realmQuery.equalTo("assign_id", assignId);
                                realmQuery.equalTo("event_id", generalHelper.getPrefValue(Utility.EVENT_ID_KEY));
                                realmQuery.equalTo("organiserId", generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY));
                                Speaker realmSpeaker = realmQuery.findFirst();
                                if (realmSpeaker == null) {
                                    realmSpeaker = realm.where(Speaker.class).equalTo("assign_id", assignId).findFirst();
                                    if (realmSpeaker == null) {
                                        realmSpeaker = realm.createObject(Speaker.class, assignId);
                                    }
                                    realmSpeaker.setEvent_id(generalHelper.getPrefValue(Utility.EVENT_ID_KEY));
                                    realmSpeaker.setOrganiserId(generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY));
                                }
                                if (realmSpeaker != null)
                                    realmSpeaker.setId(speakerId);
                                if (response.getData().getName() != null && !response.getData().getName().trim().isEmpty()) {
                                    titleText.setVisibility(View.VISIBLE);
                                    titleText.setText(response.getData().getName());
                                    nameText.setText(response.getData().getName());
                                    speakerName = response.getData().getName();
                                } else {
                                    nameText.setText("");
                                    speakerName = "";
                                    titleText.setVisibility(View.INVISIBLE);
                                }

                                // Picture and placeholder follow the same rules as bindProfile,
                                // but from the fetched name and the organiser preference.
                                if (response.getData().getProfileImg() != null && !response.getData().getProfileImg().equals("")) {

                                    String fallbackUrl;
                                    if (response.getData().getName() != null && !response.getData().getName().trim().equals("")) {
                                        if (generalHelper.isLetter(response.getData().getName().trim().charAt(0) + "")) {
                                            fallbackUrl = generalHelper.getPlaceholderUrl(ApiClient.BASE_URL, (response.getData().getName().trim().charAt(0) + "").toUpperCase(), true);
                                        } else {
                                            fallbackUrl = generalHelper.getPlaceholderUrl(ApiClient.BASE_URL, "", false);
                                        }
                                    } else {
                                        fallbackUrl = generalHelper.getPlaceholderUrl(ApiClient.BASE_URL, "", false);
                                    }

                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(ApiClient.BASE_URL + "speaker/" + generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY) + "/350/" + response.getData().getProfileImg())
                                            .thumbnail(Glide.with(getApplicationContext()).asBitmap().load(fallbackUrl))
                                            .into(profileImage);

                                    loadProfileImage(fallbackUrl, ApiClient.BASE_URL + "speaker/" + generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY) + "/350/" + response.getData().getProfileImg());
                                    profileImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            generalHelper.openImageViewer(
                                                    SpeakerProfileActivity.this,
                                                    ApiClient.BASE_URL + "speaker/" + generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY) + "/350/" + response.getData().getProfileImg(),
                                                    "SpeakerProfileActivity",
                                                    fallbackUrl,
                                                    SpeakerProfileActivity.this.nameText.getText().toString().trim(),
                                                    profileImage);
                                        }
                                    });
                                } else {
                                    String fallbackUrl;
                                    if (response.getData().getName() != null && !response.getData().getName().trim().equals("")) {
                                        if (generalHelper.isLetter(response.getData().getName().trim().charAt(0) + "")) {
                                            fallbackUrl = generalHelper.getPlaceholderUrl(ApiClient.BASE_URL, (response.getData().getName().trim().charAt(0) + "").toUpperCase(), true);
                                        } else {
                                            fallbackUrl = generalHelper.getPlaceholderUrl(ApiClient.BASE_URL, "", false);
                                        }
                                    } else {
                                        fallbackUrl = generalHelper.getPlaceholderUrl(ApiClient.BASE_URL, "", false);
                                    }
                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(fallbackUrl)
                                            .into(profileImage);
                                    loadProfileImage("", fallbackUrl);
                                }

                                // The rating row needs the preference on and is_rating exactly 1,
                                // overriding the stored-data check in onCreate.
                                if (generalHelper.getBooleanPreference(Utility.RATING_ENABLED_KEY) && response.getData().getIs_rating() != null && response.getData().getIs_rating() == 1) {
                                    ratingDivider.setVisibility(View.VISIBLE);
                                    ratingLayout.setVisibility(View.VISIBLE);
                                } else {
                                    ratingLayout.setVisibility(View.GONE);
                                    ratingDivider.setVisibility(View.GONE);
                                }

                                // isFav is stored as the answer's value when it is "YES", and as
                                // "NO" otherwise.
                                if (response.getData().getIsFav() != null && response.getData().getIsFav().equalsIgnoreCase("YES")) {
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                                    bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                                    bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                                    bookmarkLabel.setSelected(true);

                                    realmSpeaker.setIsFav(response.getData().getIsFav());

                                } else {
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                                    bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                                    bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                                    bookmarkLabel.setSelected(false);

                                    realmSpeaker.setIsFav("NO");
                                }

                                // The long description is used untrimmed here; the parsed copy
                                // stays hidden and bioExpandable shows the text.
                                if (response.getData().getLongDescription() != null && !response.getData().getLongDescription().equals("")) {
                                    descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                                    descriptionHtml.setText(Html.fromHtml(response.getData().getLongDescription(), null, new HtmlTagHandler()));
                                    bioExpandable.setText(response.getData().getLongDescription());
                                    realmSpeaker.setLongDescription(response.getData().getLongDescription());
                                    descriptionHtml.setVisibility(View.GONE);
                                    bioExpandable.setVisibility(View.VISIBLE);
                                } else {
                                    realmSpeaker.setLongDescription("");
                                    descriptionHtml.setVisibility(View.GONE);
                                    bioExpandable.setVisibility(View.GONE);
                                }
                                if (response.getData().getShortDescription() != null && !response.getData().getShortDescription().trim().equals("")) {
                                    realmSpeaker.setShortDescription(response.getData().getShortDescription().trim());
                                    shortDescriptionText.setText(Html.fromHtml(response.getData().getShortDescription().trim(), null, new HtmlTagHandler()));
                                    shortDescriptionText.setVisibility(View.VISIBLE);
                                } else {
                                    realmSpeaker.setShortDescription("");
                                    shortDescriptionText.setVisibility(View.GONE);
                                }

                                if (response.getData().getCategoryName() != null && !response.getData().getCategoryName().trim().equals("")) {
                                    realmSpeaker.setCategoryName(response.getData().getCategoryName());
                                    categoryText.setVisibility(View.VISIBLE);
                                    categoryText.setText(response.getData().getCategoryName().trim());
                                } else {
                                    realmSpeaker.setCategoryName("");
                                    categoryText.setVisibility(View.GONE);
                                }

                                // Email, divider and contact block start visible and are hidden
                                // together when the answer has no email.
                                emailText.setVisibility(View.VISIBLE);
                                contactDivider.setVisibility(View.VISIBLE);
                                contactLayout.setVisibility(View.VISIBLE);

                                if (response.getData().getEmail() != null && !response.getData().getEmail().equals("")) {
                                    realmSpeaker.setEmail(response.getData().getEmail());
                                    speaker.setEmail(response.getData().getEmail());
                                    emailText.setText(response.getData().getEmail());
                                } else {
                                    speaker.setEmail("");
                                    realmSpeaker.setEmail("");

                                    emailText.setVisibility(View.GONE);
                                    contactDivider.setVisibility(View.GONE);
                                    contactLayout.setVisibility(View.GONE);

                                }

                                // The phone shows only when it is non-blank after trimming; the
                                // list branch below can hide it again.
                                if (response.getData().getPhone() != null && !response.getData().getPhone().trim().equals("")) {
                                    phoneText.setVisibility(View.VISIBLE);
                                    phoneText.setText(response.getData().getPhone());
                                } else {
                                    phoneText.setVisibility(View.GONE);
                                }

                                // The title's top margin is 70dp for the speaker and note lists,
                                // which also hide the phone, and 62dp otherwise.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                if (adapterName.equals("SpeakerListFragmentAdapter") || adapterName.equals("NoteListFragmentAdapter")) {
                                    phoneText.setVisibility(View.GONE);
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
                                } else {
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
                                }
                                titleText.setLayoutParams(layoutParams);

                                // The brochure divider shows only when a description sits above
                                // the presentation.
                                if (response.getData().getPresentation() != null && !response.getData().getPresentation().equals("")) {

                                    realmSpeaker.setPresentation(response.getData().getPresentation());
                                    brochureText.setVisibility(View.VISIBLE);
                                    brochureText.setText(response.getData().getPresentation());
                                    if (bioExpandable.getVisibility() != View.GONE) {
                                        brochureDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        brochureDivider.setVisibility(View.GONE);
                                    }
                                } else {

                                    realmSpeaker.setPresentation("");
                                    brochureText.setVisibility(View.GONE);
                                    brochureDivider.setVisibility(View.GONE);
                                }

                                if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                    descriptionLayout.setVisibility(View.GONE);
                                } else {
                                    descriptionLayout.setVisibility(View.VISIBLE);
                                }

                                // Presentation URLs use PRESENTATION_BASE_URL + organiser id + "/"
                                // + file name.
                                if (response.getData().getPresentationFileName() != null && !response.getData().getPresentationFileName().equals("")) {
                                    realmSpeaker.setPresentationFileName(response.getData().getPresentationFileName());
                                    brochureUrl = Utility.PRESENTATION_BASE_URL + generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY) + "/" + response.getData().getPresentationFileName();
                                } else {
                                    brochureUrl = "";
                                    realmSpeaker.setPresentationFileName("");
                                }

                                // Link URLs are mirrored into speaker because onClick reads them
                                // from there.
                                if (response.getData().getFbUrl() != null && !response.getData().getFbUrl().equals("")) {

                                    realmSpeaker.setFbUrl(response.getData().getFbUrl());

                                    if (speaker != null) {
                                        speaker.setFbUrl(response.getData().getFbUrl());
                                    }
                                    facebookText.setVisibility(View.VISIBLE);
                                } else {

                                    realmSpeaker.setFbUrl("");
                                    speaker.setFbUrl("");

                                    facebookText.setVisibility(View.GONE);
                                }

                                if (response.getData().getLinkedinUrl() != null && !response.getData().getLinkedinUrl().equals("")) {

                                    realmSpeaker.setLinkedinUrl(response.getData().getLinkedinUrl());
                                    if (speaker != null) {
                                        speaker.setLinkedinUrl(response.getData().getLinkedinUrl());
                                    }
                                    linkedinText.setVisibility(View.VISIBLE);
                                } else {
                                    realmSpeaker.setLinkedinUrl("");
                                    speaker.setLinkedinUrl("");
                                    linkedinText.setVisibility(View.GONE);
                                }

                                if (response.getData().getTwitterUrl() != null && !response.getData().getTwitterUrl().equals("")) {
                                    realmSpeaker.setTwitterUrl(response.getData().getTwitterUrl());

                                    if (speaker != null) {
                                        speaker.setTwitterUrl(response.getData().getTwitterUrl());
                                    }
                                    twitterText.setVisibility(View.VISIBLE);
                                } else {
                                    realmSpeaker.setTwitterUrl("");
                                    speaker.setTwitterUrl("");

                                    twitterText.setVisibility(View.GONE);
                                }

                                if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                                    socialLinksLabel.setVisibility(View.GONE);
                                } else {
                                    socialLinksLabel.setVisibility(View.VISIBLE);
                                }

                                // The bar shows the fetched rating, while the stored row gets it
                                // cast to int, e.g. 4.6 is shown but 4 is stored.
                                if (response.getData().getRating() != null) {
                                    rating = response.getData().getRating();
                                } else {
                                    rating = 0;
                                }
                                realmSpeaker.setRatting((int) rating);

                                ratingBar.setRating(rating);

                                // Chips are rebuilt after clearing the flow layout, so the fetched
                                // tags replace those bindProfile painted.
                                if (response.getData().getTags() != null && !response.getData().getTags().isEmpty()) {

                                    realmSpeaker.setTags(response.getData().getTags());

                                    List<String> tagList = Arrays.asList(response.getData().getTags().split("\\s*,\\s*"));
                                    if (tagList == null || tagList.isEmpty()) {
                                        tagsFlowLayout.setVisibility(View.GONE);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsLayout.setVisibility(View.GONE);
                                    } else {
                                        TagAdapter tagAdapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                                        tagsGrid.setAdapter(tagAdapter);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsLayout.setVisibility(View.VISIBLE);
                                        tagsFlowLayout.setVisibility(View.VISIBLE);
                                        tagsFlowLayout.removeAllViews();
                                        for (int i = 0; i < tagList.size(); i++) {
                                            tagsFlowLayout.addView(createTagView(tagList.get(i)));
                                        }
                                    }
                                } else {
                                    realmSpeaker.setTags("");
                                    tagsFlowLayout.setVisibility(View.GONE);
                                    tagsLayout.setVisibility(View.GONE);
                                    tagsGrid.setVisibility(View.GONE);
                                }
                                // All realmSpeaker changes from this response are committed together.
                                realm.commitTransaction();
                            }
                        } else {
                            // Any status other than "200" shows the server status and message.
                            generalHelper.showResponseError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, response.getStatus() + "", response.getMessage() + "");

                        }
                    }
                }

                // A failed request hides the agenda block and dismisses the dialog.
                @Override
                public void onError(String error) {
                    agendaLayout.setVisibility(View.GONE);
                    try {
                        if (!isFinishing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    private TextView infoText, noteText;


    // Fetches the sponsor details, shows them and stores them in the local database.
    public void loadSponsorProfile() {
        // The sponsor layout is set before the null and connection checks, so it applies even when
        // nothing is fetched.
        bannerLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        stallLayout.setVisibility(View.GONE);
        logoLayout.setVisibility(View.VISIBLE);
        categoryText.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
        if(sponsor != null) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                try {
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                bodyParameterClass.sponser_id = sponsor.getId()+"";
                // The endpoint and its body field are spelled "sponser" and "sponser_id"; the body
                // carries the sponsor's numeric id as text.
                apiService.loadStateData("sponser", bodyParameterClass, new ApiCallback2() {
                    @Override
                    public void onSuccess(StateCallResponse response) {
                        try {
                            if (!isFinishing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        if (response != null) {
                            // As in loadExhibitor, only a "200" status with data writes storage
                            // and repaints, inside one transaction committed at the end of this
                            // block.
                            if (response.getStatus().equalsIgnoreCase("200")) {
                                if (response.getData() != null) {
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    RealmQuery<Sponsor> query = realm.where(Sponsor.class);
                                    query.equalTo("assign_id", assignId);
                                    query.equalTo("event_id", generalHelper.getPreferenceString(Utility.KEY_EVENT_ID));
                                    query.equalTo("organiserId", generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID));
                                    Sponsor sponsorInfo = query.findFirst();
                                    if(sponsorInfo == null) {
                                        // The record with assignId as its primary key, stored
                                        // under another event or created here, is given the
                                        // current event and organiser ids so the query above
                                        // finds it on the next load.
                                        sponsorInfo = realm.where(Sponsor.class).equalTo("assign_id", assignId).findFirst();
                                        if (sponsorInfo == null) {
                                            sponsorInfo = realm.createObject(Sponsor.class, assignId);
                                        }
                                        sponsorInfo.setEvent_id(generalHelper.getPreferenceString(Utility.KEY_EVENT_ID));
                                        sponsorInfo.setOrganiserId(generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID));
                                    }
                                    if(sponsorInfo != null) {
                                        sponsorInfo.setId(sponsorId);
                                    }
                                    // The rating row needs the preference on and is_rating exactly
                                    // 1.
                                    if(generalHelper.getPreferenceBoolean(Utility.KEY_RATING_ENABLED) && response.getData().getIs_rating()!=null && response.getData().getIs_rating()==1){
                                        ratingDivider.setVisibility(View.VISIBLE);
                                        ratingLayout.setVisibility(View.VISIBLE);
                                    }else {
                                        ratingLayout.setVisibility(View.GONE);
                                        ratingDivider.setVisibility(View.GONE);
                                    }
                                    if (response.getData().getRating() != null) {
                                        sponsorInfo.setRatting(response.getData().getRating());
                                        rating = response.getData().getRating();
                                    } else {
                                        rating = 0;
                                        sponsorInfo.setRatting(0);
                                    }
                                    ratingBar.setRating(rating);
                                    if (response.getData().getName() != null) {
                                        sponsorInfo.setName(response.getData().getName());
                                        titleText.setText(response.getData().getName().trim());
                                        speakerName = response.getData().getName().trim();
                                        nameText.setText(response.getData().getName().trim());
                                        titleText.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setName("");
                                        nameText.setText("");
                                        speakerName="";
                                        titleText.setVisibility(View.INVISIBLE);
                                    }
                                    // A blurred placeholder fills the banner first, replaced by
                                    // the blurred logo once it loads from IMAGE_BASE_URL +
                                    // "sponsor/" + organiser id + "/300/" + file.
                                    Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();
                                    blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                                    backgroundImage.setImageBitmap(blurredBitmap);
                                    toolbarImage.setImageBitmap(blurredBitmap);
                                    if (response.getData().getImgFileName() != null && !response.getData().getImgFileName().equals("")) {
                                        sponsorInfo.setImgFileName(response.getData().getImgFileName());
                                        RequestOptions requestOptions = new RequestOptions();
                                        requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                                        requestOptions.error(R.drawable.exhibitor_placeholder);
                                        Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(ApiClient.IMAGE_BASE_URL+"sponsor/"+ generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID)+"/300/"+response.getData().getImgFileName())
                                                .apply(requestOptions)
                                                .into(logoImage);
                                        logoImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                GeneralHelper.openImageViewer(SpeakerProfileActivity.this,ApiClient.IMAGE_BASE_URL+"sponsor/"+ generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID)+"/300/"+response.getData().getImgFileName(),"SpeakerProfileActivity","",nameText.getText().toString().trim()+"",logoImage);
                                            }
                                        });
                                        Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(ApiClient.IMAGE_BASE_URL+"sponsor/"+ generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID)+"/300/"+response.getData().getImgFileName())
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap res, @Nullable Transition<? super Bitmap> transition) {
                                                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), res, 10);
                                                        backgroundImage.setImageBitmap(blurredBitmap);
                                                        toolbarImage.setImageBitmap(blurredBitmap);
                                                    }
                                                });
                                    } else {
                                        sponsorInfo.setImgFileName("");
                                        logoImage.setImageResource(R.drawable.exhibitor_placeholder);
                                    }
                                    // The sponsor title, parsed as HTML, becomes the short
                                    // description.
                                    if (response.getData().getSponsorTitle() != null && !response.getData().getSponsorTitle().trim().equals("")) {
                                        sponsorInfo.setSponsorTitle(response.getData().getSponsorTitle());
                                        shortDescriptionText.setText(Html.fromHtml(response.getData().getSponsorTitle().trim(), null, new HtmlTagHandler()));
                                        shortDescriptionText.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setSponsorTitle("");
                                        shortDescriptionText.setVisibility(View.GONE);
                                    }
                                    if (response.getData().getDescription() != null && !response.getData().getDescription().trim().equals("")) {
                                        sponsorInfo.setDescription(response.getData().getDescription());
                                        descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                                        descriptionHtml.setText(Html.fromHtml(response.getData().getDescription().trim(), null, new HtmlTagHandler()));
                                        bioExpandable.setText(response.getData().getDescription().trim());
                                        descriptionHtml.setVisibility(View.GONE);
                                        bioExpandable.setVisibility(View.VISIBLE);
                                        descriptionLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setDescription("");
                                        descriptionHtml.setVisibility(View.GONE);
                                        bioExpandable.setVisibility(View.GONE);
                                        descriptionLayout.setVisibility(View.GONE);
                                    }
                                    contactDivider.setVisibility(View.VISIBLE);
                                    contactLayout.setVisibility(View.VISIBLE);
                                    if (response.getData().getEmail() != null && !response.getData().getEmail().equals("")) {
                                        sponsorInfo.setEmail(response.getData().getEmail());
                                        emailText.setText(response.getData().getEmail());
                                        sponsor.setEmail(response.getData().getEmail());
                                        emailText.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setEmail("");
                                        sponsor.setEmail("");
                                        emailText.setVisibility(View.GONE);
                                    }
                                    // The phone is hidden for sponsors at the top of this method,
                                    // so the divider never shows and the block stays only with an
                                    // email.
                                    if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                                        contactDivider.setVisibility(View.GONE);
                                        contactLayout.setVisibility(View.GONE);
                                    } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                                        contactDivider.setVisibility(View.GONE);
                                    }
                                    if (response.getData().getBrochure() != null && !response.getData().getBrochure().equals("")) {
                                        sponsorInfo.setBrochure(response.getData().getBrochure());
                                        brochureText.setVisibility(View.VISIBLE);
                                        brochureText.setText(response.getData().getBrochure());
                                        if (bioExpandable.getVisibility() == View.GONE) {
                                            brochureDivider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        sponsorInfo.setBrochure("");
                                        brochureText.setVisibility(View.GONE);
                                        brochureDivider.setVisibility(View.GONE);
                                    }
                                    if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                        descriptionLayout.setVisibility(View.GONE);
                                    } else {
                                        descriptionLayout.setVisibility(View.VISIBLE);
                                    }
                                    // brochureUrl is BROCHURE_BASE_URL + organiser id + "/" + file
                                    // name, or "" so the attachment tap does nothing.
                                    if (response.getData().getBrochureFileName() != null && !response.getData().getBrochureFileName().equals("")) {
                                        sponsorInfo.setBrochureFileName(response.getData().getBrochureFileName());
                                        brochureUrl = Utility.BROCHURE_BASE_URL + generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID) + "/" + response.getData().getBrochureFileName();
                                    } else {
                                        sponsorInfo.setBrochureFileName("");
                                        brochureUrl = "";
                                    }
                                    // Video and image strings are stored and parsed by
                                    // generalHelper, then listed against the stored sponsor id set
                                    // from sponsorId above.
                                    if (response.getData().getProductVideos() != null && !response.getData().getProductVideos().isEmpty()) {
                                        sponsorInfo.setProductVideos(response.getData().getProductVideos());
                                        showProductVideos(generalHelper.parseProductVideos(response.getData().getProductVideos()), "sponsor", sponsorInfo.getId() + "");
                                    } else {
                                        sponsorInfo.setProductVideos("");
                                    }
                                    if (response.getData().getProductImages() != null && !response.getData().getProductImages().isEmpty()) {
                                        sponsorInfo.setProductImages(response.getData().getProductImages());
                                        bindProductSection(generalHelper.parseProductImages(response.getData().getProductImages()), "sponsor", sponsorInfo.getId() + "");
                                    } else {
                                        sponsorInfo.setProductImages("");
                                    }
                                    // CTA strings default to "" and are stored, then bound with
                                    // the "sponsor" type and stored id so clicks are recorded as
                                    // "SPONSER".
                                    String ctaTitle = "", ctaDescription = "", ctaButtonTitle = "", ctaLink = "";
                                    if (response.getData().getCtaTitle() != null && !response.getData().getCtaTitle().isEmpty()) {
                                        sponsorInfo.setCtaTitle(response.getData().getCtaTitle());
                                        ctaTitle = response.getData().getCtaTitle();
                                    } else {
                                        sponsorInfo.setCtaTitle("");
                                        ctaTitle = "";
                                    }
                                    if (response.getData().getCtaDescription() != null && !response.getData().getCtaDescription().isEmpty()) {
                                        sponsorInfo.setCtaDescription(response.getData().getCtaDescription());
                                        ctaDescription = response.getData().getCtaDescription();
                                    } else {
                                        sponsorInfo.setCtaDescription("");
                                        ctaDescription = "";
                                    }
                                    if (response.getData().getCtaButtonLabel() != null && !response.getData().getCtaButtonLabel().isEmpty()) {
                                        sponsorInfo.setCtaButtonLabel(response.getData().getCtaButtonLabel());
                                        ctaButtonTitle = response.getData().getCtaButtonLabel();
                                    } else {
                                        sponsorInfo.setCtaButtonLabel("");
                                        ctaButtonTitle = "";
                                    }
                                    if (response.getData().getCtaLink() != null && !response.getData().getCtaLink().isEmpty()) {
                                        sponsorInfo.setCtaLink(response.getData().getCtaLink());
                                        ctaLink = response.getData().getCtaLink();
                                    } else {
                                        sponsorInfo.setCtaLink("");
                                        ctaLink = "";
                                    }
                                    bindContactDetails(ctaTitle, ctaDescription, ctaButtonTitle, ctaLink, "sponsor", sponsorInfo.getId() + "");
                                    shareCardLayout.setVisibility(View.VISIBLE);
                                    // Business-card shares from here use "sponsor", which
                                    // saveBusinessCard upper-cases to "SPONSOR".
                                    sourceType = "sponsor";
                                    // People are replaced in storage within this transaction; an
                                    // empty answer only clears them.
                                    if (response.getData().getGetPeopleInfo() != null && response.getData().getGetPeopleInfo().size() > 0) {
                                        saveAttendeeInfo(assignId, response.getData().getGetPeopleInfo());
                                        bindPeopleSection(response.getData().getGetPeopleInfo(), "sponsor", assignId);
                                    } else {
                                        saveAttendeeInfo(assignId, null);
                                    }
                                    // Link URLs are mirrored into sponsor because onClick reads
                                    // them from there.
                                    if (response.getData().getFbUrl() != null && !response.getData().getFbUrl().equals("")) {
                                        sponsorInfo.setFbUrl(response.getData().getFbUrl());
                                        if (sponsor != null)
                                            sponsor.setFbUrl(response.getData().getFbUrl());
                                        facebookText.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setFbUrl("");
                                        if (sponsor != null)
                                            sponsor.setFbUrl("");
                                        facebookText.setVisibility(View.GONE);
                                    }
                                    if (response.getData().getLinkedinUrl() != null && !response.getData().getLinkedinUrl().equals("")) {
                                        sponsorInfo.setLinkedinUrl(response.getData().getLinkedinUrl());
                                        if (sponsor != null)
                                            sponsor.setLinkedinUrl(response.getData().getLinkedinUrl());
                                        linkedinText.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setLinkedinUrl("");
                                        if (sponsor != null)
                                            sponsor.setLinkedinUrl("");
                                        linkedinText.setVisibility(View.GONE);
                                    }
                                    if (response.getData().getTwitterUrl() != null && !response.getData().getTwitterUrl().equals("")) {
                                        sponsorInfo.setTwitterUrl(response.getData().getTwitterUrl());
                                        if (sponsor != null)
                                            sponsor.setTwitterUrl(response.getData().getTwitterUrl());
                                        twitterText.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setTwitterUrl("");
                                        if (sponsor != null)
                                            sponsor.setTwitterUrl("");
                                        twitterText.setVisibility(View.GONE);
                                    }
                                    if (response.getData().getWebsiteUrl() != null && !response.getData().getWebsiteUrl().equals("")) {
                                        sponsorInfo.setWebsiteUrl(response.getData().getWebsiteUrl());
                                        if (sponsor != null)
                                            sponsor.setWebsiteUrl(response.getData().getWebsiteUrl());
                                        websiteLink.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setWebsiteUrl("");
                                        if (sponsor != null)
                                            sponsor.setWebsiteUrl("");
                                        websiteLink.setVisibility(View.GONE);
                                    }
                                    if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && websiteLink.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                                        socialLinksLabel.setVisibility(View.GONE);
                                    } else {
                                        socialLinksLabel.setVisibility(View.VISIBLE);
                                    }
                                    // isFav is stored as given for "YES" and as "NO" otherwise.
                                    if (response.getData().getIsFav() != null && response.getData().getIsFav().equalsIgnoreCase("YES")) {
                                        sponsorInfo.setIsFav(response.getData().getIsFav());
                                        bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                        bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                                        bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                                        bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                                        bookmarkLabel.setSelected(true);
                                    } else {
                                        sponsorInfo.setIsFav("NO");
                                        bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                                        bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                                        bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                                        bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                                        bookmarkLabel.setSelected(false);
                                    }
                                    if (response.getData().getRating() != null) {
                                        rating = response.getData().getRating();
                                    } else {
                                        rating = 0;
                                    }
                                    // The stored rating is the fetched one, or 0 when the answer
                                    // has none.
                                    sponsorInfo.setRatting(response.getData().getRating() != null ? response.getData().getRating() : 0);
                                    if (response.getData().getTags() != null && !response.getData().getTags().isEmpty()) {
                                        sponsorInfo.setTags(response.getData().getTags());
                                        List<String> tags = Arrays.asList(response.getData().getTags().split("\\s*,\\s*"));
                                        if (tags != null && !tags.isEmpty()) {
                                            TagAdapter tagAdapter = new TagAdapter(SpeakerProfileActivity.this, tags);
                                            tagsGrid.setAdapter(tagAdapter);
                                            tagsGrid.setVisibility(View.GONE);
                                            tagsLayout.setVisibility(View.VISIBLE);
                                            tagsFlowLayout.setVisibility(View.VISIBLE);
                                            // The flow layout is cleared before the fetched tags
                                            // are added, so bindProfile's chips are replaced.
                                            tagsFlowLayout.removeAllViews();
                                            for (int i = 0; i < tags.size(); i++) {
                                                tagsFlowLayout.addView(createTagView(tags.get(i)));
                                            }
                                        } else {
                                            tagsFlowLayout.setVisibility(View.GONE);
                                            tagsGrid.setVisibility(View.GONE);
                                            tagsLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        sponsorInfo.setTags("");
                                        tagsFlowLayout.setVisibility(View.GONE);
                                        tagsLayout.setVisibility(View.GONE);
                                        tagsGrid.setVisibility(View.GONE);
                                    }
                                    // One commit for every sponsorInfo and people write above.
                                    realm.commitTransaction();
                                }
                            } else {
                                generalHelper.showResponseError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    // A failed request hides the description block and dismisses the dialog.
                    @Override
                    public void onError(String error) {
                        descriptionLayout.setVisibility(View.GONE);
                        try {
                            if (!isFinishing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Required by ScrollListener; the screen uses only the offset callback, so this one does
     * nothing.
     */
    @Override
    public void onScrollChanged(ScrollEvent scrollEvent) {

    }

    /**
     * Required by ScrollListener and left empty; nothing happens when scrolling ends.
     */
    @Override
    public void onScrollEnded() {

    }
}
