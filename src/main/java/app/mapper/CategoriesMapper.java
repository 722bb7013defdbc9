/*
 * Turns a categories response into database category entries and into a map of string lists.
 * toCategoryEntries reads the array under the "list" key, decodes each element with Gson into a
 * CategoryServer and passes it to CategoryServerMapper, keeping only the entries that map.
 * categoriesToMap reads the other top-level keys of the same categories object as arrays of
 * strings. Both return null when the response has no categories object.
 */
package app.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry;
import com.renmera.phoneivr.models.server.CategoriesResponse;
import com.renmera.phoneivr.models.server.CategoryServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CategoriesMapper {
    /**
     * Returns null, not an empty list, when categories is absent or has no "list" member.
     */
    public static final List<IvrCategoryEntry> toCategoryEntries(CategoriesResponse categoriesResponse, int idIvrGroup) {
        Intrinsics.checkNotNullParameter(categoriesResponse, "<this>");
        Gson gson = new Gson();
        ArrayList arrayList = null;
        if (categoriesResponse.getCategories() != null) {
            JsonArray jsonArray = categoriesResponse.getCategories().getAsJsonArray("list");
            if (jsonArray != null) {
                Iterable asIterable = CollectionsKt.toList(jsonArray);
                if (asIterable != null) {
                    Iterable elements = asIterable;
                    Collection parsedServers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(elements, 10));
                    for (Object element : elements) {
                        // A JSON null element decodes to null here and is dropped in the next loop
                        // instead of failing the whole list.
                        parsedServers.add((CategoryServer) gson.fromJson((JsonElement) element, CategoryServer.class));
                    }
                    Iterable categoryServer = (List) parsedServers;
                    ArrayList arrayList2 = new ArrayList<>();
                    for (Object element : categoryServer) {
                        CategoryServer it = (CategoryServer) element;
                        // Elements whose id or parent_id is missing map to null and are left out,
                        // so the result can be shorter than the array.
                        IvrCategoryEntry ivrCategoryEntry = it != null ? CategoryServerMapper.toCategoryEntry(it, idIvrGroup) : null;
                        if (ivrCategoryEntry != null) {
                            arrayList2.add(ivrCategoryEntry);
                        }
                    }
                    arrayList = arrayList2;
                }
            }
        }
        return arrayList;
    }

    public static final Map<String, List<String>> categoriesToMap(CategoriesResponse categoriesResponse) {
        Set set;
        Intrinsics.checkNotNullParameter(categoriesResponse, "<this>");
        JsonObject categories = categoriesResponse.getCategories();
        if (categories != null) {
            set = categories.keySet();
        } else {
            set = null;
        }
        if (set == null) {
            return null;
        }
        Set set2 = set;
        // LinkedHashMap keeps the keys in the order the categories object yields them. For
        // example, {"list":[...],"a":["x","y"]} gives {"a":["x","y"]}.
        Map map = new LinkedHashMap();
        // The first key is skipped
        for (Object key : CollectionsKt.drop(set2, 1)) {
            String it = (String) key;
            JsonArray jsonArray = categoriesResponse.getCategories().getAsJsonArray(it);
            // Every key after the first must hold a JSON array; a missing array makes this check
            // throw instead of the key being skipped.
            Intrinsics.checkNotNullExpressionValue(jsonArray, "categories.getAsJsonArray(it)");
            Iterable elements = CollectionsKt.toList(jsonArray);
            Collection values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(elements, 10));
            for (Object element : elements) {
                // getAsString expects primitive items, so a nested array or object inside a value
                // array throws.
                values.add(((JsonElement) element).getAsString());
            }
            map.put(it, (List) values);
        }
        return map;
    }
}
