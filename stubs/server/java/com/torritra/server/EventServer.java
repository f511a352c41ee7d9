/*
 * handle runs each request under the server's lock. A PUT stores its bytes by path, and a GET
 * serves a video config, a map page or stored bytes, else 404. Any other method parses a JSON or
 * multipart body and passes it to answer. answer tries stateAnswer first, whose list and detail
 * replies carry a string status and return early without flags. Otherwise it calls login, gives a
 * 401, or calls userAction, all with a numeric status, then adds any update or logout flag and
 * eventLastUpdatedAt. changed keeps updatedAt strictly rising. Conversations are keyed by both
 * user ids in sorted order, so either side finds the same thread.
 */
package com.torritra.server;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the event's API server: answers the endpoint keys the app posts, from an in-memory
 * state seeded by stubs/server/event.json. Session times are counted from the server's start.
 * Requests that act for a user need a session token from "login"; without one the answer has
 * status 401. Joining a lounge table writes the user's profile to the call's profile store
 * (Firebase).
 */
public class EventServer {
    private static final int PAGE_SIZE = 10;
    /** The event's settings and seed data; a test may change a setting. */
    public final JsonObject event;
    /** Bytes received by PUT, by path. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Endpoint keys in the order they were received. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The body of the last request of each endpoint key. */
    public final Map<String, JsonObject> lastBody = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final long start = System.currentTimeMillis();
    private long updatedAt = start;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    private final Map<String, Map<String, String>> reminders = new HashMap<>();
    private final Map<String, Set<String>> boosts = new HashMap<>();
    private final Map<String, Map<String, String>> registrations = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    private final Map<String, JsonArray> posts = new HashMap<>();
    private final JsonArray meetings = new JsonArray();
    private final JsonArray feeds;
    private final Map<String, JsonArray> conversations = new LinkedHashMap<>();
    private final Set<String> blocked = new HashSet<>();

