/*
 * Shows one attendee's profile using only the intent extras, with no database or network lookup.
 * The name, designation and organisation strings fill three text views, and the "profileImg"
 * address is loaded into the picture by Glide.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritra.edufair.R;

/**
 * An attendee's profile: the name, designation, organisation and picture it is handed.
 */
public class AttendeeProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views below are looked up. A missing text extra gives
        // null, which setText shows as empty text.
        setContentView(R.layout.activity_attendee_profile);
        ((TextView) findViewById(R.id.tvAttendeeName)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tvAttendeeDesignation)).setText(getIntent().getStringExtra("designation"));
        ((TextView) findViewById(R.id.tvAttendeeCompany)).setText(getIntent().getStringExtra("organisation"));
        // Glide shows the profile-card placeholder until the image has loaded.
        Glide.with(this).load(getIntent().getStringExtra("profileImg")).placeholder(R.drawable.attendee_profile_card)
                .into((ImageView) findViewById(R.id.ivAttendeeProfile));
    }
}
