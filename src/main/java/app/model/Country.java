package app.model;

import app.util.Checks;

/**
 * A country name tied to the server index it came from; both fields decide equality.
 */
public final class Country implements java.io.Serializable {
    private final String name;
    private final int serverIndex;
    public Country(final String name, final int serverIndex) {
        Checks.requireParameter(name, "name");
        this.name = name;
        this.serverIndex = serverIndex;
    }

    public final String getName() {
        return name;
    }

    /**
     * The name is the country's ISO code (such as "IL"); the country pickers read it under this
     * name for the dial code and the flag.
     */
    public final String getCode() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Country))
            return false;
        Country that = (Country) other;
        if (!Checks.areEqual(name, that.name))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: a name whose hash is 97 with serverIndex 2 gives 97 * 31 + 2 = 3009.
        int result = name.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        return "Country(name=" + name + ", server_index=" + serverIndex + ")";
    }
}
