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
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.HtmlTagHandler;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.listener.ScrollListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Sponsor;

import io.realm.Realm;
import io.realm.RealmQuery;
import java.util.Arrays;
import java.util.List;

// Speaker and sponsor profile screen: loads sponsor details from the server
// and fills the views and the local database with them.
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener , ScrollListener {
    private GeneralHelper generalHelper;
    private ApiService2 apiService;
    private ApiRequestManager apiHelper;
    private ImageView logoImage , backgroundImage , backgroundImage2, bookmarkIcon;
    private TextView nameText,titleText,emailText,phoneText,shortDescriptionText,secondaryText,bookmarkLabel,brochureText,
            socialLinksLabel,facebookText,linkedinText,twitterText,websiteLink,descriptionLinkView,descriptionHtml,
            infoText,noteText,detailText;
    private LinearLayout bannerLayout,contentLayout,stallLayout,contentLayout2,contactLayout,descriptionLayout,ratingLayout,
            detailsLayout,cTALayout2,tagsLayout;
    private ExpandableTextView bioExpandable;
    private View contactDivider,brochureDivider,ratingDivider;
    private Button actionButton;
    private ExpandableGridView tagsGrid;
    private ListCustomSection customSection;
    private RatingBar ratingBar;
    public FlowLayout tagsFlowLayout;
    private Realm realm;
    private Sponsor sponsor;
    private AgendaAdapter agendaAdapter;
    private String themeColor, brochureUrl;
    private float rating = 0.0F;
    private Intent intent;
    private String assignId = "";
    private int sponsorId;
    private String sourceType = "", speakerName = "";
    private LoadingDialog progressDialog;
    private Bitmap blurredBitmap;


    // Fetches the sponsor details, shows them and stores them in the local database.
    public void loadSponsorProfile() {
        // Sponsors use the content layouts, never the banner or stall ones. The phone is always
        // hidden for sponsors, which the contact logic below depends on.
        bannerLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        stallLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.VISIBLE);
        secondaryText.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
        // Without a sponsor or a network connection nothing is requested, no dialog appears and
        // the views keep the state set above.
        if(sponsor != null) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                try {
                    // Showing a dialog on a finishing activity can fail with a window token error.
                    // The check and the catch keep the request going either way.
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                bodyParameterClass.sponser_id = sponsor.getId()+"";
                apiService.callStateApi("sponser", bodyParameterClass, new ApiCallback2() {
                    @Override
                    public void onSuccess(StateCallResponse response) {
                        try {
                            // Dismissing after the window is gone can throw, so the catch keeps
                            // the response handling running.
                            if (!isFinishing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        if (response != null) {
                            // A non-200 status shows the server's status and message in a dialog.
                            // A 200 with no data changes nothing beyond dismissing the progress
                            // dialog.
                            if (response.getStatus().equalsIgnoreCase("200")) {
                                if (response.getData() != null) {
                                    // A Realm instance may only be used on the thread that opened
                                    // it. This lazy open and the writes below rely on the callback
                                    // arriving on that thread.
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    // Realm does not allow nested transactions, so
                                    // beginTransaction would throw if one were already open on
                                    // this instance. Cancelling first discards whatever that open
                                    // transaction had written.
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
                                        // The record is created with assignId as its primary key.
                                        // It is given the current event and organiser ids so the
                                        // query above finds it on the next load.
                                        sponsorInfo = realm.createObject(Sponsor.class, assignId);
                                        sponsorInfo.setEvent_id(generalHelper.getPreferenceString(Utility.KEY_EVENT_ID));
                                        sponsorInfo.setOrganiserId(generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID));
                                    }
                                    if(sponsorInfo != null) {
                                        // The stored id comes from sponsorId, not from the
                                        // response.
                                        sponsorInfo.setId(sponsorId);
                                    }
                                    // The rating section shows only when both the event-wide
                                    // preference is on and this sponsor's flag is exactly 1. A
                                    // null flag hides it.
                                    if(generalHelper.getPreferenceBoolean(Utility.KEY_RATING_ENABLED) && response.getData().getIs_rating()!=null && response.getData().getIs_rating()==1){
                                        ratingDivider.setVisibility(View.VISIBLE);
                                        ratingLayout.setVisibility(View.VISIBLE);
                                    }else {
                                        ratingLayout.setVisibility(View.GONE);
                                        ratingDivider.setVisibility(View.GONE);
                                    }
                                    // A missing rating is stored and shown as 0.
                                    if (response.getData().getRating() != null) {
                                        sponsorInfo.setRatting(response.getData().getRating());
                                        rating = response.getData().getRating();
                                    } else {
                                        rating = 0;
                                        sponsorInfo.setRatting(0);
                                    }
                                    ratingBar.setRating(rating);
                                    // The name is stored untrimmed but shown trimmed. Without a
                                    // name the title becomes INVISIBLE rather than GONE, so it
                                    // still takes up its space.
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
                                    // The placeholder blur is shown at once so the backgrounds are
                                    // never empty while the logo downloads. This cast requires the
                                    // placeholder resource to decode to a BitmapDrawable.
                                    Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();
                                    blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                                    backgroundImage2.setImageBitmap(blurredBitmap);
                                    backgroundImage.setImageBitmap(blurredBitmap);
                                    if (response.getData().getImgFileName() != null && !response.getData().getImgFileName().equals("")) {
                                        sponsorInfo.setImgFileName(response.getData().getImgFileName());
                                        RequestOptions requestOptions = new RequestOptions();
                                        requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                                        requestOptions.error(R.drawable.exhibitor_placeholder);
                                        // The logo URL has the form IMAGE_BASE_URL + "sponsor/" +
                                        // organiserId + "/300/" + file. For organiser "42" and
                                        // file "a.png" that is IMAGE_BASE_URL +
                                        // "sponsor/42/300/a.png".
                                        Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(ApiClient.IMAGE_BASE_URL+"sponsor/"+ generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID)+"/300/"+response.getData().getImgFileName())
                                                .apply(requestOptions)
                                                .into(logoImage);
                                        logoImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this,ApiClient.IMAGE_BASE_URL+"sponsor/"+ generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID)+"/300/"+response.getData().getImgFileName(),"SpeakerProfileActivity","",nameText.getText().toString().trim()+"",logoImage);
                                            }
                                        });
                                        // The same URL is loaded a second time as a raw bitmap,
                                        // only to build the blurred background. The first request
                                        // fills the logo with placeholder and error fallbacks.
                                        Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(ApiClient.IMAGE_BASE_URL+"sponsor/"+ generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID)+"/300/"+response.getData().getImgFileName())
                                                .into(new SimpleTarget<Bitmap>() {
                                                    // This runs only when the download succeeds. On
                                                    // failure the blurred placeholder set above stays in
                                                    // place.
                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap res, @Nullable Transition<? super Bitmap> transition) {
                                                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), res, 10);
                                                        backgroundImage2.setImageBitmap(blurredBitmap);
                                                        backgroundImage.setImageBitmap(blurredBitmap);
                                                    }
                                                });
                                    } else {
                                        sponsorInfo.setImgFileName("");
                                        logoImage.setImageResource(R.drawable.exhibitor_placeholder);
                                    }
                                    // Blank checks use the trimmed text, but the stored value
                                    // keeps the server's spacing.
                                    if (response.getData().getSponsorTitle() != null && !response.getData().getSponsorTitle().trim().equals("")) {
                                        sponsorInfo.setSponsorTitle(response.getData().getSponsorTitle());
                                        shortDescriptionText.setText(Html.fromHtml(response.getData().getSponsorTitle().trim(), null, new HtmlTagHandler()));
                                        shortDescriptionText.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setSponsorTitle("");
                                        shortDescriptionText.setVisibility(View.GONE);
                                    }
                                    // The description is shown as plain text in the expandable
                                    // view. The parsed HTML copy is filled but kept hidden.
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
                                    // The contact section starts visible and is narrowed once the
                                    // email is known.
                                    contactDivider.setVisibility(View.VISIBLE);
                                    contactLayout.setVisibility(View.VISIBLE);
                                    if (response.getData().getEmail() != null && !response.getData().getEmail().equals("")) {
                                        sponsorInfo.setEmail(response.getData().getEmail());
                                        emailText.setText(response.getData().getEmail());
                                        // The in-memory sponsor is updated as well as the stored
                                        // record, so both hold the same email.
                                        sponsor.setEmail(response.getData().getEmail());
                                        emailText.setVisibility(View.VISIBLE);
                                    } else {
                                        sponsorInfo.setEmail("");
                                        sponsor.setEmail("");
                                        emailText.setVisibility(View.GONE);
                                    }
                                    // phoneText is hidden at the top of this method, so the second
                                    // branch always holds when the email is shown. The contact
                                    // divider therefore ends up hidden on every path, and the
                                    // contact layout stays only when an email exists.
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
                                        // A brochure without a bio shows no divider above it.
                                        if (bioExpandable.getVisibility() == View.GONE) {
                                            brochureDivider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        sponsorInfo.setBrochure("");
                                        brochureText.setVisibility(View.GONE);
                                        brochureDivider.setVisibility(View.GONE);
                                    }
                                    // This recomputes the description section after both the bio
                                    // and brochure blocks have set their visibility. A brochure
                                    // alone keeps the section visible. It must stay below both
                                    // blocks or it would read stale visibilities.
                                    if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                        descriptionLayout.setVisibility(View.GONE);
                                    } else {
                                        descriptionLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (response.getData().getBrochureFileName() != null && !response.getData().getBrochureFileName().equals("")) {
                                        sponsorInfo.setBrochureFileName(response.getData().getBrochureFileName());
                                        // The URL is built from the organiser id and file name.
                                        // For organiser "42" and file "b.pdf" that is
                                        // BROCHURE_BASE_URL + "42/b.pdf". It is empty when no file
                                        // name is sent.
                                        brochureUrl = Utility.BROCHURE_BASE_URL + generalHelper.getPreferenceString(Utility.KEY_ORGANISER_ID) + "/" + response.getData().getBrochureFileName();
                                    } else {
                                        sponsorInfo.setBrochureFileName("");
                                        brochureUrl = "";
                                    }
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
                                    // Each CTA field defaults to "" and is stored even when blank,
                                    // so the record never keeps a value the server no longer
                                    // sends.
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
                                    // The CTA layout is made visible even when all four CTA fields
                                    // are empty.
                                    cTALayout2.setVisibility(View.VISIBLE);
                                    sourceType = "sponsor";
                                    // saveAttendeeInfo is called on both paths. It receives null
                                    // when the people list is missing or empty, and the people
                                    // section is only bound when there are entries.
                                    if (response.getData().getGetPeopleInfo() != null && response.getData().getGetPeopleInfo().size() > 0) {
                                        saveAttendeeInfo(assignId, response.getData().getGetPeopleInfo());
                                        bindPeopleSection(response.getData().getGetPeopleInfo(), "sponsor", assignId);
                                    } else {
                                        saveAttendeeInfo(assignId, null);
                                    }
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
                                    // The social links label hides only when all four links are
                                    // hidden. This check must follow the four link blocks above.
                                    if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && websiteLink.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                                        socialLinksLabel.setVisibility(View.GONE);
                                    } else {
                                        socialLinksLabel.setVisibility(View.VISIBLE);
                                    }
                                    // The match is case-insensitive and the server's value is
                                    // stored as sent. Any other value, including null, is stored
                                    // as "NO".
                                    if (response.getData().getIsFav() != null && response.getData().getIsFav().equalsIgnoreCase("YES")) {
                                        sponsorInfo.setIsFav(response.getData().getIsFav());
                                        bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                        // Color.parseColor throws IllegalArgumentException unless
                                        // themeColor holds a valid colour string. themeColor must
                                        // be set before a bookmarked sponsor loads.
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
                                    sponsorInfo.setRatting(response.getData().getRating() != null ? response.getData().getRating() : 0);
                                    if (response.getData().getTags() != null && !response.getData().getTags().isEmpty()) {
                                        sponsorInfo.setTags(response.getData().getTags());
                                        // The regex also eats spaces around each comma but not at
                                        // the ends. "AI , Cloud,IoT" gives [AI, Cloud, IoT], while
                                        // " AI,Cloud " keeps the outer spaces. split drops
                                        // trailing empty entries, so "," yields an empty list and
                                        // takes the else branch below.
                                        List<String> tags = Arrays.asList(response.getData().getTags().split("\\s*,\\s*"));
                                        // The list can be empty here, as with tags ",".
                                        if (tags != null && !tags.isEmpty()) {
                                            TagAdapter tagAdapter = new TagAdapter(SpeakerProfileActivity.this, tags);
                                            tagsGrid.setAdapter(tagAdapter);
                                            tagsGrid.setVisibility(View.GONE);
                                            tagsLayout.setVisibility(View.VISIBLE);
                                            tagsFlowLayout.setVisibility(View.VISIBLE);
                                            // Old tag views are removed first so reloading the
                                            // profile does not append a second copy of every tag.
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
                                    // Every sponsorInfo setter above writes to a managed Realm
                                    // object and has to run between beginTransaction and this
                                    // commit. Writing to it outside the transaction throws, so any
                                    // new field must be set before this line.
                                    realm.commitTransaction();
                                }
                            } else {
                                generalHelper.showApiErrorDialog(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed request hides the details and shows no error dialog.
                        detailsLayout.setVisibility(View.GONE);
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
}
