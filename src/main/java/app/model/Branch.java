/*
 * Immutable holder of one branch; every field is set once in the constructor and read through
 * getters.
 */
package app.model;

/**
 * A branch shown on the navigation map: name, address, detail line and position.
 */
public class Branch {
    private final String name;
    private final String address;
    private final String detail;
    private final double latitude;
    private final double longitude;

    /**
     * Nothing is checked; the text and the coordinates are stored exactly as given.
     */
    public Branch(String name, String address, String detail, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.detail = detail;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDetail() {
        return detail;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
