/*
 * Switches the app's language at runtime. It sets the JVM default locale and rewrites the
 * configuration of the given context's resources, including a right-to-left layout direction where
 * the language needs one.
 */
package com.wellatro.teamproprovider.layers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Features {

    /**
     * Applies the language, and its layout direction, to the context's resources.
     */
    public static void setLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        // Setting the default also changes formatters that use Locale.getDefault(), such as
        // DateTimeFormating.timeFormating.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
