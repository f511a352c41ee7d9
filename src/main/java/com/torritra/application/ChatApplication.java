/*
 * An application object that runs once at process start. It copies the build's string resources
 * into static endpoint fields and saved preferences, and it registers a tracker of live
 * activities. Feed posts reach it through uploadMedia. Each media file is PUT to BASE_URL +
 * "upload/" + its name, in a chain: the thumbnail first, the media second and the create_feed
 * request last. Every failure along the chain goes to one callback, chosen by the adapter the post
 * belongs to. feedInfo and the two upload trackers are shared with MediaUpload and the callbacks
 * in this package.
 */
package com.torritra.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.torritra.agenda.FeedAdapter;
import com.torritra.agenda.VideoFeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.fragment.FeedRegistry;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.ListUploadTracker;
import com.torritra.helper.UploadTracker;
import com.torritra.helper.Utility;
import com.torritra.helper.extractor.VideoExtractor;
import com.torritra.interfaces.VoidResponseCallback;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import retrofit2.Response;

/**
 * Reads the app's settings (the event server, the event, the API key) at start and sets up the
 * object store. It also uploads the media of feed posts, and knows which screens are open.
 */
public class ChatApplication extends Application {
    // The kind of post being uploaded now
    public FeedRegistry.Screen feedInfo = new FeedRegistry.Screen();
    /**
     * Created in onCreate; it is null before that runs.
     */
    public GeneralHelper helper;
    /**
     * Tracks uploads made from the general feed; rows of a VideoFeedAdapter use listUploadTracker
     * instead, both here and in MediaUpload.
     */
    final UploadTracker uploadTracker = new UploadTracker();
    final ListUploadTracker listUploadTracker = new ListUploadTracker();
    /**
     * Live activities in creation order, filled and emptied by the lifecycle callbacks registered
     * in onCreate.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any Realm.getDefaultInstance, which the fragments call when they build
        // their views.
        Realm.init(this);
        // Every address below is built by string concatenation on base_url, so it must end with
        // "/" both for Retrofit and for these joins; files live under base_url + "files/".
        ApiClient.BASE_URL = getString(R.string.base_url);
        ApiClient.IMAGE_BASE_URL = ApiClient.BASE_URL;
        Utility.FILE_BASE_URL = ApiClient.BASE_URL + "files/";
        Utility.BROCHURE_BASE_URL = Utility.BROCHURE_URL = Utility.FILE_BASE_URL + "brochure/";
        Utility.PRESENTATION_BASE_URL = Utility.FILE_BASE_URL + "presentation/";
        Utility.ZOOM_APP_KEY = getString(R.string.zoom_app_key);
        Utility.ZOOM_APP_SECRET = getString(R.string.zoom_app_secret);
        Utility.ZOOM_WEB_DOMAIN = getString(R.string.zoom_web_domain);
        VideoExtractor.PLAYER_BASE_URL = getString(R.string.vimeo_player_url);
        helper = new GeneralHelper(this);
        // Event, organiser and API key are overwritten from resources on every start, so these
        // preferences always match the build.
        helper.savePref(Utility.EVENT_ID, getString(R.string.event_id));
        helper.savePref(Utility.ORGANISER_ID, getString(R.string.organiser_id));
        helper.savePref(Utility.API_KEY, getString(R.string.api_key));
        // The app's own colour until a sync brings the event's
        if (helper.getPreference(Utility.THEME_COLOR).isEmpty()) {
            // Masking keeps the low 24 bits and drops alpha, so an opaque colour 0xFF3366CC is
            // saved as "#3366CC".
            helper.savePref(Utility.THEME_COLOR, String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, R.color.colorPrimary)));
        }
        try {
            // The installed versionName is saved for requests; if the lookup fails, the previously
            // saved version stays.
            helper.savePref(Utility.APP_VERSION, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only creation and destruction matter; keeping creation order is what getBaseActivityName
        // relies on.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    // The screen at the bottom of the app's open screens, or the given one when none is open
    public String getBaseActivityName(String className) {
        // Index 0 is the earliest created activity still alive; with a finished launcher screen
        // and then a main and a detail screen open, the main screen's class name is returned.
        return activities.isEmpty() ? className : activities.get(0).getClass().getName();
    }

    /**
     * Uploads a post's picture or video (and a video's first-frame picture) to the event server,
     * then creates the post; the answer goes to the list the post was made on.
     */
    void uploadMediaFile(Activity activity, Context context, int width, int height, String uploadId, UploadTracker uploadTracker, File mediaFile, Uri mediaUri,
                         FeedAdapter.FeedViewHolder viewHolder, Feed feed, File mediaOptions, FeedAdapter feedAdapter, String mediaType) {
        // Chosen once and shared by every step, so a failed thumbnail upload, a failed media
        // upload and the create_feed answer all report to the same list; the row position is read
        // now, when the upload starts.
        ApiCallback callback = feedAdapter instanceof VideoFeedAdapter
                ? new AltFeedUploadCallback(this, viewHolder, activity, feed, (VideoFeedAdapter) feedAdapter, viewHolder.getAdapterPosition(), listUploadTracker, uploadId, "VIDEO", mediaFile.getPath(), context)
                : new FeedUploadCallback(this, viewHolder, activity, feed, feedAdapter, viewHolder.getAdapterPosition(), uploadTracker, uploadId, mediaFile.getPath(), "AllFeed", context);
        // Built first but run last, and only after every needed upload succeeded; the server
        // receives the stored file names, not the files.
        Runnable createPost = () -> {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.feedType = feed.getFeedType();
            bodyParameterClass.info = feed.getInfo();
            // The sizes go as strings, so a width of 1280 becomes "1280".
            bodyParameterClass.width = "" + width;
            bodyParameterClass.height = "" + height;
            if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                bodyParameterClass.video = mediaFile.getName();
                // A video without a thumbnail sends an empty image name.
                bodyParameterClass.image = mediaOptions == null ? "" : mediaOptions.getName();
            } else {
                bodyParameterClass.image = mediaFile.getName();
            }
            ApiRequestManager.getInstance(activity).fetchMainData(activity, "create_feed", bodyParameterClass, callback);
        };
        // With a thumbnail the order is thumbnail upload, then media upload, then createPost;
        // without one it is media upload, then createPost. A failure at any step stops the chain.
        Runnable uploadMedia = () -> upload(activity, mediaFile, mediaType, callback, createPost);
        if (mediaOptions != null) {
            upload(activity, mediaOptions, "image/jpeg", callback, uploadMedia);
        } else {
            uploadMedia.run();
        }
    }

    /**
     * A video goes up with the picture of its first frame ("VIDEOTHUMB"), whose size is the
     * video's.
     */
    void uploadMedia(Activity activity, File mediaFile, Uri mediaUri, String tag, FeedAdapter.FeedViewHolder viewHolder, Feed feed, File mediaOptions) {
        // The adapter that bound this row decides both the tracker and the callback class used
        // below.
        FeedAdapter adapter = (FeedAdapter) viewHolder.getBindingAdapter();
        BitmapFactory.Options frame = new BitmapFactory.Options();
        // Only the bounds are read, without loading pixels; without a thumbnail, outWidth and
        // outHeight stay 0, and an unreadable file gives -1.
        frame.inJustDecodeBounds = true;
        if (mediaOptions != null) {
            BitmapFactory.decodeFile(mediaOptions.getPath(), frame);
        }
        // The post's id is the upload id; the thumbnail is uploaded and named only when tag is
        // "VIDEOTHUMB", though its size was measured either way.
        uploadMediaFile(activity, activity, frame.outWidth, frame.outHeight, feed.getId(), adapter instanceof VideoFeedAdapter ? listUploadTracker : uploadTracker, mediaFile, mediaUri,
                viewHolder, feed, tag.equals("VIDEOTHUMB") ? mediaOptions : null, adapter, "video/mp4");
    }

    // Puts the file on the event server; a refused or failed upload is the callback's error
    private void upload(Activity activity, File file, String mediaType, ApiCallback callback, Runnable then) {
        // The URL is absolute, so @Url bypasses the base path; the file name becomes the server's
        // name for it, which create_feed later refers to.
        ApiRequestManager.getInstance(activity).uploadFile(ApiClient.BASE_URL + "upload/" + file.getName(), file.getPath(), mediaType, new VoidResponseCallback() {
            @Override
            public void onSuccess(Response<Void> response) {
                if (response.isSuccessful()) {
                    then.run();
                } else {
                    callback.onError(response.message());
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }
}
