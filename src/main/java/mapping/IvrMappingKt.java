/*
 * Turns a stored IVR row into the Ivr model. The name is parsed as a JSON object. Categories, real
 * numbers and shadow numbers are parsed as JSON arrays and flattened to string lists, each with an
 * empty-list fallback when parsing yields null. The logo path is prefixed with the base URL
 * selected by server_index, additional contact numbers are split on commas, and toIvr only
 * delegates to toIvrModel.
 */
package mapping;

import com.renmera.phoneivr.MainRepository;
import com.renmera.phoneivr.db.room.entry.IvrEntry;

import java.util.stream.Collectors;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.model.Ivr;
import app.util.IvrDataKt;

public final class IvrMappingKt {

    public static final Ivr toIvrModel(IvrEntry entry) {
        JsonObject name = IvrDataKt.parseObjectOrNull(entry.getName());
        JsonArray categories = IvrDataKt.parseArrayOrNull(entry.getCategories());
        JsonArray realNumbers = IvrDataKt.parseArrayOrNull(entry.getReal_number());
        JsonArray shadowNumbers = IvrDataKt.parseArrayOrNull(entry.getShadow_number());

        // Category elements that are null or not primitives are skipped. Number elements go
        // straight to getAsString, so a non-primitive element there makes the call throw. The
        // comma split keeps empty pieces, so "1,,2" gives [1, "", 2] and an empty string gives
        // [""].
        return new Ivr(
                entry.getIvr_id(),
                entry.getIvr_old_id(),

                name == null
                        ? new JsonObject()
                        : name,

                entry.getKeywords(),
                MainRepository.Main.getBaseUrls().get(entry.getServer_index()) + entry.getLogo_url(),
                entry.getCategory(),

                categories == null
                        ? CollectionsKt.<String>emptyList()
                        : CollectionsKt.toList(categories)
                        .stream()
                        .map(it -> it != null && it.isJsonPrimitive() ? it.getAsString() : null)
                        .filter(id -> id != null).collect(Collectors.toList()),


                entry.getCountry_iso(),
                realNumbers == null
                        ? CollectionsKt.<String>emptyList()
                        : CollectionsKt.toList(realNumbers)
                        .stream()
                        .map(e -> e.getAsString())
                        .filter(id -> id != null).collect(Collectors.toList()),

                entry.getBusiness_type(),

                shadowNumbers == null
                        ? CollectionsKt.<String>emptyList()
                        : CollectionsKt.toList(shadowNumbers)
                        .stream()
                        .map(e -> e.getAsString())
                        .filter(id -> id != null).collect(Collectors.toList()),

                entry.getWeight(),
                entry.getCategory_weight(),
                CollectionsKt.listOf(StringsKt.split(entry.getContact_additional_numbers(), new String[]{","}, false, 0).toArray(new String[0])),
                entry.getBase_url(),
                entry.getServer_index()
        );
    }

    /** The name OpenIvrAction calls. */
    public static final Ivr toIvr(IvrEntry entry) {
        return toIvrModel(entry);
    }
}
