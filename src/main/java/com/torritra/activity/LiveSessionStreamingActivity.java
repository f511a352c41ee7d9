package com.torritra.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torritra.agenda.AgendaTabsAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.ApiCallHelper;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleContextWrapper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.helper.VideoMediaController;
import com.torritra.helper.extractor.ExtractionResult;
import com.torritra.helper.extractor.ExtractorCallback;
import com.torritra.helper.extractor.VideoExtractor;
import com.torritra.helper.player.PlayerEventListener;
import com.torritra.helper.player.VideoChromeClient;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.AgendaInfo;
import com.torritra.models.statecall.offline.SessionStreamTab;
import com.torritra.reponsemodels.MainResponse;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiveSessionStreamingActivity extends AppCompatActivity implements PlayerEventListener {

    private Activity activity;
    private String agendaId = "", feedId = "", videoType = "", videoId = "";

    private GeneralHelper helper;
    private ApiRequestManager apiClient;
    private ApiCallHelper apiCallHelper;
    private AppBarLayout appBarLayout;

    private ProgressBar progressBar;
    private ProgressBar vimeoProgressBar;
    private LinearLayout noResultLayout;
    private ImageView sideBarIcon, pipIcon;
    private TextView emptyText;
    private ImageView emptyImage;
    private RelativeLayout youtubeLayout;
    private LinearLayout videoLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AgendaTabsAdapter pagerAdapter;

    private Typeface typeface;
    private String themeColor;

    private RelativeLayout topLayout, backLayout, pipLayout, loadingLayout;
    private TextView streamTitle, dateTimeText, likeCountText, fileNameText;

    private RatingBar ratingBar;
    private ImageView likeIcon, noteIcon;

    private LinearLayout postCommentLayout;
    private EditText questionEditText;
    private Button postButton;
    private String timeZone = "";
    private int userRating = 0;
    private String likeState = "NO", fileUrl = "";

    // Current tab type..
    private String currentTabType = "";
    private ViewPager.OnPageChangeListener pageChangeListener;

    private VideoView videoView;
    private PictureInPictureParams.Builder pipParamsBuilder;
    private CoordinatorLayout coordinatorLayout;

    private PlayerEventListener playerListener;

    private WebView videoWebView;
    private ProgressBar webProgress;
    private int totalDuration = 0, playbackPosition = 0, playbackState = 0;
    private boolean playerReady = false;

    private int seekState = 0;
    private String timeText = "";
    private ImageView playIcon;
    private View overlayView;
    private SeekBar seekBar;
    private RelativeLayout controlsLayout;
    private Handler handler;
    private Runnable hideControlsRunnable;
    private Animation slideUpAnim, slideDownAnim;

    private ImageView fullScreenIcon;
    private int fullScreenFlag = 0;


    public LiveSessionStreamingActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    private void playVideo(String videoUrl1080p) {
        runOnUiThread(() -> {
            final VideoMediaController mediaController = new VideoMediaController(activity, videoId);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setBackgroundColor(Color.TRANSPARENT);

            Uri uri = Uri.parse(videoUrl1080p);
            videoView.setVideoURI(uri);

            // The spinner is hidden and playback starts only once the stream is prepared.
            videoView.setOnPreparedListener(mp -> {
                videoView.requestFocus();
                vimeoProgressBar.setVisibility(View.GONE);
                videoView.start();
            });
        });
    }

    // Sending live chat message to the server
    private void sendLiveChatMessage(String message_text) {
        // Checking internet availability..
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Setting up required body parameters for the chat message..
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.agenda_id = agendaId;
            bodyParameterClass.message = message_text;

            // Hitting live chat API..
            apiClient.fetchMainData(activity, "agenda_live_chat", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse data) {
                    // The button is enabled again on any response, and in onError, undoing
                    // the disable in the post handler.
                    postButton.setClickable(true);

                    // Setting API response..
                    if (data != null) {
                        if (data.getStatus() == 200) {
                            // Clearing text box..
                            questionEditText.setText("");
                            questionEditText.requestFocus();

                            // Checking for message..
                            if (data.getMessage() != null && !data.getMessage().equalsIgnoreCase("")) {
                                // Displaying message to the user..
                                ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                                helper.showSnackBar(viewGroup, data.getMessage().trim());
                            }
                        } else {
                            // Clearing text box..
                            questionEditText.setText("");
                            questionEditText.requestFocus();
                            // Displaying error message..
                            helper.showErrorResponse(activity, activity, "" + data.getStatus(), "" + data.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String err) {
                    postButton.setClickable(true);
                }
            });
        }
        // Making internet error visible if user is not connected to the internet..
        else {
            // Displaying error..
            ViewGroup viewGroup = findViewById(android.R.id.content);
            helper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    // Sending comment on a feed of category QUESTION & ANSWERS..
    private void postQuestionComment(String feed_id, String comment) {
        // Checking internet availability..
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Setting up required body parameters for comment creation..
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.feedId = feed_id;
            bodyParameterClass.comment = comment;
            bodyParameterClass.is_anonymous = "NO";

            // Hitting comment API..
            apiClient.fetchMainData(activity, "create_commnent", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse data) {
                    // The button is enabled again on any response, and in onError, undoing
                    // the disable in the post handler.
                    postButton.setClickable(true);

                    // Setting API response..
                    if (data != null) {
                        if (data.getStatus() == 200) {
                            // Clearing text box..
                            questionEditText.setText("");
                            questionEditText.requestFocus();

                            // Checking for message..
                            if (data.getMessage() != null && !data.getMessage().equalsIgnoreCase("")) {
                                // Displaying message to the user..
                                ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                                helper.showSnackBar(viewGroup, data.getMessage().trim());
                            }
                        } else {
                            // Clearing text box..
                            questionEditText.setText("");
                            questionEditText.requestFocus();

                            // Displaying error message..
                            helper.showErrorResponse(activity, activity, "" + data.getStatus(), "" + data.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String err) {
                    postButton.setClickable(true);
                }
            });
        }
        // Making internet error visible if user is not connected to the internet..
        else {
            // Displaying error..
            ViewGroup viewGroup = findViewById(android.R.id.content);
            helper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    // We will load the agenda info here..
    private void loadAgendaInfo() {
        // Making list container layout to invisible..
        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");

        // Checking the connectivity...
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            emptyImage.setImageResource(R.drawable.no_search_result);

            // Preparing http request params for getting single agenda data..
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.agenda_id = agendaId;
            bodyParameterClass.feedId = feedId;

            ApiService2.getInstance(getApplicationContext()).loadStateData("live_agenda_by_id", bodyParameterClass, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse data) {
                    // Storing and displaying data if we have some..
                    if (data != null && data.getStatus() != null && data.getStatus().equalsIgnoreCase("200") && data.getData() != null) {
                        // Setting up the views..
                        boolean isHostingtabsAvailable = false;

                        // Setting up the agenda info views..
                        if (data.getData().getAgendaInfo() != null) {
                            AgendaInfo agendaInfo = data.getData().getAgendaInfo();
                            // Setting up the stream title..

                            if (agendaInfo.getName() != null && !agendaInfo.getName().isEmpty()) {
                                streamTitle.setText(Html.fromHtml(agendaInfo.getName()));
                            } else {
                                streamTitle.setText("");
                            }
                            String datetime = "";
                            if (agendaInfo.getStartTimeMilli() != null && !agendaInfo.getStartTimeMilli().isEmpty()) {
                                datetime = helper.formatDate(agendaInfo.getStartTimeMilli(), helper.getPreference(Utility.KEY_DATE_FORMAT), timeZone);
                            }

                            // Setting up the datetime text..
                            if (agendaInfo.getStartTimeMilli() != null && agendaInfo.getEndTimeMilli() != null && !agendaInfo.getStartTimeMilli().isEmpty() && !agendaInfo.getEndTimeMilli().isEmpty()) {
                                // With both times, the text is "date START - END", upper-cased and
                                // trimmed. For example, "12 Mar 10:00 AM - 11:00 AM" when
                                // formatDate and formatTime produce those parts. With only a start
                                // time, just the start is added.
                                String startTimeText = helper.formatTime(agendaInfo.getStartTimeMilli().trim(),
                                        timeZone);
                                String endTimeText = helper.formatTime(agendaInfo.getEndTimeMilli().trim(),
                                        timeZone);
                                datetime = datetime + " " + startTimeText.toUpperCase() + " - " + endTimeText.toUpperCase();
                            } else if (agendaInfo.getStartTimeMilli() != null && agendaInfo.getEndTimeMilli() == null) {
                                String startTimeText = helper.formatTime(agendaInfo.getStartTimeMilli(),
                                        "");
                                datetime = datetime + " " + startTimeText.toUpperCase();
                            }

                            dateTimeText.setText(datetime.trim());

                            // Checking for ratings..
                            boolean isRatingEnabled = false;
                            if (agendaInfo.getIsRating() != null && !agendaInfo.getIsRating().equalsIgnoreCase("0")) {
                                isRatingEnabled = true;
                            }

                            // Rating bar visibility..
                            if (helper.getBooleanPreference(Utility.KEY_IS_LOGGED_IN) && isRatingEnabled) {
                                ratingBar.setVisibility(View.VISIBLE);
                            } else {
                                ratingBar.setVisibility(View.GONE);
                            }

                            // Getting user rating here..
                            if (agendaInfo.getUserRating() != null && !agendaInfo.getUserRating().isEmpty()) {
                                // The user rating must be an integer string; Integer.valueOf
                                // throws otherwise.
                                userRating = Integer.valueOf(agendaInfo.getUserRating());
                            } else {
                                userRating = 0;
                            }
                            ratingBar.setRating(userRating);

                            // Setting up like status..
                            if (data.getData().getIsFav() != null && data.getData().getIsFav().equalsIgnoreCase("YES")) {
                                likeState = "YES";
                                likeIcon.setImageResource(R.drawable.heart_red);
                                likeIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)));
                            } else {
                                likeState = "NO";
                                likeIcon.setImageResource(R.drawable.heart_grey);
                                likeIcon.setColorFilter(getResources().getColor(R.color.event_feed_unlike_color));
                            }

                            // Setting the like count..
                            if (data.getData().getLikes() != null && !data.getData().getLikes().isEmpty()) {
                                String leadingZero = "0";
                                // Whether "0" is put in front depends on the agenda's own like
                                // count, while the number shown comes from the response's likes
                                // field. For example, likes "7" with a like count under 10 gives
                                // "07".
                                if (Integer.valueOf(agendaInfo.getLikeCount()) >= 10)
                                    leadingZero = "";
                                String checkLikeString = leadingZero + data.getData().getLikes();
                                likeCountText.setText(helper.formatCount(checkLikeString));
                            } else {
                                likeCountText.setText(helper.formatCount("0"));
                            }

                            // Setting up the file name..
                            if (agendaInfo.getRealFileName() != null && !agendaInfo.getRealFileName().isEmpty()) {
                                fileNameText.setText(agendaInfo.getRealFileName());
                                fileNameText.setVisibility(View.VISIBLE);
                            } else {
                                fileNameText.setText("");
                                fileNameText.setVisibility(View.GONE);
                            }

                            // Setting up the file URL..
                            if (agendaInfo.getFileName() != null && !agendaInfo.getFileName().isEmpty()) {
                                fileUrl = Utility.FILE_BASE_URL + helper.getPreference(Utility.KEY_FILE_DIRECTORY) + "/" + agendaInfo.getFileName();
                            } else {
                                fileUrl = "";
                            }
                        }

                        // Checking here for hosting tabs..
                        if (data.getData() != null && data.getData().getAgendaInfo() != null) {
                            if (data.getData().getAgendaInfo().getHostingProperties() != null && !data.getData().getAgendaInfo().getHostingProperties().isEmpty()) {
                                // Parsing hosting properties..
                                List<SessionStreamTab> filteredTabs = helper.parseStreamTabs(data.getData().getAgendaInfo().getHostingProperties());

                                // Adding details tab if content is available..
                                SessionStreamTab detailsTab = new SessionStreamTab();
                                detailsTab.name = "Details";
                                detailsTab.type = "Details";
                                detailsTab.isActive = "YES";

                                // The Details tab is added in front whenever the agenda has a
                                // description, speakers, sponsors or exhibitors. It is marked
                                // active, so its presence alone makes the tab strip visible.
                                if (data.getData().getAgendaInfo().getDescription() != null && !data.getData().getAgendaInfo().getDescription().isEmpty() ||
                                        data.getData().getSpeakers() != null && data.getData().getSpeakers().size() > 0 ||
                                        data.getData().getSponsors() != null && data.getData().getSponsors().size() > 0 ||
                                        data.getData().getExhibitors() != null && data.getData().getExhibitors().size() > 0) {
                                    // The list from parseStreamTabs must accept add at index 0.
                                    filteredTabs.add(0, detailsTab);
                                }

                                // Checking whether any hosting tab is active..
                                if (filteredTabs != null && filteredTabs.size() > 0) {
                                    // One active tab is enough to show the tabs; setting i to the
                                    // size ends the loop at the first match.
                                    for (int i = 0; i < filteredTabs.size(); i++) {
                                        if (filteredTabs.get(i) != null && filteredTabs.get(i).isActive != null && filteredTabs.get(i).isActive.equalsIgnoreCase("YES")) {
                                            isHostingtabsAvailable = true;
                                            i = filteredTabs.size();
                                        }
                                    }
                                }
                            }
                        } else {
                            viewPager.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.GONE);
                        }

                        // If hosting tabs are available then those will be shown..
                        if (isHostingtabsAvailable) {
                            // filteredTabs only decides whether tabs are shown. The adapter builds
                            // its own tabs from the full response data.
                            viewPager.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.VISIBLE);
                            //Creating our pager adapter
                            pagerAdapter = new AgendaTabsAdapter(getSupportFragmentManager(), helper, agendaId, feedId, data.getData(), timeZone);
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setupWithViewPager(viewPager);
                            // setAdapter does not report the first page, so its post target is set here
                            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
                        }
                        // Hidding the hosting tabs..
                        else {
                            viewPager.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.GONE);
                        }

                        // Hiding loading layout after a short delay..
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This runs 250 ms after a successful load. On failure, the
                                // loading layout stays up with the no-result view over it.
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }, 250);
                    }
                    // Displaying empty screen if we don't have data..
                    else {
                        // A status other than "200", or no data at all, is treated the same as a
                        // network error.
                        loadingLayout.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String err) {
                    // Displaying empty screen if we don't have data..
                    loadingLayout.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        // Showing no internet UI to the user..
        else {
            loadingLayout.setVisibility(View.VISIBLE);
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            // Setting error image else text..
            emptyImage.setImageResource(R.drawable.internet);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so the layout is inflated with the chosen
        // locale.
        new GeneralHelper(this).setAppLanguage(this, this);
        setContentView(R.layout.activity_live_session_streaming);
        activity = this;

        // Initializing helper here..
        helper = new GeneralHelper(activity);

        // Finding required font and color here..
        typeface = helper.getTypeface(Utility.FONT_PATH);

        // Color.parseColor throws IllegalArgumentException on a malformed string, and the theme
        // color preference is parsed this way throughout the screen.
        themeColor = helper.getPreference(Utility.KEY_THEME_COLOR);

        playerListener = this;

        // Finding data from intent..
        if (getIntent().getExtras() != null) {
            // A value counts only if it is a non-empty String. A missing, empty or non-String
            // extra keeps the default empty value.
            Bundle extraBundle = getIntent().getExtras();

            // Getting agenda id..
            if (extraBundle.get("agenda_id") != null && !extraBundle.getString("agenda_id", "").isEmpty()) {
                agendaId = extraBundle.getString("agenda_id");
            }

            // Getting feed id..
            if (extraBundle.get("feedId") != null && !extraBundle.getString("feedId", "").isEmpty()) {
                feedId = extraBundle.getString("feedId");
            }

            // Getting timezone here..
            if (extraBundle.get("timeZoneToSendInInfoScreen") != null && !extraBundle.getString("timeZoneToSendInInfoScreen", "").isEmpty()) {
                timeZone = extraBundle.getString("timeZoneToSendInInfoScreen");
            } else {
                timeZone = "";
            }

            // Getting video type..
            if (extraBundle.get("videoType") != null && !extraBundle.getString("videoType", "").isEmpty()) {
                videoType = extraBundle.getString("videoType");
            }
            // Getting video id..
            if (extraBundle.get("videoId") != null && !extraBundle.getString("videoId", "").isEmpty()) {
                videoId = extraBundle.getString("videoId");
            }
        }

        // Checking for OS version greater than Lollipop to enable status bar and remove translucent..
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(android.R.color.black));
            }
        }
        // Calling function for initializing views..
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This tells the server the user left this agenda. Nothing is done with the result, and
        // nothing is sent when offline.
        leaveAgenda();

        GeneralHelper.releaseResources(getApplicationContext());
    }

    // For sending Live activity call that user has left the agenda..
    public void leaveAgenda() {
        // Checking internet availability..
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Setting up body parameters..
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.agenda_id = agendaId;

            // Hitting API for leaving the agenda..
            apiClient.fetchMainData(activity, "agenda_live_leave", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse responseData) {
                }

                @Override
                public void onError(String errorString) {
                }
            });
        }
    }

    // Toggle like functionality
    public void toggleLike(final ImageView likeButton, String feedId, final String like, final TextView likeCountView, final String likeCount) {
        // like is the state after the user's tap, and likeCount is the count already shown for that
        // state.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            final BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.feedId = feedId;
            bodyParameterClass.isLike = like;
            // Hitting like API, reverting the like count and icon on error..
            apiClient.fetchMainData(activity, "like_feed", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse data) {
                    // Setting up the response..
                    if (data != null) {
                        // A response with a status other than 200 only shows the error; the
                        // changed icon and count stay.
                        if (data.getStatus() != 200) {
                            // Displaying error..
                            helper.showErrorResponse(activity, getApplicationContext(), "" + data.getStatus(), "" + data.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String err) {
                    // isLike is the state that was sent, so the undo goes the other way. A failed
                    // "YES" drops the count by one and greys the heart, and a failed "NO" adds one
                    // and colours it. For example, a failed like sent with count "5" shows "04". A
                    // count of "0" is left as is.
                    if (bodyParameterClass.isLike.equals("YES")) {
                        likeState = "NO";
                        String leadingZero = "0";
                        if (Integer.parseInt(likeCount) != 0) {
                            int count = Integer.parseInt(likeCount) - 1;
                            if (count >= 10) {
                                leadingZero = "";
                            }
                            String countText = leadingZero + count;
                            likeCountView.setText(countText);
                        }
                        likeButton.setImageResource(R.drawable.heart_grey);
                        likeButton.setColorFilter(getResources().getColor(R.color.event_feed_unlike_color));
                    } else {
                        likeState = "YES";
                        int count = Integer.parseInt(likeCount) + 1;
                        String leadingZero = "0";
                        if (count >= 10) {
                            leadingZero = "";
                        }
                        String countText = leadingZero + count;
                        likeCountView.setText(countText);

                        likeButton.setImageResource(R.drawable.heart_red);
                        likeButton.setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)));
                    }
                }
            });
        }
        // Making internet error visible if user is not connected to the internet..
        else {
            // Displaying error..
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    // Submitting rating to the server..
    public void submitRating(String categoryName, String catId, String rating) {
        // Any call still pending on apiClient is dropped first, so after quick repeated taps only
        // the latest rating is sent. A post dropped here reports to neither callback, so the Post
        // button is given back.
        apiClient.cancelCalls();
        postButton.setClickable(true);

        // Setting up body parameters..
        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
        bodyParameterClass.user_type = categoryName;
        bodyParameterClass.user_type_id = catId.trim();
        bodyParameterClass.rating = rating.trim();

        // Hitting API for submitting rating for the particular agenda..
        apiClient.fetchMainData(activity, "user_rating", bodyParameterClass, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse data) {
                // Setting API response..
                if (data != null) {
                    // Setting up rating..
                    if (data.getStatus() == 200 && data.getData() != null && data.getData().getRating() != null) {
                        ratingBar.setRating((float) data.getData().getRating());
                        userRating = data.getData().getRating();
                    } else {
                        // userRating changes only on a successful response, so every failure
                        // path falls back to the last rating the server confirmed.
                        ratingBar.setRating(userRating);
                    }

                    // Showing the message in widget..
                    if (data.getMessage() != null && !data.getMessage().equalsIgnoreCase("")) {
                        // Displaying message to the user..
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                        helper.showSnackBar(viewGroup, data.getMessage());
                    }
                } else {
                    // Setting up rating..
                    ratingBar.setRating(userRating);
                }
            }

            @Override
            public void onError(String err) {
                // Setting up the rating..
                ratingBar.setRating(userRating);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * In PiP, everything except the video is hidden. On return, the language is applied again, and
     * the comment box is rebuilt from the current tab with the same rules as onPageSelected,
     * because it was hidden on the way in.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            // Hide the full-screen UI (controls, etc.) while in picture-in-picture mode.

            coordinatorLayout.setVisibility(View.GONE);
            backLayout.setVisibility(View.GONE);
            pipLayout.setVisibility(View.GONE);
            postCommentLayout.setVisibility(View.GONE);

        } else {
            // Restore the full-screen UI.
            new GeneralHelper(this).setAppLanguage(this, this);
            LocaleContextWrapper.apply(this);

            coordinatorLayout.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.VISIBLE);

            if (isPictureInPictureSupported()) {
                pipLayout.setVisibility(View.VISIBLE);
            }

            // With no adapter, the agenda has no hosting tabs, so there is nowhere to post and the
            // comment box stays hidden.
            if (pagerAdapter != null) {
                int selectedTabNum = viewPager.getCurrentItem();

                // Getting the current tab type here..
                currentTabType = pagerAdapter.getTabType(selectedTabNum);
                // Checking for type..
                if (currentTabType != null && currentTabType.equalsIgnoreCase("QUESTION_AND_ANSWERS")) {
                    questionEditText.setHint(activity.getResources().getString(R.string.ask_a_question_hint));
                    postCommentLayout.setVisibility(View.VISIBLE);
                } else if (currentTabType != null && currentTabType.equalsIgnoreCase("LIVE_CHAT")) {
                    questionEditText.setHint(activity.getResources().getString(R.string.type_something));
                    postCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    postCommentLayout.setVisibility(View.GONE);
                }
            } else {
                postCommentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleContextWrapper.apply(this);
    }

    public void initViews() {
        // Finding views and binding events here..
        apiClient = ApiRequestManager.getInstance(activity);
        apiCallHelper = ApiCallHelper.getInstance(getApplicationContext());

        coordinatorLayout = findViewById(R.id.coordinator);
        loadingLayout = findViewById(R.id.relLoading);
        topLayout = findViewById(R.id.relTop);
        backLayout = findViewById(R.id.relBack);
        pipLayout = findViewById(R.id.relPIP);

        appBarLayout = findViewById(R.id.appBarLayout);

        progressBar = findViewById(R.id.progressBar);
        vimeoProgressBar = findViewById(R.id.progressBarVimeo);
        noResultLayout = findViewById(R.id.lin_no_search_result_found);
        videoLayout = findViewById(R.id.linearVideView);
        sideBarIcon = findViewById(R.id.ivSideBar);
        pipIcon = findViewById(R.id.ivPIPMode);
        emptyImage = findViewById(R.id.imgEmpty);
        emptyText = findViewById(R.id.txtEmpty);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The video area is sized to 16:9 of the screen width, for example 1080 px wide gives 607
        // px high. The WebView and overlay use the same height.
        topLayout.getLayoutParams().height = (int) (metrics.widthPixels * (9f / 16f));

        streamTitle = findViewById(R.id.tvStreamTitle);
        dateTimeText = findViewById(R.id.tvStreamDateTime);
        likeCountText = findViewById(R.id.tvLiveCount);
        fileNameText = findViewById(R.id.tvFileName);
        ratingBar = findViewById(R.id.ratingBar);
        likeIcon = findViewById(R.id.ivLike);
        noteIcon = findViewById(R.id.ivTakeNote);
        postCommentLayout = findViewById(R.id.linearPostComment);
        questionEditText = findViewById(R.id.etAskQue);
        postButton = findViewById(R.id.btnPost);

        // add Post btn color
        postButton.setTextColor(Color.parseColor(themeColor));

        likeIcon.setImageResource(R.drawable.heart_grey);
        likeIcon.setColorFilter(getResources().getColor(R.color.event_feed_unlike_color));

        youtubeLayout = findViewById(R.id.linearYoutubeView);

        videoView = findViewById(R.id.videoView);

        overlayView = findViewById(R.id.overlayWebView);
        playIcon = findViewById(R.id.play);
        fullScreenIcon = findViewById(R.id.ivFullScreen);
        seekBar = findViewById(R.id.seekBar);
        controlsLayout = findViewById(R.id.relControls);
        videoWebView = findViewById(R.id.wvVideo);
        webProgress = findViewById(R.id.webviewProgress);

        videoWebView.getLayoutParams().height = (int) (metrics.widthPixels * (9f / 16f));
        overlayView.getLayoutParams().height = (int) (metrics.widthPixels * (9f / 16f));

        // The note icon is shown only when the preference is exactly "1", ignoring case.
        if (helper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1")) {
            noteIcon.setVisibility(View.VISIBLE);
        } else {
            noteIcon.setVisibility(View.GONE);
        }

        if (isPictureInPictureSupported()) {
            pipLayout.setVisibility(View.VISIBLE);
        }

        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_fast);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_fast);

        handler = new Handler();

        // Create a Runnable to hide the controlsLayout after 3 seconds
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                if (controlsLayout.getVisibility() == View.VISIBLE) {
                    controlsLayout.setVisibility(View.GONE);
                    // Animation
                    controlsLayout.startAnimation(slideDownAnim);
                }
            }
        };

        // Set a click listener for the playerLayout to toggle controls
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Clicked");
                if (playerReady) {
                    toggleControls();
                }
            }
        });

        // Set click listener for playButton
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerReady) {
                    if (playbackState == 1) {

                        // Pause the video playback
                        videoWebView.loadUrl("javascript:pause();");

                        // When pausing, the controls are shown and no hide is scheduled, so they
                        // stay up while paused.
                        if (controlsLayout.getVisibility() == View.GONE) {
                            // Animation
                            controlsLayout.startAnimation(slideUpAnim);
                            controlsLayout.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // Play the video playback
                        videoWebView.loadUrl("javascript:play();");

                        toggleControls();
                    }
                }
            }
        });

        // Set up a listener on the SeekBar to handle user interaction
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The isPressed check limits seeking to the user's own drags. setProgress from
            // onPlaybackProgress also lands here, and without the check every position report
            // would send a seek back to the player.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called when the user moves the SeekBar
                // Use this to update the player's position here

                if (seekBar.isPressed()) {

                    // This makes the next two position reports from the page be ignored (see
                    // shouldOverrideUrlLoading), so the bar stays where the user put it.
                    seekState = 2;

                    // The bar runs from 0 to 100, so the target is that percentage of the
                    // whole-second duration. For example, with totalDuration 200 and progress 25
                    // the target is 50.0, which is passed to the page's seek() as that float.
                    float totalDuration1 = Float.parseFloat(toTwoDigitString(totalDuration + ""));
                    float currentPlayTime = totalDuration1 * (Float.parseFloat(toTwoDigitString(progress + "")) / 100f);

                    // Update the new playback time of player
                    showTimeText((int) currentPlayTime, findViewById(R.id.seekTime));

                    videoWebView.loadUrl("javascript:seek(" + currentPlayTime + ");");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Called when the user starts dragging the SeekBar
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Called when the user stops dragging the SeekBar
            }
        });

        // Full screen button click handle
        fullScreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(hideControlsRunnable); // Cancel any existing hide callback
                toggleFullScreen();
            }
        });

        // Tinting rating bar stars..
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Filled stars
        stars.getDrawable(2).setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)), PorterDuff.Mode.SRC_ATOP);
        // Half filled stars
        stars.getDrawable(1).setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)), PorterDuff.Mode.SRC_ATOP);
        // Not filled stars
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);

        // Tinting file name icons..
        Drawable[] drawables = fileNameText.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i].setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)), PorterDuff.Mode.SRC_IN);
            }
        }

        questionEditText.setTypeface(typeface);

        Drawable setLeftBackIcon = getResources().getDrawable(R.drawable.ic_arrow_back);
        setLeftBackIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)), PorterDuff.Mode.SRC_IN);
        webProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)), PorterDuff.Mode.SRC_IN);
        vimeoProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

        sideBarIcon.setOnClickListener(view -> onBackPressed());

        // add listener to pip
        pipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isPictureInPictureSupported()) {
                    // Calls Activity.enterPictureInPictureMode when PiP mode is supported.
                    enterPictureInPicture();
                }
            }
        });

        // Logging the scroll ratio of the app bar..
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Gets ratio from 0 to 1 according to AppBarLayout Scrolling offset.
            float alphaPercentage = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
            System.out.println("print alpha = " + alphaPercentage);
        });


        // "youtube" (in any case) loads the embedded WebView player. Any other value, including
        // empty, uses the stream extractor and the VideoView. This must run after onCreate has
        // read videoType and videoId.
        if (videoType.equalsIgnoreCase("youtube")) {
            // video is played from Embbed player
            loadEmbeddedPlayer();
        } else {
            // video is played from extractor
            loadYoutubeStream();
        }

        // The pager and tabs are found before loadAgendaInfo, whose callback shows or hides
        // them.
        viewPager = findViewById(R.id.container);

        tabLayout = findViewById(R.id.stream_tabs);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTabTextColors(activity.getResources().getColor(R.color.textLight1), Color.parseColor(themeColor));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(themeColor));

        // Loading agenda info..
        loadAgendaInfo();

        // Rate click listener with touch event..
        ratingBar.setOnTouchListener((v, event) -> {
            // Checking internet availability..
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // Only the touch down sends a rating. Returning true for every event while
                // online keeps the bar's own drag handling from changing the stars.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float touchPositionX = event.getX();
                    float width = ratingBar.getWidth();
                    // The star count is the touched fifth of the bar plus one. For example, with
                    // width 500 and x 230 the result is 2.3, which becomes 3 stars. A touch at the
                    // very right edge gives 6, which the rating bar caps at its maximum.
                    float starsf = (touchPositionX / width) * 5.0f;
                    int starCount = (int) starsf + 1;
                    ratingBar.setRating(starCount);
                    System.out.print("rating clicked " + starCount);
                    submitRating("SCHEDULE", "" + agendaId, "" + Math.round(ratingBar.getRating()));
                }
                return true;
            } else {
                // Offline, the down event is not consumed, so the bar moves under the finger. The
                // up event then puts back the last confirmed rating and shows the internet error.
                if (event.getAction() == MotionEvent.ACTION_UP && !NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ratingBar.setRating(userRating);

                    // Displaying error..
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
                    return true;
                }
                return false;
            }
        });

        noteIcon.setOnClickListener(v -> {
            // Checking internet availability..
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // Checking whether user has logged in or not.. If user has not logged in then we will display login page after clicking the note button..
                if (helper.getBooleanPreference(Utility.KEY_IS_LOGGED_IN)) {
                    // Checking agenda id..
                    if (agendaId != null && !agendaId.equalsIgnoreCase("")) {
                        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
                        bodyParameterClass.noted_id = "" + agendaId;
                        bodyParameterClass.note_type = "AGENDA";

                        // Initializing note dialog..
                        helper.openNoteDialog(activity, getApplicationContext(), bodyParameterClass, -1, "");
                    }
                }
                // Displaying login page to the user..
                else {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.putExtra("camefrom", "HeaderTabSingleFragment");
                    startActivity(loginIntent);
                }
            }
            // Making internet error visible if user is not connected to the internet..
            else {
                // Displaying error..
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                helper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
            }
        });

        // Like button click event..
        likeIcon.setOnClickListener(v -> {
            // Checking internet availability..
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // Checking whether user has logged in or not.. If user has not logged in then we will display login page after clicking the like button..
                if (helper.getBooleanPreference(Utility.KEY_IS_LOGGED_IN)) {
                    // The like count text must hold a plain integer at this point. It is parsed
                    // back from what formatCount produced.
                    int count = Integer.parseInt(likeCountText.getText().toString());
                    String leadingZero;
                    String countText;
                    // The icon and count are changed before the request so the tap feels instant.
                    // toggleLike reverses the change only if the request fails with a network
                    // error. For example, a count of 4 being liked shows "05" and sends "YES" with
                    // count "5".
                    if (likeState.equalsIgnoreCase("YES")) {
                        likeState = "NO";
                        count = count - 1;
                        leadingZero = "0";
                        if (count >= 10) {
                            leadingZero = "";
                        }
                        countText = leadingZero + count;
                        likeCountText.setText(helper.formatCount(countText));

                        likeIcon.setImageResource(R.drawable.heart_grey);
                        likeIcon.setColorFilter(getResources().getColor(R.color.event_feed_unlike_color));
                    } else {
                        likeState = "YES";
                        count = count + 1;
                        leadingZero = "0";
                        if (count >= 10) {
                            leadingZero = "";
                        }
                        countText = leadingZero + count;
                        likeCountText.setText(helper.formatCount(countText));

                        likeIcon.setImageResource(R.drawable.heart_red);
                        likeIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.KEY_THEME_COLOR)));
                    }
                    // The new state and the already-changed count are passed, so the error path
                    // knows which way to undo.
                    toggleLike(likeIcon, feedId, likeState, likeCountText, String.valueOf(count));
                }
                // Displaying login page to the user..
                else {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.putExtra("camefrom", "HeaderTabSingleFragment");
                    startActivity(loginIntent);
                }
            }
            // Making internet error visible if user is not connected to the internet..
            else {
                // Displaying error..
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                helper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
            }
        });

        // Listener on like count text..
        likeCountText.setOnClickListener(view -> {
            // Checking internet availability..
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                Intent intStartFeedLikeListActivity = new Intent(activity, FeedLikeListActivity.class);
                intStartFeedLikeListActivity.putExtra("cameFrom", "feedLikeList");
                intStartFeedLikeListActivity.putExtra("feedId", feedId);
                activity.startActivity(intStartFeedLikeListActivity);
            }
            // Making internet error visible if user is not connected to the internet..
            else {
                // Displaying error..
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                helper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
            }
        });

        // File name click event..
        fileNameText.setOnClickListener(view -> {
            // With no file URL, the tap does nothing. The download is recorded only once per
            // agenda and only when online. The file is opened with ACTION_VIEW either way.
            if (fileUrl != null && !fileUrl.equalsIgnoreCase("")) {
                // Checking internet availability..
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                    // Adding call for PDF download counter..
                    if (!apiCallHelper.isActionRecorded("SCHEDULE", "" +
                            agendaId, "PDFDOWNLOAD")) {

                        // Checking internet availability..
                        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            helper.recordAction(activity, getApplicationContext(), "SCHEDULE", "" +
                                    agendaId, "PDFDOWNLOAD", "");
                        }
                    }
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fileUrl));
                startActivity(intent);
            }
        });

        // Adding listener on view pager..
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The comment box appears only on QUESTION_AND_ANSWERS and LIVE_CHAT tabs, each
                // with its own hint. currentTabType is also what the post button uses to choose
                // the endpoint.
                if (pagerAdapter != null) {
                    // Getting the current tab type here..
                    currentTabType = pagerAdapter.getTabType(position);

                    // Checking for type..
                    if (currentTabType != null && currentTabType.equalsIgnoreCase("QUESTION_AND_ANSWERS")) {
                        questionEditText.setHint(activity.getResources().getString(R.string.ask_a_question_hint));
                        postCommentLayout.setVisibility(View.VISIBLE);
                    } else if (currentTabType != null && currentTabType.equalsIgnoreCase("LIVE_CHAT")) {
                        questionEditText.setHint(activity.getResources().getString(R.string.type_something));
                        postCommentLayout.setVisibility(View.VISIBLE);
                    } else {
                        postCommentLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Only the QUESTION_AND_ANSWERS and LIVE_CHAT tabs send text. The text is sanitized and
        // trimmed first, and if nothing is left no request is made. The button is disabled before
        // the request and enabled again in both callbacks of postQuestionComment and
        // sendLiveChatMessage.
        postButton.setOnClickListener(view -> {
            // Checking internet availability..
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // Checking whether user has logged in or not.. If user has not logged in then we will display login page after clicking post button..
                if (helper.getBooleanPreference(Utility.KEY_IS_LOGGED_IN)) {
                    // Checking whether questionEditText string is empty or not..
                    if (!helper.sanitizeText(questionEditText.getText().toString()).trim().equalsIgnoreCase("")) {

                        // Checking for tab type..
                        if (currentTabType != null && currentTabType.equalsIgnoreCase("QUESTION_AND_ANSWERS")) {
                            // Clicking view false..
                            postButton.setClickable(false);
                            // Posting question comment..
                            postQuestionComment(feedId, helper.sanitizeText(questionEditText.getText().toString()).trim());
                        }
                        // Checking for tab type..
                        else if (currentTabType != null && currentTabType.equalsIgnoreCase("LIVE_CHAT")) {
                            // Clicking view false..
                            postButton.setClickable(false);
                            // Sending live chat message..
                            sendLiveChatMessage(helper.sanitizeText(questionEditText.getText().toString()).trim());
                        }
                    }
                }
                // Displaying login page to the user..
                else {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.putExtra("camefrom", "HeaderTabSingleFragment");
                    startActivity(loginIntent);
                }
            }
            // Making internet error visible if user is not connected to the internet..
            else {
                // Displaying error..
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                helper.showSnackBar(viewGroup, getResources().getString(R.string.internet_err));
            }
        });
    }

    /**
     * This reruns initViews with new ids, which rebinds every listener and reloads the player and
     * the agenda info. initViews must already have run once, because loadingLayout is used before
     * it.
     */
    public void setAgendaArgs(String agendaId, String feedId, String timeZone, String videoType, String videoId) {
        this.agendaId = agendaId;
        this.feedId = feedId;
        this.timeZone = timeZone;
        this.videoType = videoType;
        this.videoId = videoId;

        loadingLayout.setVisibility(View.VISIBLE);

        initViews();
    }

    // Built-in Event handler functions

    @Override
    public void onDurationReceived(String duration) {

        // duration has to be a whole-number string here. Integer.parseInt throws on "12.5",
        // whereas the other duration and position paths go through toTwoDigitString first.
        totalDuration = Integer.parseInt(duration);
        showTimeText(Integer.parseInt(duration), findViewById(R.id.totalTime));

        System.out.println("Total video duration" + Float.parseFloat(toTwoDigitString(duration)) / 60f);
    }

    /**
     * Only state 1 counts as playing for the play button, which pauses in that state and
     * plays otherwise. State 3 shows the spinner with the pause icon. Every other state hides the
     * spinner and shows the play icon.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {

        // Update playback state
        this.playbackState = playerState;

        // Handle play/pause button state
        switch (playerState) {
            case 1:
                if (webProgress.getVisibility() == View.VISIBLE) {
                    webProgress.setVisibility(View.GONE);
                }

                playIcon.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_pause));
                break;

            case 3:
                if (webProgress.getVisibility() == View.GONE) {
                    webProgress.setVisibility(View.VISIBLE);
                }

                playIcon.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_pause));
                break;

            default:
                if (webProgress.getVisibility() == View.VISIBLE) {
                    webProgress.setVisibility(View.GONE);
                }

                playIcon.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_play));
        }
    }

    // This method should be called when the video playback progresses
    @Override
    public void onPlaybackProgress(String duration, String position) {
        // Calculate the progress percentage
        float progress = (Float.parseFloat(toTwoDigitString(position)) * 100f) / Float.parseFloat(toTwoDigitString(duration));

        // Update the SeekBar progress
        seekBar.setProgress((int) progress);
    }

    // Maps the playback state reported by the embedded player to the UI state..
    public void onPlaybackCommand(int playbackCommand) {
        // The codes the page sends are mapped to the states handled by onPlayerStateChanged. Codes
        // 1 and 2 pass through unchanged. Code 3 is only forwarded away from position 0, and any
        // unknown code becomes state 3.
        switch (playbackCommand) {
            case 0:
                // When the rounded position has reached the end (for example, totalDuration 120
                // and position 120), the position is reset to 0. The bar is pushed back to 0 and
                // state 2 is reported. A report at position 0 before playback starts is left
                // alone, so the loading state is not shown then.
                if (playbackPosition > totalDuration - 1) {
                    // Set default position & starting state
                    playbackPosition = 0;
                    playerListener.onPlaybackProgress(totalDuration + "", playbackPosition + "");
                    playerListener.onPlayerStateChanged(2);
                } else {
                    if (playbackPosition != 0) {
                        playerListener.onPlayerStateChanged(3);
                    }
                }
                break;

            case 1:
                playerListener.onPlayerStateChanged(1);
                break;

            case 3:
                if (playbackPosition != 0) {
                    playerListener.onPlayerStateChanged(3);
                }

                break;

            case 2:
                playerListener.onPlayerStateChanged(2);
                break;

            default:
                playerListener.onPlayerStateChanged(3);
        }
    }

    // Show playback and total duration time code
    // time in seconds
    public void showTimeText(int seconds, TextView timeText) {
        // Whole seconds are split into h:mm:ss, and hours appear only when they are above 0. For
        // example, 3725 gives "01:02:05", 59 gives "00:59" and 3600 gives "01:00:00".
        int hours = seconds / 3600;
        int remainder = seconds % 3600;
        int minutes = remainder / 60;
        int second = remainder % 60;

        System.out.print(hours + ":" + minutes + ":" + second);
        this.timeText = "";

        if (hours > 0) {
            this.timeText = padTimeUnit(hours + "") + ":";
            System.out.println("Hours = " + this.timeText);
        }

        if (minutes > 0) {
            if (second > 0) {
                this.timeText = this.timeText + padTimeUnit(minutes + "") + ":" + padTimeUnit(second + "");
            } else {
                this.timeText = this.timeText + padTimeUnit(minutes + "") + ":" + "00";
            }
        } else {
            if (second > 0) {
                this.timeText = this.timeText + "00:" + padTimeUnit(second + "");
            } else {
                this.timeText = this.timeText + "00:00";
            }
        }

        // The parameter timeText shadows the field; the field this.timeText holds the built
        // string. The runnable reads that field when it runs, so it shows whatever the latest call
        // stored by then.
        if (timeText != null) {
            // The text is posted to the UI thread so the callers do not have to care which thread
            // they are on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeText.setText(LiveSessionStreamingActivity.this.timeText);
                }
            });
        }

        System.out.print("final time = " + this.timeText);
    }

    /**
     * This uses the same formatting as toTwoDigitString, and is used for the hour, minute and
     * second parts of the time text.
     */
    public String padTimeUnit(String time) {
        try {
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            format.applyPattern("00");
            System.out.println("Time error1 = " + format.format(Double.parseDouble(time)));

            return format.format(Double.parseDouble(time));
        } catch (Exception ex) {
            System.out.println("Time error2 = " + ex.getMessage());
        }

        return time;
    }

    /**
     * The "00" pattern has no fraction digits, so the number is rounded half-even to a whole
     * number and padded to at least two digits. For example, "5" gives "05", "12.6" gives "13",
     * "12.5" gives "12" and "125" gives "125". Locale.US keeps ASCII digits so Float.parseFloat
     * can read the result back. Input that does not parse is returned unchanged.
     */
    public String toTwoDigitString(String num) {
        try {
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            format.applyPattern("00");
            System.out.println("Time error1 = " + format.format(Double.parseDouble(num)));

            return format.format(Double.parseDouble(num));
        } catch (Exception ex) {
            System.out.println("Time error1 = " + ex.getMessage());
        }

        return num;
    }

    /**
     * This is an inner class because it reads the activity's playIcon, playerListener, seekState
     * and playbackPosition.
     */
    public class PlayerWebViewClient extends WebViewClient {

        WebView webView;
        ProgressBar progressBar;

        public PlayerWebViewClient(ProgressBar progressBar, WebView webView) {
            this.webView = webView;
            this.progressBar = progressBar;
        }

        /**
         * These extensions get fixed MIME types before the platform lookup. The method returns
         * null when the URL has no extension that either source knows.
         */
        public String getMimeType(String url) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = null;
            if (extension != null) {
                switch (extension) {
                    case "js":
                        return "text/javascript";
                    case "woff":
                        return "application/font-woff";
                    case "woff2":
                        return "application/font-woff2";
                    case "ttf":
                        return "application/x-font-ttf";
                    case "eot":
                        return "application/vnd.ms-fontobject";
                    case "svg":
                        return "image/svg+xml";
                }
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            return mimeType;
        }

        /**
         * When the page has loaded, the spinner is hidden, the WebView is shown, and a click on
         * the play icon is simulated to start playback. That click does nothing unless playerReady
         * is already true, so autoplay depends on the page reporting readiness before
         * it finishes loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar != null) {
                //Hiding progress bar...
                progressBar.setVisibility(View.GONE);
            }

            if (this.webView != null) {
                // Set webView to visible...
                this.webView.setVisibility(View.VISIBLE);
            }

            // Perform click on play button when
            // player web view page fully loaded..
            playIcon.performClick();
            super.onPageFinished(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request.getUrl() != null) {
                String requestedUrl = request.getUrl().toString();
                // Stylesheets whose URL has a "css" extension and contains "www-player" are served
                // from the asset youtubeplayer-mode.css instead of the network. If the asset
                // cannot be opened, the request falls through to the normal load.
                if (MimeTypeMap.getFileExtensionFromUrl(requestedUrl).equals("css") && requestedUrl.contains("www-player")) {
                    System.out.println("Intercepting");

                    try {
                        return new WebResourceResponse(getMimeType(requestedUrl), "UTF-8", getAssets().open("youtubeplayer-mode.css"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The player page reports back by navigating to "embed:" URLs whose query carries
            // duration, position, playback and failed. Returning true keeps the WebView
            // from trying to load them. Any other scheme goes to the default handling.
            if (url != null && !url.isEmpty() && Uri.parse(url).getScheme().equalsIgnoreCase("embed")) {
                if (Uri.parse(url).getQueryParameter("duration") != null) {

                    String duration = Uri.parse(url).getQueryParameter("duration");
                    playerListener.onDurationReceived(duration);

                    if (Uri.parse(url).getQueryParameter("position") != null) {
                        // seekState is set to 2 when the user drags the seek bar. It then swallows
                        // the next two position reports, which may still describe the place before
                        // the seek, so the bar and time text do not jump back. For example, with
                        // seekState 2 the first report sets it to 1, the second sets it to 0, and
                        // the third updates the UI again.
                        if (seekState > 0) {
                            if (seekState > 1) {
                                seekState = seekState - 1;
                            } else {
                                seekState = 0;
                            }
                        } else {
                            // The position is rounded to a whole second before it is stored. For
                            // example, "47.6" becomes "48", and that value is what
                            // onPlaybackCommand compares against totalDuration.
                            playbackPosition = (int) Float.parseFloat(toTwoDigitString(Uri.parse(url).getQueryParameter("position")));

                            // onPlaybackProgress sets the bar to position * 100 / duration. For
                            // example, position 45 with duration 180 gives 25. Both strings go
                            // through toTwoDigitString first. If the duration rounds to 0, the
                            // float division gives Infinity or NaN before the int cast.
                            playerListener.onPlaybackProgress(duration, Uri.parse(url).getQueryParameter("position"));
                            showTimeText((int) Float.parseFloat(toTwoDigitString(Uri.parse(url).getQueryParameter("position"))), findViewById(R.id.seekTime));
                        }
                    }
                }

                // The playback value must be an integer string; Integer.parseInt throws on
                // anything else.
                if (Uri.parse(url).getQueryParameter("playback") != null) {
                    onPlaybackCommand(Integer.parseInt(Uri.parse(url).getQueryParameter("playback")));
                }

                // Only the exact value "false" sets playerReady. playerReady is set nowhere else
                // in this class and never goes back to false, and every play, pause and overlay
                // tap waits for it.
                if (Uri.parse(url).getQueryParameter("failed") != null) {
                    if (Uri.parse(url).getQueryParameter("failed").equalsIgnoreCase("false")) {
                        playerReady = true;
                    }
                }

                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * This sets up the embedded player page for videoId. The page drives playback through
     * JavaScript and reports back through "embed:" URLs handled by PlayerWebViewClient. The HTML
     * is loaded with a youtube.com base URL so relative resources resolve against that host.
     */
    public void setupWebPlayer(WebView videoWebView, String videoId, ProgressBar progressBar) {
        String frameVideo = helper.getEmbedPlayerHtml(this, videoId);

        System.out.println("Something with session frameVideo - " + frameVideo);

        //Set web view client
        PlayerWebViewClient webViewClient = new PlayerWebViewClient(progressBar, videoWebView);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        videoWebView.setWebViewClient(webViewClient);

        // This lets the page start media without a touch, which the simulated play click on page
        // load relies on.
        videoWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        videoWebView.setBackgroundColor(getResources().getColor(R.color.black));
        videoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        videoWebView.setWebChromeClient(new VideoChromeClient(this));
        videoWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        //enable JavaScript
        videoWebView.getSettings().setJavaScriptEnabled(true);
        // With caching off, each load gets the player page and its scripts from the network.
        videoWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        videoWebView.getSettings().setBuiltInZoomControls(false);
        videoWebView.getSettings().setSupportZoom(false);
        videoWebView.getSettings().setLoadWithOverviewMode(true);
        videoWebView.getSettings().setUseWideViewPort(true);

        //load Data
        videoWebView.loadDataWithBaseURL("https://youtube.com/", frameVideo, "text/html", "utf-8", null);
    }

    private void enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // If not currently in PiP mode
            if (!isInPictureInPictureMode()) {
                // When the app-op for picture-in-picture is not allowed, the user is sent to the
                // system PiP settings for this package instead.
                if (canEnterPictureInPicture()) {
                    new GeneralHelper(this).setAppLanguage(this, this);
                    LocaleContextWrapper.apply(this);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (pipParamsBuilder == null) {
                            pipParamsBuilder =
                                    new PictureInPictureParams.Builder();
                        }
                        // The PiP window takes the video area's current width to height ratio. In
                        // normal mode, that is 16:9. The platform rejects ratios more
                        // extreme than about 2.39:1 or 1:2.39, and topLayout fills the screen in
                        // full-screen mode.
                        Rational aspectRatio = new Rational(topLayout.getWidth(), topLayout.getHeight());
                        // The builder keeps the ratio set here; the build on the next line is the
                        // one passed to enterPictureInPictureMode.
                        pipParamsBuilder.setAspectRatio(aspectRatio).build();
                        enterPictureInPictureMode(pipParamsBuilder.build());
                    } else {
                        enterPictureInPictureMode();
                    }
                } else {
                    // If PiP mode is not allowed, navigate the user to the Settings
                    startActivity(new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.parse("package:" + getPackageName())));
                }
            }
        }
    }

    /**
     * checkOpNoThrow returns the mode rather than throwing, and only MODE_ALLOWED counts as
     * permitted.
     */
    public boolean canEnterPictureInPicture() {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                android.os.Process.myUid(), getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public boolean isPictureInPictureSupported() {
        // Both the API level (24 or higher) and the device feature are required. The PiP button is
        // shown only when this is true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Each call adds its own delayed hide; callers remove earlier ones where only one should
     * remain.
     */
    private void scheduleControlsHide() {
        handler.postDelayed(hideControlsRunnable, 3000); // Schedule the hide callback after 3 seconds
    }

    /**
     * Any pending hide is removed first so taps do not stack callbacks. A hide is scheduled only
     * when the controls are shown.
     */
    private void toggleControls() {

        handler.removeCallbacks(hideControlsRunnable); // Remove any existing hide callback

        System.out.println("Click is here");
        if (controlsLayout.getVisibility() == View.VISIBLE) {
            // Hide the controlsLayout
            controlsLayout.setVisibility(View.GONE);
            // Animation
            controlsLayout.startAnimation(slideDownAnim);
        } else if (controlsLayout.getVisibility() == View.GONE) {
            // Animation
            controlsLayout.startAnimation(slideUpAnim);
            // Show the controlsLayout
            controlsLayout.setVisibility(View.VISIBLE);

            scheduleControlsHide();
        }
    }

    /**
     * The extractor path hides the embedded player and shows the VideoView with its spinner until
     * the stream is prepared or extraction fails.
     */
    private void loadYoutubeStream() {
        youtubeLayout.setVisibility(View.GONE);
        vimeoProgressBar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);

        VideoExtractor.getInstance().extract(videoId, null, new ExtractorCallback() {
            @Override
            public void onError(Throwable th) {
                vimeoProgressBar.setVisibility(View.GONE);

                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                helper.showSnackBar(viewGroup, getResources().getString(R.string.error_occured_while_playing_video));

                System.out.println("Something with video extractor - " + th.getMessage());
            }

            @Override
            public void onSuccess(ExtractionResult extractionResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The qualities are tried from 720p down to 240p. The single stream URL is
                        // used only when there is no quality map or it is empty. A non-empty map
                        // with none of these four keys ends in the error message.
                        if (extractionResult.getQualityUrls() != null && extractionResult.getQualityUrls().size() > 0) {
                            if (extractionResult.getQualityUrls().get("720p") != null) {
                                playVideo(extractionResult.getQualityUrls().get("720p"));
                            } else {
                                if (extractionResult.getQualityUrls().get("480p") != null) {
                                    playVideo(extractionResult.getQualityUrls().get("480p"));
                                } else {
                                    if (extractionResult.getQualityUrls().get("360p") != null) {
                                        playVideo(extractionResult.getQualityUrls().get("360p"));
                                    } else {
                                        if (extractionResult.getQualityUrls().get("240p") != null) {
                                            playVideo(extractionResult.getQualityUrls().get("240p"));
                                        } else {
                                            vimeoProgressBar.setVisibility(View.GONE);

                                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            helper.showSnackBar(viewGroup, getResources().getString(R.string.error_occured_while_playing_video));
                                        }
                                    }
                                }
                            }
                        } else if (extractionResult.getStreamUrl() != null && !extractionResult.getStreamUrl().isEmpty()) {
                            playVideo(extractionResult.getStreamUrl());
                        } else {
                            vimeoProgressBar.setVisibility(View.GONE);

                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showSnackBar(viewGroup, getResources().getString(R.string.error_occured_while_playing_video));
                        }
                    }
                });
            }
        });
    }

    /**
     * The embedded player keeps its own spinner (webProgress) visible until the page finishes
     * loading.
     */
    private void loadEmbeddedPlayer() {
        youtubeLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        vimeoProgressBar.setVisibility(View.GONE);
        webProgress.setVisibility(View.VISIBLE);

        setupWebPlayer(videoWebView, videoId, webProgress);
    }

    /**
     * fullScreenFlag is 1 in full screen and 0 otherwise. The PiP button is hidden in full screen.
     * The controls are always scheduled to hide 3 seconds after a toggle; the click handler
     * clears any earlier hide first.
     */
    public void toggleFullScreen() {
        if (fullScreenFlag == 0) { // full screen on
            fullScreenFlag = 1;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            topLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoWebView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            overlayView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Updating fullscreen icon
            fullScreenIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit_24));

            //PIP visibility
            pipLayout.setVisibility(View.GONE);

        } else {    // full screen off
            fullScreenFlag = 0;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // This restores the 16:9 height from the screen width. For example, a width of 1080 px
            // gives 607 px.
            topLayout.getLayoutParams().height = (int) (metrics.widthPixels * (9f / 16f));
            videoWebView.getLayoutParams().height = (int) (metrics.widthPixels * (9f / 16f));
            overlayView.getLayoutParams().height = (int) (metrics.widthPixels * (9f / 16f));

            // Updating fullscreen icon
            fullScreenIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_24));

            //PIP visibility
            if (isPictureInPictureSupported()) {
                pipLayout.setVisibility(View.VISIBLE);
            }
        }

        scheduleControlsHide();
    }

    // Used for back button press when in full screen
    @Override
    public void onBackPressed() {
        // While in full screen, back first leaves full screen instead of closing the screen.
        if (fullScreenFlag == 1) {
            toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}
