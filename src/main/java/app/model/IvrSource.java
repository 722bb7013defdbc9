/*
 * Holds one IVR source for a language: the IVR id, a language ISO code, the source and extra data
 * as org.json JSONObjects, a source version string and a server index. Getters expose only the
 * source, the extra data and the version. Unlike the Gson-based models beside it, this class uses
 * org.json, whose JSONObject does not override equals or hashCode.
 */
package app.model;

import app.util.Checks;

import org.json.JSONObject;

public final class IvrSource {
    private final String ivrId;
    private final String languageIso;
    private final JSONObject ivrSource;
    private final JSONObject ivrExtra;
    private final String sourceVersion;
    private final int serverIndex;
    public IvrSource(final String ivrId, final String languageIso, final JSONObject ivrSource, final JSONObject ivrExtra, final String sourceVersion, final int serverIndex) {
        Checks.requireParameter(ivrId, "ivrId");
        Checks.requireParameter(languageIso, "languageIso");
        Checks.requireParameter(ivrSource, "ivrSource");
        Checks.requireParameter(ivrExtra, "ivrExtra");
        Checks.requireParameter(sourceVersion, "sourceVersion");
        this.ivrId = ivrId;
        this.languageIso = languageIso;
        this.ivrSource = ivrSource;
        this.ivrExtra = ivrExtra;
        this.sourceVersion = sourceVersion;
        this.serverIndex = serverIndex;
    }

    public final JSONObject getIvrExtra() {
        return ivrExtra;
    }

    public final JSONObject getIvrSource() {
        return ivrSource;
    }

    public final String getSourceVersion() {
        return sourceVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof IvrSource))
            return false;
        IvrSource that = (IvrSource) other;
        if (!Checks.areEqual(ivrId, that.ivrId))
            return false;
        if (!Checks.areEqual(languageIso, that.languageIso))
            return false;
        if (!Checks.areEqual(ivrSource, that.ivrSource))
            return false;
        if (!Checks.areEqual(ivrExtra, that.ivrExtra))
            return false;
        if (!Checks.areEqual(sourceVersion, that.sourceVersion))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = ivrId.hashCode();
        result = 31 * result + languageIso.hashCode();
        // JSONObject.hashCode is Object's identity hash. Two IvrSource objects built from separate
        // parses of the same JSON therefore hash differently in general, and only sharing the same
        // JSONObject instances keeps their hashes equal.
        result = 31 * result + ivrSource.hashCode();
        result = 31 * result + ivrExtra.hashCode();
        result = 31 * result + sourceVersion.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        // The field labels here are the camelCase names passed to the constructor checks, not the
        // snake_case labels of the other models.
        return "IvrSource(ivrId=" + ivrId + ", languageIso=" + languageIso + ", ivrSource=" + ivrSource + ", ivrExtra=" + ivrExtra + ", sourceVersion=" + sourceVersion + ", serverIndex=" + serverIndex + ")";
    }
}
