/*
 * Robolectric tests of the attendee list and the chat list, side panel entries 2 and 3, which both
 * show in rvList after a login. They check attendee profiles, bookmarks, and how a bookmark is put
 * back when the server refuses it or is unreachable. They also check the attendee popup menu,
 * whose entries share a card, take a note, or start the chat and meeting screens, and follow the
 * event's show flags. Conversations are opened in SingleUserChatActivity for sending and blocking
 * checks. One test reaches into the chat adapter's private list by reflection to bind unusual chat
 * entries.
 */
package com.torritra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torritra.ServerTestSupport;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.agenda.ChatAdapter;
import com.torritra.edufair.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Attendee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest extends ServerTestSupport {
    /**
     * Set by open(), which every test here calls first.
     */
    private MainActivityWithSidePanel activity;

    /**
     * Logs in before the app starts, so the list opened at entry loads as that account.
     */
    private RecyclerView open(int entry) throws Exception {
        login("asha@edufair.test", "asha123");
        activity = startApp();
        openSidePanel(activity, entry);
        return activity.findViewById(R.id.rvList);
    }

    private Intent started() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the stored attendee's favourite flag. findFirst gives null for an unknown id, so this
     * throws for an id that is not stored.
     */
    private static String isFav(String id) {
        return Realm.getDefaultInstance().where(Attendee.class).equalTo("id", id).findFirst().getIsFav();
    }

    @Test
    public void theAttendeeListShowsTheAttendeesAndOpensAProfile() throws Exception {
        RecyclerView attendees = open(2);
        // Five attendees are listed. The logged-in account's own row hides its menu icon.
        assertEquals(5, attendees.getAdapter().getItemCount());
        View vikram = row(attendees, R.id.tvAttendeeName, "Vikram Mehta");
        assertEquals("Counsellor", ((TextView) vikram.findViewById(R.id.tvAttendeeDesignation)).getText().toString());
        assertEquals(View.GONE, row(attendees, R.id.tvAttendeeName, "Asha Rao").findViewById(R.id.ivAttendeeMenu).getVisibility());

        // The block view opens the profile. The attendee's id 102 travels as targetId, and the
        // profile screen built from that intent shows the company.
        vikram.findViewById(R.id.rvAttendeeeBlock).performClick();
        Intent profile = started();
        assertEquals(AttendeeProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("102", profile.getStringExtra("targetId"));
        AttendeeProfileActivity screen = Robolectric.buildActivity(AttendeeProfileActivity.class, profile).setup().get();
        assertEquals("City College", ((TextView) screen.findViewById(R.id.tvAttendeeCompany)).getText().toString());
    }

    @Test
    public void anAttendeeIsBookmarked() throws Exception {
        RecyclerView attendees = open(2);
        View bookmark = row(attendees, R.id.tvAttendeeName, "Vikram Mehta").findViewById(R.id.ivAttendeeBookmark);
        bookmark.performClick();
        waitFor(() -> server.received.contains("bookmark"));
        assertEquals("ATTENDEE", server.lastBody.get("bookmark").get("user_type").getAsString());
        assertEquals("YES", isFav("102"));
        assertTrue(bookmark.isSelected());
    }

    @Test
    public void aBookmarkTheServerRefusesIsPutBack() throws Exception {
        RecyclerView attendees = open(2);
        // A session the server refuses makes the bookmark request fail, so the selection and the
        // stored flag both end unset.
        BodyParameterClass.startSession("lapsed");
        View refused = row(attendees, R.id.tvAttendeeName, "Vikram Mehta").findViewById(R.id.ivAttendeeBookmark);
        refused.performClick();
        waitFor(() -> server.received.contains("bookmark") && !refused.isSelected());
        assertEquals("NO", isFav("102"));
    }

    @Test
    public void aFailedAttendeeBookmarkIsPutBack() throws Exception {
        RecyclerView attendees = open(2);
        // The server is stopped first, so the row shows selected at once and is put back when the
        // request fails.
        server.stop();
        View other = row(attendees, R.id.tvAttendeeName, "Lena Fischer").findViewById(R.id.ivAttendeeBookmark);
        other.performClick();
        assertTrue(other.isSelected());
        waitFor(() -> !other.isSelected());
        assertEquals("NO", isFav("103"));
    }

    private View menuEntry(RecyclerView attendees, int id) {
        // Opens the menu afresh on every call, so each lookup reads the popup that belongs to this
        // tap.
        row(attendees, R.id.tvAttendeeName, "Vikram Mehta").findViewById(R.id.ivAttendeeMenu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void theAttendeeMenuSharesACardTakesANoteAndHandsOnToChatAndMeetings() throws Exception {
        RecyclerView attendees = open(2);
        menuEntry(attendees, R.id.menuAttendeeBusinessCard).performClick();
        // The shared card is confirmed through the dialog's positive button before the request is
        // sent.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.received.contains("save_business_card"));
        assertEquals("102", server.lastBody.get("save_business_card").get("stakeholder_id").getAsString());

        menuEntry(attendees, R.id.menuAttendeeTakeANote).performClick();
        // The note text goes into the first EditText found in the dialog's window.
        editText(dialog().getWindow().getDecorView()).setText("Send the brochure");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.received.contains("add_note"));
        assertEquals("102", server.lastBody.get("add_note").get("noted_id").getAsString());
        assertEquals("ATTENDEE", server.lastBody.get("add_note").get("note_type").getAsString());

        // Chat and meeting entries start their screens with the same targetId 102.
        menuEntry(attendees, R.id.menuAttendeeChat).performClick();
        Intent chat = started();
        assertEquals(SingleUserChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("102", chat.getStringExtra("targetId"));
        menuEntry(attendees, R.id.menuAttendeeMeet).performClick();
        Intent meet = started();
        assertEquals(SetMeetingActivity.class.getName(), meet.getComponent().getClassName());
        assertEquals("102", meet.getStringExtra("targetId"));
    }

    @Test
    public void menuEntriesFollowTheEventFlags() throws Exception {
        // The flags are set on the server's event before open(), so the app loads them at start.
        // "0" hides the chat and card entries, and the meeting and note entries stay visible.
        server.event.addProperty("attendee_is_chat_show", "0");
        server.event.addProperty("attendee_is_business_card_show", "0");
        RecyclerView attendees = open(2);
        assertEquals(View.GONE, menuEntry(attendees, R.id.menuAttendeeChat).getVisibility());
        assertEquals(View.GONE, menuEntry(attendees, R.id.menuAttendeeBusinessCard).getVisibility());
        assertEquals(View.VISIBLE, menuEntry(attendees, R.id.menuAttendeeMeet).getVisibility());
        assertEquals(View.VISIBLE, menuEntry(attendees, R.id.menuAttendeeTakeANote).getVisibility());
    }

    @Test
    public void aConversationOpensFromTheChatListAndSendsAMessage() throws Exception {
        RecyclerView chats = open(3);
        // The chat list loads asynchronously, so the test waits for both conversations.
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        View vikram = row(chats, R.id.tvChatName, "Vikram Mehta");
        assertEquals("Hi Asha, are you at the fair?", ((TextView) vikram.findViewById(R.id.tvChatMessage)).getText().toString());
        vikram.findViewById(R.id.frameContainer).performClick();
        Intent conversation = started();
        assertEquals("102", conversation.getStringExtra("targetId"));

        SingleUserChatActivity screen = Robolectric.buildActivity(SingleUserChatActivity.class, conversation).setup().get();
        ListView messages = screen.findViewById(R.id.lvMessages);
        waitFor(() -> messages.getCount() == 1);
        ((EditText) screen.findViewById(R.id.etMessage)).setText("  ");
        screen.findViewById(R.id.btnSend).performClick();
        ((EditText) screen.findViewById(R.id.etMessage)).setText("Yes, at stall A1");
        screen.findViewById(R.id.btnSend).performClick();
        waitFor(() -> messages.getCount() == 2);
        assertEquals(1, server.received.stream().filter("send_message"::equals).count());
        // Messages sent by this account are shown with a "Me: " prefix.
        assertEquals("Me: Yes, at stall A1", messages.getItemAtPosition(1).toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChatWithoutItsPartnerOrWithAnOddTimeIsBoundAfresh() throws Exception {
        RecyclerView chats = open(3);
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        // Without an item animator, notifyItemChanged rebinds row 0 in place, so the view found
        // afterwards is the rebound one.
        chats.setItemAnimator(null);
        Field field = ChatAdapter.class.getDeclaredField("chats");
        field.setAccessible(true);
        // Reads the adapter's private "chats" list by reflection, so entries can be swapped
        // without going through the server.
        List<com.torritra.reponsemodels.List> entries = (List<com.torritra.reponsemodels.List>) field.get(chats.getAdapter());
        // The first entry has no participants and a numeric time, and the second has one
        // participant and a time that is not numeric.
        String[] rows = {"{\"chat\":{\"id\":\"c1\",\"participants\":[]},\"lastMessageAt\":\"1\"}",
                "{\"chat\":{\"id\":\"c2\",\"participants\":[{\"id\":\"109\",\"firstName\":\"Nina\"}]},\"lastMessageAt\":\"soon\"}"};
        // With no participant the opened conversation gets an empty targetId. Otherwise it gets
        // the participant's id.
        String[] targets = {"", "109"};
        for (int i = 0; i < rows.length; i++) {
            entries.set(0, new Gson().fromJson(rows[i], com.torritra.reponsemodels.List.class));
            chats.getAdapter().notifyItemChanged(0);
            row(chats, 0).findViewById(R.id.frameContainer).performClick();
            assertEquals(targets[i], started().getStringExtra("targetId"));
        }
        // The rebound row takes its name from the participant's first name.
        assertEquals("Nina", ((TextView) row(chats, 0).findViewById(R.id.tvChatName)).getText().toString());
    }

    @Test
    public void aBlockedConversationCannotSend() throws Exception {
        RecyclerView chats = open(3);
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        row(chats, R.id.tvChatName, "Omar Haddad").findViewById(R.id.frameContainer).performClick();
        SingleUserChatActivity screen = Robolectric.buildActivity(SingleUserChatActivity.class, started()).setup().get();
        // A blocked conversation hides the send bar and shows the blocked label instead.
        assertEquals(View.GONE, screen.findViewById(R.id.linSendMessage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvChatBlocked).getVisibility());
    }
}
