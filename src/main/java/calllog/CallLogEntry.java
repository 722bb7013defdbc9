/*
 * Fixed value for one call log row, filled once through the constructor. It keeps the raw
 * timestamp as a long beside the date text, along with the number, name, call type, duration,
 * country iso and photo uri. Only the number, name, timestamp and date have getters here.
 */
package calllog;

/**
 * One call of the phone's call log as CallLogManager reads it; missing texts are "unknown".
 */
public class CallLogEntry {
    private final String number;
    private final String name;
    private final long timestamp;
    private final String date;
    private final int type;
    private final String duration;
    private final String countryIso;
    private final String photoUri;

    public CallLogEntry(String number, String name, long timestamp, String date, int type, String duration,
                        String countryIso, String photoUri) {
        this.number = number;
        this.name = name;
        this.timestamp = timestamp;
        this.date = date;
        this.type = type;
        this.duration = duration;
        this.countryIso = countryIso;
        this.photoUri = photoUri;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDate() {
        return date;
    }
}
