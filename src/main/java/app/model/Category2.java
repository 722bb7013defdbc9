/*
 * Immutable id and name pair, made Parcelable so it can travel in an intent extra. writeToParcel
 * writes id and then name, and the parcel constructor reads them back in the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A report category of the city connect screens, handed from CtConnectReportAction to
 * CtConnectActivity in the CATEGORY extra.
 */
public class Category2 implements Parcelable {
    private final String id;
    private final String name;

    public Category2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The read order must mirror writeToParcel. Both fields are strings, so swapping the reads
     * would quietly exchange id and name instead of failing.
     */
    protected Category2(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category2> CREATOR = new Creator<Category2>() {
        @Override
        public Category2 createFromParcel(Parcel in) {
            return new Category2(in);
        }

        @Override
        public Category2[] newArray(int size) {
            return new Category2[size];
        }
    };
}
