/*
 * The stored language code is read and, when one is set, applied in one of two ways. wrap returns
 * a new Context built from a copied Configuration, while applyLocale changes the process default
 * locale and the resources' own configuration in place. apply is another name for applyLocale.
 */
package com.torritra.helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Puts the screens in the language the user chose (pref "selected_language_code"), or leaves the
 * device's when none was chosen.
 */
public class LocaleContextWrapper {

    private static Locale chosenLocale(Context context) {
        String code = new GeneralHelper(context).getPreference("selected_language_code");
        // An empty code yields null, which both callers take as "keep the device language"; a code
        // such as "fr" becomes a language-only Locale with no country.
        return code.isEmpty() ? null : new Locale(code);
    }

    public static Context wrap(Context context) {
        Locale locale = chosenLocale(context);
        if (locale == null) {
            return context;
        }
        // The configuration is copied so the original context keeps its settings, and only the
        // returned context resolves resources in the chosen language.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    public static void applyLocale(Context context) {
        Locale locale = chosenLocale(context);
        if (locale == null) {
            return;
        }
        Locale.setDefault(locale);
        // Unlike wrap, this changes the live configuration object and pushes it back, so it
        // affects everyone using these resources.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static void apply(Context context) {
        applyLocale(context);
    }
}
