/*
 * Returns the Kotlin runtime version string, or null when the Kotlin classes are absent at run
 * time.
 */
package n8;

import kotlin.KotlinVersion;

public final class VersionProvider {
    public static String getVersion() {
        try
        {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
