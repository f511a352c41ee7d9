/*
 * Sends the app's HTTP requests through a Retrofit ApiService and turns each answer into calls on
 * an ApiCallback or VoidResponseCallback. Each handler that receives a MainResponse follows the
 * same path. It reads the stored event update time, passes the server's flag, title, message, link
 * and button text to GeneralHelper, tells the side panel callback whether the server's data is at
 * least as new, and then reports to the caller. The toggle methods keep pending calls in two maps,
 * so a second tap cancels the first request; initBookmarkCalls and initCommentCalls must create
 * those maps first. Callers share one instance through getInstance, and the service is built on
 * the first request.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.edufair.R;
import com.torritra.interfaces.SidePanelCallback;
import com.torritra.interfaces.VoidResponseCallback;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.ProgressRequestBody;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;

import java.io.File;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiRequestManager {
    /**
     * Null until the first request of any kind, which builds it from ApiClient; every later
     * request reuses that same service.
     */
    private ApiService apiService;
    private Context context;
    /**
     * Written by fetchMainData, fetchMainDataForUser and updateProfile, so each of them replaces
     * the previous value and cancelCalls can reach only the most recent of these three requests.
     */
    private Call<MainResponse> currentCall;
    private Call<StateCallResponse> stateCall;
    /**
     * Holds the latest upload started by uploadFile; a newer upload replaces it, and cancelCalls
     * does not touch it.
     */
    private Call<Void> uploadCall;
    public static boolean isSyncing = false;
    public static boolean isRefreshing = false;
    /**
     * One shared instance for getInstance; the public constructor can still build separate
     * instances with their own maps and service.
     */
    private static ApiRequestManager instance;
    private GeneralHelper helper;
    /**
     * Copied once from MainActivityWithSidePanel's static field in the constructor. A callback set
     * there later is therefore not seen by an instance that already exists. Every side panel
     * notice below is skipped while this is null.
     */
    private SidePanelCallback sidePanelCallback;
    /**
     * Pending bookmark calls keyed "user_type:user_id" or "AGENDA:agenda_id"; the map stays null
     * until initBookmarkCalls runs.
     */
    private HashMap<String, Call<MainResponse>> userCalls;
    /**
     * Pending boost calls keyed by commentId and shared by toggleBoost and toggleBoostComment; the
     * map stays null until initCommentCalls runs.
     */
    private HashMap<String, Call<MainResponse>> commentCalls;

    /**
     * Stores the context for preferences, dialogs and the helper, and captures the side panel
     * callback as it stands at this moment.
     */
    public ApiRequestManager(Context context) {
        this.context = context;
        helper = new GeneralHelper(context);
        sidePanelCallback = MainActivityWithSidePanel.sidePanelCallback;
    }

    /**
     * The context given on the first call is kept for the life of the shared instance; contexts
     * passed on later calls are ignored.
     */
    public static ApiRequestManager getInstance(Context context) {
        if (instance == null)
            instance = new ApiRequestManager(context);

        return instance;
    }

    /**
     * Posts a request to a caller-chosen endpoint. On an answer it processes the response fields
     * and notifies the side panel under that endpointKey, then calls onSuccess with a non-null
     * body or onError. On a transport failure it calls onError unless the call was cancelled.
     */
    public void fetchMainData(final Activity activity, final String endpointKey, BodyParameterClass bodyParameterClass, ApiCallback callback) {
        if (apiService == null) apiService = ApiClient.getClient().create(ApiService.class);
        // Stores the call in currentCall so that cancelCalls can stop it; a later fetchMainData,
        // fetchMainDataForUser or updateProfile replaces this reference.
        currentCall = apiService.postRequest(endpointKey, bodyParameterClass);

        currentCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // The stored preference must be empty or a decimal long, because Long.parseLong
                // throws on any other text. An empty value leaves updateLong at 0, which makes the
                // side panel notice false below.
                long updateLong = 0;
                if (!new GeneralHelper(context).getPreference("event_last_updated_at").equalsIgnoreCase("")) {
                    updateLong = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at"));
                }
                {
                    // Only a parsed body enters this block, so an answer with no body skips both
                    // the flag handling and the side panel notice and goes straight to the caller
                    // check below.
                    if (response.body() != null) {
                        // Each absent field becomes an empty string, so handleResponseFlag
                        // receives five non-null strings. For example, a body with only a flag
                        // gives ("flag", "", "", "", "").
                        String flag = "";
                        if (response.body().getFlag() != null)
                            flag += response.body().getFlag();
                        String title = "";
                        if (response.body().getTitle() != null)
                            title += response.body().getTitle();
                        String message = "";
                        if (response.body().getMessage() != null)
                            message += response.body().getMessage();
                        String link = "";
                        if (response.body().getLink() != null)
                            link += response.body().getLink();
                        String buttonTitle = "";
                        if (response.body().getButtonTitle() != null)
                            buttonTitle += response.body().getButtonTitle();

                        // This runs before the side panel is told about the update time and before
                        // the caller's callback, so whatever the helper shows for the flag comes
                        // first.
                        helper.handleResponseFlag(context, flag, link, title, message, buttonTitle);

                        // Tells the side panel whether the server's update time is not older than the stored one
                        long updateInt = 0;
                        if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().equalsIgnoreCase("")) {
                            updateInt = Long.parseLong(response.body().getEventLastUpdatedAt());
                        }
                        // Worked cases with a stored value of 500: a server value of 500 or 600
                        // gives true, and 499 gives false. A missing or empty server value counts
                        // as 0 and gives false. With nothing stored, updateLong is 0 and the
                        // notice is false whatever the server sends.
                        if(updateLong != 0){
                            if(updateInt>=updateLong) {
                                if (sidePanelCallback != null) {
                                    // The endpointKey is passed along so the side panel can tell
                                    // which request produced the update notice.
                                    sidePanelCallback.onEventUpdated(true, endpointKey);
                                }
                            }else{
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(false, endpointKey);
                                }
                            }
                        }else {
                            if (sidePanelCallback != null) {
                                sidePanelCallback.onEventUpdated(false, endpointKey);
                            }
                        }
                    }
                    // Only a non-null response.body() reaches onSuccess. Otherwise the caller gets
                    // onError with a single space, not an empty string.
                    if (response != null && response.body() != null)
                        callback.onSuccess(response.body());
                    else
                        callback.onError(" ");
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // A TLS handshake or peer verification failure opens the helper's update dialog,
                // linked to this app's store page built from the activity's package name. The
                // error still flows on to the caller afterwards.
                if (t instanceof SSLPeerUnverifiedException || t instanceof SSLHandshakeException) {
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    helper.showAlertDialog(context, url, "update", R.drawable.app_update_icon, "New update available", "A new version of the App is available on the store. Kindly, update it to use the app seamlessly", "Update Now", false);
                }
                System.out.println("Something with forgot pwd error - " + t.getMessage());
                // Retrofit reports a cancelled call through onFailure, so this check keeps
                // cancelCalls from turning a cancel into an onError. A null message from t is
                // concatenated as the text "null ".
                if (!(call.isCanceled())){
                    callback.onError(t.getMessage() + " ");
                }
            }
        });
    }

    // A second call for the same item cancels the pending request instead of starting a new one
    public void toggleBookmark(final Activity activity, BodyParameterClass bodyParameterClass, ApiCallback apiCallback){
        // initBookmarkCalls must have run first, because userCalls is null until then. The map is
        // shared with toggleAgendaBookmark, keyed by the item's kind and id. An answered call
        // leaves the map, so a later toggle sends a new request.
        String key = bodyParameterClass.user_type + ":" + bodyParameterClass.user_id;
        if(userCalls.containsKey(key)){
            // bookmark's onFailure does not check isCanceled, so the request cancelled here still
            // reports through the wrapper's onError to the caller.
            userCalls.get(key).cancel();
            userCalls.remove(key);
        }else{
            // bookmark has already enqueued the request when it returns its Call. The wrapper from
            // forgetOnAnswer removes this key once the answer or a failure arrives.
            userCalls.put(key, bookmark(activity, bodyParameterClass, forgetOnAnswer(userCalls, key, apiCallback)));
        }
    }

    /**
     * This is the same toggle as toggleBookmark and shares userCalls, keyed by the agenda id, but
     * it sends the request through bookmarkAgenda.
     */
    public void toggleAgendaBookmark(final Activity activity, BodyParameterClass bodyParameterClass, ApiCallback apiCallback){
        // The "AGENDA:" prefix keeps agenda keys in a form apart from the "user_type:user_id" keys
        // that toggleBookmark puts in the same map.
        String key = "AGENDA:" + bodyParameterClass.agenda_id;
        if(userCalls.containsKey(key)){
            userCalls.get(key).cancel();
            userCalls.remove(key);
        }else{
            userCalls.put(key, bookmarkAgenda(activity, bodyParameterClass, forgetOnAnswer(userCalls, key, apiCallback)));
        }
    }

    // Hands the answer on and forgets the key's call, so that only a pending call is cancelled
    private ApiCallback forgetOnAnswer(final HashMap<String, Call<MainResponse>> calls, final String key, final ApiCallback callback) {
        return new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                // The key is removed before the caller's callback runs, so a toggle started from
                // inside that callback finds no entry and sends a new request.
                calls.remove(key);
                callback.onSuccess(response);
            }

            @Override
            public void onError(String error) {
                calls.remove(key);
                callback.onError(error);
            }
        };
    }

    /**
     * Sends a bookmark request without tracking it in any map; the returned, already enqueued Call
     * is the caller's only handle for cancelling it. The side panel notice is labelled
     * "bookmark_api".
     */
    public Call<MainResponse> bookmark(final Activity activity, BodyParameterClass bodyParameterClass, ApiCallback apiCallback){
        if(apiService == null) apiService = ApiClient.getClient().create(ApiService.class);
        Call<MainResponse> call = apiService.bookmark(bodyParameterClass);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                long updateLong = 0;
                if (!new GeneralHelper(context).getPreference("event_last_updated_at").equalsIgnoreCase("")) {
                    updateLong = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at"));
                }
                {
                    if (response.body() != null) {
                        String flag = "";
                        if (response.body().getFlag() != null)
                            flag += response.body().getFlag();
                        String title = "";
                        if (response.body().getTitle() != null)
                            title += response.body().getTitle();
                        String message = "";
                        if (response.body().getMessage() != null)
                            message += response.body().getMessage();
                        String link = "";
                        if (response.body().getLink() != null)
                            link += response.body().getLink();
                        String buttonTitle = "";
                        if (response.body().getButtonTitle() != null)
                            buttonTitle += response.body().getButtonTitle();

                        // Same flag handling as fetchMainData: the fields that are absent arrive
                        // as empty strings.
                        helper.handleResponseFlag(context, flag, link, title, message, buttonTitle);

                        long updateInt = 0;
                        if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().equalsIgnoreCase("")) {
                            updateInt = Long.parseLong(response.body().getEventLastUpdatedAt());
                        }
                        // Same comparison as in fetchMainData, against the stored preference read
                        // at the start of this handler.
                        if(updateLong != 0){
                            if(updateInt>=updateLong) {
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(true, "bookmark_api");
                                }
                            }else{
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(false, "bookmark_api");
                                }
                            }
                        }else {
                            if (sidePanelCallback != null) {
                                sidePanelCallback.onEventUpdated(false, "bookmark_api");
                            }
                        }
                    }
                    // onSuccess receives null here when response.body() is null.
                    if (response != null)
                        apiCallback.onSuccess(response.body());
                    else
                        apiCallback.onError("");
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                if (t instanceof SSLPeerUnverifiedException || t instanceof SSLHandshakeException) {
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    helper.showAlertDialog(context, url, "update", R.drawable.app_update_icon, "New update available", "A new version of the App is available on the store. Kindly, update it to use the app seamlessly", "Update Now", false);
                }
                System.out.println("Bookmark error - " + t.getMessage());
                // Passes t's raw message, which can be null, without the trailing space that
                // fetchMainData appends.
                apiCallback.onError(t.getMessage());
            }
        });

        return call;
    }

    /**
     * Same handling as bookmark, but sent through apiService.bookmarkAgenda, with the side panel
     * notice labelled "bookmark_api_agenda"; the returned Call is enqueued and untracked.
     */
    public Call<MainResponse> bookmarkAgenda(final Activity activity, BodyParameterClass bodyParameterClass, ApiCallback apiCallback){
        if(apiService == null) apiService = ApiClient.getClient().create(ApiService.class);
        Call<MainResponse> call = apiService.bookmarkAgenda(bodyParameterClass);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                long updateLong = 0;
                if (!new GeneralHelper(context).getPreference("event_last_updated_at").equalsIgnoreCase("")) {
                    updateLong = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at"));
                }
                {
                    if (response.body() != null) {
                        String flag = "";
                        if (response.body().getFlag() != null)
                            flag += response.body().getFlag();
                        String title = "";
                        if (response.body().getTitle() != null)
                            title += response.body().getTitle();
                        String message = "";
                        if (response.body().getMessage() != null)
                            message += response.body().getMessage();
                        String link = "";
                        if (response.body().getLink() != null)
                            link += response.body().getLink();
                        String buttonTitle = "";
                        if (response.body().getButtonTitle() != null)
                            buttonTitle += response.body().getButtonTitle();

                        helper.handleResponseFlag(context, flag, link, title, message, buttonTitle);
                        long updateInt = 0;
                        if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().equalsIgnoreCase("")) {
                            updateInt = Long.parseLong(response.body().getEventLastUpdatedAt());
                        }
                        if(updateLong != 0){
                            if(updateInt>=updateLong) {
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(true, "bookmark_api_agenda");
                                }
                            }else{
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(false, "bookmark_api_agenda");
                                }
                            }
                        }else {
                            if (sidePanelCallback != null) {
                                sidePanelCallback.onEventUpdated(false, "bookmark_api_agenda");
                            }
                        }
                    }
                    // As in bookmark, a missing body is handed to onSuccess as null rather than
                    // turned into an error, so callers must check for null.
                    if (response != null)
                        apiCallback.onSuccess(response.body());
                    else
                        apiCallback.onError("");
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                if (t instanceof SSLPeerUnverifiedException || t instanceof SSLHandshakeException) {
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    helper.showAlertDialog(context, url, "update", R.drawable.app_update_icon, "New update available", "A new version of the App is available on the store. Kindly, update it to use the app seamlessly", "Update Now", false);
                }
                System.out.println("Bookmark error - " + t.getMessage());
                apiCallback.onError(t.getMessage());
            }
        });

        return call;
    }

    /**
     * Sends a boost request and returns its enqueued Call untracked. Its side panel notice uses
     * the label "boost_api", the same label boostComment uses, so the panel cannot tell the two
     * apart by label.
     */
    public Call<MainResponse> boost(final Activity activity, BodyParameterClass bodyParameterClass, ApiCallback apiCallback){
        if(apiService == null) apiService = ApiClient.getClient().create(ApiService.class);
        Call<MainResponse> call = apiService.boost(bodyParameterClass);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                long updateLong = 0;
                if (!new GeneralHelper(context).getPreference("event_last_updated_at").equalsIgnoreCase("")) {
                    updateLong = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at"));
                }
                {
                    if (response.body() != null) {
                        String flag = "";
                        if (response.body().getFlag() != null)
                            flag += response.body().getFlag();
                        String title = "";
                        if (response.body().getTitle() != null)
                            title += response.body().getTitle();
                        String message = "";
                        if (response.body().getMessage() != null)
                            message += response.body().getMessage();
                        String link = "";
                        if (response.body().getLink() != null)
                            link += response.body().getLink();
                        String buttonTitle = "";
                        if (response.body().getButtonTitle() != null)
                            buttonTitle += response.body().getButtonTitle();

                        helper.handleResponseFlag(context, flag, link, title, message, buttonTitle);

                        long updateInt = 0;
                        if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().equalsIgnoreCase("")) {
                            updateInt = Long.parseLong(response.body().getEventLastUpdatedAt());
                        }
                        if(updateLong != 0){
                            if(updateInt>=updateLong) {
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(true, "boost_api");
                                }
                            }else{
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(false, "boost_api");
                                }
                            }
                        }else {
                            if (sidePanelCallback != null) {
                                sidePanelCallback.onEventUpdated(false, "boost_api");
                            }
                        }
                    }
                    if (response != null)
                        apiCallback.onSuccess(response.body());
                    else
                        apiCallback.onError("");
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                if (t instanceof SSLPeerUnverifiedException || t instanceof SSLHandshakeException) {
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    helper.showAlertDialog(context, url, "update", R.drawable.app_update_icon, "New update available", "A new version of the App is available on the store. Kindly, update it to use the app seamlessly", "Update Now", false);
                }
                System.out.println("Bookmark error - " + t.getMessage());
                // Cancelled boost calls also arrive here, since there is no isCanceled check, and
                // they reach the caller's onError.
                apiCallback.onError(t.getMessage());
            }
        });

        return call;
    }

    /**
     * initCommentCalls must have run first. This shares commentCalls with toggleBoostComment under
     * the commentId key, so a boost and a comment boost for the same id cancel each other's
     * pending call. An answered call leaves the map.
     */
    public void toggleBoost(final Activity activity, BodyParameterClass bodyParameterClass, ApiCallback apiCallback) {
        // HashMap accepts a null key, so every boost without a commentId shares one slot, and a
        // second such tap cancels the first.
        if (commentCalls.containsKey(bodyParameterClass.commentId)) {
            commentCalls.get(bodyParameterClass.commentId).cancel();
            commentCalls.remove(bodyParameterClass.commentId);
        } else {
            commentCalls.put(bodyParameterClass.commentId, boost(activity, bodyParameterClass, forgetOnAnswer(commentCalls, bodyParameterClass.commentId, apiCallback)));
        }
    }

    /**
     * Stops only currentCall and stateCall. Calls in userCalls and commentCalls, uploadCall, and
     * the Calls returned by bookmark, bookmarkAgenda, boost, boostComment and setReminderSchedule
     * keep running. Of the cancelled requests, fetchMainData suppresses the resulting onFailure,
     * while fetchMainDataForUser and updateProfile report it through onError.
     */
    public void cancelCalls(){
        if(currentCall!=null){
            currentCall.cancel();
        }
        if(stateCall!=null){
            stateCall.cancel();
        }
    }

    /**
     * Sends the profile fields as separate text parts together with either an empty profile_pic
     * text part or the file at filePath. The file is streamed through ProgressRequestBody, so
     * uploadProgressListener can follow the upload. The answer goes through the same flag and side
     * panel handling as fetchMainData, labelled with endPoint.
     */
    public void updateProfile(final Activity activity, final String endPoint, String action, String filePath, BodyParameterClass bodyParameterClass, ProgressRequestBody.UploadProgressListener uploadProgressListener, final ApiCallback apiCallback) {
        if (apiService == null) apiService = ApiClient.getClient().create(ApiService.class);

        // The action is upper-cased before sending, so "yes" travels as "YES". The other fields go
        // out exactly as they are held in bodyParameterClass.
        RequestBody action_body = RequestBody.create(MediaType.parse("text/plain"), action.toUpperCase());
        RequestBody access_token = RequestBody.create(MediaType.parse("text/plain"), bodyParameterClass.access_token);
        RequestBody event_id = RequestBody.create(MediaType.parse("text/plain"), bodyParameterClass.event_id);
        RequestBody organiser_id = RequestBody.create(MediaType.parse("text/plain"), bodyParameterClass.organiser_id);
        RequestBody android = RequestBody.create(MediaType.parse("text/plain"), bodyParameterClass.device_type);
        RequestBody api_key = RequestBody.create(MediaType.parse("text/plain"), bodyParameterClass.api_key);
        RequestBody app_version = RequestBody.create(MediaType.parse("text/plain"), bodyParameterClass.app_version);

        // The text-only branch is taken only when the path is empty and the action equals "Yes" in
        // any letter case. Every other combination builds a file part from filePath, including an
        // empty path with any other action.
        if (filePath.isEmpty() && action.equalsIgnoreCase("Yes")) {
            RequestBody profile_pic = RequestBody.create(MediaType.parse("text/plain"), "");
            currentCall = apiService.updateProfile(endPoint, access_token, event_id, organiser_id, api_key, android, app_version, action_body, profile_pic);
        } else {
            File file = new File(filePath);
            // Wrapping the file lets ProgressRequestBody report progress to the listener while
            // OkHttp writes the body.
            ProgressRequestBody fileBody = new ProgressRequestBody(file, uploadProgressListener);
            // The form field is named profile_pic and carries the file's own name as its filename.
            MultipartBody.Part profile_pic = MultipartBody.Part.createFormData("profile_pic", file.getName(), fileBody);
            // Both branches store the call in currentCall, so cancelCalls can stop a profile
            // upload in progress.
            currentCall = apiService.updateProfileWithImage(endPoint, access_token, event_id, organiser_id, api_key, android, app_version, action_body, profile_pic);
        }

        currentCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                long updateLong = 0;
                if (!new GeneralHelper(context).getPreference("event_last_updated_at").equalsIgnoreCase("")) {
                    updateLong = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at"));
                }
                {
                    if (response.body() != null) {
                        String flag = "";
                        if (response.body().getFlag() != null)
                            flag += response.body().getFlag();
                        String title = "";
                        if (response.body().getTitle() != null)
                            title += response.body().getTitle();
                        String message = "";
                        if (response.body().getMessage() != null)
                            message += response.body().getMessage();
                        String link = "";
                        if (response.body().getLink() != null)
                            link += response.body().getLink();
                        String buttonTitle = "";
                        if (response.body().getButtonTitle() != null)
                            buttonTitle += response.body().getButtonTitle();

                        helper.handleResponseFlag(context, flag, link, title, message, buttonTitle);

                        long updateInt = 0;
                        if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().equalsIgnoreCase("")) {
                            updateInt = Long.parseLong(response.body().getEventLastUpdatedAt());
                        }
                        if(updateLong != 0){
                            if(updateInt>=updateLong) {
                                if (sidePanelCallback != null) {
                                    // The caller's endPoint doubles as the side panel label, as
                                    // endpointKey does in fetchMainData.
                                    sidePanelCallback.onEventUpdated(true, endPoint);
                                }
                            }else{
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(false, endPoint);
                                }
                            }
                        }else {
                            if (sidePanelCallback != null) {
                                sidePanelCallback.onEventUpdated(false, endPoint);
                            }
                        }
                    }
                    // A missing body goes to onError with an empty string, unlike fetchMainData's
                    // single space.
                    if (response != null && response.body() != null)
                        apiCallback.onSuccess(response.body());
                    else
                        apiCallback.onError("");
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                if (t instanceof SSLPeerUnverifiedException || t instanceof SSLHandshakeException) {
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    helper.showAlertDialog(context, url, "update", R.drawable.app_update_icon, "New update available", "A new version of the App is available on the store. Kindly, update it to use the app seamlessly", "Update Now", false);
                }
                System.out.println("Something with forgot pwd error - " + t.getMessage());
                // A cancelled upload also lands here, because no isCanceled check is made.
                apiCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * Sends a comment boost, returns the enqueued Call untracked and labels its side panel notice
     * "boost_api". A missing body is handed to onSuccess as null.
     */
    public Call<MainResponse> boostComment(final Activity activity, BodyParameterClass bodyParameterClass, ApiCallback apiCallback){
        if(apiService == null) apiService = ApiClient.getClient().create(ApiService.class);
        Call<MainResponse> call = apiService.boostComment(bodyParameterClass);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                long updateLong = 0;
                if (!new GeneralHelper(context).getPreference("event_last_updated_at").equalsIgnoreCase("")) {
                    updateLong = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at"));
                }
                {
                    if (response.body() != null) {
                        String flag = "";
                        if (response.body().getFlag() != null)
                            flag += response.body().getFlag();
                        String title = "";
                        if (response.body().getTitle() != null)
                            title += response.body().getTitle();
                        String message = "";
                        if (response.body().getMessage() != null)
                            message += response.body().getMessage();
                        String link = "";
                        if (response.body().getLink() != null)
                            link += response.body().getLink();
                        String buttonTitle = "";
                        if (response.body().getButtonTitle() != null)
                            buttonTitle += response.body().getButtonTitle();

                        helper.handleResponseFlag(context, flag, link, title, message, buttonTitle);

                        long updateInt = 0;
                        if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().equalsIgnoreCase("")) {
                            updateInt = Long.parseLong(response.body().getEventLastUpdatedAt());
                        }
                        if(updateLong != 0){
                            if(updateInt>=updateLong) {
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(true, "boost_api");
                                }
                            }else{
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(false, "boost_api");
                                }
                            }
                        }else {
                            if (sidePanelCallback != null) {
                                sidePanelCallback.onEventUpdated(false, "boost_api");
                            }
                        }
                    }
                    if (response != null)
                        apiCallback.onSuccess(response.body());
                    else
                        apiCallback.onError("");
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                if (t instanceof SSLPeerUnverifiedException || t instanceof SSLHandshakeException) {
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    helper.showAlertDialog(context, url, "update", R.drawable.app_update_icon, "New update available", "A new version of the App is available on the store. Kindly, update it to use the app seamlessly", "Update Now", false);
                }
                System.out.println("Bookmark error - " + t.getMessage());
                // Cancelled calls reach onError here as well, including those cancelled by
                // toggleBoostComment.
                apiCallback.onError(t.getMessage());
            }
        });

        return call;
    }

    /**
     * Works like toggleBoost but sends through boostComment. A tap here while a toggleBoost
     * request for the same commentId is pending cancels that request instead of sending a new one.
     */
    public void toggleBoostComment(final Activity activity, BodyParameterClass bodyParameterClass, ApiCallback apiCallback) {
        if (commentCalls.containsKey(bodyParameterClass.commentId)) {
            commentCalls.get(bodyParameterClass.commentId).cancel();
            commentCalls.remove(bodyParameterClass.commentId);
        } else {
            commentCalls.put(bodyParameterClass.commentId, boostComment(activity, bodyParameterClass, forgetOnAnswer(commentCalls, bodyParameterClass.commentId, apiCallback)));
        }
    }

    /**
     * Returns the last value given to setSelectedKey, or the empty string it starts with.
     */
    public String getSelectedKey() {
        return selectedKey;
    }

    /**
     * Creates a fresh map, which any toggleBookmark or toggleAgendaBookmark call needs first.
     * Calling it again drops the tracked calls without cancelling them, so their answers still
     * reach the callers.
     */
    public void initBookmarkCalls(){
        userCalls = new HashMap<>();
    }

    /**
     * Creates a fresh map, which any toggleBoost or toggleBoostComment call needs first. Calling
     * it again forgets pending calls without cancelling them.
     */
    public void initCommentCalls(){
        commentCalls = new HashMap<>();
    }

    /**
     * Sends the same request as fetchMainData and also stores it in currentCall. Its onFailure has
     * no isCanceled check, so a call stopped by cancelCalls still reaches the caller's onError.
     */
    public void fetchMainDataForUser(Activity activity, String endpoint, BodyParameterClass bpc, ApiCallback callback) {
        if (apiService == null) apiService = ApiClient.getClient().create(ApiService.class);
        currentCall = apiService.postRequest(endpoint, bpc);
        currentCall.enqueue(new Callback<MainResponse>() {

            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                long updateLong = 0;
                if (!new GeneralHelper(context).getPreference("event_last_updated_at").equalsIgnoreCase("")) {
                    updateLong = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at"));
                }
                {
                    if (response.body() != null) {
                        String flag = "";
                        if (response.body().getFlag() != null)
                            flag += response.body().getFlag();
                        String title = "";
                        if (response.body().getTitle() != null)
                            title += response.body().getTitle();
                        String message = "";
                        if (response.body().getMessage() != null)
                            message += response.body().getMessage();
                        String link = "";
                        if (response.body().getLink() != null)
                            link += response.body().getLink();
                        String buttonTitle = "";
                        if (response.body().getButtonTitle() != null)
                            buttonTitle += response.body().getButtonTitle();

                        helper.handleResponseFlag(context, flag, link, title, message, buttonTitle);

                        long updateInt = 0;
                        if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().equalsIgnoreCase("")) {
                            updateInt = Long.parseLong(response.body().getEventLastUpdatedAt());
                        }

                        if(updateLong != 0){
                            if(updateInt>=updateLong) {
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(true, endpoint);
                                }
                            }else{
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(false, endpoint);
                                }
                            }
                        }else {
                            if (sidePanelCallback != null) {
                                sidePanelCallback.onEventUpdated(false, endpoint);
                            }
                        }
                    }
                    // A missing body is reported as onError with a single space, matching
                    // fetchMainData.
                    if (response != null && response.body() != null)
                        callback.onSuccess(response.body());
                    else
                        callback.onError(" ");
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                if (t instanceof SSLPeerUnverifiedException || t instanceof SSLHandshakeException) {
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    helper.showAlertDialog(context, url, "update", R.drawable.app_update_icon, "New update available", "A new version of the App is available on the store. Kindly, update it to use the app seamlessly", "Update Now", false);
                }
                System.out.println("Something with forgot pwd error - " + t.getMessage());
                // The trailing space matches fetchMainData, and a null message becomes the text
                // "null ".
                callback.onError(t.getMessage() + " ");
            }
        });
    }

    /**
     * Public flag held for callers; setEnabled only stores the value given to it.
     */
    public boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Public key held for callers; it starts as an empty string and is read back by
     * getSelectedKey.
     */
    public String selectedKey = "";

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    /**
     * Sends the reminder schedule and returns the enqueued Call, which no map or cancelCalls
     * tracks. The side panel notice is labelled "set_reminder_schedule_api".
     */
    public Call<MainResponse> setReminderSchedule(Activity activity, BodyParameterClass bpc, ApiCallback callback) {
        if (apiService == null) apiService = ApiClient.getClient().create(ApiService.class);
        Call<MainResponse> call = apiService.setReminderSchedule(bpc);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                long updateLong = 0;
                if (!new GeneralHelper(context).getPreference("event_last_updated_at").equalsIgnoreCase("")) {
                    updateLong = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at"));
                }
                {
                    if (response.body() != null) {
                        String flag = "";
                        if (response.body().getFlag() != null)
                            flag += response.body().getFlag();
                        String title = "";
                        if (response.body().getTitle() != null)
                            title += response.body().getTitle();
                        String message = "";
                        if (response.body().getMessage() != null)
                            message += response.body().getMessage();
                        String link = "";
                        if (response.body().getLink() != null)
                            link += response.body().getLink();
                        String buttonTitle = "";
                        if (response.body().getButtonTitle() != null)
                            buttonTitle += response.body().getButtonTitle();

                        helper.handleResponseFlag(context, flag, link, title, message, buttonTitle);

                        long updateInt = 0;
                        if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().equalsIgnoreCase("")) {
                            updateInt = Long.parseLong(response.body().getEventLastUpdatedAt());
                        }
                        // Same cases as in fetchMainData: with a stored value of 500, a server
                        // value of 500 gives true and 499 gives false.
                        if(updateLong != 0) {
                            if(updateInt>=updateLong) {
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(true, "set_reminder_schedule_api");
                                }
                            }else{
                                if (sidePanelCallback != null) {
                                    sidePanelCallback.onEventUpdated(false, "set_reminder_schedule_api");
                                }
                            }
                        }else{
                            if (sidePanelCallback != null) {
                                sidePanelCallback.onEventUpdated(false, "set_reminder_schedule_api");
                            }
                        }
                    }
                    // onSuccess can receive null here when response.body() is null.
                    if (response != null)
                        callback.onSuccess(response.body());
                    else
                        callback.onError("");
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                if (t instanceof SSLPeerUnverifiedException || t instanceof SSLHandshakeException) {
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    helper.showAlertDialog(context, url, "update", R.drawable.app_update_icon, "New update available", "A new version of the App is available on the store. Kindly, update it to use the app seamlessly", "Update Now", false);
                }
                System.out.println("Bookmark error - " + t.getMessage());
                // Passes t's raw message, which can be null, and runs for cancelled calls as well.
                callback.onError(t.getMessage());
            }
        });

        return call;
    }

    /**
     * Sends the whole file at filePath as one raw body of type mediaType to endPoint, with no
     * multipart wrapper and no progress reporting. It also skips the update-time, flag and side
     * panel steps that the MainResponse requests perform.
     */
    public void uploadFile(String endPoint, String filePath, String mediaType, VoidResponseCallback voidResponseCallback) {
        if (apiService == null) apiService = ApiClient.getClient().create(ApiService.class);
        RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), new File(filePath));
        // Storing the call keeps a reference to the latest upload only; a second uploadFile
        // replaces it.
        uploadCall = apiService.uploadFile(endPoint, fileBody);
        uploadCall.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                voidResponseCallback.onError(t.getMessage());
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit calls onResponse for every HTTP status, so 4xx and 5xx answers also
                // arrive at onSuccess. Only transport failures and cancels reach onError.
                voidResponseCallback.onSuccess(response);
            }
        });
    }
}
