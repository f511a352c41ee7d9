package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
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
import com.torritra.interfaces.AgendaRefreshListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one speaker's profile. loadSpeakerProfile fetches the details, writes the agenda items,
 * the agenda/speaker link rows and the speaker row to Realm, and fills the views from the same
 * response.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {

    public FlowLayout tagsFlowLayout;
    private String themeColor;

    private LinearLayout descriptionLayout, ratingLayout, agendaLayout;
    private List<Agenda> agendaList = new ArrayList<>();
    private AgendaAdapter agendaAdapter;
    private String adapterName = "";
    private TextView titleText, nameText, emailText, phoneText, locationText2, subtitleText, descriptionLinkView;
    private TextView bookmarkLabel, shortDescriptionText, categoryText, ctaDescriptionText, detailText;
    private TextView facebookText, linkedinText, twitterText, socialLinksLabel, brochureText, descriptionHtml;
    private RatingBar ratingBar;
    private float rating = 0;
    private View contactDivider, ratingDivider, presentationDivider;
    private Realm realm;
    private LinearLayout contactLayout2;
    private ImageView profileImage, logoImage, bookmarkIcon;
    private String speakerName = "";
    private Intent intent;
    private ListCustomSection customSection;
    private Button meetButton;
    private String brochureUrl;
    private ExpandableTextView bioExpandable;
    private LoadingDialog progressDialog;
    private int speakerId;
    private String assignId = "";
    private String sourceType = "";
    private Speaker speaker;
    private LinearLayout tagsLayout;
    private ExpandableGridView tagsGrid;
    private GeneralHelper generalHelper;
    private ApiRequestManager apiHelper;
    private ApiService2 apiService;
    private AgendaRefreshListener fragmentState;

    /**
     * This does nothing at all when speaker is null or there is no network: no dialog is shown, no
     * view changes and nothing is written to Realm. On success, the Realm rows for this speaker
     * are rewritten and the profile views are refreshed. On error, only the agenda section is
     * hidden.
     */
    public void loadSpeakerProfile() {
        if (speaker != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            try {
                // The dialog is shown only while the activity is not finishing. Any exception from
                // showing it is printed and swallowed, so the request is still sent.
                if (!isFinishing())
                    progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            // The numeric id is sent as its decimal string, for example 42 becomes "42".
            bpc.speaker_id = speaker.getId() + "";
            apiService.fetchSpeakerDetails("speaker", bpc, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    try {
                        if (!isFinishing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        // The status is compared as a string, ignoring case, so only "200" counts
                        // as success. A null response only dismisses the dialog. A null data
                        // object leaves every view as it was.
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                RealmList<Agenda> agendaArrayList = response.getData().getAgenda();
                                // Agenda rows are written and the list is refreshed only when at
                                // least one agenda item comes back. Otherwise agendaLayout keeps
                                // its current visibility and agendaList keeps its earlier entries.
                                if (agendaArrayList != null && response.getData().getAgenda().size() > 0) {

                                    // Realm throws if beginTransaction is called while a
                                    // transaction is already open on this thread. Any open
                                    // transaction is therefore cancelled first, and its
                                    // uncommitted changes are lost. Every beginTransaction in this
                                    // method is guarded the same way.
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    realm.P0(response.getData().getAgenda());
                                    realm.commitTransaction();

                                    // One link row is kept for each agenda/speaker pair. A pair is
                                    // skipped when the agenda, its speaker list, the speaker, the
                                    // agenda _id or the assign id is null.
                                    for (int i = 0; i < response.getData().getAgenda().size(); i++) {

                                        if (response.getData().getAgenda().get(i) != null && response.getData().getAgenda().get(i).getSpeakers() != null) {
                                            for (int j = 0; j < response.getData().getAgenda().get(i).getSpeakers().size(); j++) {

                                                if (response.getData().getAgenda().get(i).getSpeakers().get(j) != null && response.getData().getAgenda().get(i).get_id() != null && response.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id() != null) {
                                                    // Key of the agenda/speaker link: agenda id followed by the speaker's assign id
                                                    String speakerIdCommaSeperated = response.getData().getAgenda().get(i).get_id() + response.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id();
                                                    // Each link row is committed in its own transaction
                                                    // before the next pair is handled.
                                                    if (realm.isInTransaction()) {
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    RealmQuery<SpeakerAgendaModel> realmQuery1 = realm.where(SpeakerAgendaModel.class);
                                                    realmQuery1.equalTo("agenda_speaker_id", speakerIdCommaSeperated);
                                                    realmQuery1.equalTo("event_id", generalHelper.getPrefValue(Utility.EVENT_ID_KEY));
                                                    realmQuery1.equalTo("organizer_id", generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY));
                                                    SpeakerAgendaModel speakerAgendaModel = realmQuery1.findFirst();
                                                    System.out.println("Something with speakerIdCommaSeperated -- " + speakerIdCommaSeperated);
                                                    // An existing row with the same key, event and
                                                    // organizer is updated in place. A new row is
                                                    // created with the key as its primary key only when
                                                    // no valid row is found.
                                                    if (speakerAgendaModel == null || !speakerAgendaModel.isValid()) {
                                                        speakerAgendaModel = realm.createObject(SpeakerAgendaModel.class, speakerIdCommaSeperated);
                                                    }
                                                    // The event and organizer ids are stamped on every
                                                    // link row so that the query above finds the row
                                                    // again on the next load.
                                                    speakerAgendaModel.setEvent_id(generalHelper.getPrefValue(Utility.EVENT_ID_KEY));
                                                    speakerAgendaModel.setOrganizer_id(generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY));
                                                    speakerAgendaModel.setAgenda_id(response.getData().getAgenda().get(i).getId());
                                                    speakerAgendaModel.setSpeaker_assign_id(response.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id());
                                                    realm.O0(speakerAgendaModel);
                                                    realm.commitTransaction();
                                                }
                                            }
                                        }
                                    }
                                    // The list is cleared and refilled from the response, so
                                    // earlier entries are replaced rather than appended.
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
                                // This single transaction covers every speaker1 setter down to the
                                // commit below. Setters on a managed Realm object throw outside a
                                // write transaction, so any new speaker1 write must stay between
                                // here and the commit.
                                realm.beginTransaction();
                                RealmQuery<Speaker> realmQuery = realm.where(Speaker.class);
                                // The speaker row is keyed by assignId within the current event
                                // and organizer. A missing row is created with assignId as its
                                // primary key and stamped so that this same query finds it next
                                // time.
                                realmQuery.equalTo("assign_id", assignId);
                                realmQuery.equalTo("event_id", generalHelper.getPrefValue(Utility.EVENT_ID_KEY));
                                realmQuery.equalTo("organiserId", generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY));
                                Speaker speaker1 = realmQuery.findFirst();
                                if (speaker1 == null) {
                                    speaker1 = realm.createObject(Speaker.class, assignId);
                                    speaker1.setEvent_id(generalHelper.getPrefValue(Utility.EVENT_ID_KEY));
                                    speaker1.setOrganiserId(generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY));
                                }
                                // speakerId from this activity always overwrites the stored id,
                                // whether the row is new or existing.
                                if (speaker1 != null)
                                    speaker1.setId(speakerId);
                                // A blank or null name makes the title INVISIBLE, so it keeps its
                                // space, while other empty fields below use GONE.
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

                                // Both branches compute the same placeholder. When the trimmed
                                // name starts with a letter, that letter is uppercased, so "
                                // anna" gives "A". Otherwise the generic placeholder is used.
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

                                    // The full image URL is BASE_URL + "speaker/" + organizer id +
                                    // "/350/" + file name. For example, organizer "12" and file
                                    // "p.jpg" give BASE_URL + "speaker/12/350/p.jpg". Glide shows
                                    // the placeholder thumbnail until the full image has loaded.
                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(ApiClient.BASE_URL + "speaker/" + generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY) + "/350/" + response.getData().getProfileImg())
                                            .thumbnail(Glide.with(getApplicationContext()).asBitmap().load(fallbackUrl))
                                            .into(profileImage);

                                    // Here the arguments are passed as (placeholder, full image
                                    // URL). The no-image branch below passes ("", placeholder).
                                    loadProfileImage(fallbackUrl, ApiClient.BASE_URL + "speaker/" + generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY) + "/350/" + response.getData().getProfileImg());
                                    profileImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The viewer gets the full image URL and the
                                            // placeholder. It also gets the name as nameText shows
                                            // it at the moment of the click, trimmed.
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

                                // The rating section is shown only when the rating preference is
                                // on and is_rating is exactly 1. A null value or any other number
                                // hides it. The null check must come first because the comparison
                                // unboxes the value.
                                if (generalHelper.getBooleanPref(Utility.RATING_ENABLED_KEY) && response.getData().getIs_rating() != null && response.getData().getIs_rating() == 1) {
                                    ratingDivider.setVisibility(View.VISIBLE);
                                    ratingLayout.setVisibility(View.VISIBLE);
                                } else {
                                    ratingLayout.setVisibility(View.GONE);
                                    ratingDivider.setVisibility(View.GONE);
                                }

                                // Only "YES", in any case, counts as bookmarked, and the value is
                                // stored as received. Every other value, null included, is stored
                                // as "NO". themeColor must be a string that Color.parseColor
                                // accepts, such as "#RRGGBB", or parseColor throws.
                                if (response.getData().getIsFav() != null && response.getData().getIsFav().equalsIgnoreCase("YES")) {
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                                    bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
                                    bookmarkLabel.setTextColor(Color.parseColor(themeColor));
                                    bookmarkLabel.setSelected(true);

                                    speaker1.setIsFav(response.getData().getIsFav());

                                } else {
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                                    bookmarkLabel.setText(getResources().getString(R.string.bookmark));
                                    bookmarkLabel.setTextColor(getResources().getColor(R.color.textPrimary));
                                    bookmarkLabel.setSelected(false);

                                    speaker1.setIsFav("NO");
                                }

                                // The expandable view shows the raw description string.
                                // descriptionHtml ends up GONE in both branches.
                                if (response.getData().getLongDescription() != null && !response.getData().getLongDescription().equals("")) {
                                    descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                                    descriptionHtml.setText(Html.fromHtml(response.getData().getLongDescription(), null, new HtmlTagHandler()));
                                    bioExpandable.setText(response.getData().getLongDescription());
                                    speaker1.setLongDescription(response.getData().getLongDescription());
                                    descriptionHtml.setVisibility(View.GONE);
                                    bioExpandable.setVisibility(View.VISIBLE);
                                } else {
                                    speaker1.setLongDescription("");
                                    descriptionHtml.setVisibility(View.GONE);
                                    bioExpandable.setVisibility(View.GONE);
                                }
                                // The short description is stored trimmed, while the long
                                // description is stored as received.
                                if (response.getData().getShortDescription() != null && !response.getData().getShortDescription().trim().equals("")) {
                                    speaker1.setShortDescription(response.getData().getShortDescription().trim());
                                    shortDescriptionText.setText(Html.fromHtml(response.getData().getShortDescription().trim(), null, new HtmlTagHandler()));
                                    shortDescriptionText.setVisibility(View.VISIBLE);
                                } else {
                                    speaker1.setShortDescription("");
                                    shortDescriptionText.setVisibility(View.GONE);
                                }

                                if (response.getData().getCategoryName() != null && !response.getData().getCategoryName().trim().equals("")) {
                                    speaker1.setCategoryName(response.getData().getCategoryName());
                                    categoryText.setVisibility(View.VISIBLE);
                                    categoryText.setText(response.getData().getCategoryName().trim());
                                } else {
                                    speaker1.setCategoryName("");
                                    categoryText.setVisibility(View.GONE);
                                }

                                // The contact views are made visible first and hidden again when
                                // there is no email. So the contact section follows the email
                                // only, and a phone number alone does not keep it visible.
                                emailText.setVisibility(View.VISIBLE);
                                contactDivider.setVisibility(View.VISIBLE);
                                contactLayout2.setVisibility(View.VISIBLE);

                                if (response.getData().getEmail() != null && !response.getData().getEmail().equals("")) {
                                    speaker1.setEmail(response.getData().getEmail());
                                    speaker.setEmail(response.getData().getEmail());
                                    emailText.setText(response.getData().getEmail());
                                } else {
                                    speaker.setEmail("");
                                    speaker1.setEmail("");

                                    emailText.setVisibility(View.GONE);
                                    contactDivider.setVisibility(View.GONE);
                                    contactLayout2.setVisibility(View.GONE);

                                }

                                if (response.getData().getPhone() != null && !response.getData().getPhone().trim().equals("")) {
                                    phoneText.setVisibility(View.VISIBLE);
                                    phoneText.setText(response.getData().getPhone());
                                } else {
                                    phoneText.setVisibility(View.GONE);
                                }

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // For these two adapter names the phone is always hidden, even
                                // when present, and the title's top margin is 70dp instead of
                                // 62dp. The bottom margin of 10 is in raw pixels, not dp.
                                if (adapterName.equals("SpeakerListFragmentAdapter") || adapterName.equals("NoteListFragmentAdapter")) {
                                    phoneText.setVisibility(View.GONE);
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
                                } else {
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
                                }
                                titleText.setLayoutParams(layoutParams);

                                if (response.getData().getPresentation() != null && !response.getData().getPresentation().equals("")) {

                                    speaker1.setPresentation(response.getData().getPresentation());
                                    brochureText.setVisibility(View.VISIBLE);
                                    brochureText.setText(response.getData().getPresentation());
                                    // The divider depends on the bio visibility set above, so this
                                    // block must run after the long-description block.
                                    if (bioExpandable.getVisibility() != View.GONE) {
                                        presentationDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        presentationDivider.setVisibility(View.GONE);
                                    }
                                } else {

                                    speaker1.setPresentation("");
                                    brochureText.setVisibility(View.GONE);
                                    presentationDivider.setVisibility(View.GONE);
                                }

                                // The description section is hidden only when both the bio and the
                                // presentation text are GONE. It must run after both have been
                                // set.
                                if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                    descriptionLayout.setVisibility(View.GONE);
                                } else {
                                    descriptionLayout.setVisibility(View.VISIBLE);
                                }

                                if (response.getData().getPresentationFileName() != null && !response.getData().getPresentationFileName().equals("")) {
                                    speaker1.setPresentationFileName(response.getData().getPresentationFileName());
                                    // For example, organizer "12" and file "deck.pdf" give
                                    // PRESENTATION_BASE_URL + "12/deck.pdf". When there is no
                                    // file, brochureUrl is the empty string, not null.
                                    brochureUrl = Utility.PRESENTATION_BASE_URL + generalHelper.getPrefValue(Utility.ORGANIZER_ID_KEY) + "/" + response.getData().getPresentationFileName();
                                } else {
                                    brochureUrl = "";
                                    speaker1.setPresentationFileName("");
                                }

                                if (response.getData().getFbUrl() != null && !response.getData().getFbUrl().equals("")) {

                                    speaker1.setFbUrl(response.getData().getFbUrl());

                                    if (speaker != null) {
                                        speaker.setFbUrl(response.getData().getFbUrl());
                                    }
                                    facebookText.setVisibility(View.VISIBLE);
                                } else {

                                    speaker1.setFbUrl("");
                                    speaker.setFbUrl("");

                                    facebookText.setVisibility(View.GONE);
                                }

                                if (response.getData().getLinkedinUrl() != null && !response.getData().getLinkedinUrl().equals("")) {

                                    speaker1.setLinkedinUrl(response.getData().getLinkedinUrl());
                                    if (speaker != null) {
                                        speaker.setLinkedinUrl(response.getData().getLinkedinUrl());
                                    }
                                    linkedinText.setVisibility(View.VISIBLE);
                                } else {
                                    speaker1.setLinkedinUrl("");
                                    speaker.setLinkedinUrl("");
                                    linkedinText.setVisibility(View.GONE);
                                }

                                if (response.getData().getTwitterUrl() != null && !response.getData().getTwitterUrl().equals("")) {
                                    speaker1.setTwitterUrl(response.getData().getTwitterUrl());

                                    if (speaker != null) {
                                        speaker.setTwitterUrl(response.getData().getTwitterUrl());
                                    }
                                    twitterText.setVisibility(View.VISIBLE);
                                } else {
                                    speaker1.setTwitterUrl("");
                                    speaker.setTwitterUrl("");

                                    twitterText.setVisibility(View.GONE);
                                }

                                // The social label is hidden only when all three links are hidden.
                                // It must come after the Facebook, LinkedIn and Twitter blocks.
                                if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                                    socialLinksLabel.setVisibility(View.GONE);
                                } else {
                                    socialLinksLabel.setVisibility(View.VISIBLE);
                                }

                                // A missing rating counts as 0. The stored value is truncated to
                                // int while the bar keeps the fraction, so 4.7 is shown as 4.7 and
                                // stored as 4.
                                if (response.getData().getRating() != null) {
                                    rating = response.getData().getRating();
                                } else {
                                    rating = 0;
                                }
                                speaker1.setRatting((int) rating);

                                ratingBar.setRating(rating);

                                if (response.getData().getTags() != null && !response.getData().getTags().isEmpty()) {

                                    speaker1.setTags(response.getData().getTags());

                                    // Commas and the spaces around them separate the tags, so "a ,
                                    // b,c" gives [a, b, c]. Trailing empty strings are dropped, so
                                    // input made only of commas and spaces, such as " , ", gives
                                    // an empty list. The list has a fixed size.
                                    List<String> tagList = Arrays.asList(response.getData().getTags().split("\\s*,\\s*"));
                                    if (tagList == null || tagList.isEmpty()) {
                                        tagsFlowLayout.setVisibility(View.GONE);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsLayout.setVisibility(View.GONE);
                                    } else {
                                        TagAdapter tagAdapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                                        tagsGrid.setAdapter(tagAdapter);
                                        // The grid gets the adapter but stays hidden, and the flow
                                        // layout shows the tags. removeAllViews keeps a reload
                                        // from adding duplicate tag views.
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsLayout.setVisibility(View.VISIBLE);
                                        tagsFlowLayout.setVisibility(View.VISIBLE);
                                        tagsFlowLayout.removeAllViews();
                                        for (int i = 0; i < tagList.size(); i++) {
                                            tagsFlowLayout.addView(createTagView(tagList.get(i)));
                                        }
                                    }
                                } else {
                                    speaker1.setTags("");
                                    tagsFlowLayout.setVisibility(View.GONE);
                                    tagsLayout.setVisibility(View.GONE);
                                    tagsGrid.setVisibility(View.GONE);
                                }
                                // All speaker1 changes from this response are committed together.
                                realm.commitTransaction();
                            }
                        } else {
                            // Both values are joined with "", so a null status or message appears
                            // as the text "null".
                            generalHelper.showMessageDialog(SpeakerProfileActivity.this, SpeakerProfileActivity.this, response.getStatus() + "", response.getMessage() + "");

                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // On error only the agenda section is hidden. The profile views and the stored
                    // Realm rows stay as they were.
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
}
