/*
 * Packs a home-screen response into one HomeDataEntry for an IVR group and a country. Each of the
 * six JSON sections (top IVRs, top categories, banners, operator banner, emergency IVRs and
 * business IVRs) is stored as its serialized JSON text. A missing section becomes an empty string,
 * so this mapper returns an entry whenever its arguments pass the null checks.
 */
package app.mapper;

import com.google.gson.JsonElement;
import com.renmera.phoneivr.db.room.entry.HomeDataEntry;
import com.renmera.phoneivr.models.server.HomeDataResponse;

import kotlin.jvm.internal.Intrinsics;

public final class HomeDataMapper {
    public static final HomeDataEntry toHomeDataEntry(HomeDataResponse homeDataResponse, int idIvrGroup, String countryIso) {
        String str;
        String str2;
        String str3;
        String str4;
        String str5;
        String str6;
        Intrinsics.checkNotNullParameter(homeDataResponse, "<this>");
        // countryIso is required and copied as given; a null value throws here instead of reaching
        // the entry.
        Intrinsics.checkNotNullParameter(countryIso, "countryIso");
        JsonElement top_ivrs = homeDataResponse.getTop_ivrs();
        if (top_ivrs == null || (str = top_ivrs.toString()) == null) {
            str = "";
        }
        String topIVRs = str;
        JsonElement top_categories = homeDataResponse.getTop_categories();
        if (top_categories == null || (str2 = top_categories.toString()) == null) {
            str2 = "";
        }
        String topCategories = str2;
        JsonElement banners = homeDataResponse.getBanners();
        if (banners == null || (str3 = banners.toString()) == null) {
            str3 = "";
        }
        String banners2 = str3;
        JsonElement operator_banner = homeDataResponse.getOperator_banner();
        if (operator_banner == null || (str4 = operator_banner.toString()) == null) {
            str4 = "";
        }
        String operatorBanner = str4;
        JsonElement emergencyIvrs = homeDataResponse.getEmergencyIvrs();
        if (emergencyIvrs == null || (str5 = emergencyIvrs.toString()) == null) {
            str5 = "";
        }
        String emergencies = str5;
        JsonElement smeBusinessIvrs = homeDataResponse.getSmeBusinessIvrs();
        if (smeBusinessIvrs == null || (str6 = smeBusinessIvrs.toString()) == null) {
            str6 = "";
        }
        String business = str6;
        // Argument order matters: countryIso sits between the operator banner and the emergency
        // section, not at the end.
        return new HomeDataEntry(topIVRs, topCategories, banners2, operatorBanner, countryIso, emergencies, business, idIvrGroup);
    }
}
