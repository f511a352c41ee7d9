/*
 * Shows one conversation and sends new messages into it. onCreate reads the target's id, name and
 * blocked flag from the launching intent, binds the lines list to a simple list adapter and wires
 * the send button. loadMessages fetches the whole conversation, rebuilds lines and refreshes the
 * adapter. A successful send clears the box and calls loadMessages again, so the list shows the
 * server's copy rather than a locally added line. Both network paths report failures with the same
 * connection snackbar.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.Chat;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with one person ("targetId"): its messages, and a box to send one. A blocked
 * conversation cannot send.
 */
public class SingleUserChatActivity extends AppCompatActivity {
    private GeneralHelper helper;
    private String targetId;
    /**
     * Backing list of the adapter; loadMessages clears and refills it in place, so the adapter
     * must keep holding this same list instance.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_user_chat);
        helper = new GeneralHelper(this);
        // Every request on this screen, both sends and loads, is aimed at this id.
        targetId = getIntent().getStringExtra("targetId");
        ((TextView) findViewById(R.id.tvChatTitle)).setText(getIntent().getStringExtra("name"));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        ((ListView) findViewById(R.id.lvMessages)).setAdapter(adapter);
        EditText messageText = findViewById(R.id.etMessage);
        // The blocked flag is compared ignoring case, so yes and YES both hide the send row and
        // show the blocked notice; messages are still loaded below.
        if ("YES".equalsIgnoreCase(getIntent().getStringExtra("is_blocked"))) {
            findViewById(R.id.linSendMessage).setVisibility(View.GONE);
            findViewById(R.id.tvChatBlocked).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            String message = messageText.getText().toString().trim();
            // A blank or whitespace-only entry returns without a request or a message.
            if (message.isEmpty()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                helper.showSnackbar((ViewGroup) findViewById(android.R.id.content), getString(R.string.internet_err));
                return;
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.target = targetId;
            bodyParameterClass.message = message;
            ApiRequestManager.getInstance(this).fetchMainData(this, "send_message", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {
                    // getStatus may be null, so it is checked before unboxing; only 200 counts as
                    // sent, and any other status, null included, goes to showResponseError.
                    if (response.getStatus() != null && response.getStatus() == 200) {
                        messageText.setText("");
                        // Reloads the full conversation so the sent message appears as the server
                        // stored it.
                        loadMessages();
                    } else {
                        helper.showResponseError(SingleUserChatActivity.this, SingleUserChatActivity.this, "" + response.getStatus(), response.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    helper.showSnackbar((ViewGroup) findViewById(android.R.id.content), getString(R.string.internet_err));
                }
            });
        });
        loadMessages();
    }

    private void loadMessages() {
        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
        bodyParameterClass.target = targetId;
        ApiService2.getInstance(this).loadStateData("chat_messages", bodyParameterClass, new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                // Any status other than "200", or a missing data object, leaves the current lines
                // untouched.
                if (response.getStatus().equals("200") && response.getData() != null) {
                    lines.clear();
                    for (Chat chat : response.getData().getMessages()) {
                        // A message whose sender id equals the signed-in user's stored id is
                        // labelled with the me string, and every other one with the name from the
                        // intent, giving lines like "Me: hello".
                        lines.add((chat.getSenderId().equals(helper.getPreference(Utility.USER_ID)) ? getString(R.string.me) : getIntent().getStringExtra("name")) + ": " + chat.getMessage());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                helper.showSnackbar((ViewGroup) findViewById(android.R.id.content), getString(R.string.internet_err));
            }
        });
    }
}
