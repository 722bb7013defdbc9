/*
 * Captures one server configuration as an immutable object of three booleans and four strings, and
 * each string is checked on construction. Callers read the version and the privileged and
 * clear-cache flags, and they read the registration flag and the data mining URL through getters
 * named differently from their fields. Two Config objects are equal only when all seven fields
 * match, so two snapshots that differ only in their update time are unequal.
 */
package app.model;

import app.util.Checks;

/**
 * Server configuration snapshot. The privacy policy and the update time have no getter; they
 * matter solely for equality, hashing and toString.
 */
public final class Config {
    private final boolean registrationAllowed;
    private final String dataMiningUrl;
    private final String version;
    private final String privacyPolicy;
    private final boolean clearCache;
    private final boolean isPrivileged;
    /**
     * Stored as text and not parsed in this class.
     */
    private final String lastUpdateTime;

    /**
     * Parameter order matters: the three booleans sit first, fifth and sixth, so swapping
     * clearCache and isPrivileged at a call site still compiles.
     */
    public Config(final boolean registrationAllowed, final String dataMiningUrl, final String version, final String privacyPolicy, final boolean clearCache, final boolean isPrivileged, final String lastUpdateTime) {
        Checks.requireParameter(dataMiningUrl, "data_mining_url");
        Checks.requireParameter(version, "version");
        Checks.requireParameter(privacyPolicy, "privacy_policy");
        Checks.requireParameter(lastUpdateTime, "last_update_time");
        this.registrationAllowed = registrationAllowed;
        this.dataMiningUrl = dataMiningUrl;
        this.version = version;
        this.privacyPolicy = privacyPolicy;
        this.clearCache = clearCache;
        this.isPrivileged = isPrivileged;
        this.lastUpdateTime = lastUpdateTime;
    }

    public final String getVersion() {
        return version;
    }

    public final boolean isPrivileged() {
        return isPrivileged;
    }

    public final boolean isClearCache() {
        return clearCache;
    }

    /**
     * Whether the server allows registration, which shows the registration entry in the settings.
     */
    public final boolean isFlag() {
        return registrationAllowed;
    }

    /**
     * The data mining URL, where the statistics are sent.
     */
    public final String getEmpText() {
        return dataMiningUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Config))
            return false;
        Config that = (Config) other;
        // Primitive fields compare with != and reference fields through Checks.areEqual; the first
        // mismatch returns false without checking the rest.
        if (registrationAllowed != that.registrationAllowed)
            return false;
        if (!Checks.areEqual(dataMiningUrl, that.dataMiningUrl))
            return false;
        if (!Checks.areEqual(version, that.version))
            return false;
        if (!Checks.areEqual(privacyPolicy, that.privacyPolicy))
            return false;
        if (clearCache != that.clearCache)
            return false;
        if (isPrivileged != that.isPrivileged)
            return false;
        if (!Checks.areEqual(lastUpdateTime, that.lastUpdateTime))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Booleans count as 1 or 0. With registration allowed the seed is 1, the next step gives
        // 31 * 1 + dataMiningUrl.hashCode(), and each later field multiplies the running value by
        // 31 before adding its own.
        int result = registrationAllowed ? 1 : 0;
        result = 31 * result + dataMiningUrl.hashCode();
        result = 31 * result + version.hashCode();
        result = 31 * result + privacyPolicy.hashCode();
        result = 31 * result + (clearCache ? 1 : 0);
        result = 31 * result + (isPrivileged ? 1 : 0);
        result = 31 * result + lastUpdateTime.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Config(registration_allowed=" + registrationAllowed + ", data_mining_url=" + dataMiningUrl + ", version=" + version + ", privacy_policy=" + privacyPolicy + ", clear_cache=" + clearCache + ", is_privileged=" + isPrivileged + ", last_update_time=" + lastUpdateTime + ")";
    }
}
