package com.torritra.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.torritra.agenda.ProductVideoAdapter;
import com.torritra.edufair.R;
import com.torritra.fragment.ListFragment;
import com.torritra.fragment.StateFragment;
import com.torritra.listener.AgendaRefreshListener;
import com.torritra.listener.ConfirmDialogListener;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.helper.ApiCallHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.LocaleContextWrapper;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.listener.ScrollListener;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.ProductVideo;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen shared by speakers, exhibitors and sponsors. The type extra, the source adapter
 * name, or both pick which one is shown and rated.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {
    private String speakerName = "";
    private TextView nameText, categoryText, subtitleText, emailText, linkedinText, twitterText, websiteLink, facebookText, ratingText,
            stallText, locationText, descriptionLinkView, descriptionHtml, ratingLabel, shortDescriptionText, aboutView, brochureText, phoneText,
            venueText, bookmarkLabel, locationText2;
    private ImageView logoImage, backButton;
    private Typeface typeface;
    private LinearLayout locationLayout, ratingLayout, stallLayout, agendaLayout, contactLayout, bookmarkLayout, tagsLayout, videoLayout;
    private View separator;
    private com.torritra.api.ApiRequestManager apiHelper;
    private Speaker speaker;
    private Sponsor sponsor;
    private Exhibitor exhibitor;
    private FrameLayout bannerFrame;
    private int coverHeight;
    private Toolbar toolbar;
    private GeneralHelper generalHelper;
    private RatingBar ratingBar;
    public FlowLayout tagsFlowLayout;
    private float rating = 0.0F;
    private Realm realm;
    private String adapterName = "";
    private String eventType = "";
    private RecyclerView sponsorRecycler;
    private View ratingDivider;
    private ObservableScrollView scrollView;
    private String interactiveMapLocationId = "";
    private int itemPosition = -1;
    private ApiCallHelper downloadRecord;
    private List<Agenda> agendaList = new ArrayList<>();
    private ListCustomSection customSection;
    private boolean ctaTracked = false;
    private String assignId = "";
    private String eventId = "";
    private int sectionId = -1;
    private String sourceType = "";
    private Bitmap blurredBitmap;
    private Intent intent;
    private int exhibitorId;
    private int speakerId;
    private int sponsorId;

    private AgendaRefreshListener fragmentState;
    private AgendaRefreshListener scheduleListener;
    private AgendaRefreshListener listFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalHelper = new GeneralHelper(getApplicationContext());
        generalHelper.initActivity(this, SpeakerProfileActivity.this);
        setContentView(R.layout.activity_speakers_profile);
        GeneralHelper.setStatusBarColor(getApplicationContext(), getWindow(), true, R.color.transparent);
        typeface = generalHelper.getTypeface(Utility.FONT_NAME);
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

            if (eventType != null && !eventType.isEmpty()) {

                // Builds an id-only stub for the type code: 19 speaker, 21 exhibitor, 23 sponsor.
                // A parcel extra read below can replace it. Integer.parseInt throws on an id that
                // isn't numeric.
                if (bundle.get("id") != null) {
                    if (!bundle.getString("id").isEmpty()) {
                        if (eventType.equalsIgnoreCase("19")) {
                            speaker = new Speaker();
                            speaker.setId(Integer.parseInt(bundle.getString("id")));
                        } else if (eventType.equalsIgnoreCase("21")) {
                            exhibitor = new Exhibitor();
                            exhibitor.setId(Integer.parseInt(bundle.getString("id")));
                        } else if (eventType.equalsIgnoreCase("23")) {
                            sponsor = new Sponsor();
                            sponsor.setId(Integer.parseInt(bundle.getString("id")));
                        }
                    }
                }
            }

            if (bundle.get("speaker") != null) {
                Speaker speakerExtra = bundle.getParcelable("speaker");
                if (speakerExtra != null) {

                    if (speakerExtra.getAssign_id() != null && !speakerExtra.getAssign_id().isEmpty()) {

                        assignId = speakerExtra.getAssign_id();

                        if (realm == null) realm = Realm.I0();
                        if (realm.l0()) {
                            realm.j();
                        }
                        realm.a();
                        RealmQuery<Speaker> query = realm.R0(Speaker.class);
                        // Looks up the row by assign_id, limited to the current event and
                        // organiser from preferences.
                        query.n("assign_id", assignId);
                        query.n("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                        query.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));

                        Speaker result = query.v();

                        // Replaces the stub built from the "id" extra only when a stored row
                        // matches. Otherwise the id-only Speaker stays in place.
                        if (result != null) {

                            speaker = realm.s0(result);
                        }

                        if (speaker != null && speaker.getRatting() != null) {
                            // intValue drops the fraction, so a stored rating of 3.7 shows as 3.0.
                            rating = speaker.getRatting().intValue();
                        }
                        realm.s();

                    }

                    // Runs even when assign_id is empty, so speakerId can come from the stub made
                    // from the "id" extra.
                    if (speaker != null && speaker.getId() != null) {
                        speakerId = speaker.getId();
                    }
                }
            }

            if (bundle.get("exhibitor") != null) {
                Exhibitor exhibitorExtra = bundle.getParcelable("exhibitor");
                if (exhibitorExtra != null) {

                    if (exhibitorExtra.getAssign_id() != null && !exhibitorExtra.getAssign_id().isEmpty()) {

                        assignId = exhibitorExtra.getAssign_id();

                        if (realm == null) realm = Realm.I0();
                        if (realm.l0()) {
                            realm.j();
                        }
                        realm.a();
                        RealmQuery<Exhibitor> query = realm.R0(Exhibitor.class);
                        query.n("assign_id", assignId);
                        query.n("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                        query.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                        Exhibitor result = query.v();

                        if (result != null) {

                            exhibitor = realm.s0(result);
                        }

                        if (exhibitor != null && exhibitor.getRating() != null) {
                            rating = exhibitor.getRating().intValue();
                        }
                        realm.s();

                    }
                    if (exhibitor != null && exhibitor.getId() != null) {
                        exhibitorId = exhibitor.getId();
                    }
                }
            }

            if (bundle.get("list") != null) {

                // sectionId stays -1 unless the extra is present and not -1. The query below then
                // matches customSectionId "-1".
                if (bundle.get("section_id") != null && bundle.getInt("section_id") != -1) {
                    sectionId = bundle.getInt("section_id", -1);
                }
                ListCustomSection listCustomSection = bundle.getParcelable("list");

                if (listCustomSection.getId() != null) {
                    eventId = listCustomSection.getId();
                }

                if (listCustomSection != null && listCustomSection.getId() != null && !listCustomSection.getId().isEmpty()) {

                    if (realm == null) realm = Realm.I0();
                    if (realm.l0()) {
                        realm.j();
                    }
                    realm.a();
                    RealmQuery<ListCustomSection> query = realm.R0(ListCustomSection.class);
                    query.n("id", eventId);
                    query.n("eventId", generalHelper.getPreference(Utility.EVENT_ID));
                    query.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
                    // customSectionId is stored as text, so the int is turned into a string, for
                    // example 7 becomes "7".
                    query.n("customSectionId", "" + sectionId);

                    listCustomSection = query.v();

                    if (listCustomSection != null) {
                        customSection = realm.s0(listCustomSection);
                    }


                    realm.s();

                }
            }

            if (bundle.get("sponsor") != null) {
                Sponsor sponsorExtra = bundle.getParcelable("sponsor");
                if (sponsorExtra != null) {

                    if (sponsorExtra.getAssign_id() != null && !sponsorExtra.getAssign_id().isEmpty()) {

                        assignId = sponsorExtra.getAssign_id();

                        if (realm == null) realm = Realm.I0();
                        if (realm.l0()) {
                            realm.j();
                        }
                        realm.a();
                        RealmQuery<Sponsor> query = realm.R0(Sponsor.class);
                        query.n("assign_id", assignId);
                        query.n("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                        query.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));

                        sponsorExtra = query.v();

                        // The rating and sponsorId come from the stored row, not the parcel. If no
                        // row matches, sponsorExtra is null here and neither is set.
                        if (sponsorExtra != null && sponsorExtra.getRatting() != null) {
                            rating = sponsorExtra.getRatting().intValue();
                        }
                        if (sponsorExtra != null) {
                            sponsor = realm.s0(sponsorExtra);
                        }

                        realm.s();

                    }

                    if (sponsorExtra != null && sponsorExtra.getId() != null) {
                        sponsorId = sponsorExtra.getId();
                    }
                }
            }

            if (bundle.get("position") != null) {

                itemPosition = bundle.getInt("position", -1);

            }

            if (bundle.get("interactive_map_location_id") != null) {

                interactiveMapLocationId = bundle.getString("interactive_map_location_id");

            }

        }

        // Takes the current static refresh listeners of the other screens. Any of them may be
        // null.
        listFragment = ListFragment.refreshListener;

        scheduleListener = ScheduleInfoActivity.refreshListener;

        fragmentState = StateFragment.refreshListener;

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Does nothing, so the toolbar navigation icon has no effect; backButton goes through
        // onClick instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bannerFrame = (FrameLayout) findViewById(R.id.main_content);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);

        // The cover height in pixels, used with the scroll callbacks set above.
        coverHeight = getResources().getDimensionPixelSize(R.dimen._220dp);

        // Views must be bound before the colour, profile and listener calls below use them.
        initViews();

        // Color.parseColor throws IllegalArgumentException if the theme colour preference isn't a
        // valid colour string such as "#RRGGBB".
        categoryText.setTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));

        bindProfile();

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Keeps the back icon fully opaque at start.
        backButton.getDrawable().setAlpha(255);

        applyThemeColor();

        brochureText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        emailText.setOnClickListener(this);
        facebookText.setOnClickListener(this);
        twitterText.setOnClickListener(this);
        linkedinText.setOnClickListener(this);
        websiteLink.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        stallLayout.setOnClickListener(this);
        stallText.setOnClickListener(this);
        venueText.setOnClickListener(this);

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
        aboutView.setTypeface(typeface);
        subtitleText.setTypeface(typeface);

        if (eventType.equals("speaker") || eventType.equals("19") || eventType.equals("sponsor")
                || eventType.equals("exhibitor") || eventType.equalsIgnoreCase("21")) {

            boolean hasRating = false;
            if (eventType.equals("speaker") || eventType.equals("19")) {

                // Rating is offered when the record is unknown (null) or its is_rating flag is set
                // and not 0. A null flag counts as no rating.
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

            // The rating row needs both the global setting and the record's own flag.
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

        // Profile data is fetched only with a network connection. Offline, the screen keeps what
        // bindProfile filled in from the extras and stored rows.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            // The source adapter name or the type code picks which profile to load. A speaker
            // match is checked first and wins over the others.
            if (adapterName.equalsIgnoreCase("SpeakerListFragmentAdapter") || (eventType.equalsIgnoreCase("19")) || adapterName.equalsIgnoreCase("NoteListFragmentAdapter")) {


                // A VIEW action is recorded only when none exists yet for this type and id, so
                // reopening a profile doesn't count twice. The same type key is used for the
                // lookup and the record.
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


        // Assumes the bar's progress drawable is a LayerDrawable. In RatingBar's layer list, 0 is
        // the background and 1 and 2 are the secondary and main progress. Both progress layers
        // take the theme colour.
        LayerDrawable ratingStars = (LayerDrawable) ratingBar.getProgressDrawable();
        ratingStars.getDrawable(2).setColorFilter(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_ATOP);
        ratingStars.getDrawable(1).setColorFilter(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_ATOP);
        ratingStars.getDrawable(0).setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);

        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Online, every touch is consumed, so the bar's own drag handling never runs; the
                // rating changes and is submitted only on ACTION_DOWN.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        float touchPositionX = motionEvent.getX();
                        float width = ratingBar.getWidth();

                        // Maps the touch across the bar to a whole star count from 1 to 5 while x
                        // stays inside the bar. For example, width 500 and x 230 give 2.3, cut to
                        // 2, plus 1, so 3 stars.
                        float starsf = (touchPositionX / width) * 5.0f;
                        int stars = (int) starsf + 1;
                        ratingBar.setRating(stars);
                        System.out.print("rating clicked " + stars);

                        String id = "";

                        // Rewrites eventType for good on the first tap, so "19" becomes "SPEAKER".
                        // Every later check compares both forms case-insensitively, so the rest of
                        // the screen still matches after this point.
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


                        // The type is sent in upper case and the rating rounded to a whole number,
                        // for example 3.0 becomes "3".
                        submitRating(eventType.toUpperCase(), id, "" + Math.round(ratingBar.getRating()));

                    }
                    return true;
                } else {

                    // Offline, only ACTION_UP is consumed. It puts back the stored rating, since
                    // the bar may already show the touched value, and reports the missing
                    // connection. Other actions return false and go to the bar.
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

            // When the request is cancelled the result arrays are empty, so both length and the
            // first result are checked. The pending intent starts only when the permission is
            // granted.
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (intent != null)
                        startActivity(intent);
                } else {
                    // When refused, offers this app's system settings page so the permission can
                    // be granted there.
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
        // Runs after the base class restores view state, so applyScroll sees the restored scroll
        // offset.
        applyScroll(scrollView.getCurrentScrollY(), false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied before the string is read, so the label uses the current language.
        // speakerName stays "" unless set elsewhere.
        LocaleContextWrapper.applyLocale(this);
        ratingText.setText(getResources().getString(R.string.rate_speaker, speakerName));
    }

    public void showProductVideos(List<ProductVideo> videoList, String type, String referenceId) {

        // A null or empty list hides the whole video section.
        if (videoList != null && videoList.size() > 0) {
            videoLayout.setVisibility(View.VISIBLE);
            // locationText shows the formatted video count here.
            locationText.setText(getResources().getString(R.string.video_count, generalHelper.formatNumber(videoList.size() + "")));
            ProductVideoAdapter productVideoAdapter = new ProductVideoAdapter(this, this, videoList, type, referenceId);
            sponsorRecycler.setAdapter(productVideoAdapter);
        } else {
            videoLayout.setVisibility(View.GONE);
        }


    }

}
