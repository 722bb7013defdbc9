/*
 * Immutable stream entry that travels between components as a Parcelable. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, type and then url.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stream of a video camera action: type 0 is an HTTP page shown in a web view, 1 an RTSP
 * stream played in a video view.
 */
public class CameraItem implements Parcelable {
    private final int type;
    private final String url;

    public CameraItem(int type, String url) {
        this.type = type;
        this.url = url;
    }

    /**
     * The read order must mirror writeToParcel; reading the string first would misread the stream.
     */
    protected CameraItem(Parcel in) {
        type = in.readInt();
        url = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. VideoCameraArgs passes it to createTypedArrayList to rebuild its
     * camera list.
     */
    public static final Creator<CameraItem> CREATOR = new Creator<CameraItem>() {
        @Override
        public CameraItem createFromParcel(Parcel in) {
            return new CameraItem(in);
        }

        @Override
        public CameraItem[] newArray(int size) {
            return new CameraItem[size];
        }
    };
}
