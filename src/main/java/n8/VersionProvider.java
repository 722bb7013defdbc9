package n8;

import xb.g_2;

public final class VersionProvider {
    public static String getVersion() {
        try
        {
            return g_2.s.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
