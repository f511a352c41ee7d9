/*
 * Top-level reply: status and message strings plus the Data payload, each null when absent.
 */
package com.torritra.models.statecall;

public class StateCallResponse {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
