/*
 * Looks up the display name a content provider reports for a Uri, returning an empty string when
 * none can be read.
 */
package app.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import kotlin.jvm.internal.Intrinsics;

public final class FileUtilsKt {

    public static final String getDisplayName(ContentResolver resolver, Uri fileUri) {
        Intrinsics.checkNotNullParameter(resolver, "<this>");
        Intrinsics.checkNotNullParameter(fileUri, "fileUri");

        String name = "";
        Cursor returnCursor = resolver.query(fileUri, null, null, null, null);
        if (returnCursor != null) {
            try {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // The empty default stays when the column is absent, the cursor has no rows or the
                // value is null; only the first row is read.
                if (nameIndex >= 0 && returnCursor.moveToFirst()) {
                    String value = returnCursor.getString(nameIndex);
                    if (value != null) {
                        name = value;
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading throws.
                returnCursor.close();
            }
        }
        return name;
    }

}
