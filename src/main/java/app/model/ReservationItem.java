/*
 * Immutable row model that holds both raw timestamps and preformatted texts, with type deciding
 * whether the single date or the range applies. Only the texts, id, type, order, name, address,
 * logo and JSON have getters; the long timestamps are stored beside them. The getter names differ
 * from the fields they return: getCompanyName gives name and getImagePath gives logo.
 */
package app.model;

import com.renmera.phoneivr.models.ReservationOrder;

/**
 * One row of the user's reservations list: the place, the reserved date (type 1) or the waiting
 * list's date range (type 2) with their display texts, the order, and the reservation's JSON that
 * the details screens take.
 */
public class ReservationItem {
    private final int id;
    private final String logo;
    private final long date;
    private final String dateText;
    private final long dateFrom;
    private final String dateFromText;
    private final long dateTo;
    private final String dateToText;
    private final String name;
    private final String address;
    private final int type;
    private final String json;
    private final ReservationOrder order;

    /**
     * Takes the numeric and the text form of each date separately; nothing here checks that a text
     * matches its timestamp.
     */
    public ReservationItem(int id, String logo, long date, String dateText, long dateFrom, String dateFromText,
                           long dateTo, String dateToText, String name, String address, int type, String json,
                           ReservationOrder order) {
        this.id = id;
        this.logo = logo;
        this.date = date;
        this.dateText = dateText;
        this.dateFrom = dateFrom;
        this.dateFromText = dateFromText;
        this.dateTo = dateTo;
        this.dateToText = dateToText;
        this.name = name;
        this.address = address;
        this.type = type;
        this.json = json;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    /**
     * 1 for a reservation, 2 for a place on the waiting list.
     */
    public int getType() {
        return type;
    }

    public ReservationOrder getOrder() {
        return order;
    }

    public String getCompanyName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImagePath() {
        return logo;
    }

    /**
     * The reserved date and time.
     */
    public String getFullDate() {
        return dateText;
    }

    /**
     * The start of the waiting list's range.
     */
    public String getDate() {
        return dateFromText;
    }

    /**
     * The end of the waiting list's range.
     */
    public String getTime() {
        return dateToText;
    }

    public String getJson() {
        return json;
    }
}
