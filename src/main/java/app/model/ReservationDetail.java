/*
 * Holds one reservation's data in final fields: name, type, logo and address strings, count limits
 * kept as strings, coordinates, an item label with item types, order and about objects, three long
 * timestamps each paired with a text form, and an int reservation type. The constructor rejects
 * null for every reference except id and stores the values unchanged. equals, hashCode and
 * toString all walk the same twenty fields in declaration order, so two instances are equal only
 * when every field matches. Getters expose only some of the fields.
 */
package app.model;

import com.renmera.phoneivr.models.ItemType;
import com.renmera.phoneivr.models.ReservationAbout;
import com.renmera.phoneivr.models.ReservationCoordinates;
import com.renmera.phoneivr.models.ReservationOrder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReservationDetail {
    /**
     * Shared instance of the empty nested Companion, built with a null marker that its constructor
     * ignores.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The only nullable reference field: the constructor does not check it, equals compares it
     * with areEqual so two null ids match, and hashCode counts null as 0.
     */
    private final Integer id;
    private final String name;
    private final String type;
    private final String logo;
    /**
     * The three count fields are strings, and nothing here parses them or checks that min, default
     * and max are in order.
     */
    private final String defaultCount;
    private final String maxCount;
    private final String minCount;
    private final String address;

    private final ReservationCoordinates coordinates;
    private final String itemLabel;
    private final List<ItemType> itemTypes;
    private final ReservationOrder order;
    private final ReservationAbout about;

    /**
     * Each of date, dateFrom and dateTo arrives with a separate text form, and the constructor
     * does not check that a number and its text agree.
     */
    private final long date;
    private final String dateText;
    private final long dateFrom;
    private final String dateFromText;
    private final long dateTo;
    private final String dateToText;
    /**
     * Plain int with no range check, compared with == in equals.
     */
    private final int reservationType;

    public ReservationDetail(Integer id, String name, String type, String logo, String defaultCount, String maxCount, String minCount, String address, ReservationCoordinates coordinates, String itemLabel, List<ItemType> itemTypes, ReservationOrder order, ReservationAbout about, long date, String dateText, long dateFrom, String dateFromText, long dateTo, String dateToText, int reservationType) {
        // Every reference parameter except id goes through checkNotNullParameter. The label passed is the
        // snake_case key that toString prints.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(logo, "logo");
        Intrinsics.checkNotNullParameter(defaultCount, "default_count");
        Intrinsics.checkNotNullParameter(maxCount, "max_count");
        Intrinsics.checkNotNullParameter(minCount, "min_count");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(coordinates, "coordinates");
        Intrinsics.checkNotNullParameter(itemLabel, "item_label");
        Intrinsics.checkNotNullParameter(itemTypes, "item_types");
        Intrinsics.checkNotNullParameter(order, "order");
        Intrinsics.checkNotNullParameter(about, "about");
        Intrinsics.checkNotNullParameter(dateText, "dateText");
        Intrinsics.checkNotNullParameter(dateFromText, "dateFromText");
        Intrinsics.checkNotNullParameter(dateToText, "dateToText");
        // Assignment starts only after all checks pass, so a null argument throws before any field
        // is set.
        this.id = id;
        this.name = name;
        this.type = type;
        this.logo = logo;
        this.defaultCount = defaultCount;
        this.maxCount = maxCount;
        this.minCount = minCount;
        this.address = address;
        this.coordinates = coordinates;
        this.itemLabel = itemLabel;
        this.itemTypes = itemTypes;
        this.order = order;
        this.about = about;
        this.date = date;
        this.dateText = dateText;
        this.dateFrom = dateFrom;
        this.dateFromText = dateFromText;
        this.dateTo = dateTo;
        this.dateToText = dateToText;
        this.reservationType = reservationType;
    }

    /**
     * Getters exist only for address, the three date texts, id, logo, name, order and
     * reservationType; the other fields have no accessor in this class.
     */
    public final String getAddress() {
        return this.address;
    }

    public final String getDateFromText() {
        return this.dateFromText;
    }

    public final String getDateText() {
        return this.dateText;
    }

    public final String getDateToText() {
        return this.dateToText;
    }

    public final Integer getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance returns true at once, and the instanceof test also returns false for
        // null.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReservationDetail)) {
            return false;
        }
        // Fields are compared in declaration order and the first difference returns false;
        // areEqual treats two nulls as equal and otherwise calls equals, so itemTypes must hold
        // equal elements in the same order.
        ReservationDetail other = (ReservationDetail) obj;
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logo, other.logo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.defaultCount, other.defaultCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maxCount, other.maxCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.minCount, other.minCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, other.address)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coordinates, other.coordinates)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemLabel, other.itemLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemTypes, other.itemTypes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.order, other.order)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.about, other.about)) {
            return false;
        }
        // The long timestamps are compared by value with != and not through their text forms, so
        // equal texts with different numbers make the objects unequal.
        if (this.date != other.date) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateText, other.dateText)) {
            return false;
        }
        if (this.dateFrom != other.dateFrom) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateFromText, other.dateFromText)) {
            return false;
        }
        if (this.dateTo != other.dateTo) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateToText, other.dateToText)) {
            return false;
        }
        return this.reservationType == other.reservationType;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final String getName() {
        return this.name;
    }

    public final ReservationOrder getOrder() {
        return this.order;
    }

    @Override
    public int hashCode() {
        Integer num = this.id;
        // Folds the fields in equals order as h = h * 31 + fieldHash, starting from the id hash or
        // 0 for a null id. For example, with a null id h equals name.hashCode() after name, and
        // name.hashCode() * 31 + type.hashCode() after type. Int overflow wraps silently, and the
        // long fields go through Long.hashCode, which mixes their high and low 32 bits.
        return ((((((((((((((((((((((((((((((((((((((num == null ? 0 : num.hashCode()) * 31) + this.name.hashCode()) * 31) + this.type.hashCode()) * 31) + this.logo.hashCode()) * 31) + this.defaultCount.hashCode()) * 31) + this.maxCount.hashCode()) * 31) + this.minCount.hashCode()) * 31) + this.address.hashCode()) * 31) + this.coordinates.hashCode()) * 31) + this.itemLabel.hashCode()) * 31) + this.itemTypes.hashCode()) * 31) + this.order.hashCode()) * 31) + this.about.hashCode()) * 31) + Long.hashCode(this.date)) * 31) + this.dateText.hashCode()) * 31) + Long.hashCode(this.dateFrom)) * 31) + this.dateFromText.hashCode()) * 31) + Long.hashCode(this.dateTo)) * 31) + this.dateToText.hashCode()) * 31) + Integer.hashCode(this.reservationType);
    }

    public final int getReservationType() {
        return this.reservationType;
    }

    @Override
    public String toString() {
        // Prints with the prefix Reservation rather than the class name, and uses snake_case
        // labels for the count, item label and item types fields; a null id prints as null.
        return "Reservation(id=" + this.id + ", name=" + this.name + ", type=" + this.type + ", logo=" + this.logo + ", default_count=" + this.defaultCount + ", max_count=" + this.maxCount + ", min_count=" + this.minCount + ", address=" + this.address + ", coordinates=" + this.coordinates + ", item_label=" + this.itemLabel + ", item_types=" + this.itemTypes + ", order=" + this.order + ", about=" + this.about + ", date=" + this.date + ", dateText=" + this.dateText + ", dateFrom=" + this.dateFrom + ", dateFromText=" + this.dateFromText + ", dateTo=" + this.dateTo + ", dateToText=" + this.dateToText + ", reservationType=" + this.reservationType + ")";
    }

    /**
     * Nested type with no fields or methods; the public constructor ignores its marker and
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
