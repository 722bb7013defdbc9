/*
 * Builds an IvrSourceEntry from a source response plus the caller's IVR id, language, update time
 * and group. It returns null when the source array is missing or empty, or when the extra section
 * is missing; the version defaults to "1". Source and extra are stored as serialized JSON text.
 */
package app.mapper;

import com.google.gson.JsonElement;
import com.renmera.phoneivr.db.room.entry.IvrSourceEntry;
import com.renmera.phoneivr.models.server.IvrSourceResponse;

import kotlin.jvm.internal.Intrinsics;

public final class IvrSourceMapper {
    public static final IvrSourceEntry toIvrSourceEntry(IvrSourceResponse ivrSourceResponse, String ivrId, String languageIso, String updateTime, int idIvrGroup) {
        String str;
        String str2;
        String str3;
        Intrinsics.checkNotNullParameter(ivrSourceResponse, "<this>");
        Intrinsics.checkNotNullParameter(ivrId, "ivrId");
        Intrinsics.checkNotNullParameter(languageIso, "languageIso");
        Intrinsics.checkNotNullParameter(updateTime, "updateTime");
        // A missing source and an empty one both count as size 0, so [] is rejected just like an
        // absent field.
        if ((ivrSourceResponse.getSource() != null ? ivrSourceResponse.getSource().size() : 0) <= 0) {
            return null;
        }
        JsonElement source = ivrSourceResponse.getSource();
        if (source == null || (str = source.toString()) == null) {
            return null;
        }
        String source2 = str;
        JsonElement extra = ivrSourceResponse.getExtra();
        if (extra == null || (str2 = extra.toString()) == null) {
            return null;
        }
        String extra2 = str2;
        String version = ivrSourceResponse.getVersion();
        if (version == null) {
            str3 = "1";
        } else {
            str3 = version;
        }
        return new IvrSourceEntry(ivrId, languageIso, updateTime, source2, extra2, str3, idIvrGroup);
    }
}
