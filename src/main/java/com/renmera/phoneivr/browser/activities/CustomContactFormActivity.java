/*
 * Builds a contact form at runtime from a JSON description passed in the launching intent, lets
 * the user attach photos, videos or files, and posts everything as one JSON request. loadConfig
 * reads the JSON into ContactField objects and media settings, and buildFormFields turns each one
 * into a label and an input box stacked in a ConstraintLayout. Attachments come back through
 * onActivityResult, are shown as thumbnails in a four-column grid, and are tracked in maps keyed
 * by the thumbnail view. On submit, validateAndSubmit checks required, email and size rules, and
 * submitForm encodes the fields and media into requestJson. The server reply arrives in
 * onResponse. Boolean flags block repeated taps while a submit, picker, preview or removal is in
 * progress.
 */
package com.renmera.phoneivr.browser.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.Spinner2;

import app.adapter.ItemTypeAdapter;
import app.base.ToolbarActivity;
import app.drawable.ColorableBackground;
import app.helper.FileCopier;
import app.camera.AttachTypeSheet;
import app.camera.PreviewFragment;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.UserSession;
import ui.callback.ResponseListener;
import app.api2.DialerPermissions;
import app.api2.FragmentTransactor;
import app.api2.MediaHelper;
import models.ContactField;
import app.tasks.ApiRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows the generated form. It receives media through MediaHelper.CameraCallback and
 * onActivityResult, and the submit result through ResponseListener.
 */
public class CustomContactFormActivity extends ToolbarActivity implements ResponseListener, MediaHelper.CameraCallback{
    private ConstraintLayout formLayout;
    private ViewGroup scrollView;
    private MaterialButton submitButton;
    private View addMediaView;
    private ConstraintLayout addMediaLayout;
    private View fragmentContainer;
    private TextView subtitleView, titleView;
    /**
     * Id of the view that the current grid row hangs below. It starts at R.id.topView and moves to
     * each thumbnail that fills the fourth column, so the next row starts under it.
     */
    private int lastMediaViewId;
    /**
     * Upper limit for the summed size of all attachments, checked in validateAndSubmit; 30,000,000
     * bytes.
     */
    private final int maxMediaBytes = 30000000;
    private androidx.fragment.app.DialogFragment loadingDialog;

    /**
     * Sent back as "ivr_id" in the request. It stays empty when the config has no such key.
     */
    private String ivrId = "";
    private boolean mediaRequired = false, mediaAllowed = false;
    /**
     * maxMediaCount comes from the config's media.max_count, and showMediaPicker refuses new
     * attachments once mediaCount reaches it. mediaCount is the number of thumbnails now shown,
     * and it drives the grid column chosen in the layout methods.
     */
    private int maxMediaCount = 0, mediaCount = 0;
    /**
     * Request body reused across submit attempts. loadConfig stores "server_fields" here once, and
     * each submitForm call overwrites "fields", "media", "ivr_id", "user_id" and "device_id".
     */
    private final JSONObject requestJson = new JSONObject();
    private final List<ContactField> contactFields = new ArrayList<>();
    /**
     * Input views by index, parallel to contactFields. A slot holds null when no input could be
     * built for that field, so submitForm can still read both lists with the same index.
     */
    private final List<View> fieldViews = new ArrayList<>();
    /**
     * Inputs that AppHelper.validateRequiredFields and validateEmailFields check before submit.
     * Only EditText inputs marked required are added to requiredFields, and every input_type 2
     * field is added to emailFields.
     */
    private final List<FieldHolder> requiredFields = new ArrayList<>();
    private final List<FieldHolder> emailFields = new ArrayList<>();
    /**
     * Each attachment thumbnail maps to its payload. The bitmap map holds the full image behind
     * the small thumbnail, and the other maps hold the video path or the cached file path. A
     * thumbnail is expected in only one map, which decides how submitForm encodes it.
     */
    private final HashMap<ImageView, Bitmap> bitmapsByView = new HashMap<>();
    private final HashMap<ImageView, String> videoPathsByView = new HashMap<>(), filePathsByView = new HashMap<>();
    /**
     * Thumbnails in display order. removeMedia uses this order to rebuild the grid, and submitForm
     * uses it to order the media array.
     */
    private final List<ImageView> mediaViews = new ArrayList<>();
    /**
     * Re-entry guards for the button and thumbnail click handlers. Each one is cleared again when
     * its action ends or is cancelled.
     */
    private boolean submitting = false, addingMedia = false, previewing = false, removingMedia = false;

    /**
     * Pairs a field's on-screen box with its config so the AppHelper validators can inspect both.
     */
    public static class FieldHolder {
        RelativeLayout layout;
        ContactField field;

        FieldHolder(RelativeLayout layout, ContactField field) {
            this.layout = layout;
            this.field = field;
        }

        public RelativeLayout getLayout() {
            return layout;
        }

        public ContactField getField() {
            return field;
        }
    }

