/*
 * Same two-way outcome as ApiCallback, but it carries the StateCallResponse that ApiService2
 * delivers.
 */
package com.torritra.api;

import com.torritra.models.statecall.StateCallResponse;

public interface ApiCallback2 {
    void onSuccess(StateCallResponse response);

    void onError(String error);
}
