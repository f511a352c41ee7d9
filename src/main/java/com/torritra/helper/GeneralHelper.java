/*
 * Each instance reads and writes one preferences file through its context. That file holds the
 * session keys that logout clears and the event keys, such as time zone and date format, that the
 * formatters read. Dialog methods lead into showAlertDialog and showConfirmDialog. Server calls
 * build a BodyParameterClass from this helper, set their own fields and send it through
 * ApiRequestManager's fetchMainData. The date and time formatters parse epoch milliseconds given
 * as strings.
 */
package com.torritra.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.activity.LoginActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.interfaces.ConfirmDialogListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.ProductImage;
import com.torritra.models.statecall.offline.ProductVideo;
import com.torritra.models.statecall.offline.SessionStreamTab;
import com.torritra.reponsemodels.MainResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stored preferences, messages, dialogs and formatting shared by the screens. The screens call
 * several of these under more than one name; those names delegate to one method.
 */
public class GeneralHelper {
    private static final String PREFS_NAME = "edufair_prefs";
    private static final String TAG = "Edufair";
    private final Context context;
    private final SharedPreferences preferences;

    public GeneralHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string, the same value savePref writes for null, so the two
     * cannot be told apart.
     */
    public String getPreference(String key) {
        return preferences.getString(key, "");
    }

    public String getPreferenceString(String key) {
        return getPreference(key);
    }

    public String getPrefValue(String key) {
        return getPreference(key);
    }

    public String getPref(String key) {
        return getPreference(key);
    }

    public String getPrefString(String key) {
        return getPreference(key);
    }

    public String getString(String key) {
        return getPreference(key);
    }

