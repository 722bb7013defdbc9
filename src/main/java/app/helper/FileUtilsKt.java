package app.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import kc.o_2;

public final class FileUtilsKt {

    /**
     * Returns "" when the query gives no cursor; reads only the first row's display name.
     */
    public static final String getDisplayName(ContentResolver $this$getDisplayName, Uri fileUri) {
        o_2.f($this$getDisplayName, "<this>");
        o_2.f(fileUri, "fileUri");

        String name = "";
        Cursor returnCursor = $this$getDisplayName.query(fileUri, null, null, null, null);
        if (returnCursor != null) {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            name = returnCursor.getString(nameIndex);
            o_2.e(name, "returnCursor.getString(nameIndex)");
            returnCursor.close();
        }
        return name;
    }

}
