/*
 * Supplies phone-number metadata to libphonenumber by opening the named file as a classpath
 * resource resolved against this class; a missing file logs a warning, and null is returned to the
 * library.
 */
package resource;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import io.michaelrocks.libphonenumber.android.MetadataLoader;

public final class ResourceStreamLoader implements MetadataLoader {
    private static final Logger LOG = Logger.getLogger(ResourceStreamLoader.class.getName());

    @Override
    public InputStream loadMetadata(String fileName) {
        InputStream resourceAsStream = ResourceStreamLoader.class.getResourceAsStream(fileName);
        if (resourceAsStream == null) {
            LOG.log(Level.WARNING, String.format("File %s not found", fileName));
        }
        return resourceAsStream;
    }
}
