package com.torritra.activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.helper.ApiCallHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.scrolling.listener.ScrollListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

/**
 * Profile screen shared by speakers, exhibitors, sponsors and custom sections. onClick dispatches
 * each tappable view by id, and each case reads whichever of the entity fields is set.
 */
public class SpeakerProfileActivity extends AppCompatActivity
        implements View.OnClickListener, ScrollListener {

    private TextView emailText;
    private String brochureUrl;
    private Speaker speaker;
    private Exhibitor exhibitor;
    private Sponsor sponsor;
    /**
     * These start empty so the equalsIgnoreCase checks in onClick match nothing until they are
     * assigned.
     */
    private String adapterName = "";
    private String eventType = "";
    private String interactiveMapLocationId = "";

    /**
     * This is overwritten on every attachment tap and holds only the result of the latest lookup.
     */
    private boolean ctaTracked = false;

    private ApiCallHelper downloadRecord;
    private GeneralHelper generalHelper;
    /**
     * Passed unchanged to the note dialog. It stays -1 unless it is assigned elsewhere.
     */
    private int itemPosition = -1;
    private ListCustomSection customSection;


    @Override
    public void onClick(View v) {
        Intent intentProfile;
        // This is a new local on every tap. If no source below supplies a value, it stays empty
        // and no link is opened.
        String actionStr = "";

        switch (v.getId()) {
            case R.id.ivBackButton:

                onBackPressed();

                break;

            case R.id.linearTakeNote:
                // This condition check internet connectivity is available or not.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // This condition check user login is or not.
                    if (generalHelper.getBooleanPreference(Utility.KEY_LOGIN)) {
                        // A note needs a speaker id. With a null or empty id, the tap does
                        // nothing.
                        if (speaker.getId() != null && !speaker.getId().equals("")) {
                            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                            // Concatenating with "" turns the id into a String, whatever type the
                            // getter returns.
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
                    // The snackbar is anchored to the first child of the content root, which is
                    // the activity's own layout.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
                }

                break;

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

            case R.id.tvExhibitionStallNumber:
            case R.id.tvExhibitionVenueLocation:
            case R.id.linearExhibitorInfo:
                // All three views open the same map, and only when a location id is set.
                if (interactiveMapLocationId != null && !interactiveMapLocationId.equalsIgnoreCase("")) {
                    intentProfile = new Intent(SpeakerProfileActivity.this, InteractiveMapActivity.class);
                    intentProfile.putExtra("map_location_id", interactiveMapLocationId);
                    intentProfile.putExtra("cameFrom", "exhibitor_location");
                    intentProfile.putExtra("title", getResources().getString(R.string.interactive_map));
                    startActivity(intentProfile);
                }
                break;

            case R.id.tvAttachment:
                generalHelper.log("print_attached_doc_link", brochureUrl + " ");
                if (brochureUrl != null && !brochureUrl.equalsIgnoreCase("")) {
                    // Record the PDF download once per item when online.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        // Either the source adapter name or the event type code selects the
                        // entity. They are checked in the order speaker, exhibitor, sponsor. If
                        // nothing matches, no download is recorded, but the brochure still opens.
                        if (adapterName.equalsIgnoreCase("SpeakerListFragmentAdapter") || eventType.equalsIgnoreCase("19")
                                || adapterName.equalsIgnoreCase("NoteListFragmentAdapter")) {
                            // Checking first means each item's PDF download is recorded once.
                            // Repeat taps skip trackCtaAction.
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
                    // The brochure opens whether or not tracking ran. Only the tracking step needs
                    // the network.
                    intentProfile = new Intent(Intent.ACTION_VIEW);
                    intentProfile.setData(Uri.parse(brochureUrl));
                    startActivity(intentProfile);
                }
                break;

            case R.id.tvEmailID:
                // The trimmed text is both validated and sent, so surrounding spaces never reach
                // the email intent.
                if (isValidEmail(emailText.getText().toString().trim())) {
                    GeneralHelper.sendEmail
                            (getApplicationContext(), emailText.getText().toString().trim());
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackBar(viewGroup, "" + getResources().getString(R.string.invalid_email_format));
                }
                break;

            case R.id.tvFacebook:
                // Sources are tried in the order speaker, custom section, exhibitor, sponsor. The
                // first non-null URL wins even if it is empty. In that case nothing opens, and
                // later sources are not consulted.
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
                // Same priority and empty-string behaviour as the Facebook case.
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
            case R.id.tvWebsite:
                // The website order differs: exhibitor, sponsor, then custom section. The speaker
                // is never consulted.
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

            case R.id.tvPhone:
                if (exhibitor != null && exhibitor.getPhone() != null) {
                    actionStr = exhibitor.getPhone();
                }

                // Called even when there is no exhibitor phone, in which case it receives an empty
                // string.
                callPhone(actionStr);
                break;
        }
    }
}
