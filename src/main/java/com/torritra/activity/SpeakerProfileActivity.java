package com.torritra.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.torritra.agenda.AgendaAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.fragment.AgendaFragment;
import com.torritra.listeners.AgendaRefreshListener;
import com.torritra.helper.ApiCallHelper;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.listener.ScrollListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.GetpersonInfo;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {

    private TextView bookmarkLabel;
    /**
     * coverHeight is the divisor in onScrollChanged, so it sets how far the user scrolls before
     * the banner is fully shown.
     */
    private int coverHeight;
    private ImageView bookmarkIcon;
    private RecyclerView agendaRecycler;
    private ImageView backgroundImage;
    private WrapContentLinearLayoutManager layoutManager;
    private LinearLayout stallLayout;
    private AgendaAdapter adapter;
    private LinearLayout contactLayout;
    private LinearLayout ctaLayout;
    private Typeface typeface;
    private LinearLayout categoryLayout;
    private View contentDivider;
    private LoadingDialog progressDialog;
    private TextView titleText;
    private TextView websiteLink;
    private TextView descriptionLinkView;
    private TextView productCountText;
    private TextView aboutView;
    private TextView subtitleText;
    private TextView stallText;
    private TextView detailText;
    private TextView categoryText;
    private TextView brochureText;
    private TextView companyText;
    private TextView locationText;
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
    private int speakerId;
    private LinearLayout exhibitorLayout;
    private int exhibitorId;
    private LinearLayout sponsorLayout;
    private int sponsorId;
    private LinearLayout secondCtaLayout;
    private Intent intent;
    private LinearLayout secondContactLayout;
    private Realm realm;
    private ApiRequestManager apiHelper;
    private LinearLayout locationLayout;
    private RecyclerView exhibitorRecycler;
    private ApiService2 apiService;
    private LinearLayout feedbackLayout;
    private RecyclerView sponsorRecycler;
    private Bitmap bitmap;
    private LinearLayout videoLayout;
    private RecyclerView productRecyclerView;
    private GeneralHelper generalHelper;
    private LinearLayout galleryLayout;
    private Button chatButton;
    private String themeColor;
    private LinearLayout questionsLayout;
    private Button meetButton;
    private LinearLayout tagsLayout;
    private ImageView backgroundImage2;
    private ImageView bannerImage;
    private LinearLayout interestsLayout;
    private LinearLayout tagContainer;
    private Toolbar toolbar;
    private View bookmarkDivider;
    private RatingBar ratingBar;
    private Speaker speaker;
    private ImageView profileImage;
    private Exhibitor exhibitor;
    private ImageView logoImage;
    private ListCustomSection customSection;
    private Sponsor sponsor;
    private ImageView shareDetailButton;
    private ImageView backButton;
    private String infoType;
    private TextView nameText;
    private TextView peopleDescText;
    private TextView socialLinksLabel;
    private TextView facebookText;
    private AgendaRefreshListener listFragment;
    private TextView twitterText;
    private AgendaRefreshListener scheduleListener;
    private TextView linkedinText;
    private AgendaRefreshListener fragmentState;
    private TextView ctaTitleText;
    private BodyParameterClass bodyParameters;
    private TextView ctaDescriptionText;
    private ExpandableTextView bioExpandable;
    private TextView ratingText;
    private TextView shortDescriptionText;
    private TextView secondLocationText;
    private ApiCallHelper apiCallHelper;
    private TextView headerText;
    private ObservableScrollView scrollView;
    private String eventType = "";
    private float rating = 0.0F;
    private String interactiveMapLocationId = "";
    private String speakerName = "";
    private String secondSpeakerName = "";
    /**
     * itemPosition stays -1 unless set, and is passed unchanged to every bookmark listener.
     */
    private int itemPosition = -1;
    private List<Agenda> agendaList = new ArrayList<>();
    private boolean isDataLoaded = false;
    private String assignId = "";
    private String adapterName = "";
    private int sectionId = -1;
    private String eventId = "";


    /**
     * Returns a new, unattached TextView on every call; the caller must add it to a parent.
     */
    private TextView createTagView(String label) {
        TextView interestsText = new TextView(SpeakerProfileActivity.this);
        interestsText.setTypeface(typeface);
        interestsText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        interestsText.setBackground(getResources().getDrawable(R.drawable.attendee_profile_card));
        interestsText.setTextColor(getResources().getColor(R.color.event_feed_textPrimary));
        // Size 12 is in scaled pixels, the default unit of setTextSize(float).
        interestsText.setTextSize(12);
        interestsText.setText(label);
        // Padding order is left, top, right, bottom: 12sdp left, 6sdp top and right, 10sdp bottom.
        interestsText.setPadding((int) getResources().getDimension(R.dimen._12sdp), (int) getResources().getDimension(R.dimen._6sdp), (int) getResources().getDimension(R.dimen._6sdp), (int) getResources().getDimension(R.dimen._10sdp));
        return interestsText;
    }


    // Fades the banner in while scrolling and shows the name once it is half visible
    @Override
    public void onScrollChanged(int l, boolean scrollingUp, boolean scrollingDown) {
        // alpha is the scrolled distance as a share of coverHeight, capped at 1. With coverHeight
        // 400, l = 100 gives 0.25 and l = 800 still gives 1. A coverHeight of 0 turns any positive
        // l into infinity, which the cap reduces to 1.
        float alpha = Math.min(1, (float) l / coverHeight);
        bannerImage.setAlpha(alpha);
        // The name shows once alpha reaches 0.5, that is half of coverHeight scrolled, and then
        // stays 0.2 above the banner. Alpha 0.5 gives 0.7, and from alpha 0.8 on the value passed
        // exceeds 1.
        if ((alpha / 2) >= 0.25) nameText.setAlpha((float) (alpha + 0.2));
        else nameText.setAlpha(0f);
    }


    /**
     * Flips the bookmark for whichever profile is shown, then reports the server's answer to the
     * open lists and the local store.
     */
    public void toggleBookmark() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // Only one profile kind is handled per call, checked in the order speaker, exhibitor,
            // sponsor. With none set, nothing happens.
            if (speaker != null) {
                // A missing or empty id leaves the screen unchanged and sends nothing.
                if (speaker.getId() == null || speaker.getId().equals("")) {
                    return;
                }
                // bodyParameters is shared across calls, and the callbacks read user_type and
                // bookmark only when the response arrives. If the user toggles again before the
                // first response, the first callback sees the newer values.
                bodyParameters.user_id = "" + speaker.getId();
                bodyParameters.user_type = "SPEAKER";
                apiHelper.initBookmarkCalls();
                // The label's selected state holds the current bookmark state. Selected sends "No"
                // and clears it; unselected sends "YES" and sets it.
                if (bookmarkLabel.isSelected()) {
                    bodyParameters.bookmark = "No";
                    bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                    bookmarkLabel.setSelected(false);
                } else {
                    bodyParameters.bookmark = "YES";
                    // themeColor must be a string Color.parseColor accepts, such as "#RRGGBB"; any
                    // other value makes it throw before the request is sent.
                    bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                    bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                    bookmarkLabel.setSelected(true);
                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                }
                // The label and icon already show the new state while this request runs. Neither
                // callback below sets them back on an error or a non-200 status.
                apiHelper.toggleBookmark(SpeakerProfileActivity.this, bodyParameters, new ApiCallback() {
                    @Override
                    public void onSuccess(MainResponse mainResponse) {
                        if (mainResponse != null) {
                            if (mainResponse.getStatus() == 200) {
                                // Listeners are notified only when the response carries a
                                // non-empty message. A 200 with no message still updates storage
                                // but tells no list.
                                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showSnackbar(viewGroup, mainResponse.getMessage());
                                    if (listFragment != null) {
                                        // Each listener gets the type, itemPosition and the id as
                                        // a string, so the list it belongs to can update its own
                                        // row.
                                        listFragment.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (scheduleListener != null) {
                                        // The schedule listener is told with the fixed type
                                        // "SCHEDULE_INFO" instead of user_type.
                                        scheduleListener.onBookmarkChanged("SCHEDULE_INFO", Utility.BOOKMARK_ACTION, itemPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (AgendaFragment.bookmarkListener != null) {
                                        AgendaFragment.bookmarkListener.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (FavouriteListingActivity.bookmarkListener != null) {
                                        FavouriteListingActivity.bookmarkListener.onBookmarkChanged(bodyParameters.user_type, Utility.BOOKMARK_ACTION, itemPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                }
                                if (mainResponse.getData() != null && mainResponse.getData().getIsFav() != null) {
                                    // The realm instance is opened here only if the activity has
                                    // none yet.
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    if (realm.l0()) {
                                        realm.j();
                                    }
                                    realm.a();
                                    if (bodyParameters.user_type.equalsIgnoreCase("SPEAKER")) {
                                        // The stored row is matched by assignId plus the event and
                                        // organiser ids from preferences, not by speaker.getId().
                                        // If no row matches, only the in-memory speaker below gets
                                        // the new flag.
                                        RealmQuery<Speaker> realmQuery = realm.where(Speaker.class);
                                        realmQuery.n("assign_id", assignId);
                                        realmQuery.n("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                                        realmQuery.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                                        Speaker speaker_ = realmQuery.v();

                                        if (speaker_ != null) {
                                            speaker_.setIsFav(mainResponse.getData().getIsFav());
                                        }
                                    }

                                    // The speaker field is updated even when no stored row
                                    // matched, so this screen keeps the value the server returned.
                                    speaker.setIsFav(mainResponse.getData().getIsFav());

                                    realm.s();
                                }

                                generalHelper.logMessage("Bookmark_response", mainResponse.getMessage());
                            } else {
                                // Any status other than 200 goes to showApiError; a null response
                                // is ignored without a message.
                                generalHelper.showApiError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        generalHelper.logMessage("Bookmark_response_err", "" + errors);
                    }
                });
            } else if (exhibitor != null) {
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
                                    // Exhibitors notify listFragment but not the schedule
                                    // listener.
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
                                    if (realm.l0()) {
                                        realm.j();
                                    }
                                    realm.a();
                                    if (bodyParameters.user_type.equalsIgnoreCase("EXHIBITOR")) {
                                        RealmQuery<Exhibitor> realmQuery = realm.where(Exhibitor.class);
                                        realmQuery.n("assign_id", assignId);
                                        realmQuery.n("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                                        realmQuery.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                                        Exhibitor exhibitor_ = realmQuery.v();

                                        if (exhibitor_ != null) {
                                            exhibitor_.setIsFav(mainResponse.getData().getIsFav());
                                        }
                                    }

                                    exhibitor.setIsFav(mainResponse.getData().getIsFav());

                                    realm.s();
                                }

                                generalHelper.logMessage("Bookmark_response", mainResponse.getMessage());
                            } else {
                                generalHelper.showApiError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        generalHelper.logMessage("Bookmark_response_err", "" + errors);
                    }
                });
            } else if (sponsor != null) {
                if (sponsor.getId() == null || sponsor.getId().equals("")) {
                    return;
                }
                bodyParameters.user_id = "" + sponsor.getId();
                // user_type is sent as "SPONSER" exactly as spelled here, and listeners receive
                // the same string.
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
                                    // The sponsor branch notifies fragmentState rather than
                                    // listFragment, and has no schedule listener.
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
                                    if (realm.l0()) {
                                        realm.j();
                                    }
                                    realm.a();
                                    if (bodyParameters.user_type.equalsIgnoreCase("EXHIBITOR")) {
                                        RealmQuery<Sponsor> realmQuery = realm.where(Sponsor.class);
                                        realmQuery.n("assign_id", assignId);
                                        realmQuery.n("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                                        realmQuery.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                                        Sponsor sponsor_ = realmQuery.v();

                                        if (sponsor_ != null) {
                                            sponsor_.setIsFav(mainResponse.getData().getIsFav());
                                        }
                                    }

                                    sponsor.setIsFav(mainResponse.getData().getIsFav());

                                    realm.s();
                                }

                                generalHelper.logMessage("Bookmark_response", mainResponse.getMessage());
                            } else {
                                generalHelper.showApiError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        generalHelper.logMessage("Bookmark_response_err", "" + errors);
                    }
                });
            }
        } else {
            // Without a network only a snackbar is shown; the bookmark label, icon and stored
            // state stay as they were.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    // Replaces the stored person info of the given assign id with the new list
    public void saveAttendeeInfo(String assignId, RealmList<GetpersonInfo> getpersonInfoList) {
        // With no realm instance the call does nothing at all.
        if (realm != null) {
            // Rows are scoped by assign id plus the event and organiser ids from preferences.
            // These are the same three values written onto each new item below, so a later call
            // finds exactly the rows this one stored.
            RealmQuery<GetpersonInfo> realmQuery = realm.where(GetpersonInfo.class);
            realmQuery.n("assign_id", assignId);
            realmQuery.n("event_id", generalHelper.getPreference(Utility.EVENT_ID));
            realmQuery.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
            RealmResults<GetpersonInfo> getpersonInfos = realmQuery.t();


            if (getpersonInfos != null && getpersonInfos.size() > 0) {
                getpersonInfos.b();
            }

            // A null or empty list still runs the step on the matched rows above but adds nothing.
            if (getpersonInfoList != null && getpersonInfoList.size() > 0) {
                // The passed objects are changed in place, so the caller's own list ends up
                // carrying these ids.
                for (GetpersonInfo getpersonInfo : getpersonInfoList) {
                    getpersonInfo.setEvent_id(generalHelper.getPreference(Utility.EVENT_ID));
                    getpersonInfo.setOrganiserId(generalHelper.getPreference(Utility.ORGANISER_ID));
                    getpersonInfo.setAssign_id(assignId);
                }

                realm.P0(getpersonInfoList);
            }
        }
    }
}
