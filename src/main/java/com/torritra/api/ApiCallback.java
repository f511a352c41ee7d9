/*
 * Outcome of a request: either a parsed MainResponse or an error message.
 */
package com.torritra.api;

import com.torritra.reponsemodels.MainResponse;

public interface ApiCallback {
    void onSuccess(MainResponse response);

    void onError(String error);
}
