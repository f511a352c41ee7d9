/*
 * Outcome of a Retrofit call with no body: the response on success, a message string on error.
 */
package com.torritra.interfaces;

import retrofit2.Response;

public interface VoidResponseCallback {
    void onSuccess(Response<Void> response);

    void onError(String error);
}
