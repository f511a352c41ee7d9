package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.agenda.TagAdapter;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.HtmlTagHandler;
import com.torritra.helper.LocaleContextWrapper;
import com.torritra.helper.Utility;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.callback.ScrollListener;
import com.torritra.interfaces.AgendaRefreshListener;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.GetpersonInfo;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import java.util.Arrays;
import java.util.List;

/**
 * A single profile screen for speakers, custom-section people, exhibitors, sponsors and custom
 * organisations. Which one is shown is chosen from adapterName and eventType.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {

    private TextView facebookText, linkedinText, twitterText, websiteLink, emailText, phoneText, titleText, nameText, descriptionLinkView, descriptionHtml, shortDescriptionText, detailText, categoryText, brochureText, bookmarkLabel, stallText, socialLinksLabel, venueText, locationText2;
    private ExpandableTextView bioExpandable;
    private ImageView backgroundImage, profileImage, logoImage, bookmarkIcon, backgroundImage2;
    private LinearLayout bookmarkLayout, contactLayout, descriptionLayout, bannerLayout, contentLayout, contentLayout2, categoryLayout, locationLayout, stallLayout, tagsLayout, agendaLayout, contactLayout2, ctaLayout2;
    private View bookmarkDivider, contactDivider, brochureDivider;
    public FlowLayout tagsFlowLayout;
    /**
     * These strings start as "" so the equalsIgnoreCase and isEmpty calls in bindProfile do not
     * hit null unless they are reassigned.
     */
    private String speakerName = "", brochureUrl, adapterName = "", eventType = "", eventTypeDefault = "", assignId = "", sourceType = "";
    private Intent intent;
    private Speaker speaker;
    private ExpandableGridView tagsGrid;
    /**
     * Holds the most recently blurred background. It is replaced once with the placeholder and
     * again when a logo load succeeds.
     */
    private Bitmap blurredBitmap;
    private GeneralHelper generalHelper;
    private ListCustomSection customSection;
    private Exhibitor exhibitor;
    private Sponsor sponsor;
    private String themeColor;
    private AgendaRefreshListener fragmentState;
    /**
     * Opened lazily by findPersonInfos and reused on later calls.
     */
    private Realm realm;
    private ApiRequestManager apiHelper;

    @Override
    protected void attachBaseContext(Context context) {
        // The context is wrapped before it reaches super, so every resource lookup in this
        // activity uses the wrapped locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    // Loads the people assigned to the given id for the current event and organiser
    public RealmList<GetpersonInfo> findPersonInfos(String assignId) {
        // The default Realm is opened on first use and kept in the field for later calls.
        if (realm == null)
            realm = Realm.getDefaultInstance();
        RealmQuery<GetpersonInfo> query = realm.where(GetpersonInfo.class);
        query.n("assign_id", assignId);
        query.n("event_id", generalHelper.getPreference(Utility.EVENT_ID));
        query.n("organiserId", generalHelper.getPreference(Utility.ORGANISER_ID));
        RealmResults<GetpersonInfo> result = query.t();
        // When nothing matches, an empty list is returned rather than null, so callers can iterate
        // without a null check.
        RealmList<GetpersonInfo> data = new RealmList<>();
        if (result != null && result.size() > 0) {
            data = new RealmList<>();
            // The list is standalone, but its elements are the objects returned by the query.
            data.addAll(result);
        }
        return data;
    }

    /**
     * Exactly one branch runs, picked in this order: speaker, custom-section person, exhibitor,
     * sponsor, custom organisation. Each branch also needs its model to be non-null, so a matching
     * adapterName with a null model falls through to the later branches. eventType "19", "21" or
     * "23" selects the speaker, exhibitor or sponsor branch whatever adapterName is. If nothing
     * matches, no view is touched. The adapter names are compared as spelled, ignoring case, so
     * "CutomSectionListFragmentAdapter" must be passed in exactly that form.
     */
    public void bindProfile() {
        if ((adapterName.equalsIgnoreCase("SpeakerListFragmentAdapter") || eventType.equalsIgnoreCase("19") || adapterName.equalsIgnoreCase("NoteListFragmentAdapter")) && speaker != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            stallLayout.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.GONE);
            // Speaker and sponsor names are trimmed before display. Custom-section and exhibitor
            // names are shown as stored.
            if (speaker != null && speaker.getName() != null) {
                titleText.setText(speaker.getName().trim());
                speakerName = speaker.getName().trim();
                nameText.setText(speaker.getName().trim());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                // INVISIBLE keeps the title's space, so the layout below does not shift when the
                // name is missing.
                titleText.setVisibility(View.INVISIBLE);
            }

            // The note/contact row appears only when this preference is exactly "1", ignoring
            // case. Any other value, including an empty one, hides it.
            if (generalHelper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                bookmarkDivider.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.VISIBLE);
            } else {
                bookmarkDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES"))
                bookmarkLabel.setText(getResources().getString(R.string.bookmarked));
            else
                bookmarkLabel.setText(getResources().getString(R.string.bookmark));

            // Descriptions are rendered as HTML with HtmlTagHandler, which handles tags beyond
            // those Html.fromHtml supports by itself.
            if (speaker != null && speaker.getShortDescription() != null && !speaker.getShortDescription().trim().equals("")) {
                shortDescriptionText.setText(Html.fromHtml(speaker.getShortDescription().trim(), null, new HtmlTagHandler()));
                shortDescriptionText.setVisibility(View.VISIBLE);
            } else {
                shortDescriptionText.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getLongDescription() != null && !speaker.getLongDescription().trim().equals("")) {

                bioExpandable.setVisibility(View.VISIBLE);
                // LinkMovementMethod makes links inside the description clickable.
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

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // This compares case-sensitively, unlike the branch test above. A speaker reached
            // through eventType "19", or through a differently cased adapter name, gets the 62dp
            // top margin and keeps the phone row as it was.
            if (adapterName.equals("SpeakerListFragmentAdapter")) {
                phoneText.setVisibility(View.GONE);
                // The left, top and right margins come from dimension resources and are converted
                // to pixels. The bottom margin of 10 is raw pixels and does not scale with screen
                // density.
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            } else {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            }
            titleText.setLayoutParams(layoutParams);

            if (speaker != null && speaker.getEmail() != null && !speaker.getEmail().equals("")) {
                emailText.setText(speaker.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                // With no email, the whole contact row and its divider are hidden, not just the
                // email text.
                emailText.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getPresentation() != null && !speaker.getPresentation().equals("")) {
                brochureText.setVisibility(View.VISIBLE);
                brochureText.setText(speaker.getPresentation());
                // The brochure divider would separate it from the bio. With no bio above it, the
                // divider is dropped.
                if (bioExpandable.getVisibility() == View.GONE) {
                    brochureDivider.setVisibility(View.GONE);
                }
            } else {
                brochureText.setVisibility(View.GONE);
                brochureDivider.setVisibility(View.GONE);
            }
            // This has to run after the bio and brochure visibilities are decided. Moving it
            // earlier would read stale visibility from a previous state of the views.
            if (bioExpandable.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                descriptionLayout.setVisibility(View.GONE);
            } else {
                descriptionLayout.setVisibility(View.VISIBLE);
            }

            if (speaker != null && speaker.getPresentationFileName() != null && !speaker.getPresentationFileName().equals("")) {
                // The URL is BROCHURE_BASE_URL + organiser id + "/" + file name. For example,
                // organiser "42" and "deck.pdf" give BROCHURE_BASE_URL + "42/deck.pdf". It becomes
                // "" rather than null when there is no file.
                brochureUrl = Utility.BROCHURE_BASE_URL + generalHelper.getPreference(Utility.ORGANISER_ID) + "/" + speaker.getPresentationFileName();
            } else {
                brochureUrl = "";
            }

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

            // The "social links" heading is shown only when at least one of the three links is
            // visible. It must be evaluated after all three are set.
            if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                socialLinksLabel.setVisibility(View.GONE);
            } else {
                socialLinksLabel.setVisibility(View.VISIBLE);
            }

            if (speaker != null && speaker.getProfileImg() != null && !speaker.getProfileImg().equals("")) {
                String onFailedImageUrl;
                // The placeholder uses the first character of the trimmed name, upper-cased, when
                // that character is a letter. For example, "  maria" gives "M". Otherwise the
                // generic placeholder is used. The empty-name check must stay before charAt(0),
                // which would throw on an empty string.
                if (speaker.getName() != null && !speaker.getName().trim().equals("") && GeneralHelper.isAlphabet(speaker.getName().trim().charAt(0) + ""))
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, (speaker.getName().trim().charAt(0) + "").toUpperCase(), true);
                else
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, "", false);

                // The full image is loaded with the letter placeholder as its thumbnail. The URL
                // is BASE_URL + "speaker/" + organiser id + "/350/" + file name. For example,
                // organiser "42" and file "a.jpg" give BASE_URL + "speaker/42/350/a.jpg".
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "speaker/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + speaker.getProfileImg()).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(onFailedImageUrl)).into(profileImage);
                loadProfileImage(onFailedImageUrl, ApiClient.BASE_URL + "speaker/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + speaker.getProfileImg());
                // The URL is rebuilt when the click happens, so it uses the organiser preference
                // and speaker as they are at that moment. onFailedImageUrl is assigned exactly
                // once on each path, which keeps it effectively final and able to be captured
                // here.
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openImageViewer(SpeakerProfileActivity.this, ApiClient.BASE_URL + "speaker/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/350/" + speaker.getProfileImg(), "SpeakerProfileActivity", onFailedImageUrl, nameText.getText().toString().trim() + "", profileImage);
                    }
                });
            } else {
                String onFailedImageUrl;
                if (speaker != null && speaker.getName() != null && !speaker.getName().trim().equals("") && GeneralHelper.isAlphabet(speaker.getName().trim().charAt(0) + ""))
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, (speaker.getName().trim().charAt(0) + "").toUpperCase(), true);
                else
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, "", false);

                Glide.with(getApplicationContext()).asBitmap().load(onFailedImageUrl).into(profileImage);
                // When there is no profile image, the placeholder URL is the only image, and "" is
                // passed as the fallback.
                loadProfileImage("", onFailedImageUrl);
            }

            if (speaker != null && speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                // themeColor must be a colour string that Color.parseColor accepts, such as
                // "#RRGGBB". Anything else throws while binding.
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
                // The regex removes the spaces around each comma. For example, "AI , Cloud,IoT"
                // gives ["AI", "Cloud", "IoT"]. Spaces before the first tag or after the last one
                // are kept, and a leading comma gives an empty first tag. Trailing empty tags are
                // dropped by split.
                List<String> tagList = Arrays.asList(speaker.getTags().split("\\s*,\\s*"));
                if (tagList != null) {
                    if (tagList.size() > 0) {
                        //tags setting
                        TagAdapter adapter = new TagAdapter(this, tagList);
                        // The grid gets an adapter but stays hidden. Only the flow layout actually
                        // shows the tags.
                        tagsGrid.setAdapter(adapter);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.VISIBLE);
                        tagsFlowLayout.setVisibility(View.VISIBLE);
                        // Each tag is appended to whatever tagsFlowLayout already holds. Nothing
                        // is removed from it here.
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
            bannerLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            stallLayout.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.GONE);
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

            // Custom-section people have no agenda, bookmark or contact action, so those rows are
            // always hidden.
            agendaLayout.setVisibility(View.GONE);
            bookmarkLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);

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

                // Only the expandable view shows the description here. descriptionHtml is filled
                // but kept hidden.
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

            // Inside this branch only an exact-case "CutomSectionListFragmentAdapter" gets the
            // 70dp top margin. The same name in any other case gets 62dp.
            if (adapterName.equals("CutomSectionListFragmentAdapter"))
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            else
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);

            titleText.setLayoutParams(layoutParams);

            if (customSection != null && customSection.getEmail() != null && !customSection.getEmail().equals("")) {
                emailText.setText(customSection.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
            }

            // Custom-section people never have a brochure.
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

            if (customSection != null && customSection.getImgFileName() != null && !customSection.getImgFileName().equals("")) {
                String onFailedImageUrl;
                if (customSection.getName() != null && !customSection.getName().trim().equals("") && GeneralHelper.isAlphabet(customSection.getName().trim().charAt(0) + ""))
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, (customSection.getName().trim().charAt(0) + "").toUpperCase(), true);
                else
                    onFailedImageUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.BASE_URL, "", false);

                // Custom-section person images come from the "custom_people/" path with the
                // "/350/" size.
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
            // Exhibitors use the logo layout (contentLayout2) instead of the banner and profile
            // picture.
            bannerLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            stallLayout.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.VISIBLE);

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

            // The blurred placeholder is shown first so the background is never empty while the
            // real logo loads. The cast requires exhibitor_placeholder to be a bitmap drawable;
            // any other drawable type makes it throw a ClassCastException.
            Drawable shape = getResources().getDrawable(R.drawable.exhibitor_placeholder);
            Bitmap bitmap = ((BitmapDrawable) shape).getBitmap();
            // The same blur radius is used wherever a background is blurred in this class, so the
            // placeholder and the loaded logo look alike.
            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
            backgroundImage2.setImageBitmap(blurredBitmap);
            backgroundImage.setImageBitmap(blurredBitmap);

            // Each CTA field becomes "" when it is null or empty, so bindContactDetails never
            // receives null.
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

            ctaLayout2.setVisibility(View.VISIBLE);
            // sourceType is set before the people, contact and product sections are bound, so it
            // is already current while they bind.
            sourceType = "exhibitor";
            // assignId defaults to "", so the people section is bound only when an id was actually
            // supplied.
            if (!assignId.isEmpty()) {
                bindPeopleSection(findPersonInfos(assignId), "exhibitor", assignId);
            }
            bindContactDetails(ctaTitle, ctaDescription, ctaButtonLabel, webUrl, "exhibitor", exhibitor.getId() + "");

            if (exhibitor != null && exhibitor.getProductVideos() != null && !exhibitor.getProductVideos().isEmpty()) {
                showProductVideos(generalHelper.toProductVideoList(exhibitor.getProductVideos()), "exhibitor", exhibitor.getId() + "");
            }

            if (exhibitor != null && exhibitor.getProductImages() != null && !exhibitor.getProductImages().isEmpty())
                bindProductSection(generalHelper.toProductImageList(exhibitor.getProductImages()), "exhibitor", exhibitor.getId() + "");

            if (exhibitor != null && exhibitor.getProfileImg() != null && !exhibitor.getProfileImg().equals("")) {
                // The generic exhibitor drawable is shown both while the logo loads and if it
                // fails to load.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                requestOptions.error(R.drawable.exhibitor_placeholder);
                // Organisation logos use the "/300/" size segment, while person images use
                // "/350/".
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "exhibitor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + exhibitor.getProfileImg()).apply(requestOptions).into(logoImage);
                logoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openImageViewer(SpeakerProfileActivity.this, ApiClient.BASE_URL + "exhibitor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + exhibitor.getProfileImg(), "SpeakerProfileActivity", "", nameText.getText().toString().trim() + "", logoImage);
                    }
                });
                // A second request for the same logo URL, with no placeholder options, feeds the
                // blurred background. onResourceReady runs only when the load succeeds, so after a
                // failure the blurred placeholder set earlier stays in place.
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.BASE_URL + "exhibitor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/300/" + exhibitor.getProfileImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                        backgroundImage2.setImageBitmap(blurredBitmap);
                        backgroundImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                logoImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The stall row was hidden at the start of this branch and is shown again only when
            // there is a stall number.
            if (exhibitor != null && exhibitor.getStallNo() != null && !exhibitor.getStallNo().isEmpty()) {
                stallText.setText(exhibitor.getStallNo());
                stallLayout.setVisibility(View.VISIBLE);
            } else {
                stallLayout.setVisibility(View.GONE);
            }

            // The location text and its row are shown or hidden together.
            if (exhibitor != null && exhibitor.getLocation() != null && !exhibitor.getLocation().isEmpty()) {
                locationText2.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.VISIBLE);
                locationText2.setText(exhibitor.getLocation());
            } else {
                locationText2.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getVenue_location() != null && !exhibitor.getVenue_location().isEmpty()) {
                venueText.setVisibility(View.VISIBLE);
                venueText.setText(exhibitor.getVenue_location());
            } else {
                venueText.setVisibility(View.GONE);
            }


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
            // The divider between email and phone is hidden unless both are shown, and the row is
            // hidden when neither is. This check has to run after both visibilities are set above.
            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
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

            // The website link counts as a social link for exhibitors and sponsors, but not for
            // speakers.
            if (twitterText.getVisibility() == View.GONE && linkedinText.getVisibility() == View.GONE && websiteLink.getVisibility() == View.GONE && facebookText.getVisibility() == View.GONE) {
                socialLinksLabel.setVisibility(View.GONE);
            } else {
                socialLinksLabel.setVisibility(View.VISIBLE);
            }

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
            // Sponsors show both content layouts but not the banner.
            bannerLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            stallLayout.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
            // The phone row is always hidden for sponsors, so the contact check further down
            // always hides contactDivider. The whole contact row goes only when the email is
            // hidden as well.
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

            Drawable shape = getResources().getDrawable(R.drawable.exhibitor_placeholder);
            Bitmap bitmap = ((BitmapDrawable) shape).getBitmap();
            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
            backgroundImage2.setImageBitmap(blurredBitmap);
            backgroundImage.setImageBitmap(blurredBitmap);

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

            ctaLayout2.setVisibility(View.VISIBLE);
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
                        backgroundImage2.setImageBitmap(blurredBitmap);
                        backgroundImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                logoImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The sponsor title fills the short-description slot and is rendered as HTML.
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

            if (sponsor != null && sponsor.getEmail() != null && !sponsor.getEmail().equals("")) {
                emailText.setText(sponsor.getEmail());
            } else {
                emailText.setVisibility(View.GONE);
            }

            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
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
            // Custom organisations reuse the sponsor-style logo layout. Their images come from the
            // "custom_organisation/" path.
            bannerLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            stallLayout.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
            // With the phone always hidden here, the contact check below always hides
            // contactDivider, and it drops contactLayout2 whenever the email is hidden too.
            phoneText.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);
            brochureText.setVisibility(View.GONE);
            brochureDivider.setVisibility(View.GONE);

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
            backgroundImage2.setImageBitmap(blurredBitmap);
            backgroundImage.setImageBitmap(blurredBitmap);


            // Same two-step logo load as for sponsors: one request goes to the view, the other
            // feeds the blurred background.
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
                        backgroundImage2.setImageBitmap(blurredBitmap);
                        backgroundImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                logoImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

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
                contactLayout2.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

            // The brochure is always hidden in this branch, so descriptionLayout ends up visible
            // exactly when the bio is visible.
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
}
