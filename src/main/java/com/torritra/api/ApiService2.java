/*
 * A process-wide singleton that sends state requests through ApiService.postStateRequest. It
 * remembers each in-flight call under its endpoint key, so cancelRequests can stop them all. A
 * call leaves the map when it answers or fails. A response body reaches onSuccess; otherwise the
 * HTTP message or the failure text reaches onError.
 */
package com.torritra.api;

import android.content.Context;

import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts an endpoint key with its body and answers with the StateCallResponse the server sends.
 */
public class ApiService2 {
    private static ApiService2 instance;
    private ApiService apiService;
    private final HashMap<String, Call<StateCallResponse>> calls = new HashMap<>();

    public static ApiService2 getInstance(Context context) {
        // The instance is created lazily on first use, and the context argument plays no part in
        // it.
        if (instance == null)
            instance = new ApiService2();

        return instance;
    }

    // A call that was cancelled reports nothing to its caller
    public void loadStateData(String endpointKey, BodyParameterClass bodyParameterClass, final ApiCallback2 callback) {
        if (apiService == null) {
            // The service is created once from ApiClient's client at that moment and reused for
            // every later request.
            apiService = ApiClient.getClient().create(ApiService.class);
        }
        Call<StateCallResponse> call = apiService.postStateRequest(endpointKey, bodyParameterClass);
        // A second request with the same key replaces the map entry, so only the latest call per
        // key stays reachable for cancelRequests.
        calls.put(endpointKey, call);
        call.enqueue(new Callback<StateCallResponse>() {
            @Override
            public void onResponse(Call<StateCallResponse> call, Response<StateCallResponse> response) {
                // Removing through values() drops whichever entry holds this call, whatever key it
                // was stored under.
                calls.values().remove(call);
                // An unsuccessful HTTP status gives no parsed body, so it ends as onError with the
                // status message.
                if (response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<StateCallResponse> call, Throwable t) {
                calls.values().remove(call);
                if (!call.isCanceled()) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }

    // Stops the requests still waiting for their answer
    public void cancelRequests() {
        for (Call<StateCallResponse> call : calls.values()) {
            call.cancel();
        }
        // Cleared after cancelling, so a later cancelRequests touches no old calls.
        calls.clear();
    }
}
