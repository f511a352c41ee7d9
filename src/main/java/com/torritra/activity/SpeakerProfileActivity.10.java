package com.torritra.activity;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.torritra.helper.scrolling.ScrollEvent;
import com.torritra.helper.scrolling.listener.ScrollListener;

public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener {

     private TextView emailText;

    /**
     * Required by ScrollListener; scroll changes trigger no action in this activity.
     */
    @Override
    public void onScrollChanged(ScrollEvent scrollEvent) {

    }

    /**
     * Required by ScrollListener; nothing happens when scrolling ends.
     */
    @Override
    public void onScrollEnded() {

    }
}