    public String getStoredValue(String key) {
        return getPreference(key);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getPreferenceBoolean(String key) {
        return getBooleanPreference(key);
    }

    public boolean getBoolean(String key) {
        return getBooleanPreference(key);
    }

    /**
     * apply writes to disk in the background, but the new value can be read from this object at
     * once.
     */
    public void savePref(String key, String value) {
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    public void putPrefBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void removePreference(String key) {
        preferences.edit().remove(key).apply();
    }

    // Without a view to hold it, the message is shown as a toast
    public void showSnackbar(View view, String message) {
        if (view == null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public void showSnackBar(View view, String message) {
        showSnackbar(view, message);
    }

    public void showMessage(View view, String message) {
        showSnackbar(view, message);
    }

    /**
     * Every message is logged at debug level under the one fixed TAG, with the caller's tag in
     * front: tag "Feed" and message "loaded" give "Feed: loaded".
     */
    public void printLog(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public void log(String tag, String message) {
        printLog(tag, message);
    }

    public void logMessage(String tag, String message) {
        printLog(tag, message);
    }

    public void logDebug(String tag, String message) {
        printLog(tag, message);
    }

    /**
     * A request the server refused: a lapsed session (401) offers the login, anything else shows
     * the server's message.
     */
    public void showResponseError(Activity activity, Context context, String status, String message) {
        // The status is compared as a string, so it must not be null.
        if (status.equals("401")) {
            // Reuses the logout dialog with no link and no cancel, so the user can only leave it
            // through the login button.
            showAlertDialog(activity, "", "logout", R.drawable.logout_icon, context.getString(R.string.logout_title), message, context.getString(R.string.login), false);
        } else if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).show();
        }
    }

    public void showErrorResponse(Activity activity, Context context, String status, String message) {
        showResponseError(activity, context, status, message);
    }

    public void showApiError(Activity activity, Context context, String status, String message) {
        showResponseError(activity, context, status, message);
    }

    public void handleErrorResponse(Activity activity, Context context, String status, String message) {
        showResponseError(activity, context, status, message);
    }

    public void handleApiError(Activity activity, Context context, String status, String message) {
        showResponseError(activity, context, status, message);
    }

    /**
     * The server asks for an app update with the flag "update", or ends the session with "logout".
     * Both show their dialog with the server's texts; other flags need nothing.
     */
    public void handleResponseFlag(Context context, String flag, String link, String title, String message, String buttonTitle) {
        // The flags are matched ignoring case, so "Update" and "LOGOUT" also match. The flag must
        // not be null.
        if (flag.equalsIgnoreCase("update")) {
            showAlertDialog(context, link, "update", R.drawable.app_update_icon, title, message, buttonTitle, false);
        } else if (flag.equalsIgnoreCase("logout")) {
            showAlertDialog(context, "", "logout", R.drawable.logout_icon, title, message, buttonTitle, false);
        }
    }

    /**
     * The button of an "update" dialog opens url; that of a "logout" dialog clears the session and
     * opens the login screen.
     */
    public void showAlertDialog(final Context context, final String url, final String type, int icon, String title, String message, String buttonTitle, boolean cancelable) {
        // With cancelable false, the back key and taps outside the dialog do not close it.
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonTitle, (dialog, which) -> {
                    if (type.equalsIgnoreCase("update")) {
                        // The link is parsed exactly as given and handed to whatever app handles
                        // it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else if (type.equalsIgnoreCase("logout")) {
                        // The session keys are cleared before the login screen is started.
                        logout();
                        // NEW_TASK lets the login screen start even when the context given is not
                        // an activity.
                        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .show();
    }

    public void showDialog(Context context, String url, String type, int icon, String title, String message, String buttonTitle, boolean cancelable) {
        showAlertDialog(context, url, type, icon, title, message, buttonTitle, cancelable);
    }

    public void showAlertDialog(Activity activity, Context context, String title, String message, String positive, String negative, ConfirmDialogListener listener) {
        showConfirmDialog(activity, context, title, message, positive, negative, listener);
    }

    // A button is shown only for a non-empty label
    public void showConfirmDialog(Activity activity, Context context, String title, String message, String positive, String negative, ConfirmDialogListener listener) {
        // Not cancelable, so only the buttons close the dialog. A button click closes it and then
        // calls the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false);
        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, (dialog, which) -> listener.onPositiveClick());
        }
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, (dialog, which) -> listener.onNegativeClick());
        }
        // Same closing-activity check as in showResponseError.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * All session keys go in one edit. IS_LOGGED_IN is set to false rather than removed, and other
     * keys, such as the event id, stay.
     */
    private void logout() {
        preferences.edit()
                .remove(Utility.ACCESS_TOKEN)
                .remove(Utility.USER_ID)
                .remove(Utility.FIRST_NAME)
                .remove(Utility.LAST_NAME)
                .remove(Utility.EMAIL)
                .putBoolean(Utility.IS_LOGGED_IN, false)
                .apply();
    }

    /**
     * The note the user writes about a speaker, session or attendee goes to the event server.
     */
    public void openNoteDialog(final Activity activity, Context context, final BodyParameterClass bodyParameterClass, int position, String name) {
        // The EditText is made in code and is the dialog's only content.
        final EditText noteText = new EditText(activity);
        noteText.setHint(R.string.write_note);
        new AlertDialog.Builder(activity)
                .setTitle((CharSequence) (name == null || name.isEmpty() ? activity.getString(R.string.take_note) : activity.getString(R.string.note_about, name)))
                .setView(noteText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // The content view is looked up when the button is clicked, to host the
                    // messages.
                    final ViewGroup content = activity.findViewById(android.R.id.content);
                    // A note made only of spaces is refused after the dialog has already closed,
                    // so the user must open it again.
                    if (noteText.getText().toString().trim().isEmpty()) {
                        showSnackbar(content, activity.getString(R.string.empty_note));
                        return;
                    }
                    // The trimmed note is written into the caller's BodyParameterClass, which
                    // already carries the ids the caller set.
                    bodyParameterClass.note = noteText.getText().toString().trim();
                    ApiRequestManager.getInstance(activity).fetchMainData(activity, "add_note", bodyParameterClass, new ApiCallback() {
                        @Override
                        public void onSuccess(MainResponse response) {
                            // The status is an Integer here, so it is checked for null before the
                            // unboxing comparison with 200.
                            if (response.getStatus() != null && response.getStatus() == 200) {
                                showSnackbar(content, response.getMessage());
                            } else {
                                // The status is turned into text for showResponseError. A 401
                                // opens the login dialog; a null status becomes "null" and shows
                                // the plain message.
                                showResponseError(activity, activity, "" + response.getStatus(), response.getMessage());
                            }
                        }

                        @Override
                        public void onError(String error) {
                            showSnackbar(content, activity.getString(R.string.internet_err));
                        }
                    });
                })
                .show();
    }

    // Sends a session action (registering, cancelling a registration) for the session agendaId
    public void postAgendaAction(Activity activity, String agendaId, String endpointKey, ApiCallback callback) {
        // A new body is built for each call with only agenda_id added. endpointKey picks which
        // request is sent.
        BodyParameterClass bodyParameterClass = new BodyParameterClass(this);
        bodyParameterClass.agenda_id = agendaId;
        ApiRequestManager.getInstance(activity).fetchMainData(activity, endpointKey, bodyParameterClass, callback);
    }

    /**
     * After the user confirms, their business card is shared with the attendee.
     */
    public void openBusinessCard(final Activity activity, Context context, String attendeeId) {
        // Both labels are non-empty, so both buttons show. Cancel does nothing.
        showConfirmDialog(activity, context, activity.getString(R.string.share_business_card), activity.getString(R.string.share_business_card_msg),
                activity.getString(R.string.proceed), activity.getString(R.string.cancel), new ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        BodyParameterClass bodyParameterClass = new BodyParameterClass(GeneralHelper.this);
                        // The attendee is sent as the stakeholder, with type ATTENDEE.
                        bodyParameterClass.stakeholder_id = attendeeId;
                        bodyParameterClass.stakeholder_type = "ATTENDEE";
                        ApiRequestManager.getInstance(activity).fetchMainData(activity, "save_business_card", bodyParameterClass, new ApiCallback() {
                            @Override
                            public void onSuccess(MainResponse response) {
                                // The server's message is shown whatever the status.
                                showSnackbar(activity.findViewById(android.R.id.content), response.getMessage());
                            }

                            @Override
                            public void onError(String error) {
                                showSnackbar(activity.findViewById(android.R.id.content), activity.getString(R.string.internet_err));
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
    }

    // Tells the event server the user left a call at a table, or at an exhibitor's or sponsor's booth (sourceId)
    public void leaveBoothChannel(Activity activity, String channelId, String loungeChannelUserId, String sourceId, ApiCallback callback) {
        BodyParameterClass bodyParameterClass = new BodyParameterClass(this);
        bodyParameterClass.channel_id = channelId;
        bodyParameterClass.lounge_channel_user_id = loungeChannelUserId;
        bodyParameterClass.source_id = sourceId;
        // An empty sourceId sends "lounge_leave", and any other value sends "booth_leave".
        // sourceId must not be null.
        ApiRequestManager.getInstance(activity).fetchMainData(activity, sourceId.isEmpty() ? "lounge_leave" : "booth_leave", bodyParameterClass, callback);
    }

    /**
     * An action (a view, a call-to-action tap, a download) is sent to the event server once per
     * item; ApiCallHelper remembers what was sent.
     */
    public void recordAction(Activity activity, Context context, String type, String id, String action, String link) {
        // The key is stored before the request and whatever its result. This method never checks
        // isRecorded, so it sends every time and any once-only check is up to the caller.
        ApiCallHelper.getInstance(context).record(type, id, action);
        BodyParameterClass bodyParameterClass = new BodyParameterClass(this);
        bodyParameterClass.user_type = type;
        bodyParameterClass.user_type_id = id;
        bodyParameterClass.action = action;
        bodyParameterClass.link = link;
        // Both callbacks are empty: the reply and any failure are dropped.
        ApiRequestManager.getInstance(context).fetchMainData(activity, "record_action", bodyParameterClass, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public void trackCtaAction(Activity activity, Context context, String type, String id, String action, String link) {
        recordAction(activity, context, type, id, action, link);
    }

    public static boolean isAlphabet(String text) {
        // True only for one character that is a letter: "A" gives true, while "Ab" and "7" give
        // false.
        return text.length() == 1 && Character.isLetter(text.charAt(0));
    }

    public static boolean isLetter(String text) {
        return isAlphabet(text);
    }

    // The event server keeps a round picture for each letter and a plain one
    public static String getPlaceholderImageUrl(String baseUrl, String letter, boolean isLetter) {
        // For example, letter "B" with isLetter true gives baseUrl + "placeholder/B.png", and
        // isLetter false gives "placeholder/default.png". baseUrl must end with its own slash.
        return baseUrl + "placeholder/" + (isLetter ? letter : "default") + ".png";
    }

    public static String getPlaceholderUrl(String baseUrl, String letter, boolean isLetter) {
        return getPlaceholderImageUrl(baseUrl, letter, isLetter);
    }

    public static String getLetterImageUrl(String baseUrl, String letter, boolean isLetter) {
        return getPlaceholderImageUrl(baseUrl, letter, isLetter);
    }

    public static String getDefaultProfileImageUrl(String baseUrl, String letter, boolean isLetter) {
        return getPlaceholderImageUrl(baseUrl, letter, isLetter);
    }

    public static void openImageViewer(Activity activity, String url, String from, String placeholder, String title, ImageView source) {
        ImageView image = new ImageView(activity);
        image.setContentDescription(title);
        // The picture already in the source view is shown while the full image loads.
        Glide.with(activity).load(url).placeholder(source.getDrawable()).into(image);
        // A full-screen theme without a title bar.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(image);
        // Tapping the image closes the viewer.
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    // Scaled down and up again, the picture loses its detail
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        // The divisor is at least 1 and each size is at least 1 pixel. For example, 400×300 with
        // radius 4 shrinks to 100×75, and the next line scales it back to 400×300.
        int width = Math.max(1, bitmap.getWidth() / Math.max(1, radius));
        int height = Math.max(1, bitmap.getHeight() / Math.max(1, radius));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public void openSocialLink(Activity activity, String type, String url, String title, String from) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String email) {
        // SENDTO with a mailto URI offers only email apps. NEW_TASK lets a context that is not an
        // activity start it.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String formatHtml(String text) {
        // Tags are removed and entities decoded, then trim drops the line breaks left around
        // paragraphs.
        return Html.fromHtml(text).toString().trim();
    }

    public String formatNumber(String number) {
        // Only surrounding whitespace is removed.
        return number.trim();
    }

    public String formatCount(String count) {
        return formatNumber(count);
    }

    public String formatUnreadCount(String count) {
        // Any count longer than two characters becomes "99+": "7" and "42" stay as they are, while
        // "100" becomes "99+".
        return count.length() > 2 ? "99+" : count;
    }

    // A time of today, or the day of an older message
    public String formatChatTime(Context context, long millis) {
        boolean today = DateUtils.isToday(millis);
        // isToday checks the day in the device's time zone. English names are lower-cased, so "PM"
        // becomes "pm" and month abbreviations are lower-case too.
        return new SimpleDateFormat(today ? "hh:mm a" : "dd MMM", Locale.ENGLISH).format(new Date(millis)).toLowerCase(Locale.ENGLISH);
    }

    // The wall-clock time in the given time zone, as milliseconds
    public long getTimeDifference(long millis, String timeZone) {
        // The offset includes daylight saving at that instant. For a zone at UTC+5:30, 19,800,000
        // ms are added, and a zone ID Java does not recognize counts as GMT, adding 0.
        return millis + TimeZone.getTimeZone(timeZone).getOffset(millis);
    }

    // The page of the embedded YouTube player (assets/embed_player.html) for the video
    public String getEmbedPlayerHtml(Context context, String videoId) {
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = context.getAssets().open("embed_player.html")) {
            // Every occurrence of the placeholder is replaced with the video id.
            return new String(readAll(in), StandardCharsets.UTF_8).replace("{{VIDEO_ID}}", videoId);
        } catch (IOException e) {
            // A failed read gives an empty page instead of an exception.
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns −1 at the end of the stream. Only the bytes actually read are copied, since
        // the last chunk may be partial.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public String formatTwoDigits(String number) {
        // Only a single character is padded: "7" becomes "07", while "12" and "123" stay as they
        // are.
        return number.length() < 2 ? "0" + number : number;
    }

    public String sanitizeText(String text) {
        // Everything from each "<" to the next ">" is removed: "<b>Hi</b>" becomes "Hi". A "<"
        // with no closing ">" stays, and entities stay encoded.
        return text.replaceAll("<[^>]*>", "");
    }

    public String getYoutubeVideoId(String url) {
        // Group 1 is the eleven letters, digits, underscores or hyphens that follow youtu.be/, v=,
        // /embed/ or /live/. The first match wins, and any later characters are ignored.
        Matcher matcher = Pattern.compile("(?:youtu\\.be/|v=|/embed/|/live/)([\\w-]{11})").matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    public String convertYoutubeLink(String url) {
        // The extracted id is appended to the embed address.
        return "https://www.youtube.com/embed/" + getYoutubeVideoId(url);
    }

    // Date parts "dd-MMM-yyyy" in the given time zone
    public String getFormattedDate(String millis, String timeZone) {
        // Month names follow the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        // The text is trimmed and parsed, and text that is not a number throws
        // NumberFormatException. The zone is always set, and an ID Java does not recognize means
        // GMT.
        return dateFormat.format(new Date(Long.parseLong(millis.trim())));
    }

    public String getFormattedTime(String millis) {
        // Uses the event time zone stored in preferences.
        return formatTime(millis, getPreference(Utility.TIME_ZONE));
    }

    public String formatTime(String millis) {
        return formatTime(millis, getPreference(Utility.TIME_ZONE));
    }

    // Time of day in the given time zone, or the device's when none is given
    public String formatTime(String millis, String timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        // With no zone given, the formatter keeps the device's zone.
        if (!timeZone.isEmpty()) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return dateFormat.format(new Date(Long.parseLong(millis.trim())));
    }

    public String formatDate(String millis) {
        // Uses the stored date format, then the stored time zone through the two-argument
        // overload.
        return formatDate(millis, getPreference(Utility.KEY_DATE_FORMAT));
    }

    // Formats epoch milliseconds in the event's time zone
    public String formatDate(String millis, String format) {
        return formatDate(millis, format, getPreference(Utility.TIME_ZONE));
    }

    // Formats epoch milliseconds in the given time zone, or the device's when none is given
    public String formatDate(String millis, String format, String timeZone) {
        // An empty format means "dd MMM yyyy". A pattern SimpleDateFormat rejects throws
        // IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format.isEmpty() ? "dd MMM yyyy" : format, Locale.getDefault());
        if (!timeZone.isEmpty()) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return dateFormat.format(new Date(Long.parseLong(millis.trim())));
    }

    // Milliseconds to "hh:mm:ss", or "mm:ss" under an hour
    public String formatCountdown(long millis) {
        // Hours are not capped at 24: 90,000,000 ms gives "25:00:00".
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        // For example, 3,725,000 ms is 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, giving
        // "01:02:05". 125,000 ms gives "02:05".
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public int convertToPixels(Context context, float dimension) {
        // The value is only rounded as given, with no display density applied; dpToPx does the
        // scaling.
        return Math.round(dimension);
    }

    public int convertDimension(Context context, float dimension) {
        return convertToPixels(context, dimension);
    }

    public int dpToPx(Context context, int dp) {
        // dp is multiplied by the screen density and rounded: 16 dp at density 2.0 gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // The app's fonts are the system's font families
    public Typeface getTypeface(String fontFamily) {
        // The family name is looked up among the system fonts.
        return Typeface.create(fontFamily, Typeface.NORMAL);
    }

    public Typeface loadTypeface(String fontFamily) {
        return getTypeface(fontFamily);
    }

    public void hideKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window. With nothing focused, nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setAppLanguage(Context context, Activity activity) {
        // Only the activity is passed on.
        LocaleContextWrapper.applyLocale(activity);
    }

    public void initActivity(Activity activity, Context context) {
        setAppLanguage(context, activity);
    }

    public static void setStatusBarColor(Context context, Window window, boolean drawBehind, int color) {
        // color is a color resource id, resolved through ContextCompat.
        window.setStatusBarColor(ContextCompat.getColor(context, color));
    }

    public static void releaseResources(Context context) {
        // Only Glide's memory cache is cleared; its disk cache stays.
        Glide.get(context).clearMemory();
    }

    public List<SessionStreamTab> parseStreamTabs(String json) {
        // The anonymous TypeToken subclass keeps the list's element type, which erasure would
        // drop, so Gson builds the right element objects.
        return new Gson().fromJson(json, new TypeToken<ArrayList<SessionStreamTab>>() {
        }.getType());
    }

    public List<ProductVideo> parseProductVideos(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ProductVideo>>() {
        }.getType());
    }

    public List<ProductVideo> toProductVideoList(String json) {
        return parseProductVideos(json);
    }

    public List<ProductImage> parseProductImages(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ProductImage>>() {
        }.getType());
    }

    public List<ProductImage> toProductImageList(String json) {
        return parseProductImages(json);
    }
}
