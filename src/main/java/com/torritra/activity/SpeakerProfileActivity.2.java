package com.torritra.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.agenda.AgendaAdapter;
import com.torritra.agenda.TagAdapter;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.api.ApiCallback2;
import com.torritra.edufair.R;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.HtmlTagHandler;
import com.torritra.helper.scrolling.listener.ScrollListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;

import io.realm.RealmQuery;
import io.realm.Realm;
import java.util.Arrays;
import java.util.List;

/**
 * Displays details of a Speaker
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {

    //Variables
    private int exhibitorId;
    /**
     * Primary key of the cached Exhibitor row and one of the three keys used to look it up.
     */
    private String assignId = "";
    private Bitmap blurredBitmap;
    private Exhibitor exhibitor;
    private ListCustomSection customSection;
    private String themeColor;
    private String interactiveMapLocationId = "", sourceType = "", brochureUrl;
    private String speakerName = "";
    private float rating = 0.0F;


    private GeneralHelper generalHelper;
    private ApiService2 apiService;
    private ApiRequestManager apiHelper;
    private Intent intent;
    private LoadingDialog progressDialog;
    private AgendaAdapter agendaAdapter;

    private Realm realm;

    //Views
    private TextView bookmarkLabel;
    private ImageView bookmarkIcon;
    private LinearLayout locationLayout;
    private TextView facebookText;
    private TextView headerText;
    private TextView twitterText;
    private TextView socialLinksLabel;
    private TextView linkedinText;
    private TextView websiteLink;
    private TextView descriptionHtml;
    private TextView footerText;
    private View contactDivider;
    private View brochureDivider;
    private LinearLayout tagsLayout;
    private ExpandableGridView tagsGrid;
    private LinearLayout contactLayout2;
    public FlowLayout tagsFlowLayout;
    private LinearLayout stallLayout;
    private LinearLayout extraInfoLayout;
    private LinearLayout exhibitorLayout;
    private LinearLayout aboutLayout;
    private LinearLayout descriptionLayout;
    private LinearLayout profileLayout;
    private LinearLayout ratingLayout;
    private Button actionButton;
    private ImageView backgroundImage;
    private LinearLayout ctaLayout2;
    private View ratingDivider;
    private RatingBar ratingBar;
    private ImageView backgroundImage2;
    private ImageView logoImage;
    private TextView nameText;
    private TextView titleText;
    private TextView stallText;
    private TextView locationText2;
    private TextView venueText;
    private TextView emailText;
    private TextView phoneText;
    private TextView brochureText;
    private ExpandableTextView bioExpandable;
    private TextView subtitleText;
    private TextView descriptionLinkView;



    /**
     * Switches the screen to the exhibitor layout, then fetches the exhibitor's details and both
     * shows them and stores them in Realm. The layouts are swapped before the checks, so with no
     * exhibitor or no network the exhibitor layout still shows, but nothing is loaded and no
     * dialog appears.
     */
    public void loadExhibitor() {
        profileLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        extraInfoLayout.setVisibility(View.GONE);
        stallLayout.setVisibility(View.GONE);
        exhibitorLayout.setVisibility(View.VISIBLE);
        if (exhibitor != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            try {
                // Showing a dialog on a finishing activity fails with a window token error, so the
                // check and the catch stop a late call from crashing the screen.
                if (!isFinishing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.exhibitor_id = exhibitor.getId() + "";
            String tempUrl = "exhibitor";
            apiService.callApi(tempUrl, bpc, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    try {
                        // The dialog is dismissed before the response is inspected, so it closes
                        // on every outcome: a null response, a non-200 status or missing data.
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        // Status is compared as a string, and any value other than "200" goes to
                        // the error dialog. A 200 with null data changes nothing on screen or in
                        // the cache.
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                // The Realm instance is opened on the first successful response
                                // and reused after that.
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                // Realm refuses to begin a transaction while one is already open
                                // on the same instance. So any open transaction is discarded
                                // first, with its uncommitted writes. This covers one left open
                                // when an earlier run threw before reaching commitTransaction.
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                // Store the fetched details in the local cache
                                realm.beginTransaction();
                                // The cached row must match all three keys: the assign id, plus
                                // the event id and organiser id from preferences.
                                RealmQuery<Exhibitor> query = realm.where(Exhibitor.class);
                                query.equalTo("assign_id", assignId);
                                query.equalTo("event_id", generalHelper.getPreferenceString(Utility.EVENT_ID_KEY));
                                query.equalTo("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY));
                                Exhibitor realmExhibitor = query.findFirst();

                                // A new row is keyed by assignId. The event and organiser ids are
                                // written only here, on creation, because a row that was found
                                // already matches them.
                                if (realmExhibitor == null) {
                                    realmExhibitor = realm.createObject(Exhibitor.class, assignId);
                                    realmExhibitor.setEvent_id(generalHelper.getPreferenceString(Utility.EVENT_ID_KEY));
                                    realmExhibitor.setOrganiserId(generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY));
                                }
                                // From here on realmExhibitor is never null, since it was either
                                // found or created. Its id is overwritten with exhibitorId every
                                // time.
                                if (realmExhibitor != null) {
                                    realmExhibitor.setId(exhibitorId);
                                }

                                // The rating section shows only when the rating preference is on
                                // and is_rating is exactly 1. A null or any other value hides it.
                                if (!generalHelper.getPreferenceBoolean(Utility.RATING_ENABLED_KEY) || response.getData().getIs_rating() == null || response.getData().getIs_rating() != 1) {
                                    ratingLayout.setVisibility(View.GONE);
                                    ratingDivider.setVisibility(View.GONE);
                                } else {
                                    ratingDivider.setVisibility(View.VISIBLE);
                                    ratingLayout.setVisibility(View.VISIBLE);
                                }

                                // The cache keeps the rating as the response gives it, but the bar
                                // gets its intValue. A rating of 3.7 is cached as 3.7 and shown as
                                // 3 stars.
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

                                // The placeholder is blurred and set on both backgrounds first.
                                // This gives the header a background when there is no profile
                                // image, and while the download below is still running.
                                Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

                                blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon, 10);
                                backgroundImage2.setImageBitmap(blurredBitmap);
                                backgroundImage.setImageBitmap(blurredBitmap);


                                // A null or empty image name is cached as "" and the placeholder
                                // logo is shown.
                                if (response.getData().getProfileImg() != null && !response.getData().getProfileImg().equals("")) {
                                    if (realmExhibitor != null) {
                                        realmExhibitor.setProfileImg(response.getData().getProfileImg());
                                    }
                                    RequestOptions requestOptions = new RequestOptions();
                                    requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                                    requestOptions.error(R.drawable.exhibitor_placeholder);
                                    // The URL is IMAGE_BASE_URL + "exhibitor/" + organiser id +
                                    // "/300/" + image name. With organiser id "12" and image
                                    // "a.png", the part after the base is
                                    // "exhibitor/12/300/a.png". The same URL is built again for
                                    // the preview and for the blurred background.
                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(ApiClient.IMAGE_BASE_URL + "exhibitor" + "/" + generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY) + "/" + 300 + "/" + response.getData().getProfileImg())
                                            .apply(requestOptions)
                                            .into(logoImage);

                                    // The preview reads the name from nameText when clicked, not
                                    // the value it had when the image was loaded.
                                    logoImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            GeneralHelper.openImagePreview(SpeakerProfileActivity.this, ApiClient.IMAGE_BASE_URL + "exhibitor" + "/" + generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY) + "/" + 300 + "/" + response.getData().getProfileImg(), "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(), logoImage);

                                        }
                                    });

                                    // A second request for the same URL fetches the bitmap itself.
                                    // Once it arrives, its blurred copy replaces the placeholder
                                    // backgrounds.
                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(ApiClient.IMAGE_BASE_URL + "exhibitor" + "/" + generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY) + "/" + 300 + "/" + response.getData().getProfileImg())
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                                    blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                                                    backgroundImage2.setImageBitmap(blurredBitmap);
                                                    backgroundImage.setImageBitmap(blurredBitmap);
                                                }
                                            });

                                } else {
                                    realmExhibitor.setProfileImg("");
                                    logoImage.setImageResource(R.drawable.exhibitor_placeholder);
                                }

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
                                    locationText2.setVisibility(View.VISIBLE);
                                    locationLayout.setVisibility(View.VISIBLE);
                                    locationText2.setText(response.getData().getLocation());
                                } else {
                                    locationText2.setVisibility(View.GONE);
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

                                // A description counts as missing when it is blank after trimming.
                                // The expandable view gets the raw trimmed text, while the
                                // HTML-rendered copy is set but kept hidden.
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


                                // Both contact views are made visible here and then hidden below,
                                // one field at a time, depending on what the response holds.
                                contactDivider.setVisibility(View.VISIBLE);
                                contactLayout2.setVisibility(View.VISIBLE);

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

                                // The whole contact block hides only when both email and phone are
                                // missing. The divider stays only when both are present.
                                if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                                    contactDivider.setVisibility(View.GONE);
                                    contactLayout2.setVisibility(View.GONE);
                                } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                                    contactDivider.setVisibility(View.GONE);
                                }

                                // A brochure with no bio text hides the brochure divider, since
                                // there is nothing above it to separate.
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

                                // This must run after the brochure step. A brochure alone keeps
                                // the description block visible and overrides the hide set in the
                                // description branch.
                                if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                    descriptionLayout.setVisibility(View.GONE);
                                } else {
                                    descriptionLayout.setVisibility(View.VISIBLE);
                                }

                                // brochureUrl is BROCHURE_URL + organiser id + "/" + file name.
                                // Organiser "12" and "deck.pdf" give BROCHURE_URL + "12/deck.pdf".
                                // It is "" when there is no file.
                                if (response.getData().getBrochureFileName() != null && !response.getData().getBrochureFileName().equals("")) {
                                    realmExhibitor.setBrochureFileName(response.getData().getBrochureFileName());
                                    brochureUrl = Utility.BROCHURE_URL + generalHelper.getPreferenceString(Utility.ORGANISER_ID_KEY) + "/" + response.getData().getBrochureFileName();
                                } else {
                                    brochureUrl = "";
                                    realmExhibitor.setBrochureFileName("");
                                }

                                // Videos and images are parsed and bound only when present. The id
                                // passed is exhibitorId, as set on the cached row above.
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

                                // Missing CTA fields are cached and passed on as empty strings,
                                // and the CTA layout is shown either way.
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

                                bindContactDetails(ctaTitle, ctaDescription, ctaButton, ctaLink, "exhibitor", "" + realmExhibitor.getId());
                                ctaLayout2.setVisibility(View.VISIBLE);

                                sourceType = "exhibitor";

                                // saveAttendeeInfo runs on both paths, and gets null when the list
                                // is null or empty. The people section is bound only when there is
                                // at least one entry.
                                if (response.getData().getGetPeopleInfo() != null && response.getData().getGetPeopleInfo().size() > 0) {
                                    saveAttendeeInfo(assignId, response.getData().getGetPeopleInfo());
                                    bindPeopleSection(response.getData().getGetPeopleInfo(), "exhibitor", assignId);
                                } else {
                                    saveAttendeeInfo(assignId, null);
                                }

                                // Each social link updates the cached row, the in-memory exhibitor
                                // and its own view's visibility.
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


                                // The social links label hides only when all four links are
                                // hidden.
                                if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && websiteLink.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                                    socialLinksLabel.setVisibility(View.GONE);
                                } else {
                                    socialLinksLabel.setVisibility(View.VISIBLE);
                                }

                                // A null map location id leaves interactiveMapLocationId at its
                                // previous value, while the cache gets "".
                                if (response.getData().getInteractive_map_location_id() != null) {
                                    realmExhibitor.setInteractive_map_location_id(response.getData().getInteractive_map_location_id());
                                    interactiveMapLocationId = response.getData().getInteractive_map_location_id();
                                } else {
                                    realmExhibitor.setInteractive_map_location_id("");
                                }

                                // Only "YES", in any letter case, counts as bookmarked, and
                                // anything else is cached as "". Color.parseColor throws
                                // IllegalArgumentException if themeColor is not a valid color
                                // string.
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

                                // Splits on commas and trims the whitespace around them, so "AI ,
                                // Cloud,IoT" gives ["AI", "Cloud", "IoT"]. A string of only commas
                                // splits to an empty list, because Java drops trailing empty
                                // strings. That case reaches the else branch below.
                                if (response.getData().getTags() != null && !response.getData().getTags().isEmpty()) {
                                    realmExhibitor.setTags(response.getData().getTags());
                                    List<String> tagList = Arrays.asList(response.getData().getTags().split("\\s*,\\s*"));
                                    if (tagList != null && !tagList.isEmpty()) {
                                        TagAdapter tagAdapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                                        // The grid gets the adapter but stays hidden. The tags are
                                        // shown as views in the flow layout instead.
                                        tagsGrid.setAdapter(tagAdapter);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsLayout.setVisibility(View.VISIBLE);
                                        tagsFlowLayout.setVisibility(View.VISIBLE);

                                        // Existing tag views are removed first so that loading
                                        // again does not duplicate them.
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
                                // All the cache writes above commit together here. If any step
                                // before this throws, the transaction stays open until the next
                                // run cancels it.
                                realm.commitTransaction();
                            }
                        } else {
                            generalHelper.showApiError(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                        }
                    }
                }

                // On error only the dialog is closed. No message is shown, and the screen keeps
                // the layout set at the start of loadExhibitor.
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

}
