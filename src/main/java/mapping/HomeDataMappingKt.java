package mapping;

import com.renmera.phoneivr.db.room.entry.HomeDataEntry;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.collections.CollectionsKt;

import app.api.ApiElement;
import app.api.BannerSet;
import app.api.LocalizedText;
import app.model.HomeData;
import app.util.IvrDataKt;

/**
 * Map HomeDataEntry (Room) -> HomeData model
 */
public final class HomeDataMappingKt {

    /**
     * Missing or unparseable JSON, or a JSON without an "ids" array, yields an empty list rather
     * than null.
     */
    public static final HomeData toHomeDataModel(HomeDataEntry entry) {
        List<String> topIvrIds;
        LocalizedText topIvrs = IvrDataKt.parseObjectOrNull(entry.getTop_ivrs());
        if (topIvrs != null) {
            BannerSet jsonTopIvrsIds = topIvrs.getArray("ids");
            if (jsonTopIvrsIds != null) {
                // Elements whose string value is null are dropped, so the list may be shorter than
                // the stored array.
                topIvrIds = CollectionsKt.toList(jsonTopIvrsIds).stream().map(ApiElement::asString)
                        .filter(id -> id != null).collect(Collectors.toList());
            }else {
                topIvrIds = CollectionsKt.emptyList();
            }
        }else {
            topIvrIds = CollectionsKt.emptyList();
        }

        List<String> topCategoryIds;
        LocalizedText topCategories = IvrDataKt.parseObjectOrNull(entry.getTop_categories());
        if (topCategories != null) {
            BannerSet jsonTopCategoriesIds = topCategories.getArray("ids");
            if (jsonTopCategoriesIds != null) {
                topCategoryIds = CollectionsKt.toList(jsonTopCategoriesIds).stream().map(ApiElement::asString)
                        .filter(id -> id != null).collect(Collectors.toList());
            }else {
                topCategoryIds = CollectionsKt.emptyList();
            }
        }else {
            topCategoryIds = CollectionsKt.emptyList();
        }

        // Emergency IVRs are not read from the entry and are always empty.
        List<String> emergencyIvrs = CollectionsKt.emptyList();

        BannerSet banners = IvrDataKt.parseArrayOrNull(entry.getBanners());

        return new HomeData(
                topIvrIds,
                topCategoryIds,
                banners == null
                        ? new BannerSet()
                        : banners,
                emergencyIvrs,
                entry.getServer_index()
        );
    }
}