    /**
     * Fills a selectable-values field's spinner with plain list rows, using the standard dropdown
     * row for the open list.
     */
    private void populateSpinner(Spinner2 spinner, List<String> dataList) {
        ArrayAdapter<String> adapter = new ItemTypeAdapter(this, android.R.layout.simple_list_item_1, dataList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Runs the checks in order: required text, email format, mandatory media, then total
     * attachment size. Any failure shows a toast and clears submitting so the button works again.
     * Only when every check passes does it show the progress dialog and call submitForm, whose
     * reply later dismisses that dialog in onResponse.
     */
    private void validateAndSubmit(){
        if(!AppHelper.validateRequiredFields(requiredFields)){
            Toast.makeText(this, R.string.Please_fill_out_all_required_fields, Toast.LENGTH_SHORT).show();
            submitting = false;
            return;
        }
        if(!AppHelper.validateEmailFields(emailFields)){
            Toast.makeText(this, R.string.Please_enter_a_valid_email_address, Toast.LENGTH_SHORT).show();
            submitting = false;
            return;
        }
        if(mediaRequired && mediaCount == 0){
            Toast.makeText(this, R.string.Attach_media, Toast.LENGTH_SHORT).show();
            submitting = false;
            return;
        }
        // Counts video and file sizes from disk. A bitmap counts as the length of its Base64 text,
        // which is roughly four thirds of the raw bytes, because that is the form in which it is
        // sent.
        long mediaBytes = 0;
        for(int i = 0; i < mediaViews.size(); i++) {
            ImageView view = mediaViews.get(i);
            if(view != null) {
                String videoPath = videoPathsByView.get(view);
                Bitmap bitmap = bitmapsByView.get(view);
                String filePath = filePathsByView.get(view);
                if(videoPath != null) mediaBytes += AppHelper.getFileLength(videoPath);
                if(bitmap != null) mediaBytes += AppHelper.bitmapToBase64(bitmap).getBytes().length;
                if(filePath != null) mediaBytes += AppHelper.getFileByteCount(filePath);
            }
            // The limit is tested after each attachment, so the loop stops at the first overflow.
            // For example, two 20,000,000-byte videos reach 40,000,000 after the second one, which
            // exceeds 30,000,000 and blocks the submit.
            if(mediaBytes > maxMediaBytes) {
                Toast.makeText(this, R.string.The_uploaded_media_is_too_large_It_shouldnt_be_larger_then_0_mb, Toast.LENGTH_SHORT).show();
                submitting = false;
                return;
            }
        }
        // The dialog is kept in a field so that onResponse, or the JSON error path in submitForm,
        // can dismiss it.
        loadingDialog = AppHelper.showProgressDialog(this);
        submitForm();
    }

    /**
     * Set-up order matters. Views must be bound before loadConfig writes titles into them, and
     * contactFields must be filled before buildFormFields reads it. Listeners are attached last,
     * once the form exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_contact_form);
        super.onCreate(savedInstanceState);
        bindViews();
        loadConfig();
        buildFormFields();
        setListeners();
    }

    // Constraint sides: 3 = top, 4 = bottom, 6 = start, 7 = end
    private void layoutAddMediaButton(androidx.constraintlayout.widget.ConstraintSet constraintSet) {
        // Puts the add button in the next free grid column, derived from the count just after an
        // add or remove. With one thumbnail, mediaCount % 4 is 1, so the button sits between
        // guideline_25 and guideline_50. With four thumbnails the remainder is 0, so the button
        // starts a new row at the left, under the fourth thumbnail.
        switch(mediaCount % 4) {
            case 0:
                constraintSet.connect(addMediaView.getId(), 6, R.id.startView, 7);
                constraintSet.connect(addMediaView.getId(), 7, R.id.guideline_25, 6);
                break;
            case 1:
                constraintSet.connect(addMediaView.getId(), 6, R.id.guideline_25, 7);
                constraintSet.connect(addMediaView.getId(), 7, R.id.guideline_50, 6);
                break;
            case 2:
                constraintSet.connect(addMediaView.getId(), 6, R.id.guideline_50, 7);
                constraintSet.connect(addMediaView.getId(), 7, R.id.guideline_75, 6);
                break;
            case 3:
                constraintSet.connect(addMediaView.getId(), 6, R.id.guideline_75, 7);
                constraintSet.connect(addMediaView.getId(), 7, R.id.endView, 6);
                break;
            default:
                return;
        }
        constraintSet.connect(addMediaView.getId(), 3, lastMediaViewId, 4);
        constraintSet.setMargin(addMediaView.getId(), 3, AppHelper.dpToPx(8));
    }

    /**
     * Places a thumbnail whose mediaCount was already incremented. Counts 1, 2 and 3 (mod 4) fill
     * the first three columns. A count divisible by 4 fills the last column and, as the row's last
     * item, becomes lastMediaViewId. For example, the fifth thumbnail (5 % 4 = 1) goes to column
     * one below the fourth.
     */
    private void layoutMediaThumbnail(ImageView thumbnailView, androidx.constraintlayout.widget.ConstraintSet constraintSet) {
        switch(mediaCount % 4) {
            case 0:
                constraintSet.connect(thumbnailView.getId(), 6, R.id.guideline_75, 7);
                constraintSet.connect(thumbnailView.getId(), 7, R.id.endView, 6);
                constraintSet.connect(thumbnailView.getId(), 3, lastMediaViewId, 4);
                constraintSet.setMargin(thumbnailView.getId(), 3, AppHelper.dpToPx(8));
                // Moving the anchor only here keeps every thumbnail in a row attached to the same
                // view above it.
                lastMediaViewId = thumbnailView.getId();
                break;
            case 1:
                constraintSet.connect(thumbnailView.getId(), 6, R.id.startView, 7);
                constraintSet.connect(thumbnailView.getId(), 7, R.id.guideline_25, 6);
                constraintSet.connect(thumbnailView.getId(), 3, lastMediaViewId, 4);
                constraintSet.setMargin(thumbnailView.getId(), 3, AppHelper.dpToPx(8));
                break;
            case 2:
                constraintSet.connect(thumbnailView.getId(), 6, R.id.guideline_25, 7);
                constraintSet.connect(thumbnailView.getId(), 7, R.id.guideline_50, 6);
                constraintSet.connect(thumbnailView.getId(), 3, lastMediaViewId, 4);
                constraintSet.setMargin(thumbnailView.getId(), 3, AppHelper.dpToPx(8));
                break;
            case 3:
                constraintSet.connect(thumbnailView.getId(), 6, R.id.guideline_50, 7);
                constraintSet.connect(thumbnailView.getId(), 7, R.id.guideline_75, 6);
                constraintSet.connect(thumbnailView.getId(), 3, lastMediaViewId, 4);
                constraintSet.setMargin(thumbnailView.getId(), 3, AppHelper.dpToPx(8));
                break;
        }
    }

    // Media types: 1 = image, 2 = video, 3 = file
    private void onThumbnailClicked(int mediaType, ImageView thumbnailView, View v) {
        // previewing stays true while a preview fragment is shown and is cleared in onBackPressed.
        // This stops a second tap from stacking another preview.
        if(previewing) return;
        previewing = true;
        if(mediaType == 1) {
            Bitmap bitmap = bitmapsByView.get(thumbnailView);
            showImagePreview(bitmap);
        } else if(mediaType == 2){
            String path = videoPathsByView.get(thumbnailView);
            showVideoPreview(path);
        } else {
            // Files have no preview, so the flag is released at once.
            previewing = false;
        }
    }

    /**
     * Takes one attachment out of the list, the layout and the path maps. It then rebuilds the
     * whole grid from scratch, because removing a thumbnail shifts every later one back by one
     * column.
     */
    private void removeMedia(ImageView thumbnailView, ImageView removeView, int mediaType, ImageView playView, View v) {
        if(removingMedia) return;
        removingMedia = true;
        mediaViews.remove(thumbnailView);
        addMediaLayout.removeView(thumbnailView);
        addMediaLayout.removeView(removeView);
        if(mediaType == 2)
            addMediaLayout.removeView(playView);
        videoPathsByView.remove(thumbnailView);
        bitmapsByView.remove(thumbnailView);
        final androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.clone(addMediaLayout);
        // Resetting the counter and anchor and replaying the increments reproduces the same
        // positions that addMediaThumbnail would have given the remaining thumbnails.
        mediaCount = 0;
        lastMediaViewId = R.id.topView;
        for(int i = 0; i < mediaViews.size(); i++) {
            mediaCount++;
            layoutMediaThumbnail(mediaViews.get(i), constraintSet);
        }
        layoutAddMediaButton(constraintSet);
        constraintSet.applyTo(addMediaLayout);
        removingMedia = false;
    }

    /**
     * Adds a thumbnail that shows a drawable icon, used for videos without a frame and for files.
     */
    private ImageView addResourceThumbnail(int thumbnail, int type) {
        ImageView thumbnailView = addMediaThumbnail(type);
        thumbnailView.setImageResource(thumbnail);
        return thumbnailView;
    }

    private ImageView addBitmapThumbnail(Bitmap bitmap, int type) {
        ImageView thumbnailView = addMediaThumbnail(type);
        thumbnailView.setImageBitmap(bitmap);
        return thumbnailView;
    }

    /**
     * Creates the bordered 80 dp thumbnail, its remove badge and, for videos, a centred play
     * badge. It adds them to addMediaLayout and positions them in the grid. The caller stores the
     * media for the returned view in one of the maps.
     */
    private ImageView addMediaThumbnail(int type) {
        // Incremented before layout so layoutMediaThumbnail and layoutAddMediaButton see the count
        // that includes this new item.
        mediaCount++;
        final ImageView playView = new ImageView(this);
        final ImageView removeView = new ImageView(this);
        removeView.setLayoutParams(new ConstraintLayout.LayoutParams(AppHelper.dpToPx(24), AppHelper.dpToPx(24)));
        removeView.setId(View.generateViewId());
        removeView.setImageResource(2131165754);
        removeView.setBackgroundResource(R.drawable.close_image);

        final ImageView thumbnailView = new ImageView(this);
        thumbnailView.setPaddingRelative(AppHelper.dpToPx(1), AppHelper.dpToPx(1), AppHelper.dpToPx(1), AppHelper.dpToPx(1));
        thumbnailView.setLayoutParams(new ConstraintLayout.LayoutParams(AppHelper.dpToPx(80), AppHelper.dpToPx(80)));
        thumbnailView.setId(View.generateViewId());
        final ColorableBackground background = new ColorableBackground();
        background.setShape(new RectShape());
        background.setBorderColor(Color.BLACK);
        background.setBorderWidth(AppHelper.dpToPx(1));
        background.getPaint().setColor(Color.parseColor("#ffffffff"));
        thumbnailView.setBackground(background);
        final CustomContactFormActivity that = this;
        // The lambda captures the type and view, so a click knows which map to look up without
        // searching.
        thumbnailView.setOnClickListener(v -> that.onThumbnailClicked(type, thumbnailView, v));
        addMediaLayout.addView(thumbnailView);
        addMediaLayout.addView(removeView);
        if(type == 2) {
            playView.setLayoutParams(new ConstraintLayout.LayoutParams(AppHelper.dpToPx(24), AppHelper.dpToPx(24)));
            playView.setId(View.generateViewId());
            playView.setImageResource(2131165853);
            playView.setBackgroundResource(R.drawable.close_image);
            addMediaLayout.addView(playView);
        }
        final androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        // The ConstraintSet is cloned only after the new views are added, so their ids are part of
        // the set being edited.
        constraintSet.clone(addMediaLayout);
        layoutMediaThumbnail(thumbnailView, constraintSet);
        layoutAddMediaButton(constraintSet);
        // The remove badge sits inside the thumbnail's top-end corner, 4 dp from both edges.
        constraintSet.connect(removeView.getId(), 7, thumbnailView.getId(), 7);
        constraintSet.connect(removeView.getId(), 3, thumbnailView.getId(), 3);
        constraintSet.setMargin(removeView.getId(), 7, AppHelper.dpToPx(4));
        constraintSet.setMargin(removeView.getId(), 3, AppHelper.dpToPx(4));
        if(type == 2) {
            // Linking all four sides to the thumbnail centres the play badge over it.
            constraintSet.connect(playView.getId(), 7, thumbnailView.getId(), 7);
            constraintSet.connect(playView.getId(), 3, thumbnailView.getId(), 3);
            constraintSet.connect(playView.getId(), 6, thumbnailView.getId(), 6);
            constraintSet.connect(playView.getId(), 4, thumbnailView.getId(), 4);
        }
        constraintSet.applyTo(addMediaLayout);
        // The thumbnail is registered only after it is laid out, and the remove listener is
        // attached last because it refers to playView and removeView, which are now in place.
        mediaViews.add(thumbnailView);
        removeView.setOnClickListener(v -> that.removeMedia(thumbnailView, removeView, type, playView, v));
        return thumbnailView;
    }

    /**
     * Builds an EditText typed as TextView, using the field's text size and colour. The caller
     * chooses the keyboard type.
     */
    private TextView createTextInput(ContactField field) {
        final TextView view = new EditText(this);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(field.getTextSize());
        view.setTextColor(field.getTextColor());
        return view;
    }

    // Input types: 1 = number, 2 = email, 3 = phone, 5 = selectable values, others = text
    private View createFieldView(ContactField customField) {
        // Returns null for a selectable-values field whose config had no "selectable_values"
        // array. buildFormFields then skips the field on screen but still keeps its slot in
        // fieldViews. Unknown input types fall through to a plain text box with the default input
        // type.
        View input = null;
        TextView textInput = null;
        switch (customField.getInputType()) {
            case 3:
                input = createTextInput(customField);
                textInput = (TextView) input;
                textInput.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 1:
                input = createTextInput(customField);
                textInput = (TextView) input;
                textInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                input = createTextInput(customField);
                textInput = (TextView) input;
                textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 5:
                Spinner2 spinner = new Spinner2(this);
                input = customField.getSelectableValues() != null ? spinner : null;
                if (input != null)
                    populateSpinner(spinner, customField.getSelectableValues());
                break;
            default:
                input = createTextInput(customField);
                break;
        }
        return input;
    }

    /**
     * Grabs the first frame (time 0) as a preview image. MediaMetadataRetriever may give null
     * here, in which case addVideoMedia falls back to a drawable icon.
     */
    private Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        return retriever.getFrameAtTime(0);
    }

    /**
     * Stacks one label and one input box per field, starting under the subtitle. Each box hangs
     * under its own label, and each label under the previous box. The media area is then anchored
     * under the last box. Every field gets one fieldViews entry even when no input is built for
     * it.
     */
    private void buildFormFields() {
        int previousBottomViewId = subtitleView.getId();
        for(int i = 0; i < contactFields.size(); i++) {
            final ContactField customField = contactFields.get(i);
            final ImageView iconView = new ImageView(this);
            // loadConfig prefixes every icon_url with the base URL, so a value equal to the bare
            // base URL means the config gave no icon and nothing is loaded.
            if(!customField.getIconUrl().equals(Definitions.baseUrls[Definitions.urlIndex]))
                ImageLoader.getInstance().loadImageOrGif(customField.getIconUrl(), iconView);
            iconView.setId(View.generateViewId());
            final RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(customField.getIconSize(), customField.getIconSize());
            iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconView.setLayoutParams(iconLayoutParams);
            iconView.setColorFilter(customField.getIconColor());
            final TextView fieldLabelView = new TextView(this);
            fieldLabelView.setId(View.generateViewId());
            final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A width of 0 with a percent makes the view fill that share of the parent; for
            // example, a width_in_percents of 90 gives 0.9.
            layoutParams.matchConstraintPercentWidth = customField.getWidthPercent() / 100f;
            fieldLabelView.setLayoutParams(layoutParams);
            fieldLabelView.setGravity(Gravity.START | Gravity.TOP);
            final View input = createFieldView(customField);
            // When no input exists, neither label nor box is added, and previousBottomViewId is
            // left unchanged so the next field stacks directly under the last shown one.
            if(input != null) {
                input.setId(View.generateViewId());
                final RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                inputParam.addRule(RelativeLayout.END_OF, iconView.getId());
                input.setLayoutParams(inputParam);
                input.setBackgroundResource(R.drawable.edit_text_box);
                final RelativeLayout fieldLayout = new RelativeLayout(this);
                ConstraintLayout.LayoutParams fieldParams = new ConstraintLayout.LayoutParams(0, customField.getHeight());
                fieldParams.matchConstraintPercentWidth = customField.getWidthPercent() / 100f;
                fieldLayout.setLayoutParams(fieldParams);
                fieldLayout.setPaddingRelative(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
                fieldLayout.setId(View.generateViewId());
                final StringBuilder hintText = new StringBuilder(customField.getPlaceholder());
                final StringBuilder labelText = new StringBuilder(customField.getFieldName());
                // Required fields get an asterisk on both label and hint. They are checked on
                // submit only when the input is an EditText, so a required spinner is not
                // validated.
                if(customField.isRequired()) {
                    hintText.append("*");
                    labelText.append("*");
                    if(input instanceof EditText)
                        requiredFields.add(new FieldHolder(fieldLayout, customField));
                }
                // Email fields are validated on submit whether or not they are required.
                if(customField.getInputType() == 2)
                    emailFields.add(new FieldHolder(fieldLayout, customField));
                fieldLabelView.setText(labelText);
                fieldLabelView.setTextColor(customField.getPlaceholderColor());
                if(input instanceof EditText) {
                    ((EditText) input).setHint(hintText);
                    ((EditText) input).setHintTextColor(customField.getPlaceholderColor());
                }
                final ColorableBackground background = new ColorableBackground();
                background.getPaint().setColor(Color.parseColor("#ffffffff"));
                background.setShape(new RectShape());
                background.setCornerRadius(customField.getBorderRadius());
                background.setBorderColor(customField.getBorderColor());
                background.setBorderWidth(customField.getBorderWidth());
                fieldLayout.setBackground(background);
                fieldLayout.addView(iconView);
                fieldLayout.addView(input);
                formLayout.addView(fieldLayout);
                formLayout.addView(fieldLabelView);
                final androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                constraintSet.clone(formLayout);
                // Parent id 0 pins both sides to the form, and with the percent width this centres
                // the label and the box horizontally.
                constraintSet.connect(fieldLabelView.getId(), 6, 0, 6);
                constraintSet.connect(fieldLabelView.getId(), 7, 0, 7);
                constraintSet.connect(fieldLabelView.getId(), 3, previousBottomViewId, 4);
                constraintSet.setMargin(fieldLabelView.getId(), 3, AppHelper.dpToPx(8));
                previousBottomViewId = fieldLabelView.getId();
                constraintSet.connect(fieldLayout.getId(), 6, 0, 6);
                constraintSet.connect(fieldLayout.getId(), 7, 0, 7);
                // Uses the label's id, just stored as previousBottomViewId, so the box sits
                // directly under its own label.
                constraintSet.connect(fieldLayout.getId(), 3, previousBottomViewId, 4);
                constraintSet.applyTo(formLayout);
                previousBottomViewId = fieldLayout.getId();
                fieldViews.add(input);
            }
            else
                fieldViews.add(null);
        }
        final androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.clone(formLayout);
        // Keeps the media area below the last field so it moves with however many fields were
        // built.
        constraintSet.connect(addMediaLayout.getId(), 3, previousBottomViewId, 4);
        constraintSet.applyTo(formLayout);
    }

    /**
     * Applies the config's text, colours, size and border to the button. Height, corner radius and
     * stroke width pass through dpToPx, and missing keys give a 40-unit height, 90 percent width
     * and no border.
     */
    private void styleSubmitButton(JSONObject buttonConfig, MaterialButton submitButton) {
        submitButton.setTextColor(AppHelper.parseColor(buttonConfig.optString("text_color", "")));
        submitButton.setTextSize(buttonConfig.optInt("text_size", 20));
        submitButton.setText(buttonConfig.optString("text", ""));
        ((ConstraintLayout.LayoutParams)submitButton.getLayoutParams()).height = AppHelper.dpToPx(buttonConfig.optInt("height_in_pixels", 40));
        ((ConstraintLayout.LayoutParams)submitButton.getLayoutParams()).matchConstraintPercentWidth = buttonConfig.optInt("width_in_percents", 90) / 100f;
        submitButton.setBackgroundTintList(ColorStateList.valueOf(AppHelper.parseColor(buttonConfig.optString("bg_color", ""))));
        submitButton.setCornerRadius(AppHelper.dpToPx(buttonConfig.optInt("border_radius", 0)));
        submitButton.setStrokeColor(ColorStateList.valueOf(AppHelper.parseColor(buttonConfig.optString("border_color", ""))));
        submitButton.setStrokeWidth(AppHelper.dpToPx(buttonConfig.optInt("border_width", 0)));
    }

    /**
     * Finds the layout's views once. It also puts the media grid anchor at R.id.topView so the
     * first thumbnail row starts there.
     */
    private void bindViews() {
        this.formLayout = findViewById(R.id.constraintLayout);
        this.scrollView = findViewById(R.id.scrollView);
        this.submitButton = findViewById(R.id.submit);
        this.addMediaLayout = findViewById(R.id.addMediaLayout);
        this.addMediaView = findViewById(R.id.addMediaView);
        this.titleView = findViewById(R.id.title);
        this.subtitleView = findViewById(R.id.subtitle);
        this.fragmentContainer = findViewById(R.id.fragmentLayout);
        lastMediaViewId = R.id.topView;
    }

    /**
     * Routes the button clicks to handlers that check the re-entry flags first.
     */
    private void setListeners() {
        final CustomContactFormActivity that = this;
        submitButton.setOnClickListener(v -> that.onSubmitClicked(v));
        addMediaView.setOnClickListener(v -> that.onAddMediaClicked(v));
    }

    /**
     * Parses the form description from the intent extra and fills the title, subtitle, button
     * style, media limits, server_fields and the contactFields list. A missing extra is treated as
     * an empty form. A parse error closes the activity.
     */
    private void loadConfig() {
        final String customFormJson = getIntent().getStringExtra("nesmartstar.phoneivr.browser.activities.customcontactformactivity.value");
        JSONObject customForm = null;
        try {
            customForm = customFormJson != null ? new JSONObject(customFormJson) : new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
            // finish only schedules closing, so onCreate still runs buildFormFields and
            // setListeners, but with no fields.
            finish();
        }
        if(customForm != null) {
            this.ivrId = customForm.optString("ivr_id", "");
            final JSONObject titleConfig = customForm.optJSONObject("title");
            if(titleConfig != null) {
                this.titleView.setText(titleConfig.optString("text", ""));
                this.titleView.setTextColor(AppHelper.parseColor(titleConfig.optString("text_color", "")));
                this.titleView.setTextSize(titleConfig.optInt("text_size", 20));
            }
            final JSONObject subtitleConfig = customForm.optJSONObject("subtitle");
            if(subtitleConfig != null) {
                this.subtitleView.setText(subtitleConfig.optString("text", ""));
                this.subtitleView.setTextColor(AppHelper.parseColor(subtitleConfig.optString("text_color", "")));
                this.subtitleView.setTextSize(subtitleConfig.optInt("text_size", 20));
                // An empty subtitle is hidden as well as a missing one, so the first field moves
                // up under the title.
                if(subtitleView.getText().toString().equals(""))
                    subtitleView.setVisibility(View.GONE);
            }
            else
                subtitleView.setVisibility(View.GONE);
            final JSONObject mediaConfig = customForm.optJSONObject("media");
            final JSONObject submitButtonConfig = customForm.optJSONObject("submit_button");
            if(submitButtonConfig != null)
                styleSubmitButton(submitButtonConfig, this.submitButton);
            // Without a "media" object, media stays disallowed with a maximum of 0, and the media
            // area keeps whatever visibility the layout gives it.
            if(mediaConfig != null) {
                this.mediaRequired = mediaConfig.optInt("required", 0) == 1;
                this.mediaAllowed = mediaConfig.optInt("media_allowed", 0) == 1;
                this.maxMediaCount = mediaConfig.optInt("max_count", 0);
                if(mediaAllowed)
                    addMediaLayout.setVisibility(View.VISIBLE);
            }
            JSONObject serverFieldsConfig = customForm.optJSONObject("server_fields");
            if(serverFieldsConfig != null) {
                try {
                    // Passes the config's server_fields through unchanged inside every request
                    // this screen sends.
                    requestJson.put("server_fields", serverFieldsConfig);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            final JSONArray fieldsConfig = customForm.optJSONArray("fields");
            if(fieldsConfig != null) {
                for(int i = 0; i < fieldsConfig.length(); i++) {
                    final JSONObject fieldConfig = fieldsConfig.optJSONObject(i);
                    if(fieldConfig != null) {
                        final JSONArray selectableValuesConfig = fieldConfig.optJSONArray("selectable_values");
                        List<String> selectableValues = null;
                        if(selectableValuesConfig != null) {
                            selectableValues = new ArrayList<>();
                            for(int j = 0; j < selectableValuesConfig.length(); j++) {
                                // Values keep their array order, and a non-string element becomes
                                // its string form, with an empty string as the fallback.
                                selectableValues.add(selectableValuesConfig.optString(j, ""));
                            }
                        }
                        // Sizes, radii and widths are turned into pixels here, except
                        // width_in_percents and text_size. The icon URL gets the base URL prefix.
                        // Missing keys use the shown defaults, such as field_key "no_key", height
                        // 40, width 90 percent and icon size 24.
                        contactFields.add(new ContactField(
                                AppHelper.parseColor(fieldConfig.optString("icon_color", "")),
                                AppHelper.parseColor(fieldConfig.optString("text_color", "")),
                                fieldConfig.optString("field_name", ""),
                                fieldConfig.optString("field_key", "no_key"),
                                AppHelper.dpToPx(fieldConfig.optInt("border_radius", 0)),
                                AppHelper.dpToPx(fieldConfig.optInt("border_width", 0)),
                                AppHelper.parseColor(fieldConfig.optString("border_color", "")),
                                AppHelper.dpToPx(fieldConfig.optInt("height_in_pixels", 40)),
                                fieldConfig.optInt("width_in_percents", 90),
                                fieldConfig.optString("placeholder", ""),
                                AppHelper.parseColor(fieldConfig.optString("placeholder_color", "#717171")),
                                fieldConfig.optInt("input_type", 0),
                                Definitions.baseUrls[Definitions.urlIndex] + fieldConfig.optString("icon_url", ""),
                                AppHelper.dpToPx(fieldConfig.optInt("icon_size", 24)),
                                fieldConfig.optInt("text_size", 14),
                                fieldConfig.optInt("required", 0) == 1,
                                selectableValues
                        ));
                    }
                }
            }
        }
        else
            finish();
    }

    /**
     * Hides the form and shows the full image in the fragment container. The fragment goes on the
     * back stack, so Back returns to the form.
     */
    private void showImagePreview(Bitmap bitmap) {
        scrollView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        final PreviewFragment fragment = PreviewFragment.newInstance(PreviewFragment.TYPE_IMAGE, bitmap, null);
        FragmentTransactor.getInstance().replaceFragment(getSupportFragmentManager(), fragment, R.id.fragmentLayout, true);
    }

    private void showVideoPreview(String videoPath) {
        scrollView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        final PreviewFragment fragment = PreviewFragment.newInstance(PreviewFragment.TYPE_VIDEO, null, videoPath);
        FragmentTransactor.getInstance().replaceFragment(getSupportFragmentManager(), fragment, R.id.fragmentLayout, true);
    }

    /**
     * Builds "fields" as an object keyed by field key, where each value is an object mapping the
     * field name to its entry. For example, key "mail" with name "Email" gives
     * {"mail":{"Email":"..."}}. Fields sharing a key, including several left at "no_key", keep
     * only the last value written. It then adds the media array and the user ids, and posts the
     * body with request code 1001.
     */
    private void submitForm() {
        final JSONObject fieldDataObject = new JSONObject();
        final JSONArray mediaArray = new JSONArray();
        try {
            for(int i = 0; i < contactFields.size(); i++) {
                final JSONObject valueObject = new JSONObject();
                View view = fieldViews.get(i);
                if(view != null) {
                    // A spinner with nothing selected adds no name, so its key still maps to an
                    // empty object.
                    if(view instanceof EditText)
                        valueObject.put(contactFields.get(i).getFieldName(), ((EditText)view).getText());
                    else if(view instanceof Spinner){
                        Object spinnerItem = (((Spinner)view).getSelectedItem());
                        if(spinnerItem != null)
                            valueObject.put(contactFields.get(i).getFieldName(), spinnerItem.toString());
                    }
                    fieldDataObject.put(contactFields.get(i).getFieldKey(), valueObject);
                }
            }
            requestJson.put("fields", fieldDataObject);
            for(int i = 0; i < mediaViews.size(); i++) {
                final ImageView view = mediaViews.get(i);
                if(view != null) {
                    final JSONObject mediaObject = new JSONObject();
                    final Bitmap bitmap = bitmapsByView.get(view);
                    final String videoPath = videoPathsByView.get(view);
                    final String filePath = filePathsByView.get(view);
                    // A bitmap is sent as Base64 PNG, a video as Base64 with "mp4", and a file as
                    // Base64 with its own extension. A thumbnail with none of these is skipped.
                    if(bitmap != null){
                        mediaObject.put("ext", "png");
                        mediaObject.put("content", AppHelper.bitmapToBase64(bitmap));
                    } else if(videoPath != null){
                        mediaObject.put("ext", "mp4");
                        mediaObject.put("content", Base64.encodeToString(AppHelper.readFileBytes(videoPath), Base64.DEFAULT));
                    } else if(filePath != null){
                        mediaObject.put("ext", AppHelper.getFileExtension(filePath));
                        mediaObject.put("content", Base64.encodeToString(AppHelper.readFileBytes(filePath), Base64.DEFAULT));
                    } else {
                        continue;
                    }
                    mediaArray.put(mediaObject);
                }
            }
            requestJson.put("media", mediaArray);
            requestJson.put("ivr_id", this.ivrId);
            // User and device ids are read from UserSession at submit time, not when the screen
            // opens.
            requestJson.put("user_id", UserSession.userId);
            requestJson.put("device_id", UserSession.deviceId);
        }
        catch(JSONException je) {
            // The dialog is dismissed here, but the request below is still sent with whatever was
            // built before the error.
            je.printStackTrace();
            loadingDialog.dismiss();
        }
        final String url = Definitions.getCustomContactFormUrl();
        // Sent with a "Token" header. The reply comes back through onResponse.
        new ApiRequestTask(this, 1001,
                new String[][]
                        {
                                {"Token", Definitions.jniString}
                        }, url, requestJson.toString().getBytes()).execute();
    }

    private void showMediaPicker() {
        // A count of 0 or a disallowed media area shows the limit message; for example, with
        // max_count 3, the fourth tap is refused.
        if(!this.mediaAllowed || this.mediaCount >= maxMediaCount){
            Toast.makeText(this, "Maximum media count is " + maxMediaCount, Toast.LENGTH_SHORT).show();
        } else {
            final AttachTypeSheet fragment = AttachTypeSheet.newInstance(new AttachTypeSheet.AttachActionListener() {
                @Override
                public void onFileSelected() {
                    // The attach sheet's three choices lead to file selection with request code 5,
                    // photo capture and video capture. Results arrive in onActivityResult.
                    MediaHelper.getInstance().chooseFile(CustomContactFormActivity.this, 5);
                }

                @Override
                public void onCameraSelected() {
                    MediaHelper.getInstance().requestPhoto(CustomContactFormActivity.this);
                }

                @Override
                public void onStorageSelected() {
                    MediaHelper.getInstance().requestVideo(CustomContactFormActivity.this);
                }

            }, null, R.drawable.ic_add_a_photo, R.drawable.ic_add_a_video);
            fragment.setLabelsWithFile(R.string.Photo, R.string.Video, R.string.File);
            fragment.show(getSupportFragmentManager(), "mediaType");
        }
        // The guard is cleared as soon as the sheet is shown or refused; onClose also clears it.
        this.addingMedia = false;
    }

    /**
     * Stores the bitmap it receives for upload while showing only a copy scaled to the 80 dp
     * thumbnail size.
     */
    public void addImageMedia(Bitmap bitmap) {
        final Bitmap thumbnail = AppHelper.scaleBitmap(bitmap, AppHelper.dpToPx(80));
        bitmapsByView.put(addBitmapThumbnail(thumbnail, 1), bitmap);
    }

    /**
     * Uses the grabbed frame as the thumbnail when one exists, otherwise a video icon; the stored
     * path is the same in both cases.
     */
    public void addVideoMedia(String videoPath, Bitmap videoFrame) {
        if(videoFrame == null)
            videoPathsByView.put(addResourceThumbnail(R.drawable.ic_video_library, 2), videoPath);
        else
            videoPathsByView.put(addBitmapThumbnail(videoFrame, 2), videoPath);
    }

    /**
     * Files always show the file icon, with the given path kept for upload.
     */
    public void addFileMedia(String filePath) {
        filePathsByView.put(addResourceThumbnail(R.drawable.ic_file, 3), filePath);
    }

    // Request codes: 1 = pick image, 2 = pick video, 3 = capture image, 4 = record video, 5 = choose file
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results add media; a cancelled photo or video capture is reported back
        // to MediaHelper instead.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String videoPath;
            switch (requestCode) {
                case 3:
                    // The captured photo is held by MediaHelper, not in the result intent, so no
                    // data check is needed.
                    Bitmap photoBitmap = MediaHelper.getInstance().getCapturedPhoto();
                    if (photoBitmap != null) {
                        addImageMedia(AppHelper.scaleForLargeImage(photoBitmap));
                    }
                    break;
                case 1:
                    if (data != null) {
                        Uri photoUri = data.getData();
                        if (photoUri != null) {
                            try {
                                // Gallery images are decoded from the content URI and reduced by
                                // scaleForLargeImage before they are stored. A decoding failure is
                                // logged and adds nothing.
                                Bitmap photoBitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                                addImageMedia(AppHelper.scaleForLargeImage(photoBitmap2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 4:
                    if (data != null) {
                        Uri videoUri = data.getData();
                        if (videoUri != null) {
                            // The result URI only confirms that recording produced something; the
                            // file path itself comes from MediaHelper.
                            videoPath = MediaHelper.getInstance().getRecordedVideoPath();
                            addVideoMedia(videoPath, getVideoFrame(videoPath));
                        }
                    }
                    break;
                case 2:
                    if (data == null) {
                        return;
                    }

                    Uri videoUri2 = data.getData();
                    if (videoUri2 == null) {
                        return;
                    }
                    // Turns the picked content URI into a file path. Without a path the result is
                    // dropped, because upload and frame grabbing both need one.
                    videoPath = MediaHelper.getInstance().getVideoPath(this, videoUri2);
                    if (videoPath == null) {
                        return;
                    }
                    addVideoMedia(videoPath, getVideoFrame(videoPath));
                    break;
                case 5:
                    if (data != null) {
                        Uri fileUri = data.getData();
                        if(fileUri != null) {
                            // Copies the chosen document into the app cache so the later upload
                            // can read it by path. A failed copy adds nothing.
                            File copiedFile = FileCopier.INSTANCE.copyToCache(this, fileUri);
                            if(copiedFile != null) {
                                addFileMedia(copiedFile.getPath());
                            }
                        }
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case 3:
                    MediaHelper.getInstance().cancelImageCapture();
                    break;
                case 4:
                    MediaHelper.getInstance().cancelVideoRecording();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted request 21 opens the video picker with code 2, and a granted request 22 opens
        // the image picker with code 1. A denial for either shows a toast.
        switch (requestCode) {
            case 21:
                if (!DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    Toast.makeText(MyApplication.getAppContext(), R.string.Permission_is_denied, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    MediaHelper.getInstance().pickVideo(this, 2);
                    break;
                }
            case 22:
                if (!DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    Toast.makeText(MyApplication.getAppContext(), R.string.Permission_is_denied, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    MediaHelper.getInstance().pickImage(this, 1);
                    break;
                }
        }
    }

    @Override
    public void onResponse(int requestCode, String jsonStr, int responseCode) {
        // Dismissed first so the progress dialog closes whatever the reply contains.
        loadingDialog.dismiss();
        try {
            final JSONObject response = new JSONObject(jsonStr);
            Toast.makeText(this, response.optString("message", ""), Toast.LENGTH_SHORT).show();
            // On success, the server's message is shown and the screen closes. On a failure flag
            // or an unparseable body, a generic error toast follows and submitting is cleared so
            // the user can retry.
            if(response.optBoolean("success", false)) {
                finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, R.string.An_error_occurred_please_try_again, Toast.LENGTH_SHORT).show();
        submitting = false;
    }

    private void onSubmitClicked(View v) {
        // Blocks a second submit until validation fails or a reply arrives.
        if(submitting) return;
        submitting = true;
        validateAndSubmit();
    }

    private void onAddMediaClicked(View v){
        // Blocks a second attach sheet until showMediaPicker or onClose clears the flag.
        if(addingMedia) return;
        addingMedia = true;
        showMediaPicker();
    }

    @Override
    public void onClose() {
        // Camera callback meaning the media flow closed, so the add button works again.
        this.addingMedia = false;
    }

    @Override
    public void onBackPressed() {
        // A back-stack entry here means a preview fragment is showing, so the form is restored
        // before super pops that fragment instead of closing the screen.
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            fragmentContainer.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            previewing = false;
        }
        super.onBackPressed();
    }
}
