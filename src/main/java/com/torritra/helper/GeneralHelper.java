package com.torritra.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.torritra.activity.LoginActivity;
import com.torritra.edufair.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stored preferences, messages and dialogs shared by the screens.
 */
public class GeneralHelper {
    private static final String PREFS_NAME = "edufair_prefs";
    private final SharedPreferences preferences;

    public GeneralHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getPreference(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public void savePref(String key, String value) {
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    public void putPrefBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void showSnackbar(ViewGroup view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    // Formats epoch milliseconds in the event's time zone
    public String formatDate(String millis, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format.isEmpty() ? "dd MMM yyyy" : format, Locale.getDefault());
        String timeZone = getPreference(Utility.TIME_ZONE);
        if (!timeZone.isEmpty())
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return dateFormat.format(new Date(Long.parseLong(millis.trim())));
    }

    /**
     * The server asks for an app update with the flag "update", or ends the session with "logout".
     * Both show their dialog with the server's texts; other flags need nothing.
     */
    public void handleResponseFlag(Context context, String flag, String link, String title, String message, String buttonTitle) {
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
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonTitle, (dialog, which) -> {
                    if (type.equalsIgnoreCase("update")) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else if (type.equalsIgnoreCase("logout")) {
                        logout();
                        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .show();
    }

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
}
