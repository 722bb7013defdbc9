/*
 * Converts one server IVR record into an IvrEntry for the given IVR group. It returns null when
 * id, category, categories or country_iso is missing. Otherwise gaps are filled with defaults:
 * empty strings for most text, "0" for business type and "1" for both weights. JSON-typed fields
 * are kept as serialized JSON text, and the two string lists are flattened into single strings.
 */
package app.mapper;

import com.google.gson.JsonElement;
import com.renmera.phoneivr.db.room.entry.IvrEntry;
import com.renmera.phoneivr.models.server.IvrServer;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class IvrMapper {
    public static final IvrEntry toIvrEntry(IvrServer ivrServer, int idIvrGroup) {
        String str;
        String str2;
        String str3;
        String str4;
        String str5;
        String str6;
        String str7;
        String str8;
        String str9;
        String str10;
        Intrinsics.checkNotNullParameter(ivrServer, "<this>");
        String id = ivrServer.getId();
        if (id == null) {
            return null;
        }
        String old_id = ivrServer.getOld_id();
        if (old_id == null) {
            old_id = "";
        }
        String oldId = old_id;
        JsonElement name = ivrServer.getName();
        // Stored as serialized JSON text, so a string name keeps its surrounding quotes.
        if (name == null || (str = name.toString()) == null) {
            str = "";
        }
        String name2 = str;
        List<String> keywords = ivrServer.getKeywords();
        if (keywords != null) {
            // Keywords are joined with single spaces, so ["bank","loan"] becomes "bank loan"; an
            // empty list gives an empty string.
            str2 = String.join(" ", keywords);
        } else {
            str2 = null;
        }
        if (str2 == null) {
            str2 = "";
        }
        String keywords2 = str2;
        String logo_url = ivrServer.getLogo_url();
        if (logo_url == null) {
            str3 = "";
        } else {
            str3 = logo_url;
        }
        String category = ivrServer.getCategory();
        if (category == null) {
            return null;
        }
        JsonElement categories = ivrServer.getCategories();
        // Unlike the other JSON fields, categories is required: a missing value rejects the whole
        // record instead of defaulting to an empty string.
        if (categories == null || (str4 = categories.toString()) == null) {
            return null;
        }
        String country_iso = ivrServer.getCountry_iso();
        if (country_iso == null) {
            return null;
        }
        JsonElement real_number = ivrServer.getReal_number();
        if (real_number == null || (str5 = real_number.toString()) == null) {
            str5 = "";
        }
        String realNumber = str5;
        String business_type = ivrServer.getBusiness_type();
        if (business_type == null) {
            str6 = "0";
        } else {
            str6 = business_type;
        }
        JsonElement shadow_number_android = ivrServer.getShadow_number_android();
        if (shadow_number_android == null || (str7 = shadow_number_android.toString()) == null) {
            str7 = "";
        }
        String shadowNumberAndroid = str7;
        String weight = ivrServer.getWeight();
        if (weight == null) {
            str8 = "1";
        } else {
            str8 = weight;
        }
        String categoryWeight = ivrServer.getCategory_weight();
        if (categoryWeight == null) {
            str9 = "1";
        } else {
            str9 = categoryWeight;
        }
        List<String> contactAdditionalNumbers = ivrServer.getContact_additional_numbers();
        if (contactAdditionalNumbers != null) {
            // Additional numbers are joined with commas and no spaces, so ["111","222"] becomes
            // "111,222"; code that reads the entry must split on the same separator.
            str10 = String.join(",", contactAdditionalNumbers);
        } else {
            str10 = null;
        }
        if (str10 == null) {
            str10 = "";
        }
        String contactAdditionalNumbers2 = str10;
        String alternate_url = ivrServer.getAlternate_url();
        if (alternate_url == null) {
            alternate_url = "";
        }
        // The positional arguments must match the IvrEntry constructor order; most are strings, so
        // a swap would compile without complaint.
        return new IvrEntry(id, oldId, name2, keywords2, str3, category, str4, country_iso, realNumber, str6, shadowNumberAndroid, str8, str9, contactAdditionalNumbers2, alternate_url, idIvrGroup);
    }
}
