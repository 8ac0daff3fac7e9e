/*
 * Resources subclass that looks each string up in a TranslationRepository by its resource entry
 * name and returns a hit parsed as HTML. On a miss it uses the packaged resource. Both getString
 * overloads go through getText, so they see the same translations.
 */
package com.phrase.android.sdk;

import android.content.res.Resources;
import android.os.Build;
import android.text.Html;

public class CustomResources extends Resources {

    public final TranslationRepository translationRepository;

    public CustomResources(Resources resources, TranslationRepository translationRepository) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.translationRepository = translationRepository;
    }

    /**
     * toString() drops any HTML styling that getText produced.
     */
    public String getString(int id) throws NotFoundException {
        return getText(id).toString();
    }

    /**
     * Returns null when no repository is set or the id has no entry name, sending callers to the
     * packaged resource.
     */
    public final String getStringFromRepository(int id) {
        if (translationRepository == null) {
            return null;
        }

        try {
            String name = this.getResourceEntryName(id);
            return translationRepository.getString(name);
        } catch (NotFoundException e) {
            return null;
        }
    }

    public CharSequence getText(int id) throws Resources.NotFoundException {
        String remoteString = getStringFromRepository(id);

        if (remoteString != null) {
            // Below API 24 the one-argument fromHtml is used; from 24 on, the two-argument form
            // gets flags 63.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return Html.fromHtml(remoteString);
            } else {
                return Html.fromHtml(remoteString, 63);
            }
        }

        return super.getText(id);
    }

    public String getString(int id, Object... formatArgs) throws NotFoundException {
        String format = getText(id).toString();
        if (format != null) {
            // The translated text serves as the format, so its placeholders must fit formatArgs;
            // the default locale applies.
            return String.format(format, formatArgs);
        } else {
            return super.getString(id, formatArgs);
        }
    }

    public CharSequence getText(int id, CharSequence def) {
        String remoteString = getStringFromRepository(id);

        if (remoteString != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return Html.fromHtml(remoteString);
            } else {
                return Html.fromHtml(remoteString, 63);
            }
        }

        return super.getText(id, def);
    }
}
