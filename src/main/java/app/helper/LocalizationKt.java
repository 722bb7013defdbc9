package app.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.helpers.LocaleUtils;
import kc.o_2;
import language.Language;

public final class LocalizationKt {

    /**
     * Fallback order is the current language, then "en", then the first key, then an empty string;
     * it never returns null.
     */
    public static final String localizedText(p8.m_2 $this$localizedText) {
        p8.j_2 text;
        o_2.f($this$localizedText, "<this>");
        String it = LocaleUtils.currentLanguage;
        String str = null;
        if ((text = $this$localizedText.s(it)) != null) {
            str = text.i();
        }
        if ((java.lang.CharSequence) str == null) {
            p8.j_2 text2 = $this$localizedText.s("en");
            String obj = text2 != null ? text2.i() : null;
            str = obj;
            if (obj == null) {
                Set keys = $this$localizedText.u();
                Set set = keys.size() > 0 ? keys : null;
                // With no keys, the lookup below is done with a null key.
                String it2 = set != null ? (String) yb.o_2.L(set, 0) : null;
                p8.j_2 text3 = $this$localizedText.s(it2);
                String obj2 = text3 != null ? text3.i() : null;
                str = obj2;
                if (obj2 == null) {
                    str = "";
                }
            }
        }
        return (String)str;
    }

    @SuppressWarnings("unchecked")
    public static final List<Language> toLanguageItems(p8.m_2 $this$toLanguageItems) {
        o_2.f($this$toLanguageItems, "<this>");
        Set<String> keys = $this$toLanguageItems.u();
        o_2.e(keys, "keySet()");
        // Each key becomes a Language with a lowercase code and an empty name; an empty key set
        // gives an empty list.
        Iterable<String> $this$map$iv = (Iterable<String>) yb.o_2.s0(keys);
        Collection<Language> destination$iv$iv = new ArrayList<>(yb.o_2.s($this$map$iv, 10));
        Iterator<String> iterator = $this$map$iv.iterator();

        while(iterator.hasNext()) {
            String iso = iterator.next();
            o_2.e(iso, "iso");
            Locale locale = Locale.ENGLISH;
            o_2.e(locale, "ENGLISH");
            // The ENGLISH locale keeps lowercasing independent of the device locale.
            String lowerIso = iso.toLowerCase(locale);
            o_2.e(lowerIso, "this as java.lang.String).toLowerCase(locale)");
            destination$iv$iv.add(new Language(lowerIso, ""));
        }

        return (List<Language>)destination$iv$iv;
    }

}
