/*
 * Declares the Retrofit endpoints that ApiClient's instance turns into calls. The generic posts
 * put the endpoint key into the path under BASE_URL and serialize BodyParameterClass as JSON
 * through the Gson converter. The fixed-path posts do the same for bookmarks, boosts and
 * reminders. Profile updates send each field as a separate multipart part instead, and uploadFile
 * skips the base path by taking an absolute URL.
 */
package com.torritra.api;

import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The event server's API. Most requests post a BodyParameterClass as JSON to an endpoint key.
 */
public interface ApiService {

    /**
     * The answer is parsed into MainResponse; the key fills the relative path resolved against
     * BASE_URL.
     */
    @POST("{endpoint}")
    Call<MainResponse> postRequest(@Path("endpoint") String endpointKey, @Body BodyParameterClass bodyParameterClass);

    /**
     * The request has the same shape as postRequest, but the answer is parsed as
     * StateCallResponse; ApiService2 sends its requests through this one.
     */
    @POST("{endpoint}")
    Call<StateCallResponse> postStateRequest(@Path("endpoint") String endpointKey, @Body BodyParameterClass bodyParameterClass);

    @POST("bookmark")
    Call<MainResponse> bookmark(@Body BodyParameterClass bodyParameterClass);

    @POST("bookmark_agenda")
    Call<MainResponse> bookmarkAgenda(@Body BodyParameterClass bodyParameterClass);

    @POST("boost")
    Call<MainResponse> boost(@Body BodyParameterClass bodyParameterClass);

    @POST("boost_comment")
    Call<MainResponse> boostComment(@Body BodyParameterClass bodyParameterClass);

    @POST("set_reminder_schedule")
    Call<MainResponse> setReminderSchedule(@Body BodyParameterClass bodyParameterClass);

    // The file goes as the raw body to a full upload URL
    @PUT
    Call<Void> uploadFile(@Url String endPoint, @Body RequestBody file);

    /**
     * These values go as form parts, not JSON, and profile_pic here is a plain request body rather
     * than a file part.
     */
    @Multipart
    @POST("{endpoint}")
    Call<MainResponse> updateProfile(@Path("endpoint") String endPoint, @Part("access_token") RequestBody accessToken, @Part("event_id") RequestBody eventId,
                                     @Part("organiser_id") RequestBody organiserId, @Part("api_key") RequestBody apiKey, @Part("device_type") RequestBody deviceType,
                                     @Part("app_version") RequestBody appVersion, @Part("action") RequestBody action, @Part("profile_pic") RequestBody profilePic);

    @Multipart
    @POST("{endpoint}")
    Call<MainResponse> updateProfileWithImage(@Path("endpoint") String endPoint, @Part("access_token") RequestBody accessToken, @Part("event_id") RequestBody eventId,
                                              @Part("organiser_id") RequestBody organiserId, @Part("api_key") RequestBody apiKey, @Part("device_type") RequestBody deviceType,
                                              @Part("app_version") RequestBody appVersion, @Part("action") RequestBody action, @Part MultipartBody.Part profilePic);
}