    public EventServer(int port) throws IOException {
        event = new Gson().fromJson(new String(Files.readAllBytes(new File("stubs/server/event.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        feeds = event.getAsJsonArray("feeds").deepCopy();
        for (JsonElement seed : event.getAsJsonArray("meetings")) {
            JsonObject meeting = seed.getAsJsonObject();
            for (int i = 0; i < meeting.get("count").getAsInt(); i++)
                addMeeting(text(meeting, "requestedBy"), text(meeting, "target"), minutes(meeting.get("start_offset_minutes").getAsInt() + 60 * i),
                        minutes(meeting.get("start_offset_minutes").getAsInt() + 60 * i + 30), text(meeting, "message"), text(meeting, "status"));
        }
        for (JsonElement seed : event.getAsJsonArray("chats")) {
            JsonObject chat = seed.getAsJsonObject();
            addMessage(text(chat, "from"), text(chat, "to"), text(chat, "message"));
            if (text(chat, "blocked").equals("YES"))
                blocked.add(pair(text(chat, "from"), text(chat, "to")));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Epoch milliseconds of a time given in minutes from the server's start. */
    public long minutes(int offset) {
        return start + offset * 60000L;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] in = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        String type = "application/json";
        byte[] out = new byte[0];
        synchronized (this) {
            if (exchange.getRequestMethod().equals("PUT")) {
                uploads.put(path, in);
            } else if (exchange.getRequestMethod().equals("GET")) {
                if (path.startsWith("video/") && path.endsWith("/config") && event.getAsJsonObject("vimeo").has(path.split("/")[1])) {
                    out = vimeoConfig(event.getAsJsonObject("vimeo").getAsJsonObject(path.split("/")[1])).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("interactive_map/")) {
                    type = "text/html";
                    out = ("<html><body><h1>" + text(event, "name") + "</h1><p>Stall " + exchange.getRequestURI().getQuery() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                } else if (uploads.containsKey(path)) {
                    type = "application/octet-stream";
                    out = uploads.get(path);
                } else {
                    code = 404;
                }
            } else {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                JsonObject body = contentType != null && contentType.startsWith("multipart/") ? Multipart.parse(contentType, in, uploads, path)
                        : in.length == 0 ? new JsonObject() : new Gson().fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
                lastBody.put(path, body);
                out = new Gson().toJson(answer(path, body)).getBytes(StandardCharsets.UTF_8);
            }
            received.add(path);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(String key, JsonObject body) {
        String user = sessions.get(text(body, "access_token"));
        JsonObject state = stateAnswer(key, body, user);
        if (state != null)
            return state;
        JsonObject response;
        if (key.equals("login")) {
            response = login(body);
        } else if (user == null) {
            response = status(401, "Your session has expired, please login again");
        } else {
            response = userAction(key, body, user);
        }
        // Every answer tells whether the app must be updated or the session has lapsed
        if (compareVersions(text(body, "app_version"), event.get("min_app_version").getAsString()) < 0) {
            flag(response, event.getAsJsonObject("update"), "update");
        } else if (!key.equals("login") && !text(body, "access_token").isEmpty() && user == null) {
            flag(response, event.getAsJsonObject("logout"), "logout");
        }
        response.addProperty("eventLastUpdatedAt", "" + updatedAt);
        return response;
    }

    // The keys answered with a list or a detail (a state answer); null for the others
    private JsonObject stateAnswer(String key, JsonObject body, String user) {
        JsonObject data = new JsonObject();
        switch (key) {
            case "event_details":
                for (String field : new String[]{"name", "time_zone", "theme_color", "secondary_color", "date_format", "file_directory", "show_login_prompt", "is_rating_enabled",
                        "attendee_is_note_list_show", "attendee_is_meeting_show", "attendee_is_chat_show", "attendee_is_business_card_show", "attendee_is_bookmark_show"})
                    data.add(field, event.get(field));
                data.addProperty("event_start_time_milli", "" + minutes(event.get("event_start_offset_minutes").getAsInt()));
                data.addProperty("event_end_time_milli", "" + minutes(event.get("event_end_offset_minutes").getAsInt()));
                data.addProperty("event_last_updated_at", "" + updatedAt);
                JsonArray agenda = new JsonArray(), links = new JsonArray();
                for (JsonElement session : event.getAsJsonArray("agenda")) {
                    agenda.add(agenda(session.getAsJsonObject(), user));
                    if (session.getAsJsonObject().has("speakers"))
                        for (JsonElement speaker : session.getAsJsonObject().getAsJsonArray("speakers")) {
                            JsonObject link = eventFields(new JsonObject(), "event_id", "organizer_id");
                            link.addProperty("agenda_speaker_id", text(session.getAsJsonObject(), "_id") + speaker.getAsString());
                            link.addProperty("agenda_id", text(session.getAsJsonObject(), "id"));
                            link.addProperty("speaker_assign_id", speaker.getAsString());
                            links.add(link);
                        }
                }
                data.add("agenda", agenda);
                data.add("speakerAgenda", links);
                data.add("speakers", all("speakers", "SPEAKER", user));
                data.add("exhibitors", all("exhibitors", "EXHIBITOR", user));
                data.add("sponsors", all("sponsors", "SPONSER", user));
                JsonArray attendees = new JsonArray();
                for (JsonElement attendee : event.getAsJsonArray("attendees"))
                    attendees.add(attendee(attendee.getAsJsonObject(), user));
                data.add("attendees", attendees);
                data.add("loungeTables", loungeTables());
                JsonArray sections = new JsonArray();
                for (JsonElement section : event.getAsJsonArray("custom_sections"))
                    sections.add(eventFields(section.getAsJsonObject().deepCopy(), "eventId", "organiserId"));
                data.add("customSections", sections);
                return state(data);
            case "speaker":
            case "exhibitor":
            case "sponser": {
                String list = key.equals("speaker") ? "speakers" : key.equals("exhibitor") ? "exhibitors" : "sponsors";
                String id = text(body, key.equals("speaker") ? "speaker_id" : key.equals("exhibitor") ? "exhibitor_id" : "sponser_id");
                JsonObject item = find(list, "id", id);
                if (item == null)
                    return state("404", "Not found", null);
                data = profile(item, key.equals("speaker") ? "SPEAKER" : key.equals("exhibitor") ? "EXHIBITOR" : "SPONSER", user);
                data.add("rating", data.get(key.equals("speaker") || key.equals("sponser") ? "ratting" : "rating"));
                if (key.equals("speaker")) {
                    JsonArray sessions = new JsonArray();
                    for (JsonElement session : event.getAsJsonArray("agenda"))
                        if (session.getAsJsonObject().has("speakers") && session.getAsJsonObject().getAsJsonArray("speakers").toString().contains("\"" + text(item, "assign_id") + "\""))
                            sessions.add(agenda(session.getAsJsonObject(), user));
                    data.add("agenda", sessions);
                } else {
                    JsonArray people = new JsonArray();
                    for (JsonElement attendee : event.getAsJsonArray("attendees"))
                        if (text(attendee.getAsJsonObject(), "assign_id").equals(text(item, "assign_id")))
                            people.add(attendee(attendee.getAsJsonObject(), user));
                    data.add("getPeopleInfo", people);
                }
                return state(data);
            }
            case "live_agenda_by_id": {
                JsonObject session = find("agenda", "id", text(body, "agenda_id"));
                if (session == null)
                    return state("404", "This session is not available", null);
                JsonObject info = new JsonObject();
                JsonObject sessionJson = agenda(session, user);
                for (String field : new String[]{"name", "startTimeMilli", "endTimeMilli", "realFileName", "fileName", "hostingProperties", "description"})
                    info.add(field, sessionJson.get(field));
                info.addProperty("isRating", text(session, "isRating").isEmpty() ? "0" : text(session, "isRating"));
                Integer own = ratings.getOrDefault("SCHEDULE:" + text(session, "id"), new HashMap<>()).get(user);
                info.addProperty("userRating", own == null ? "0" : "" + own);
                String feedId = text(body, "feedId");
                info.addProperty("likeCount", "" + likes.getOrDefault(feedId, new HashSet<>()).size());
                data.add("agendaInfo", info);
                data.addProperty("isFav", likes.getOrDefault(feedId, new HashSet<>()).contains(user) ? "YES" : "NO");
                data.addProperty("likes", "" + likes.getOrDefault(feedId, new HashSet<>()).size());
                data.add("speakers", sessionJson.get("speakers"));
                data.add("sponsors", linked(session, "sponsors", "SPONSER", user));
                data.add("exhibitors", linked(session, "exhibitors", "EXHIBITOR", user));
                return state(data);
            }
            case "feed_comments":
            case "agenda_live_chat_list":
                data.add("messages", posts.getOrDefault((key.equals("feed_comments") ? "Q&A:" + text(body, "feedId") : "CHAT:" + text(body, "agenda_id")), new JsonArray()));
                return state(data);
            case "feed_likes": {
                JsonArray likedBy = new JsonArray();
                for (String id : likes.getOrDefault(text(body, "feedId"), new HashSet<>()))
                    likedBy.add(participant(id));
                data.add("likedBy", likedBy);
                return state(data);
            }
            case "lounge_tables":
                data.add("loungeTables", loungeTables());
                return state(data);
            case "feed_list": {
                JsonArray list = new JsonArray();
                for (JsonElement post : feeds)
                    if (text(body, "feedType").isEmpty() || text(post.getAsJsonObject(), "feedType").equals(text(body, "feedType")))
                        list.add(feed(post.getAsJsonObject()));
                data.add("feeds", list);
                return state(data);
            }
            case "chat_list":
            case "chat_messages":
            case "my_meetings":
                if (user == null)
                    return state("401", "Your session has expired, please login again", null);
                return state(userLists(key, body, user));
        }
        return null;
    }

    private JsonObject userLists(String key, JsonObject body, String user) {
        JsonObject data = new JsonObject();
        if (key.equals("chat_list")) {
            JsonArray chats = new JsonArray();
            for (Map.Entry<String, JsonArray> conversation : conversations.entrySet()) {
                String[] members = conversation.getKey().split("-");
                if (!members[0].equals(user) && !members[1].equals(user))
                    continue;
                String other = members[0].equals(user) ? members[1] : members[0];
                JsonObject last = conversation.getValue().get(conversation.getValue().size() - 1).getAsJsonObject();
                JsonObject chat = new JsonObject();
                chat.addProperty("id", conversation.getKey());
                chat.addProperty("message", text(last, "message"));
                JsonArray participants = new JsonArray();
                participants.add(participant(other));
                chat.add("participants", participants);
                JsonObject row = new JsonObject();
                row.add("chat", chat);
                row.addProperty("lastMessageAt", text(last, "createdAt"));
                int unread = 0;
                for (JsonElement message : conversation.getValue())
                    if (!text(message.getAsJsonObject(), "senderId").equals(user) && !text(message.getAsJsonObject(), "readBy").contains(user))
                        unread++;
                row.addProperty("unRead", "" + unread);
                row.addProperty("is_blocked", blocked.contains(conversation.getKey()) ? "YES" : "NO");
                chats.add(row);
            }
            data.add("chatList", chats);
        } else if (key.equals("chat_messages")) {
            JsonArray messages = conversations.getOrDefault(pair(user, text(body, "target")), new JsonArray());
            for (JsonElement message : messages)
                message.getAsJsonObject().addProperty("readBy", text(message.getAsJsonObject(), "readBy") + user + ",");
            data.add("messages", messages);
        } else {
            // meeting_type 3 and filter 3: approved; 2 and 1: asked of me; 1 and 1: asked by me
            String meetingType = text(body, "meeting_type");
            JsonArray list = new JsonArray();
            for (JsonElement element : meetings) {
                JsonObject meeting = element.getAsJsonObject();
                boolean approved = text(meeting, "meetingStatus").equals("APPROVED");
                String target = text(meeting.getAsJsonObject("target"), "id"), requestedBy = text(meeting.getAsJsonObject("requestedBy"), "id");
                if (meetingType.equals("3") ? approved && (target.equals(user) || requestedBy.equals(user))
                        : meetingType.equals("2") ? !approved && target.equals(user) : !approved && requestedBy.equals(user))
                    list.add(meeting);
            }
            int page = text(body, "current_page").isEmpty() ? 0 : Integer.parseInt(text(body, "current_page"));
            JsonArray pageItems = new JsonArray();
            for (int i = page * PAGE_SIZE; i < Math.min(list.size(), (page + 1) * PAGE_SIZE); i++)
                pageItems.add(list.get(i));
            data.add("meetingList", pageItems);
            data.addProperty("totalPages", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            data.addProperty("event_end_time_milli", "" + minutes(event.get("event_end_offset_minutes").getAsInt()));
            data.addProperty("venueMap", text(event, "venue_map"));
        }
        return data;
    }

    private JsonObject userAction(String key, JsonObject body, String user) {
        JsonObject data = new JsonObject();
        JsonObject me = find("attendees", "id", user);
        switch (key) {
            case "bookmark":
            case "bookmark_agenda": {
                String type = key.equals("bookmark") ? text(body, "user_type").toUpperCase() : "AGENDA";
                String id = key.equals("bookmark") ? text(body, "user_id") : text(body, "agenda_id");
                Set<String> own = bookmarks.computeIfAbsent(user, k -> new HashSet<>());
                boolean add = text(body, "bookmark").equalsIgnoreCase("YES");
                if (add) own.add(type + ":" + id);
                else own.remove(type + ":" + id);
                changed();
                data.addProperty("isFav", add ? "YES" : "NO");
                return status(200, add ? "Added to favourites" : "Removed from favourites", data);
            }
            case "set_reminder_schedule": {
                Map<String, String> own = reminders.computeIfAbsent(user, k -> new HashMap<>());
                String duration = text(body, "duration");
                boolean on = !duration.isEmpty() && !duration.equalsIgnoreCase("NO");
                if (on) own.put(text(body, "agenda_id"), duration);
                else own.remove(text(body, "agenda_id"));
                changed();
                data.addProperty("reminder", on ? "YES" : "NO");
                data.addProperty("duration", on ? duration : "");
                return status(200, on ? "Reminder set " + duration + " minutes before the session" : "Reminder removed", data);
            }
            case "boost":
            case "boost_comment": {
                Set<String> boosted = boosts.computeIfAbsent(key + ":" + text(body, "commentId"), k -> new HashSet<>());
                boolean on = boosted.add(user);
                if (!on) boosted.remove(user);
                changed();
                data.addProperty("boostCount", "" + boosted.size());
                return status(200, on ? "Boosted" : "Boost removed", data);
            }
            case "update_profile": {
                String picture = text(body, "profile_pic");
                if (body.has("profile_pic_path")) {
                    me.addProperty("profile_pic", body.get("profile_pic_path").getAsString());
                } else if (text(body, "action").equals("YES") && picture.isEmpty()) {
                    me.addProperty("profile_pic", "");
                }
                changed();
                data.addProperty("profilePic", text(me, "profile_pic"));
                return status(200, "Profile updated", data);
            }
            case "user_rating": {
                int rating = Integer.parseInt(text(body, "rating"));
                ratings.computeIfAbsent(text(body, "user_type").toUpperCase() + ":" + text(body, "user_type_id"), k -> new HashMap<>()).put(user, rating);
                changed();
                data.addProperty("rating", rating);
                return status(200, "Thank you for rating", data);
            }
            case "save_business_card":
                return status(200, "Your business card was shared");
            case "record_action":
                return status(200, "Recorded");
            case "add_note":
                return status(200, "Note saved");
            case "agenda_register": {
                JsonObject session = find("agenda", "id", text(body, "agenda_id"));
                Map<String, String> registered = registrations.computeIfAbsent(text(body, "agenda_id"), k -> new LinkedHashMap<>());
                if (!registered.containsKey(user)) {
                    String limit = text(session, "registration_limit");
                    if (!limit.isEmpty() && registered.size() >= Integer.parseInt(limit))
                        return status(400, "This session is full");
                    registered.put(user, text(session, "registration_approval").equals("manual") ? "PENDING" : "ACCEPTED");
                    changed();
                }
                data.addProperty("status", registered.get(user));
                return status(200, registered.get(user).equals("PENDING") ? "Your registration is waiting for approval" : "You are registered", data);
            }
            case "agenda_cancel_registration":
                registrations.computeIfAbsent(text(body, "agenda_id"), k -> new LinkedHashMap<>()).remove(user);
                changed();
                return status(200, "Your registration was cancelled");
            case "like_feed": {
                Set<String> liked = likes.computeIfAbsent(text(body, "feedId"), k -> new HashSet<>());
                boolean like = text(body, "isLike").equalsIgnoreCase("YES");
                if (like) liked.add(user);
                else liked.remove(user);
                // Liking a session in a list makes it a favourite
                if (find("agenda", "id", text(body, "feedId")) != null) {
                    if (like) bookmarks.computeIfAbsent(user, k -> new HashSet<>()).add("AGENDA:" + text(body, "feedId"));
                    else bookmarks.computeIfAbsent(user, k -> new HashSet<>()).remove("AGENDA:" + text(body, "feedId"));
                    changed();
                }
                data.addProperty("isFav", like ? "YES" : "NO");
                data.addProperty("likes", "" + liked.size());
                return status(200, like ? "Liked" : "Like removed", data);
            }
            case "get_session_join_url":
                data.addProperty("join_url", "https://zoom.us/w/" + text(body, "webinar_id") + "?tk=" + user + "-" + text(body, "webinar_id"));
                return status(200, "", data);
            case "create_commnent":
            case "agenda_live_chat": {
                String text = key.equals("create_commnent") ? text(body, "comment") : text(body, "message");
                JsonObject post = new JsonObject();
                post.addProperty("id", UUID.randomUUID().toString());
                post.addProperty("message", text);
                post.addProperty("senderId", user);
                post.addProperty("senderName", text(body, "is_anonymous").equals("YES") ? "Anonymous" : text(me, "firstName") + " " + text(me, "lastName"));
                posts.computeIfAbsent(key.equals("create_commnent") ? "Q&A:" + text(body, "feedId") : "CHAT:" + text(body, "agenda_id"), k -> new JsonArray()).add(post);
                return status(200, key.equals("create_commnent") ? "Your question was posted" : "");
            }
            case "agenda_live_leave":
                return status(200, "");
            case "join_table": {
                JsonObject table = find("lounge_tables", "id", text(body, "table_id"));
                JsonObject profile = new JsonObject();
                for (String field : new String[]{"firstName", "lastName", "designation", "profilePictures"})
                    profile.add(field, me.get(field));
                profile.add("organisation_name", me.get("organisationName"));
                FirebaseDatabase.getInstance().getReference().child("LOUNGE").child("ATTENDEE").child(text(event, "event_id")).child(user)
                        .setValue(new Gson().fromJson(profile, Map.class));
                data.addProperty("userId", user);
                data.addProperty("loungeChannelUserId", user + "@" + text(table, "id"));
                data.addProperty("tableId", "lounge-" + text(table, "id"));
                data.addProperty("channelId", text(table, "id"));
                data.addProperty("token", "tok-" + user + "-" + text(table, "id"));
                data.addProperty("timeToExpireCall", "" + (System.currentTimeMillis() + 30 * 60000L));
                data.addProperty("from", "lounge");
                data.addProperty("sourceId", "");
                data.addProperty("userType", "ATTENDEE");
                data.addProperty("loungeKey", text(event, "event_id"));
                return status(200, "", data);
            }
            case "lounge_leave":
            case "booth_leave":
                return status(200, "You left the table");
            case "send_message":
                addMessage(user, text(body, "target"), text(body, "message"));
                return status(200, "Sent");
            case "meeting_request":
                addMeeting(user, text(body, "target"), Long.parseLong(text(body, "start_time_milli")), Long.parseLong(text(body, "end_time_milli")), text(body, "message"), "PENDING");
                changed();
                return status(200, "Your meeting request was sent");
            case "create_feed": {
                if (text(event, "feed_moderated").equals("YES")) {
                    JsonObject response = status(200, "Your post will appear once it is approved");
                    response.addProperty("is_moderated", "YES");
                    return response;
                }
                JsonObject post = new JsonObject();
                post.addProperty("id", "P" + (feeds.size() + 1));
                post.addProperty("user_id", user);
                for (String field : new String[]{"feedType", "info", "image", "video"})
                    post.addProperty(field, text(body, field));
                post.addProperty("likes", "0");
                post.addProperty("commentCount", "0");
                feeds.add(post);
                JsonObject created = feed(post);
                created.addProperty("slotid", text(post, "id"));
                created.addProperty("userId", user);
                created.addProperty("localCreatedAt", "" + System.currentTimeMillis());
                return status(200, "Posted", created);
            }
        }
        return status(404, "Unknown request " + key);
    }

    private JsonObject login(JsonObject body) {
        for (JsonElement element : event.getAsJsonArray("attendees")) {
            JsonObject attendee = element.getAsJsonObject();
            if (text(attendee, "email").equalsIgnoreCase(text(body, "email")) && text(attendee, "password").equals(text(body, "password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, text(attendee, "id"));
                JsonObject data = new JsonObject();
                data.addProperty("userId", text(attendee, "id"));
                data.addProperty("firstName", text(attendee, "firstName"));
                data.addProperty("lastName", text(attendee, "lastName"));
                data.addProperty("email", text(attendee, "email"));
                data.addProperty("accessToken", token);
                return status(200, "Welcome " + text(attendee, "firstName"), data);
            }
        }
        return status(400, "Invalid e-mail or password");
    }

    /** The session as the app stores it: its times, speakers and the user's own state. */
    private JsonObject agenda(JsonObject session, String user) {
        JsonObject json = eventFields(session.deepCopy(), "eventId", "organiserId");
        json.remove("speakers");
        json.remove("sponsors");
        json.remove("exhibitors");
        json.addProperty("startTimeMilli", "" + minutes(session.get("start_offset_minutes").getAsInt()));
        json.addProperty("endTimeMilli", "" + minutes(session.get("end_offset_minutes").getAsInt()));
        json.add("speakers", linked(session, "speakers", "SPEAKER", user));
        String id = text(session, "id");
        json.addProperty("isFav", bookmarks.getOrDefault(user, new HashSet<>()).contains("AGENDA:" + id) ? "YES" : "NO");
        String duration = reminders.getOrDefault(user, new HashMap<>()).get(id);
        json.addProperty("reminder", duration == null ? "NO" : "YES");
        json.addProperty("duration", duration == null ? "" : duration);
        String registration = registrations.getOrDefault(id, new HashMap<>()).get(user);
        json.addProperty("registration_status", registration == null ? "" : registration);
        json.addProperty("is_registered", registration == null ? "NO" : "YES");
        json.addProperty("is_attendee_registration", registration == null ? "0" : "1");
        json.addProperty("likeCount", "" + likes.getOrDefault(text(session, "_id"), new HashSet<>()).size());
        return json;
    }

    private JsonArray linked(JsonObject session, String list, String type, String user) {
        JsonArray items = new JsonArray();
        if (session.has(list))
            for (JsonElement assignId : session.getAsJsonArray(list))
                items.add(profile(find(list, "assign_id", assignId.getAsString()), type, user));
        return items;
    }

    private JsonArray all(String list, String type, String user) {
        JsonArray items = new JsonArray();
        for (JsonElement item : event.getAsJsonArray(list))
            items.add(profile(item.getAsJsonObject(), type, user));
        return items;
    }

    /** A speaker, exhibitor or sponsor with the user's bookmark and the average rating. */
    private JsonObject profile(JsonObject item, String type, String user) {
        JsonObject json = eventFields(item.deepCopy(), "event_id", "organiserId");
        json.addProperty("isFav", bookmarks.getOrDefault(user, new HashSet<>()).contains(type + ":" + text(item, "id")) ? "YES" : "NO");
        Map<String, Integer> given = ratings.getOrDefault(type + ":" + text(item, "id"), new HashMap<>());
        Integer own = given.get(user);
        json.addProperty(type.equals("EXHIBITOR") ? "rating" : "ratting", own == null ? 0 : own);
        return json;
    }

    private JsonObject attendee(JsonObject attendee, String user) {
        JsonObject json = eventFields(attendee.deepCopy(), "event_id", "organiserId");
        json.remove("password");
        json.remove("email");
        json.addProperty("userId", text(attendee, "id"));
        json.addProperty("isFav", bookmarks.getOrDefault(user, new HashSet<>()).contains("ATTENDEE:" + text(attendee, "id")) ? "YES" : "NO");
        return json;
    }

    private JsonObject participant(String id) {
        JsonObject attendee = find("attendees", "id", id), json = new JsonObject();
        for (String field : new String[]{"id", "firstName", "lastName", "profilePictures"})
            json.add(field, attendee.get(field));
        return json;
    }

    private JsonObject feed(JsonObject post) {
        JsonObject json = post.deepCopy();
        JsonObject author = participant(text(post, "user_id"));
        author.addProperty("userId", text(post, "user_id"));
        author.add("organisationName", find("attendees", "id", text(post, "user_id")).get("organisationName"));
        json.add("userId", author);
        return json;
    }

    private JsonArray loungeTables() {
        JsonArray list = new JsonArray();
        for (JsonElement element : event.getAsJsonArray("lounge_tables"))
            list.add(eventFields(element.getAsJsonObject().deepCopy(), "event_id", "organiserId"));
        return list;
    }

    private void addMeeting(String requestedBy, String target, long start, long end, String message, String status) {
        JsonObject meeting = eventFields(new JsonObject(), "event_id", "organiser_id");
        String id = "M" + (meetings.size() + 1);
        meeting.addProperty("_id", id);
        meeting.addProperty("id", id);
        meeting.add("requestedBy", participant(requestedBy));
        meeting.add("target", participant(target));
        meeting.addProperty("meetingStartTimeMilli", "" + start);
        meeting.addProperty("meetingEndTimeMilli", "" + end);
        meeting.addProperty("message", message);
        meeting.addProperty("meetingStatus", status);
        meetings.add(meeting);
    }

    private void addMessage(String from, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("senderId", from);
        message.addProperty("message", text);
        message.addProperty("createdAt", "" + System.currentTimeMillis());
        message.addProperty("readBy", "");
        conversations.computeIfAbsent(pair(from, to), k -> new JsonArray()).add(message);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
    }

    private JsonObject vimeoConfig(JsonObject video) {
        JsonObject files = new JsonObject(), hls = new JsonObject(), request = new JsonObject(), config = new JsonObject();
        files.add("progressive", video.get("progressive"));
        hls.add("url", video.get("hls"));
        files.add("hls", hls);
        request.add("files", files);
        config.add("request", request);
        return config;
    }

    private JsonObject eventFields(JsonObject json, String eventField, String organiserField) {
        json.add(eventField, event.get("event_id"));
        json.add(organiserField, event.get("organiser_id"));
        return json;
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonElement element : event.getAsJsonArray(list))
            if (text(element.getAsJsonObject(), field).equals(value))
                return element.getAsJsonObject();
        return null;
    }

    private void changed() {
        updatedAt = Math.max(System.currentTimeMillis(), updatedAt + 1);
    }

    private static void flag(JsonObject response, JsonObject texts, String flag) {
        response.addProperty("flag", flag);
        response.addProperty("title", text(texts, "title"));
        response.addProperty("message", text(texts, "message"));
        response.addProperty("link", text(texts, "link"));
        response.addProperty("buttonTitle", text(texts, "button_title"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonObject status(int status, String message) {
        return status(status, message, null);
    }

    private static JsonObject status(int status, String message, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        if (data != null) response.add("data", data);
        return response;
    }

    // The list and detail answers carry the status as a string
    private static JsonObject state(JsonObject data) {
        return state("200", "", data);
    }

    private static JsonObject state(String status, String message, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        if (data != null) response.add("data", data);
        return response;
    }
}
