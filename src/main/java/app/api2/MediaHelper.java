/*
 * Captures or picks photos, videos and files through system chooser intents and post-processes the
 * results. One shared instance remembers the path of the latest camera capture in photoPath or
 * videoPath. A capture must therefore be started before getPhotoBitmap, getVideoPath or the delete
 * methods are used for it. The picker sheets send camera choices to capture into a FileProvider
 * URI and storage choices to a content picker after a permission request. Both paths end in
 * launchChooser, whose result reaches the activity's onActivityResult under the given request
 * code.
 */
package app.api2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.camera.AttachTypeSheet;
import app.model.PermissionRequest;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaHelper {
    private static final MediaHelper instance = new MediaHelper();
    /**
     * Must match the FileProvider authority declared in the manifest, or getUriForFile throws
     * IllegalArgumentException.
     */
    private final String fileProviderAuthority = "com.renmera.phoneivr.ivrs.fileprovider";
    /**
     * Path of the most recent capture; each new capture overwrites it, and the delete methods do
     * not clear it.
     */
    private String photoPath;
    private String videoPath;

    private MediaHelper() {
    }

    /**
     * Returns a new rotated bitmap and leaves the input unchanged; filtering is on for smoother
     * edges.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();

        matrix.postRotate(degrees);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Resolves every activity for the intent and offers them all, the first as the chooser's main
     * target and the rest as initial intents. If none resolve, nothing is launched and the caller
     * receives no result.
     */
    private void launchChooser(Activity activity, int requestCode, Intent intent) {
        List<Intent> intents = new ArrayList<>();
        Intent actionIntent = buildChooserIntents(intent, intents, activity.getPackageManager().queryIntentActivities(intent, 0));

        if (actionIntent != null) {
            Intent chooser = Intent.createChooser(actionIntent, "Select source");

            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
            activity.startActivityForResult(chooser, requestCode);
        }
    }

    /**
     * Fills intents with targets 2 to n as a side effect and returns target 1, or null for an
     * empty list; with three matching apps, one is returned and two are added.
     */
    private Intent buildChooserIntents(Intent sourceIntent, List<Intent> intents, List<ResolveInfo> activities) {
        Intent firstActivity = null;

        if (activities.size() > 0) {
            firstActivity = toTargetIntent(sourceIntent, activities.get(0));
        }

        for (int i = 1; i < activities.size(); i++) {
            intents.add(toTargetIntent(sourceIntent, activities.get(i)));
        }

        return firstActivity;
    }

    /**
     * Maps the EXIF orientation to a rotation of 90, 180 or 270 degrees. Normal, undefined and
     * mirrored values return the bitmap unchanged, and so do unreadable files, which are treated
     * as normal.
     */
    private Bitmap fixOrientation(Bitmap bitmap, String path) {
        ExifInterface exif;
        int orientation;
        float rotation = 0f;

        try {
            exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
            orientation = ExifInterface.ORIENTATION_NORMAL;
        }

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            default:
                return bitmap;
        }

        return rotateBitmap(bitmap, rotation);
    }

    /**
     * The timestamp has second resolution, and createTempFile adds random characters before the
     * suffix, so two captures in the same second still get distinct names. If getExternalFilesDir
     * returns null, createTempFile falls back to the system temporary directory.
     */
    private File createMediaFile(Context context, String prefix, String suffix) throws IOException {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file;

        file = File.createTempFile(prefix + timestamp + "_", suffix, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        file.deleteOnExit();

        return file;
    }

    /**
     * Tries three removals in turn: the path as given, then its canonical form, then a file with
     * the same name in the app's private files directory. A missing file is left alone, and
     * failures are only logged.
     */
    private void deleteFile2(File file) {
        if (file.exists()) {
            if (!file.delete()) {
                try {
                    if (!file.getCanonicalFile().delete()) {
                        MyApplication.getAppContext().deleteFile(file.getName());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void deleteFilePath(String path) {
        deleteFile2(new File(path));
    }

    /**
     * Quality 100 matters only for JPEG, because PNG is lossless. The format must be lower-case
     * jpg, jpeg or png; any other value writes nothing, so an empty byte array is encoded.
     * Base64.DEFAULT output includes line breaks.
     */
    private static String encodeBitmapBase64(Bitmap bitmap, String format) {
        if (bitmap == null) return "";

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        switch (format) {
            case "jpg":
            case "jpeg":
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                break;
            case "png":
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                break;
        }

        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public static String encodeBitmap(Bitmap bitmap, String extension) {
        return encodeBitmapBase64(bitmap, extension);
    }

    /**
     * Returns the text after the last dot. There is no extension when the name has no dot or the
     * dot is the last character: photo.jpg gives jpg, a.b.png gives png, and archive. gives none.
     */
    public static String getFileExtension(String fileName) {
        if (fileName.contains(".") && fileName.length() - 1 > fileName.lastIndexOf(".")) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

    public static MediaHelper getInstance() {
        return instance;
    }

    /**
     * Copies the base intent and pins it to one app's activity, so the chooser lists that app as a
     * direct target.
     */
    private Intent toTargetIntent(Intent baseIntent, ResolveInfo appInfo) {
        Intent firstActivity = new Intent(baseIntent);

        firstActivity.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
        firstActivity.setPackage(appInfo.activityInfo.packageName);

        return firstActivity;
    }

    /**
     * Stores the path before launching so getPhotoBitmap can read the file once the camera app
     * returns. The output URI goes through the FileProvider, which lets the camera app write into
     * this app's directory; the context must be an AppCompatActivity.
     */
    private void startPhotoCapture(Context context, int requestCode) {
        File file = createMediaFileOrNull(context, "JPEG_", ".jpeg");
        Uri uri;

        if (file != null) {
            photoPath = file.getAbsolutePath();
            uri = FileProvider.getUriForFile(context, fileProviderAuthority, file);

            if (uri != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                launchChooser((AppCompatActivity) context, requestCode, intent);
            }
        }
    }

    /**
     * Same flow as photo capture, but it records to an .mp4 file remembered in videoPath, and the
     * context must be an Activity.
     */
    private void startVideoCapture(Context context, int requestCode) {
        File file = createMediaFileOrNull(context, "VID_", ".mp4");
        Uri uri;

        if (file != null) {
            videoPath = file.getAbsolutePath();
            uri = FileProvider.getUriForFile(context, fileProviderAuthority, file);

            if (uri != null) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                launchChooser((Activity) context, requestCode, intent);
            }
        }
    }

    /**
     * Shrinks the image so its longer side equals limit while keeping the aspect ratio; images
     * within the limit are recreated at the same size. For 4000x3000 and a limit of 1000 the
     * factor is 1000/4000 = 0.25, giving 1000x750. A square 2000x2000 takes the height branch and
     * becomes 1000x1000. Filtering is off, and a null source returns null.
     */
    public Bitmap scaleBitmap(Bitmap sourceImage, float limit) {
        if (sourceImage != null) {
            int newWidth;
            int newHeight;
            float scaleFactor;

            int sourceWidth = sourceImage.getWidth();
            int sourceHeight = sourceImage.getHeight();

            if (sourceWidth > limit || sourceHeight > limit) {
                if (sourceWidth > sourceHeight) {
                    scaleFactor = limit / sourceWidth;
                } else {
                    scaleFactor = limit / sourceHeight;
                }
            } else {
                scaleFactor = 1.0f;
            }

            newWidth = Math.round(sourceWidth * scaleFactor);
            newHeight = Math.round(sourceHeight * scaleFactor);

            return Bitmap.createScaledBitmap(sourceImage, newWidth, newHeight, false);
        }

        return null;
    }

    /**
     * Deletes every file in the app's external Pictures directory, including capture files that
     * photoPath or videoPath may still name.
     */
    public void clearPictures(Context context) {
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] pictures;

        if (storageDir != null) {
            pictures = storageDir.listFiles();

            if (pictures != null) {
                for (File picture : pictures) {
                    if (picture != null) {
                        deleteFile2(picture);
                    }
                }
            }
        }
    }

    /**
     * The context must be an AppCompatActivity, and it is passed as the sheet callback only if it
     * implements CameraCallback. Camera starts photo capture with request code 3. Storage asks for
     * WRITE_EXTERNAL_STORAGE with code 22 and opens the image picker with code 1 only when
     * requestPermissions returns true. The file option does nothing.
     */
    public void showPhotoPicker(final Context context) {
        AttachTypeSheet.newInstance(new AttachTypeSheet.AttachActionListener() {
            @Override
            public void onCameraSelected() {
                MediaHelper.getInstance().startPhotoCapture(context, 3);
            }

            @Override
            public void onFileSelected() {
            }

            @Override
            public void onStorageSelected() {
                if (DialerPermissions.getInstance().requestPermissions((AppCompatActivity) context, 22,
                        new PermissionRequest(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "needed"))) {
                    MediaHelper.getInstance().pickImage(context, 1);
                }
            }
        }, context instanceof CameraCallback ? (CameraCallback) context : null, R.drawable.ic_camera, R.drawable.ic_photo_library).show(((AppCompatActivity) context).getSupportFragmentManager(), "photo");
    }

    /**
     * Unlike the photo sheet, this casts the context to CameraCallback directly, so the context
     * must implement it or a ClassCastException is thrown. The request codes are 4 for recording,
     * 21 for the permission request and 2 for the video picker.
     */
    public void showVideoPicker(final Context context) {
        AttachTypeSheet.newInstance(new AttachTypeSheet.AttachActionListener() {
            @Override
            public void onCameraSelected() {
                MediaHelper.getInstance().startVideoCapture(context, 4);
            }

            @Override
            public void onFileSelected() {
            }

            @Override
            public void onStorageSelected() {
                if (DialerPermissions.getInstance().requestPermissions((AppCompatActivity) context, 21,
                        new PermissionRequest(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "needed"))) {
                    MediaHelper.getInstance().pickVideo(context, 2);
                }
            }
        }, (CameraCallback) context, R.drawable.ic_camera, R.drawable.ic_video_library).show(((AppCompatActivity) context).getSupportFragmentManager(), "video");
    }

    /**
     * Requires an earlier capture, because new File(null) throws NullPointerException while
     * photoPath is still null.
     */
    public void deletePhoto() {
        deleteFilePath(photoPath);
    }

    public void deleteVideo() {
        deleteFilePath(videoPath);
    }

    /**
     * Decodes the full-size image at photoPath and then applies the EXIF rotation. Only the latest
     * capture is kept, so a second capture started before reading replaces the first.
     */
    public Bitmap getPhotoBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = false;

        return fixOrientation(BitmapFactory.decodeFile(photoPath, options), photoPath);
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * IOException is swallowed, so null means the file could not be created, and the capture
     * methods then launch nothing.
     */
    public File createMediaFileOrNull(Context context, String prefix, String suffix) {
        File mediaFile = null;

        try {
            mediaFile = createMediaFile(context, prefix, suffix);
        } catch (IOException ignored) {
        }

        return mediaFile;
    }

    /**
     * Reads the MediaStore DATA column for the URI. It returns null if the query yields no cursor,
     * the provider lacks that column or there are no rows; the cursor is closed whenever one was
     * returned.
     */
    public String getRealPathFromUri(Context context, Uri uri) {
        String path = null;

        String[] projection = {MediaStore.Images.Media.DATA};
        android.database.Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
        }

        return path;
    }

    public void pickFile(Context context, int requestCode) {
        Intent filePickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        filePickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        filePickIntent.setType("application/*");
        launchChooser((Activity) context, requestCode, filePickIntent);
    }

    public void pickImage(Context context, int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES,
                new String[]{"image/jpeg", "image/png", "image/jpg"});
        launchChooser((AppCompatActivity) context, requestCode, pickIntent);
    }

    public void pickVideo(Context context, int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("video/*");
        launchChooser((Activity) context, requestCode, pickIntent);
    }

    /*
     * Other names the callers use for the members above.
     */
    public File createFile(Context context, String prefix, String suffix) {
        return createMediaFileOrNull(context, prefix, suffix);
    }

    public void chooseFile(Context context, int requestCode) {
        pickFile(context, requestCode);
    }

    public void requestPhoto(Context context) {
        showPhotoPicker(context);
    }

    public void requestVideo(Context context) {
        showVideoPicker(context);
    }

    public Bitmap getCapturedPhoto() {
        return getPhotoBitmap();
    }

    public String getRecordedVideoPath() {
        return getVideoPath();
    }

    /**
     * This overload differs from the no-argument getVideoPath: it resolves a picked content URI to
     * a file path instead of returning the last recording.
     */
    public String getVideoPath(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    /**
     * Deletes the capture file so an abandoned photo does not remain in the Pictures directory.
     */
    public void cancelImageCapture() {
        deletePhoto();
    }

    public void cancelVideoRecording() {
        deleteVideo();
    }

    /**
     * The hosting activity implements this, and the picker sheets receive it as their callback.
     */
    public interface CameraCallback {
        void onClose();
    }
}
