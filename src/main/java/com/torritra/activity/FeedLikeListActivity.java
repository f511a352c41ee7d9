/*
 * Lists the names of the people who liked the post or session whose id arrives as "feedId". The
 * screen starts as an empty list. A single "feed_likes" request through ApiService2 then fills it,
 * one "first last" line per liker, or shows a connection message on error.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * Who liked the post or session "feedId".
 */
public class FeedLikeListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is the whole content, so no layout file is needed.
        ListView list = new ListView(this);
        setContentView(list);
        setTitle(R.string.likes);
        GeneralHelper helper = new GeneralHelper(this);
        List<String> names = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
        // The request body is built from the helper's stored values, and the feed id is added on
        // top.
        bodyParameterClass.feedId = getIntent().getStringExtra("feedId");
        ApiService2.getInstance(this).loadStateData("feed_likes", bodyParameterClass, new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                // The status is compared as the string "200". Any other status, or a missing data
                // block, leaves the list empty with no message.
                if (response.getStatus().equals("200") && response.getData() != null) {
                    for (Participant participant : response.getData().getLikedBy()) {
                        names.add(participant.getFirstName() + " " + participant.getLastName());
                    }
                    // The adapter was given the same names list, so one notify after the loop
                    // shows every name at once.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                // Any request failure shows the same connection message, whatever the error text
                // says.
                helper.showSnackbar((ViewGroup) findViewById(android.R.id.content), getString(R.string.internet_err));
            }
        });
    }
}
