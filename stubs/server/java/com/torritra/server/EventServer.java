package com.torritra.server;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the event's API server: answers the endpoint keys the app posts, from an in-memory
 * state seeded by stubs/server/event.json. Requests that act for a user need a session token from
 * "login"; without one the answer has status 401.
 */
public class EventServer {
    private final HttpServer server;
    private final JsonObject event;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    private final Map<String, Map<String, String>> reminders = new HashMap<>();
    private final Map<String, Set<String>> boosts = new HashMap<>();
    /** Bytes received by PUT, by path. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Endpoint keys in the order they were received. */
    public final List<String> received = new ArrayList<>();
    private long updatedAt = System.currentTimeMillis();

    public EventServer(int port) throws IOException {
        event = new Gson().fromJson(new String(Files.readAllBytes(new File("stubs/server/event.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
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

    private void handle(HttpExchange exchange) throws IOException {
        byte[] in = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] out = new byte[0];
        synchronized (this) {
            received.add(path);
            if (exchange.getRequestMethod().equals("PUT")) {
                uploads.put(path, in);
            } else {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                JsonObject body = type != null && type.startsWith("multipart/") ? Multipart.parse(type, in, uploads, path)
                        : in.length == 0 ? new JsonObject() : new Gson().fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
                out = new Gson().toJson(answer(path, body)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(String key, JsonObject body) {
        String user = sessions.get(text(body, "access_token"));
        if (key.equals("event_details"))
            return state(eventData());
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

    private JsonObject userAction(String key, JsonObject body, String user) {
        JsonObject data = new JsonObject();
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
                JsonObject attendee = attendee(user);
                String picture = text(body, "profile_pic");
                if (body.has("profile_pic_path")) {
                    attendee.addProperty("profile_pic", body.get("profile_pic_path").getAsString());
                } else if (text(body, "action").equals("YES") && picture.isEmpty()) {
                    attendee.addProperty("profile_pic", "");
                }
                changed();
                data.addProperty("profilePic", text(attendee, "profile_pic"));
                return status(200, "Profile updated", data);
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
                data.addProperty("firstName", text(attendee, "first_name"));
                data.addProperty("lastName", text(attendee, "last_name"));
                data.addProperty("email", text(attendee, "email"));
                data.addProperty("accessToken", token);
                return status(200, "Welcome " + text(attendee, "first_name"), data);
            }
        }
        return status(400, "Invalid e-mail or password");
    }

    private JsonObject eventData() {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"name", "time_zone", "theme_color", "date_format", "event_start_time_milli", "event_end_time_milli"})
            data.add(field, event.get(field));
        data.addProperty("event_last_updated_at", "" + updatedAt);
        return data;
    }

    private JsonObject attendee(String id) {
        for (JsonElement element : event.getAsJsonArray("attendees"))
            if (text(element.getAsJsonObject(), "id").equals(id))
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

    // The sync answers carry the status as a string
    private static JsonObject state(JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("status", "200");
        response.addProperty("message", "");
        response.add("data", data);
        return response;
    }
}
