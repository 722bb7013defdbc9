package app.helpers;

import android.content.Context;
import android.content.res.Configuration;

import com.renmera.phoneivr.MyApplication;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Language;

public final class LocaleUtils {

    /**
     * Set by applyLanguage. It picks the translation in getLocalizedText and the display language
     * in getCountryName.
     */
    public static String currentLanguage = "en";

    private static Locale localeOf(String tag) {
        switch (tag) {
            // Script tags are mapped to full locales; other tags go straight to forLanguageTag.
            case "zh-hans": return Locale.forLanguageTag("zh-Hans-CN");
            case "zh-hant": return Locale.forLanguageTag("zh-Hant-TW");
            default:        return Locale.forLanguageTag(tag);
        }
    }

    /** Android retourne des codes ISO 639 anciens ("iw", "zh") qui ne correspondent pas toujours à nos tags. */
    private static String normalizeLanguage(String lang, Context context) {
        switch (lang) {
            case "zh":
                // A bare "zh" is resolved by the device country. A Chinese locale with any other
                // country falls back to "en".
                String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
                switch (country) {
                    case "TW":
                        return "zh-hant";
                    case "CN":
                        return "zh-hans";
                    default:
                        return "en";
                }
            // Legacy Hebrew code mapped to the current "he".
            case "iw": return "he";
            default:   return lang;
        }
    }

    /** Retourne le pays selon la currentLanguage */
    public static String getCountryName(String countryCode) {
        Locale local = new Locale(currentLanguage, countryCode);
        return local.getDisplayCountry(local);
    }

    public static String getCountryNameInLocale(String countryCode, String targetLang) {
        Locale local = new Locale(targetLang, countryCode);
        return local.getDisplayCountry(local);
    }

    /** Retourne le pays en anglais */
    public static String getCountryNameInEnglish(String countryCode) {
        Locale local = new Locale("en", countryCode);
        return local.getDisplayCountry(local);
    }

    /** Première valeur de l'objet quand aucune clé de locale ne correspond. */
    private static String firstValue(JSONObject json) {
        Iterator<String> keys = json.keys();
        // An object with no keys gives "". Which key counts as "first" follows JSONObject's key
        // order.
        return keys.hasNext() ? json.optString(keys.next(), "") : "";
    }

    public static int indexOfLanguage(List<Language> languageList, String code) {
        // A code that is not in the list returns 0, the same as a match on the first entry.
        int index = 0;
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getCode().equals(code)) { index = i; break; }
        }
        return index;
    }

    public static String getLanguageName(String tag) {
        return localeOf(tag).getDisplayLanguage();
    }

    public static String getNativeLanguageName(String tag) {
        Locale local = localeOf(tag);
        return local.getDisplayLanguage(local);
    }

    public static Context applyLanguage(Context base) {
        String saved;
        // On first run the device language is normalised and saved. After that, the saved value
        // takes precedence over the device setting.
        if (Prefs.isFirstTime(base)) {
            saved = normalizeLanguage(base.getResources().getConfiguration().getLocales().get(0).getLanguage(), base);
            Prefs.setLanguage(base, saved);
        } else {
            saved = Prefs.getLanguage(base);
        }
        currentLanguage = saved;
        Locale locale = localeOf(saved);
        // Also changes the JVM-wide default locale, which affects Locale.getDefault() used by
        // fillLanguageLabels.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    public static Context applySavedLanguage(Context base) {
        Locale locale = localeOf(Prefs.getLanguageImmigration(base));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /** Extrait la traduction dans la langue courante du JSONObject stocké sous forme de String, repli sur anglais puis première valeur. */
    public static String getLocalizedText(String jsonData) {
        String lang = currentLanguage;
        String text = "";

        // Null, empty and invalid JSON input all give "".
        if (jsonData != null && !jsonData.equals("")) {
            try {
                JSONObject json = new JSONObject(jsonData);
                if (json.has(lang)) {
                    text = json.optString(lang, "");
                } else if (json.has("en")) {
                    text = json.optString("en", "");
                } else {
                    text = firstValue(json);
                }
            } catch (JSONException json) {
                json.printStackTrace();
            }
        }

        return text;
    }


    /** The same for a name the models keep as a Gson object. */
    public static String getLocalizedText(com.google.gson.JsonObject json) {
        return getLocalizedText(json == null ? null : json.toString());
    }

    /** Sauvegarde la langue si elle est supportée, sinon anglais. */
    public static void saveLanguage(String lang) {
        String saved = getLanguageFiltered(lang);

        Prefs.setLanguage(MyApplication.getAppContext(), saved);
    }

    private static String getLanguageFiltered(String lang){
        // Langues supportées (liste blanche)
        String supported = "|en|az|bg|it|he|iw|ro|ru|de|vi|sk|sr|fr|ka|zh-hans|zh-hant|es|ja|id|in|nl|pt|uk|ms|ar|th|be|hy|fj|fil|tl|tr|bs|hr|ko|hi|mm|lo|el|cs|";
        // A plain substring test, so a fragment such as "h" or "zh" also passes. Only full codes
        // are guaranteed by the delimiters.
        return supported.contains(lang) ? lang : "en";
    }

    /** Sauvegarde la langue courante si elle est dans la liste des supportées, sinon anglais. */
    public static void saveSupportedLanguage(Context context) {
        String saved;
        // A separate, shorter list that is stored under the immigration preference and read back
        // by applySavedLanguage.
        String supportedLanguages = "|en|ja|ko|zh-hans|zh-hant|hi|ru|de|";
        if (supportedLanguages.contains(currentLanguage))
        {
            saved = currentLanguage;
        }
        else
        {
            saved = "en";
        }
        Prefs.setLanguageImmigration(context, saved);
    }

    // ── Liste des langues (libellés) ────────────────────────────────────────────

    /**
     * Construit le libellé : "Nom (natif) <br> Nom (dans la langue d'affichage)".
     * Mutualise le code identique des deux `fillLanguageLabels*` ci-dessous.
     */
    private static void appendLanguageLabel(List<Language> languageList, int idx, StringBuilder str, Locale local, Locale displayLocale) {
        // The native name is inserted at the front, then its first character is uppercased using
        // that language's own rules. An empty display name would throw here.
        str.insert(0, local.getDisplayName(local));
        str.replace(0, 1, str.substring(0, 1).toUpperCase(local));
        str.append("<br><small>");
        str.append(local.getDisplayName(displayLocale));
        str.append("</small>");
        languageList.get(idx).setLabel(str.toString());
    }

    /** Remplit le libellé de chaque langue : nom natif puis nom dans la locale par défaut. */
    public static void fillLanguageLabels(List<Language> languageList) {
        for (int i = 0; i < languageList.size(); i++) {
            String code = languageList.get(i).getCode();
            // Entries with an empty code keep their existing label.
            if (code.equals("")) continue;
            appendLanguageLabel(languageList, i, new StringBuilder(), localeOf(code), Locale.getDefault());
        }
    }

    /** Remplit le libellé : nom natif puis nom dans une langue imposée. */
    public static void fillLanguageLabelsIn(List<Language> languageList, String forcedLang) {
        for (int i = 0; i < languageList.size(); i++) {
            String code = languageList.get(i).getCode();
            if (code.equals("")) continue;
            appendLanguageLabel(languageList, i, new StringBuilder(), localeOf(code), localeOf(forcedLang));
        }
    }
}
