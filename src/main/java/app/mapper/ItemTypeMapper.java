/*
 * Maps a server item type to an ItemType and returns null unless both id and name are present;
 * ReservationOrderMapper and ReservationMapper use that null to reject or drop entries.
 */
package app.mapper;

import com.renmera.phoneivr.models.ItemType;
import com.renmera.phoneivr.models.server.ItemTypeServer;

import kotlin.jvm.internal.Intrinsics;

public final class ItemTypeMapper {
    public static final ItemType toItemType(ItemTypeServer itemTypeServer) {
        Intrinsics.checkNotNullParameter(itemTypeServer, "<this>");
        String id = itemTypeServer.getId();
        if (id == null) {
            return null;
        }
        String name = itemTypeServer.getName();
        if (name == null) {
            return null;
        }
        return new ItemType(id, name);
    }
}
