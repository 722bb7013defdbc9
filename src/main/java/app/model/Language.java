package app.model;

import app.util.Checks;

/**
 * A language name tied to its server index; both fields decide equality.
 */
public final class Language {
    private final String name;
    private final int serverIndex;
    /**
     * Display label of the language pickers, filled by LocaleUtils.fillLanguageLabels; not part of
     * equality.
     */
    private String label = "";
    public Language(final String name, final int serverIndex) {
        Checks.requireParameter(name, "name");
        this.name = name;
        this.serverIndex = serverIndex;
    }

    public final String getName() {
        return name;
    }

    /**
     * The name is the language code (such as "en"); the language pickers read it under this name.
     */
    public final String getCode() {
        return name;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Language))
            return false;
        Language that = (Language) other;
        if (!Checks.areEqual(name, that.name))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: a name whose hash is 97 with serverIndex 0 gives 97 * 31 + 0 = 3007.
        int result = name.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        return "Language(name=" + name + ", server_index=" + serverIndex + ")";
    }
}
