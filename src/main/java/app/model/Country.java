package app.model;

import app.helpers.LocaleUtils;
import app.util.Checks;

/**
 * A country name tied to the server index it came from; both fields decide equality.
 */
public final class Country implements java.io.Serializable {
    private final String name;
    private final int serverIndex;
    private final String code;
    public Country(final String name, final int serverIndex) {
        Checks.requireParameter(name, "name");
        this.name = name;
        this.serverIndex = serverIndex;
        this.code = name;
    }

    /** A country from its ISO code (such as "IL"), named in the given language; it has no server index (-1). */
    public Country(final String code, final String language) {
        Checks.requireParameter(code, "code");
        this.name = LocaleUtils.getCountryNameInLocale(code, language);
        this.serverIndex = -1;
        this.code = code;
    }

    public final String getName() {
        return name;
    }

    /**
     * The country's ISO code (such as "IL"), which is the name itself in the IVR country mapping;
     * the country pickers read it for the dial code and the flag.
     */
    public final String getCode() {
        return code;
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
