package com.torritra.activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.torritra.agenda.AgendaAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.SpacingItemDecoration;
import com.torritra.helper.Utility;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.listener.ScrollListener;
import com.torritra.listener.ConfirmDialogListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.GetpersonInfo;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen for one speaker. Views are bound in initViews, and a speaker's agenda sessions
 * are listed from the local Realm store. This class also holds the call, chat and business-card
 * actions.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {
    private RecyclerView agendaRecycler;
    private LinearLayout bannerLayout;
    private ImageView backgroundImage, backgroundImage2, shareDetailButton, logoImage, profileImage;
    private ImageView coverImage, bookmarkIcon;
    private LinearLayout categoryLayout, stallLayout, agendaLayout, feedbackLayout, bookmarkLayout, locationLayout, contactLayout, contactLayout2;
    private LinearLayout questionsLayout, contentLayout, contentLayout2, profileContentLayout, galleryLayout, videoLayout, ratingLayout;
    private LinearLayout ctaLayout, ctaLayout2, tagsLayout;
    private FrameLayout contentFrame;
    private TextView nameText;
    private TextView titleText, phoneText;
    private TextView emailText;
    private TextView facebookText;
    private TextView linkedinText;
    private TextView twitterText;
    private TextView websiteLink, aboutView;
    private TextView bookmarkLabel;
    private TextView stallText;
    private TextView locationText2;
    private TextView venueText;
    private TextView shortDescriptionText;
    private TextView ctaTitleText;
    private TextView ctaDescriptionText;
    private TextView descriptionHtml;
    private TextView brochureText;
    private TextView productCountText;
    private TextView locationText;
    private TextView categoryText;
    private TextView descriptionLinkView;
    private TextView peopleDescText;
    private TextView socialLinksLabel, detailText, companyText, ratingText;
    private Button ctaButton, meetButton, chatButton;
    private ImageView backButton;
    private Toolbar toolbar;
    private String sourceType = "";
    private View bookmarkDivider, contactDivider, attachmentDivider, ratingDivider;
    private GeneralHelper generalHelper;
    private ApiRequestManager apiHelper;
    private RecyclerView agendaRecycler2, exhibitorRecycler, sponsorRecycler;
    private Intent intent;
    private RatingBar ratingBar;
    private float rating = 0.0f;
    private LinearLayout descriptionLayout;
    private ExpandableTextView bioExpandable;
    private ExpandableGridView tagsGrid;
    private TextView subtitleText;
    public FlowLayout tagsFlowLayout;
    private WrapContentLinearLayoutManager layoutManager;
    private String assignId = "", themeColor;

    private String speakerName = "";
    private ApiService2 apiService;
    private Realm realm;
    private ListCustomSection customSection;
    private AgendaAdapter agendaAdapter;
    private String eventType = "";
    private Speaker speaker;
    private List<Agenda> agendaList = new ArrayList<>();
    private String adapterName = "";

    private LoadingDialog progressDialog;
    private BodyParameterClass bodyParameters;

    /**
     * Preconditions: toolbar and generalHelper must already be assigned, because both are
     * dereferenced here before any null check.
     */
    public void initViews() {
        nameText = toolbar.findViewById(R.id.toolbar_title);
        stallLayout = findViewById(R.id.linearExhibitorInfo);
        contentLayout = findViewById(R.id.linearSpeakerInfo);
        bioExpandable = findViewById(R.id.expand_text_view);
        descriptionLinkView = findViewById(R.id.expandable_text);
        // Setting a listener marks the view clickable again, so taps on the text land in the no-op
        // handler below. Link spans still respond because links stay clickable.
        descriptionLinkView.setClickable(false);
        descriptionLinkView.setLinksClickable(true);
        descriptionLinkView.setOnClickListener(view -> {

        });

        ratingDivider = findViewById(R.id.viewRating);
        ratingLayout = findViewById(R.id.linRating);
        ratingBar = findViewById(R.id.ratingBar1);
        logoImage = findViewById(R.id.ivLogo);
        profileImage = findViewById(R.id.ivLogoRound);
        backgroundImage2 = findViewById(R.id.ivBackground);
        backButton = findViewById(R.id.ivBackButton);
        contentFrame = findViewById(R.id.frame_tool);
        questionsLayout = findViewById(R.id.linearShadowRound);
        bannerLayout = findViewById(R.id.linearLogoRound);
        agendaLayout = findViewById(R.id.linearAgenda);
        descriptionLayout = findViewById(R.id.linDescriptionAttachment);
        contentLayout2 = findViewById(R.id.linearLogo);

        backgroundImage = findViewById(R.id.toolbar_image);

        stallText = findViewById(R.id.tvExhibitionStallNumber);
        locationText2 = findViewById(R.id.tvExhibitionLocation);
        coverImage = findViewById(R.id.ivExhibitionLocation);
        venueText = findViewById(R.id.tvExhibitionVenueLocation);
        titleText = findViewById(R.id.tvTitle);
        ratingText = findViewById(R.id.txtRating);
        bookmarkIcon = findViewById(R.id.ivBookmark);
        bookmarkLabel = findViewById(R.id.tvBookmark);
        aboutView = findViewById(R.id.tvTakeNote);
        bookmarkDivider = findViewById(R.id.dividerBookMarkTakeNote);
        feedbackLayout = findViewById(R.id.linearTakeNote);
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
        contactLayout2 = findViewById(R.id.linProfileContact);
        phoneText = findViewById(R.id.tvPhone);
        brochureText = findViewById(R.id.tvAttachment);
        attachmentDivider = findViewById(R.id.attachmentDivder);
        categoryText = findViewById(R.id.tvSpeakerInfo);
        shortDescriptionText = findViewById(R.id.tvShortDesc);
        descriptionHtml = findViewById(R.id.tvDescription);
        ctaLayout = findViewById(R.id.linCTALayout);
        contactLayout = findViewById(R.id.linPeople);
        agendaRecycler2 = findViewById(R.id.rvPeople);
        companyText = findViewById(R.id.tvPeople);
        meetButton = findViewById(R.id.btnMeet);
        chatButton = findViewById(R.id.btnChat);
        shareDetailButton = findViewById(R.id.btnShareDetail);

        ctaLayout2 = findViewById(R.id.linearShareCard);
        peopleDescText = findViewById(R.id.tvPeopleDesc);
        galleryLayout = findViewById(R.id.linProductService);
        ctaTitleText = findViewById(R.id.tvCTAtitle);
        ctaDescriptionText = findViewById(R.id.tvCTADescription);
        detailText = findViewById(R.id.txtExpandCTADescription);
        ctaButton = findViewById(R.id.btnCTALink);
        productCountText = findViewById(R.id.tvProductService);
        exhibitorRecycler = findViewById(R.id.rvProductService);
        videoLayout = findViewById(R.id.linVideo);
        locationText = findViewById(R.id.tvVideo);
        sponsorRecycler = findViewById(R.id.rvVideo);
        tagsLayout = findViewById(R.id.linearTags);
        subtitleText = findViewById(R.id.tvTagHeader);
        tagsGrid = findViewById(R.id.gridTags);
        tagsFlowLayout = findViewById(R.id.flow);

        // The grid takes its full height instead of scrolling on its own, at 3 columns whose
        // widths stretch to fill the row.
        tagsGrid.setExpanded(true);
        tagsGrid.setColumnWidth(ExpandableGridView.AUTO_FIT);
        tagsGrid.setNumColumns(3);
        tagsGrid.setStretchMode(ExpandableGridView.STRETCH_COLUMN_WIDTH);

        // The rating field starts at 0.0f, so the bar shows empty until something assigns a value.
        ratingBar.setRating(rating);
        apiHelper = ApiRequestManager.getInstance(getApplicationContext());
        apiService = ApiService2.getInstance(getApplicationContext());
        progressDialog = new LoadingDialog(this, false);
        progressDialog.setCancelable(false);
        bodyParameters = new BodyParameterClass(generalHelper);
        // THEME_COLOR must be a string Color.parseColor accepts, such as "#RRGGBB". Null or
        // malformed values throw here and stop initViews. The casts below also require the meet,
        // chat and share-card views to have shape (GradientDrawable) backgrounds in the layout.
        themeColor = generalHelper.getPreferenceString(Utility.THEME_COLOR);
        ((GradientDrawable) meetButton.getBackground()).setColor(Color.parseColor(themeColor));
        ((GradientDrawable) chatButton.getBackground()).setColor(Color.parseColor(themeColor));
        ((GradientDrawable) ctaLayout2.getBackground()).setStroke(2, Color.parseColor(themeColor));
        shareDetailButton.setColorFilter((Color.parseColor(themeColor)));


        // Sharing the business card needs a signed-in user. Guests go to the login screen instead,
        // and nothing is sent.
        ctaLayout2.setOnClickListener(view -> {
            if (generalHelper.getPreferenceBoolean(Utility.IS_LOGGED_IN)) {
                // Title and message both embed the trimmed title text as it reads at the moment of
                // the tap.
                String title = getResources().getString(R.string.connect_with, titleText.getText().toString().trim());
                String message = getResources().getString(R.string.share_detail_msg, titleText.getText().toString().trim());
                String accept = getResources().getString(R.string.proceed);
                String reject = getResources().getString(R.string.cancel);
                generalHelper.showConfirmDialog(SpeakerProfileActivity.this, SpeakerProfileActivity.this, title, message, accept, reject, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The card is sent for the screen's current sourceType and assignId, not
                        // for values captured when the listener was created.
                        saveBusinessCard(sourceType, assignId);
                    }

                    @Override
                    public void onCancel() {

                    }
                });


            } else {
                Intent signInScreen = new Intent(getApplicationContext(), LoginActivity.class);
                signInScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both this path and openChat pass the same "camefrom" value, so the login screen
                // cannot tell them apart.
                signInScreen.putExtra("camefrom", "HeaderTabSingleFragment");
                startActivity(signInScreen);
            }
        });
        agendaRecycler = findViewById(R.id.rvAgendaSpeaker);

        layoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        agendaRecycler.setLayoutManager(layoutManager);

        // Agenda sessions are loaded only when a speaker is set and the screen was opened from the
        // speaker list, from the note list, or for event type "19". Otherwise the recycler keeps
        // no adapter.
        if ((adapterName.equalsIgnoreCase("SpeakerListFragmentAdapter") || eventType.equalsIgnoreCase("19") || adapterName.equalsIgnoreCase("NoteListFragmentAdapter")) && speaker != null) {
            if (realm == null)
                realm = Realm.I0();
            if (realm.l0()) {
                realm.j();
            }
            realm.a();
            RealmQuery<Agenda> agendaQuery = realm.R0(Agenda.class);
            // Sessions are narrowed to the current event and organiser from preferences, then to
            // those whose speakers include assignId, matched with Case.INSENSITIVE.
            agendaQuery.n("eventId", generalHelper.getPreferenceString(Utility.EVENT_ID));
            agendaQuery.n("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID));
            agendaQuery.e("speakers.assign_id", assignId, Case.INSENSITIVE);
            List<Agenda> results2 = agendaQuery.t();
            // The agenda section is made visible only when at least one session matches. The
            // adapter is attached either way, possibly over an empty list.
            if (results2 != null && results2.size() > 0) {
                agendaList.addAll(results2);
                agendaLayout.setVisibility(View.VISIBLE);
            }
            realm.s();

            agendaAdapter = new AgendaAdapter(this, "SpeakerProfileActivity", null, getApplicationContext(), agendaList, "Speaker");
            agendaRecycler.setAdapter(agendaAdapter);
            agendaRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen._8dp), 1));

        }
    }


    /**
     * Returns false for null. Otherwise the whole text, not just a substring, must match Android's
     * EMAIL_ADDRESS pattern.
     */
    public boolean isValidEmail(CharSequence target) {
        return target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Asks for confirmation first, showing the number as the dialog message with an empty title.
     */
    public void callPhone(String phone) {
        generalHelper.showConfirmDialog(SpeakerProfileActivity.this, getApplicationContext(), "", phone, getResources().getString(R.string.call), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // ACTION_CALL places the call directly and needs CALL_PHONE at runtime. Without
                // the grant, only the permission prompt is shown, under request code 1000, and no
                // call starts from this tap.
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
     * stakeHolderType must be non-null, because it is upper-cased before the request.
     */
    public void saveBusinessCard(String stakeHolderType, String assignId) {

        // With no connection, no request is made and only the internet error snackbar appears.
        if (NetworkUtils.isConnected(this)) {
            ApiRequestManager torritraRequestManager = ApiRequestManager.getInstance(this);
            // A fresh parameter object is used, so the stakeholder fields never end up on the
            // shared bodyParameters instance.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.stakeholder_id = assignId;
            bodyParameterClass.stakeholder_type = stakeHolderType.toUpperCase();
            torritraRequestManager.loadMainData(SpeakerProfileActivity.this, "save_business_card", bodyParameterClass, new ApiCallback() {

                @Override
                public void onSuccess(MainResponse response) {
                    // Feedback appears only when the server returns a non-empty message. Errors
                    // reported through onError show nothing.
                    if (response != null && response.getMessage() != null && !response.getMessage().isEmpty()) {
                        // The snackbar anchors to the first child of the content frame, which is
                        // the activity's inflated root layout.
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showSnackbar(viewGroup, response.getMessage());

                    }
                }

                @Override
                public void onError(String err) {
                }
            });
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
        }


    }


    /**
     * Does nothing for a null person. Otherwise, offline shows the internet error, guests go to
     * login, and signed-in users open a one-to-one chat.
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
            // The "firstname" and "lastname" extras are never null: a null or empty name becomes
            // "".
            firstName = getpersonInfoItem.getFirstName() != null && !getpersonInfoItem.getFirstName().isEmpty() ? getpersonInfoItem.getFirstName() : "";
            lastNameStr = getpersonInfoItem.getLastName() != null && !getpersonInfoItem.getLastName().isEmpty() ? getpersonInfoItem.getLastName() : "";
            // fullName trims each present part and joins them with one space. For first " Ana "
            // and last null, it is "Ana". For first "Ana" and last "", it is "Ana " with the
            // trailing space. If both are null, fullName stays "".
            if (getpersonInfoItem.getFirstName() != null && getpersonInfoItem.getLastName() != null)
                fullName = getpersonInfoItem.getFirstName().trim() + " " + getpersonInfoItem.getLastName().trim();
            else if (getpersonInfoItem.getFirstName() != null)
                fullName = getpersonInfoItem.getFirstName().trim();
            else if (getpersonInfoItem.getLastName() != null)
                fullName = getpersonInfoItem.getLastName().trim();

            // A whitespace-only designation passes this check but is trimmed to "". The
            // organisation check below behaves the same way.
            if (getpersonInfoItem.getDesignation() != null && !getpersonInfoItem.getDesignation().equalsIgnoreCase("")) {
                designation = getpersonInfoItem.getDesignation().trim();
            }

            if (getpersonInfoItem.getOrganisationName() != null && !getpersonInfoItem.getOrganisationName().equalsIgnoreCase("")) {
                organisation = getpersonInfoItem.getOrganisationName().trim();
            }


            // The thumb and original picture names are passed on only when present and non-empty,
            // otherwise as "".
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
                    // The chat target is the person's id. The position is always 0 from this
                    // screen.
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
}
