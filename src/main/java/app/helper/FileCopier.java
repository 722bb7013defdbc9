/*
 * Copies the bytes behind a content Uri into a cache-directory file named after the provider's
 * display name and returns that file, with any exception, checked or not, reaching the caller
 * unchanged.
 */
package app.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;

/** Copies the content behind a Uri into the cache directory. */
public final class FileCopier {

    public static final FileCopier INSTANCE = new FileCopier();

    private FileCopier() {
    }

    public final File copyToCache(Context context, Uri uri) {
        try {
            ParcelFileDescriptor file;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uri, "uri");
            // A provider that yields no descriptor gives a null result rather than an exception.
            if ((file = context.getContentResolver().openFileDescriptor(uri, "r", null)) == null) {
                return null;
            }

            // Try-with-resources closes the output stream, input stream and descriptor in that
            // order, even when the copy throws.
            try (ParcelFileDescriptor openFile = file) {
                FileDescriptor fd = openFile.getFileDescriptor();
                try (FileInputStream inputStream = new FileInputStream(fd)) {
                    File filesDir = context.getCacheDir();

                    ContentResolver resolver = context.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(resolver, "context.contentResolver");
                    // Keep only the last path segment so a provider-supplied name cannot leave the cache directory
                    String displayName = new File(FileUtilsKt.getDisplayName(resolver, uri)).getName();
                    // An empty display name falls back to "file"; an existing file with the same
                    // name is truncated and overwritten, so two Uris with one name share a
                    // destination.
                    File destFile = new File(filesDir, displayName.isEmpty() ? "file" : displayName);

                    try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
                        ByteStreamsKt.copyTo(inputStream, outputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    }
                    return destFile;
                }
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns; this throw only tells the compiler the path ends.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable is thrown as is while T is
        // inferred as an unchecked type at the call site.
        throw (T) thrown;
    }
}
