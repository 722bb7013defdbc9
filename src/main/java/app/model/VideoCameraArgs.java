/*
 * Parcelable bundle of the camera streams, channel numbers and login for one camera action.
 * writeToParcel writes the typed camera list, the plain channel list, the username and the
 * password. The parcel constructor reads them back in exactly that order. Both lists are held and
 * returned by reference.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What VideoStreamAction hands to the camera screens in the "video_cam" extra: the streams, their
 * 1-based channel numbers and the credentials for the cameras' HTTP authentication.
 */
public class VideoCameraArgs implements Parcelable {
    private final ArrayList<CameraItem> cameras;
    private final ArrayList<Integer> channels;
    private final String username;
    private final String password;

    public VideoCameraArgs(ArrayList<CameraItem> cameras, ArrayList<Integer> channels, String username, String password) {
        this.cameras = cameras;
        this.channels = channels;
        this.username = username;
        this.password = password;
    }

    protected VideoCameraArgs(Parcel in) {
        // createTypedArrayList rebuilds each CameraItem through its CREATOR, matching
        // writeTypedList.
        cameras = in.createTypedArrayList(CameraItem.CREATOR);
        channels = new ArrayList<>();
        // readList fills the list created just above. The channels go through the generic list
        // form, so each Integer is written with a type tag, and Integer's class loader is passed
        // for reading it back.
        in.readList(channels, Integer.class.getClassLoader());
        username = in.readString();
        password = in.readString();
    }

    public ArrayList<CameraItem> getCameras() {
        return cameras;
    }

    public ArrayList<Integer> getChannels() {
        return channels;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cameras);
        dest.writeList(channels);
        dest.writeString(username);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoCameraArgs> CREATOR = new Creator<VideoCameraArgs>() {
        @Override
        public VideoCameraArgs createFromParcel(Parcel in) {
            return new VideoCameraArgs(in);
        }

        @Override
        public VideoCameraArgs[] newArray(int size) {
            return new VideoCameraArgs[size];
        }
    };
}
