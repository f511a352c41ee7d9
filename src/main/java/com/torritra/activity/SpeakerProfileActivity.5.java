package com.torritra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.agenda.PeopleAdapter;
import com.torritra.agenda.ProductAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.application.ChatApplication;
import com.torritra.edufair.R;
import com.torritra.helper.ApiCallHelper;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.helper.scrolling.listener.ScrollListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.GetpersonInfo;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.ProductImage;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.j0;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen that shows a rating bar, a call-to-action block, a people list with meet and chat
 * shortcuts, and a product gallery.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {

    private GeneralHelper generalHelper;
    private TextView categoryText, companyText, stallText, subtitleText, productCountText, ctaTitleText, ctaDescriptionText, detailText;
    private TextView titleText, emailText, phoneText, brochureText;
    private Button ctaButton;
    /**
     * Key used to find the local row whose rating is updated, and passed as showOnID for
     * single-person meetings.
     */
    private String assignId = "";
    private ImageView coverImage, logoImage, backButton, backgroundImage, backgroundImage2;
    private View rootView;
    private RecyclerView exhibitorRecycler, agendaRecycler2;
    private Button meetButton, chatButton;
    private LinearLayout ctaLayout;
    private LinearLayout feedbackLayout, galleryLayout, headerLayout, infoLayout;

    private Intent receivedIntent;
    private Realm realm;
    private ApiRequestManager apiHelper;
    private RatingBar ratingBar;
    /**
     * Last rating confirmed by the server. The bar falls back to this value whenever a submit
     * fails or is not confirmed.
     */
    private float rating = 0;
    private Speaker speaker;
    private Exhibitor exhibitor;
    private Sponsor sponsor;
    private ListCustomSection customSection;
    private ApiCallHelper downloadRecord;

    /**
     * Holds the result of the most recent CTA tracking lookup.
     */
    private boolean ctaTracked = false;

    private String themeColor;
    private Bitmap blurredBitmap;
    private String pageType = "";
    private String profileId = "";

    public void openMeetingSetup(GetpersonInfo aSpeaker, String showOn, String showOnID) {
        // A null person makes this a no-op.
        if (aSpeaker != null) {
            String designation = "";
            String companyName = "";
            String imageUrl = "";
            String imageUrlOriginal = "";
            String personName = "";

            // Name rules: both parts give "First Last" trimmed, one part gives just that part, and
            // none gives an empty name.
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
            // Each image URL stays empty unless its file name is non-empty. Thumbnails live under
            // "profile/thumb/", originals under "profile/".
            if (aSpeaker.getProfilePictures() != null && aSpeaker.getProfilePictures().getThumb() != null) {
                if (!aSpeaker.getProfilePictures().getThumb().equals(""))
                    imageUrl = ApiClient.BASE_URL + "profile/thumb/" + aSpeaker.getProfilePictures().getThumb();
            }
            if (aSpeaker.getProfilePictures() != null && aSpeaker.getProfilePictures().getOrignal() != null) {
                if (!aSpeaker.getProfilePictures().getOrignal().equals(""))
                    imageUrlOriginal = ApiClient.BASE_URL + "profile/" + aSpeaker.getProfilePictures().getOrignal();
            }
            if (NetworkUtils.isNetworkAvailable(this)) {


                // Login is checked only once the network is available. A logged-out user goes to
                // the login screen instead of meeting setup.
                if (generalHelper.getPreferenceBoolean(Utility.IS_LOGIN)) {

                    Intent intent = new Intent(getApplicationContext(), SetMeetingActivity.class);
                    intent.putExtra("cameFrom", "setMeeting");
                    intent.putExtra("name", personName);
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
                // The snackbar is anchored to the first child of the content view.
                ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showSnackbar(vg, getResources().getString(R.string.internet_err));

            }
        }

    }

    public void submitRating(String aUserType, String aUserId, String aRatingValue) {

        apiHelper.prepareRequest();

        BodyParameterClass ratingClass = new BodyParameterClass(generalHelper);
        // The later branch and the local update both compare against "SPONSER", so an exact,
        // case-sensitive "SPONSOR" is rewritten to that value. Other types are only trimmed. All
        // three arguments must be non-null, since each is trimmed.
        ratingClass.user_type = aUserType.trim().equals("SPONSOR") ? "SPONSER" : aUserType.trim();
        ratingClass.user_type_id = aUserId.trim();
        ratingClass.rating = aRatingValue.trim();

        apiHelper.postRequest(this, "user_rating", ratingClass, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                if (response != null) {
                    // Only a 200 status with a non-null rating changes stored and shown data. Any
                    // other response still shows its message below.
                    if (response.getStatus() == 200 && response.getData() != null
                            && response.getData().getRating() != null) {


                        // The database handle is opened lazily if this callback runs before one
                        // exists.
                        if (realm == null) {
                            realm = Realm.I0();
                        }
                        if (realm.l0()) {
                            realm.j();
                        }
                        realm.a();
                        // Matching ignores case. A type outside these three changes no stored row.
                        if (ratingClass.user_type.equalsIgnoreCase("SPEAKER")) {
                            RealmQuery<Speaker> query = realm.R0(Speaker.class);
                            query.n("assign_id", assignId);
                            query.n("event_id", generalHelper.getPreferenceString(Utility.EVENT_ID));
                            query.n("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID));
                            Speaker speaker = query.v();
                            if (speaker != null) {
                                speaker.setRatting(response.getData().getRating());
                            }
                            // Both the stored row and this screen's own object get the new value,
                            // so a later rebind shows it even when the query finds no row.
                            SpeakerProfileActivity.this.speaker.setRatting(response.getData().getRating());
                        } else if (ratingClass.user_type.equalsIgnoreCase("EXHIBITOR")) {
                            RealmQuery<Exhibitor> query = realm.R0(Exhibitor.class);
                            query.n("assign_id", assignId);
                            query.n("event_id", generalHelper.getPreferenceString(Utility.EVENT_ID));
                            query.n("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID));

                            Exhibitor exhibitor = query.v();
                            if (exhibitor != null) {
                                exhibitor.setRating(response.getData().getRating());
                            }
                            SpeakerProfileActivity.this.exhibitor.setRating(response.getData().getRating());
                        } else if (ratingClass.user_type.equalsIgnoreCase("SPONSER")) {
                            RealmQuery<Sponsor> query = realm.R0(Sponsor.class);
                            query.n("assign_id", assignId);
                            query.n("event_id", generalHelper.getPreferenceString(Utility.EVENT_ID));
                            query.n("organiserId", generalHelper.getPreferenceString(Utility.ORGANISER_ID));

                            Sponsor sponsor = query.v();
                            if (sponsor != null) {
                                sponsor.setRatting(response.getData().getRating());
                            }
                            SpeakerProfileActivity.this.sponsor.setRatting(response.getData().getRating());
                        }

                        realm.s();


                        // Set for any user type that reached this point, even one that matched
                        // none of the three branches.
                        rating = response.getData().getRating();
                    }
                    // Resets the bar on every non-null response. After a confirmed update it shows
                    // the new server value. Otherwise it restores the last confirmed value, which
                    // undoes the user's unconfirmed tap.
                    ratingBar.setRating(rating);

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
                // On failure the bar returns to the last confirmed rating, so the UI never keeps a
                // value the server did not accept.
                ratingBar.setRating(rating);
            }
        });
    }

    public void loadProfileImage(String placeholderImage, String imageUrl) {
        generalHelper.printLog("image_url", "placholder = " + placeholderImage + " image url = " + imageUrl);
        // placeholderImage must be non-null. When it is empty, the same URL serves as its own
        // thumbnail; otherwise the placeholder loads as the thumbnail.
        if (placeholderImage.isEmpty())
            Glide.with(getApplicationContext()).asBitmap().load(imageUrl)
                    .thumbnail(Glide.with(getApplicationContext()).asBitmap().load(imageUrl))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Each delivered bitmap is blurred and set on both background views,
                            // and the last result is kept in blurredBitmap.
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                            backgroundImage2.setImageBitmap(blurredBitmap);
                            backgroundImage.setImageBitmap(blurredBitmap);
                        }
                    });
        else
            Glide.with(getApplicationContext()).asBitmap().load(imageUrl)
                    .thumbnail(Glide.with(getApplicationContext()).asBitmap().load(placeholderImage))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                            backgroundImage2.setImageBitmap(blurredBitmap);
                            backgroundImage.setImageBitmap(blurredBitmap);
                        }
                    });
    }

    public void applyThemeColor() {
        // themeColor must be a string that Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        stallText.setTextColor(Color.parseColor(themeColor));
        categoryText.setTextColor(Color.parseColor(themeColor));
        Drawable[] mailIcons = emailText.getCompoundDrawables();
        Drawable[] callIcons = phoneText.getCompoundDrawables();
        Drawable[] externalLink = brochureText.getCompoundDrawables();
        // The cover tint uses the stored THEME_COLOR preference, not the themeColor field.
        coverImage.setColorFilter(Color.parseColor(generalHelper.getPreferenceString(Utility.THEME_COLOR)));

        // getCompoundDrawables always returns four slots (left, top, right, bottom), so one index
        // covers all three arrays. Empty slots are null and are skipped.
        for (int i = 0; i < mailIcons.length; i++) {
            if (mailIcons[i] != null) {
                // SRC_IN keeps the icon's shape and alpha while replacing its color.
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

    public void bindContactDetails(String ctaTitle, String ctaDescription, String ctaButtonTitle, String ctaURL,
                                   String ctaType, String ctaId) {
        // The whole block is shown if any one of the four values is non-blank. Blank means null or
        // only whitespace. Each part is then shown or hidden on its own.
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
            if (ctaDescription != null && !ctaDescription.trim().isEmpty()) {
                ctaDescriptionText.setText(Html.fromHtml(GeneralHelper.formatHtml(ctaDescription)));
                ctaDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                ctaDescriptionText.setVisibility(View.VISIBLE);

                // Line count is only known after layout, so the check waits for the first layout
                // pass. The listener removes itself, so the check runs once per bind.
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
                        // The toggle state is read back from the label text. The 5-line cap here
                        // must match the threshold that decides whether the toggle is shown at
                        // all.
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
                // The button background must be a GradientDrawable, or this cast throws. It is
                // tinted with the stored theme color rather than the themeColor field.
                GradientDrawable buttonBackground = (GradientDrawable) ctaButton.getBackground();
                buttonBackground.setColor(Color.parseColor(generalHelper.getPreferenceString(Utility.THEME_COLOR)));
            } else {
                ctaButton.setText("");
                ctaButton.setVisibility(View.GONE);
            }

            if (ctaURL != null && !ctaURL.trim().isEmpty()) {
                ctaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String source = "";
                        if (ctaType.equalsIgnoreCase("exhibitor")) {
                            source = "EXHIBITOR";
                        } else if (ctaType.equalsIgnoreCase("sponsor")) {
                            source = "SPONSER";
                        }

                        if (!source.isEmpty()) {
                            // Only exhibitor and sponsor CTAs are tracked, and a click is recorded
                            // only if none is recorded yet for this id.
                            ctaTracked = downloadRecord.isRecorded(source, ctaId + "", "CTA_CLICK");
                            if (ctaTracked == false) {
                                generalHelper.recordAction(SpeakerProfileActivity.this, getApplicationContext(), source, ctaId + "", "CTA_CLICK", "");
                            }
                        }


                        // Any exception from building or starting the view intent, for example
                        // when no app can handle it, is caught so the tap does not crash the
                        // screen.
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

    public void bindPeopleSection(j0<GetpersonInfo> people, String cameFrom, String assignId) {
        if (people != null) {
            // The section needs a non-empty list and a logged-in user; otherwise the buttons and
            // the section are all hidden.
            if (people.size() > 0 && generalHelper.getPreferenceBoolean(Utility.IS_LOGIN)) {
                feedbackLayout.setVisibility(View.VISIBLE);
                companyText.setText(getResources().getString(R.string.people_count, generalHelper.formatNumber("" + people.size())));

                // The adapter receives this activity both as context and as a listener.
                PeopleAdapter peopleAdapter = new PeopleAdapter(SpeakerProfileActivity.this, SpeakerProfileActivity.this, people);
                agendaRecycler2.setAdapter(peopleAdapter);

                boolean isShow = true;
                boolean isSingle = people.size() == 1;

                // A single listed person who is the current user gets no meet/chat buttons
                if (isSingle) {
                    if (people.get(0) != null && people.get(0).getId() != null && people.get(0).getId().trim().equalsIgnoreCase(generalHelper.getPreferenceString(Utility.USER_ID).trim())) {
                        isShow = false;
                    }
                }

                // The feature flag must be exactly "1", ignoring case; any other value, including
                // empty, hides the button.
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

                meetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSingle && people.get(0) != null) {
                            // The single-person shortcut passes the activity's assignId field as
                            // showOnID. The list screen below gets the method parameter of the
                            // same name, which is a separate value.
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
                feedbackLayout.setVisibility(View.GONE);

            }
        } else {
            meetButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
        }
    }

    public void bindProductSection(List<ProductImage> productImages, String type, String id) {
        if (productImages != null) {
            // An empty or null list hides the gallery rather than showing a zero count.
            if (productImages.size() > 0) {
                galleryLayout.setVisibility(View.VISIBLE);
                productCountText.setText(getResources().getString(R.string.product_service_count, generalHelper.formatNumber("" + productImages.size())));

                ProductAdapter productAdapter = new ProductAdapter(SpeakerProfileActivity.this, SpeakerProfileActivity.this, productImages, type, id);
                exhibitorRecycler.setAdapter(productAdapter);
            } else {
                galleryLayout.setVisibility(View.GONE);
            }
        } else {
            galleryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        ChatApplication chatApplication = (ChatApplication) getApplication();
        String classname = SpeakerProfileActivity.class.getName();
        // When the application reports this class as its own base activity, backing out would
        // leave the app. Instead the task is cleared and the main screen is opened.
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
}
