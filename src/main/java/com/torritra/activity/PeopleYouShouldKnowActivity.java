/*
 * Lists, by full name, the people stored in Realm for the handed-in "assign_id" within the current
 * event and organiser. Tapping one opens either the meeting-request screen or a one-to-one chat,
 * passing that person's name, designation, organisation and id.
 */
package com.torritra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.GetpersonInfo;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The people of an exhibitor or sponsor ("assign_id"); picking one asks them for a meeting or
 * opens a chat with them, as "listFor" says.
 */
public class PeopleYouShouldKnowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralHelper helper = new GeneralHelper(this);
        // The query runs once, when the screen is created. People synced later do not appear until
        // the screen is opened again.
        List<GetpersonInfo> people = Realm.getDefaultInstance().where(GetpersonInfo.class)
                .equalTo("assign_id", getIntent().getStringExtra("assign_id"))
                .equalTo("event_id", helper.getPreference(Utility.EVENT_ID))
                .equalTo("organiserId", helper.getPreference(Utility.ORGANISER_ID))
                .findAll();
        // The names are built in the same order as the people, so a list position indexes both.
        List<String> names = new ArrayList<>();
        for (GetpersonInfo person : people) {
            names.add(person.getFirstName() + " " + person.getLastName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Only the exact value "meet" leads to meetings. Any other value, or a missing extra,
        // opens chats.
        boolean meet = "meet".equals(getIntent().getStringExtra("listFor"));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The chosen person's id becomes "targetId", which SetMeetingActivity sends as the
            // request's target.
            GetpersonInfo person = people.get(position);
            startActivity(new Intent(this, meet ? SetMeetingActivity.class : SingleUserChatActivity.class)
                    .putExtra("cameFrom", meet ? "setMeeting" : "startChatList")
                    .putExtra("name", names.get(position))
                    .putExtra("firstname", person.getFirstName())
                    .putExtra("lastname", person.getLastName())
                    .putExtra("designation", person.getDesignation())
                    .putExtra("organisation", person.getOrganisationName())
                    .putExtra("targetId", person.getId()));
        });
        // The list becomes the whole content, so no layout file is needed.
        setContentView(list);
    }
}
