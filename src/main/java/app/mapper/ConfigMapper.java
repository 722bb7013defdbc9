/*
 * Builds the app Config from a possibly null ConfigResponse and fills every missing field with a
 * default, so even a null response yields a Config: false for the three flags, empty strings for
 * the data mining URL, version and privacy policy, and "0" for the last update time.
 */
package app.mapper;

import com.renmera.phoneivr.models.server.ConfigResponse;

import app.model.Config;

public final class ConfigMapper {
    public static final Config toRemoteConfig(ConfigResponse configResponse) {
        // Numeric server flags count as true only when equal to 1
        Integer registrationAllowed;
        boolean isRegistrationAllowed;
        // A value of 2 or 0 both give false, as does an absent field or an absent response.
        if (configResponse != null && (registrationAllowed = configResponse.getRegistration_allowed()) != null
                && registrationAllowed.intValue() == 1) {
            isRegistrationAllowed = true;
        } else {
            isRegistrationAllowed = false;
        }
        String dataMiningUrl;
        if (configResponse == null || (dataMiningUrl = configResponse.getData_mining_url()) == null) {
            dataMiningUrl = "";
        }
        String version;
        if (configResponse == null || (version = configResponse.getVersion()) == null) {
            version = "";
        }
        String privacyPolicy;
        if (configResponse == null || (privacyPolicy = configResponse.getPrivacy_policy()) == null) {
            privacyPolicy = "";
        }
        Integer clearCache;
        boolean isClearCache;
        if (configResponse != null && (clearCache = configResponse.getClear_cache()) != null
                && clearCache.intValue() == 1) {
            isClearCache = true;
        } else {
            isClearCache = false;
        }
        Integer privileged;
        boolean isPrivileged;
        if (configResponse != null && (privileged = configResponse.is_privileged()) != null
                && privileged.intValue() == 1) {
            isPrivileged = true;
        } else {
            isPrivileged = false;
        }
        // Defaults to the string "0" rather than to an empty string, unlike the other text fields.
        String lastUpdateTime;
        if (configResponse == null || (lastUpdateTime = configResponse.getLast_update_time()) == null) {
            lastUpdateTime = "0";
        }
        // Arguments follow the Config constructor order by position; several are adjacent strings
        // or booleans, so a swap would still compile.
        return new Config(isRegistrationAllowed, dataMiningUrl, version, privacyPolicy, isClearCache, isPrivileged,
                lastUpdateTime);
    }
}
