package com.torritra.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.torritra.ServerTestSupport;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWithSidePanelTest extends ServerTestSupport {

    @Test
    public void startShowsTheSyncedEvent() throws Exception {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        TextView name = activity.findViewById(R.id.tvEventName);
        waitFor(() -> name.getText().toString().equals("Edufair 2026"));
        assertEquals("20 Dec 2026 - 22 Dec 2026", ((TextView) activity.findViewById(R.id.tvEventDate)).getText().toString());
        assertEquals("#1565C0", helper.getPreference(Utility.THEME_COLOR));
    }

    @Test
    public void resyncsWhenAnAnswerTellsTheEventChanged() throws Exception {
        login("asha@edufair.test", "asha123");
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        waitFor(() -> !helper.getPreference("event_last_updated_at").isEmpty());
        String synced = helper.getPreference("event_last_updated_at");

        BodyParameterClass body = new BodyParameterClass(helper);
        body.user_id = "11";
        body.user_type = "SPEAKER";
        body.bookmark = "YES";
        ApiRequestManager manager = ApiRequestManager.getInstance(activity);
        manager.initBookmarkCalls();
        manager.toggleBookmark(activity, body, new ApiCallback() {
            public void onSuccess(MainResponse response) {
            }

            public void onError(String error) {
            }
        });
        waitFor(() -> Collections.frequency(server.received, "event_details") == 2
                && !helper.getPreference("event_last_updated_at").equals(synced));
    }
}
