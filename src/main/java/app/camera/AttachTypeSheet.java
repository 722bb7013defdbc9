/*
 * Shows a bottom sheet that offers camera, storage and, when asked for, file as ways to attach
 * something. newInstance stores the selection listener, a close callback and two drawable resource
 * IDs; setLabels or setLabelsWithFile may then set string resource IDs, and these must be set
 * before the view is created because bindViews reads them only once. Each option click calls the
 * matching listener method and then dismisses the sheet. However the sheet closes, onDestroyView
 * tells the picker callback through onClose.
 */
package app.camera;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.api2.MediaHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renmera.phoneivr.R;

public class AttachTypeSheet extends BottomSheetDialogFragment {
    private TextView cameraText;
    private TextView storageText;
    private TextView fileText;

    private int cameraIcon;
    private int storageIcon;

    /**
     * -1 means no label was given, so the text from the layout stays; for fileLabel it also means
     * the file row is never made visible here.
     */
    private int cameraLabel = -1;
    private int storageLabel = -1;
    private int fileLabel = -1;

    private AttachActionListener listener;
    private MediaHelper.CameraCallback pickerCallback;

    /**
     * Label and visibility changes are applied only for labels that were set, so a sheet built
     * without setLabels shows the layout's own texts.
     */
    private void bindViews(View view){
        cameraText = view.findViewById(R.id.camera);

        storageText = view.findViewById(R.id.storage);

        fileText = view.findViewById(R.id.file);

        if(cameraLabel != -1){
            cameraText.setText(cameraLabel);
        }

        if(storageLabel != -1){
            storageText.setText(storageLabel);
        }

        // Only this branch makes the file row visible, so only setLabelsWithFile turns on the
        // third option.
        if(fileLabel != -1){
            fileText.setText(fileLabel);

            fileText.setVisibility(View.VISIBLE);
        }

        // getContext is null once the fragment is detached; the icons are then skipped rather than
        // loaded without a context.
        if(getContext() != null) {
            Drawable cameraDrawable = ContextCompat.getDrawable(getContext(), cameraIcon);
            Drawable storageDrawable = ContextCompat.getDrawable(getContext(), storageIcon);

            // Relative drawables go on the start side: left of the text in left-to-right layouts,
            // right of it in right-to-left ones.
            cameraText.setCompoundDrawablesRelativeWithIntrinsicBounds(cameraDrawable, null, null, null);
            storageText.setCompoundDrawablesRelativeWithIntrinsicBounds(storageDrawable, null, null, null);
        }
    }

    /**
     * Must run after bindViews, which assigns the three TextViews these listeners are set on.
     */
    private void setupClicks(){
        cameraText.setOnClickListener(this::onCameraClick);
        storageText.setOnClickListener(this::onStorageClick);
        fileText.setOnClickListener(this::onFileClick);
    }

    /**
     * The listener is told first, and dismiss then leads to onDestroyView, so
     * pickerCallback.onClose comes after the selection callback.
     */
    private void onCameraClick(View view){
        listener.onCameraSelected();

        dismiss();
    }

    private void onStorageClick(View view){
        listener.onStorageSelected();

        dismiss();
    }

    private void onFileClick(View view){
        listener.onFileSelected();

        dismiss();
    }

    /**
     * cameraIcon and storageIcon are drawable resource IDs resolved later in bindViews; the labels
     * are not set here and need a separate call.
     */
    public static AttachTypeSheet newInstance(AttachActionListener listener, MediaHelper.CameraCallback pickerCallback,
                                              int cameraIcon, int storageIcon){
        AttachTypeSheet result = new AttachTypeSheet();

        result.setListeners(listener, pickerCallback);
        result.setIcons(cameraIcon, storageIcon);

        return result;
    }

    private void setIcons(int cameraIcon, int storageIcon){
        this.cameraIcon = cameraIcon;
        this.storageIcon = storageIcon;
    }

    private void setListeners(AttachActionListener listener, MediaHelper.CameraCallback pickerCallback) {
        this.listener = listener;
        this.pickerCallback = pickerCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_attach_type, container, false);

        bindViews(result);
        setupClicks();

        return result;
    }

    /**
     * Both values are string resource IDs; they take effect only if set before onCreateView, since
     * nothing re-binds the views afterwards.
     */
    public void setLabels(int cameraLabel, int storageLabel) {
        this.cameraLabel = cameraLabel;
        this.storageLabel = storageLabel;
    }

    /**
     * Same as setLabels, and it also sets the label that makes the file option appear.
     */
    public void setLabelsWithFile(int cameraLabel, int storageLabel, int fileLabel){
        setLabels(cameraLabel, storageLabel);

        this.fileLabel = fileLabel;
    }

    /**
     * Runs on every close, whether from an option click or any other dismissal, so onClose fires
     * even when nothing was chosen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(pickerCallback != null){
            pickerCallback.onClose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Exactly one of these methods is called for each option click, just before the sheet
     * dismisses itself.
     */
    public interface AttachActionListener{
        void onCameraSelected();

        void onStorageSelected();

        void onFileSelected();
    }
}
