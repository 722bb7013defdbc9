/*
 * Reads translated text out of a JSON object keyed by language code, and turns such keys into
 * Language items.
 */
package app.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.helpers.LocaleUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.model.Language;

public final class LocalizationKt {

    /**
     * Falls back from the current language to "en", then to the first key, then to an empty
     * string; with current language "de", {"fr":"Bonjour","en":"Hello"} gives "Hello",
     * {"fr":"Bonjour"} gives "Bonjour" and {} gives "".
     */
    public static final String localizedText(JsonObject json) {
        JsonElement text;
        Intrinsics.checkNotNullParameter(json, "<this>");
        String str = null;
        if ((text = json.get(LocaleUtils.currentLanguage)) != null) {
            str = text.getAsString();
        }
        if (str == null) {
            JsonElement text2 = json.get("en");
            String obj = text2 != null ? text2.getAsString() : null;
            str = obj;
            if (obj == null) {
                Set keys = json.keySet();
                Set set = keys.size() > 0 ? keys : null;
                // Gson's JsonObject keeps insertion order, so this is the first key as it appeared
                // in the source JSON.
                String it2 = set != null ? (String) CollectionsKt.elementAt(set, 0) : null;
                JsonElement text3 = json.get(it2);
                String obj2 = text3 != null ? text3.getAsString() : null;
                str = obj2;
                if (obj2 == null) {
                    str = "";
                }
            }
        }
        return str;
    }

    @SuppressWarnings("unchecked")
    public static final List<Language> toLanguageItems(JsonObject json) {
        Intrinsics.checkNotNullParameter(json, "<this>");
        Set<String> keys = json.keySet();
        Intrinsics.checkNotNullExpressionValue(keys, "keySet()");
        // Each key becomes a Language with a lowercase code and an empty label; an empty key set
        // gives an empty list.
        Iterable<String> keyList = CollectionsKt.toList(keys);
        Collection<Language> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keyList, 10));
        Iterator<String> iterator = keyList.iterator();

        while(iterator.hasNext()) {
            String iso = iterator.next();
            Intrinsics.checkNotNullExpressionValue(iso, "iso");
            // An English locale keeps lowercasing free of locale-specific rules, so "EN" always
            // becomes "en"; keys differing only in case, such as "EN" and "en", yield two items
            // with the same code.
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            String lowerIso = iso.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerIso, "this as java.lang.String).toLowerCase(locale)");
            // The second constructor argument is the same Definitions.urlIndex value for every
            // item.
            destination.add(new Language(lowerIso, com.renmera.phoneivr.Definitions.urlIndex));
        }

        return (List<Language>)destination;
    }

}
