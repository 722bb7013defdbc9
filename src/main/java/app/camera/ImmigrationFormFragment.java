/*
 * Drives an arrival form: it binds the form's views, builds a country list from the "countries"
 * array of the form data, and lets the user pick countries, a date of birth, a passport image and
 * a signature before sending everything to the arrival URL. Pickers are started for a result with
 * request codes 5, 6 and 7 for the three country fields, 1 for a gallery image, 3 for the camera
 * and 8 for the signature, and onActivityResult routes each code back to its field. Answers
 * collect in the inherited params JSON object and the shared calendar. validateAndSubmit chooses
 * the full or the reduced set of checks depending on whether nonThaiGroup is visible. onCreateView
 * binds the views before onViewCreated reads arguments, loads countries and wires listeners.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import fields.FlightNoField;

import com.google.android.material.textfield.TextInputEditText;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.ImmigrationCountryActivity;
import com.renmera.phoneivr.browser.legacy.EditTextAllCapsWithTouch;

import java.util.ArrayList;
import java.util.Calendar;

import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.Prefs;
import app.api2.DialerPermissions;
import app.api2.MediaHelper;
import app.model.Country;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImmigrationFormFragment extends BaseFormFragment implements MediaHelper.CameraCallback {

   /**
    * Country objects built from countries using the immigration language preference; the whole
    * list is passed to each country picker.
    */
   private ArrayList<Country> countryList = new ArrayList<>();
   /**
    * Raw country entries read from the form data's "countries" key; this stays null when the form
    * data has no such array.
    */
   private JSONArray            countries;
   /**
    * Becomes true only when a gallery or camera image has been decoded; validateAndSubmit treats
    * false as a missing passport.
    */
   private Boolean              passportScanned   = false;
   /**
    * Null until setupListeners creates it, so showDateDialog must not run before then.
    */
   private DatePickerDialog     dateOfBirthDialog = null;
   private Bitmap               passportImage;
   private TextInputEditText    addressInput;
   private Group                nonThaiGroup;
   private ImageView            passportPreview, signaturePreview;
   private TextView             scanPassportButton, signatureButton;
   /**
    * Forwards the picked date to onDateSet; the month is zero-based, as DatePickerDialog reports
    * it.
    */
   private DatePickerDialog.OnDateSetListener dateSetListener = (dtPicker, yyyy, mm, dd) -> onDateSet(dtPicker, yyyy, mm, dd);
   private EditTextAllCapsWithTouch dateOfBirthInput, nationalityInput, countryBoardedInput, residenceInput;
   private CheckBox[]           purposeBoxes;
   /**
    * The full set of inputs, validated when nonThaiGroup is visible.
    */
   private TextInputEditText    allFields[];
   /**
    * The same inputs as allFields without the next-disembarkation field; validated when
    * nonThaiGroup is hidden.
    */
   private TextInputEditText    nonThaiFields[];
   private FlightNoField        labeledFields[];
   private RadioGroup[]         radioGroups;
   /**
    * Holds only the gender group, which is also the first entry of radioGroups, and is used for
    * the reduced check.
    */
   private RadioGroup[]         genderGroups;
   private View                 openMapButton;
   private EditText             middleNameInput, visaNoInput, stateInput;

   /**
    * Each country field gets its own listener bound to its request code, so onActivityResult can
    * tell which field the picked country belongs to.
    */
   private EditTextAllCapsWithTouch.TouchListener buildCountryClickListener(final EditTextAllCapsWithTouch target, final int requestCode) {
      return () -> openCountryPicker(target, requestCode);
   }

   /**
    * Must run after readArguments; when countries is null nothing is added. Each entry is read as
    * a string and paired with the language from Prefs, so an array of three codes yields three
    * Country objects.
    */
   private void loadCountries() {
      if (this.countries != null) {
         String lang = Prefs.getLanguageImmigration(MyApplication.getAppContext());
         for (int i = 0; i < this.countries.length(); i++) {
            this.countryList.add(new Country(this.countries.optString(i), lang));
         }
      }
   }

   /**
    * Writes each group's checked button label into params under the group's tag. It stops at the
    * first group with nothing checked (id -1) and returns false, leaving the groups before it
    * already written. A JSONException also returns false.
    */
   private boolean saveRadioAnswers(RadioGroup[] radioGroups) {
      try {
         for (RadioGroup group : radioGroups) {
            if (group.getCheckedRadioButtonId() == -1) return false;
            params.put(group.getTag().toString(),
                ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText());
         }
      } catch (JSONException e) {
         e.printStackTrace();
         return false;
      }
      return true;
   }

   /**
    * Joins the labels of the checked boxes, each followed by a comma, so boxes labelled Holiday
    * and Transit give "Holiday,Transit,". The string is stored even when empty, but the method
    * returns true only if at least one box was checked.
    */
   private boolean savePurposes(CheckBox[] purposes) {
      boolean result = false;
      StringBuilder builder = new StringBuilder();
      try {
         for (CheckBox button : purposes) {
            if (button.isChecked()) {
               builder.append(button.getText());
               builder.append(",");
               result = true;
            }
         }
         params.put("purposes_of_visit", builder.toString());
      } catch (JSONException e) {
         e.printStackTrace();
         return false;
      }
      return result;
   }

   /**
    * The field is made untouchable until the result comes back, and onActivityResult makes it
    * touchable again. This stops a second tap from opening another picker while one is already
    * open.
    */
   private void openCountryPicker(EditTextAllCapsWithTouch editText, int requestCode) {
      editText.setTouchable(false);
      Intent startIntent = new Intent(requireActivity(), ImmigrationCountryActivity.class);
      Bundle b = new Bundle();
      // The list is placed inside a nested Bundle under the bundle key, so the picker has to read
      // it from there.
      b.putSerializable("com.renmera.phoneivr.immigration.countries", countryList);
      startIntent.putExtra("com.renmera.phoneivr.immigration.bundle", b);
      // Started from the host activity, so the result is delivered there with the same request
      // code: 5, 6 or 7.
      requireActivity().startActivityForResult(startIntent, requestCode);
   }

   private void onOpenMapClick(View view) {
      openMap();
   }
   private void onScanPassportClick(View view) {
      MediaHelper.getInstance().showPhotoPicker(requireContext());
   }
   private void onSignatureClick(View view) {
      openSignature();
   }
   /**
    * Factory that stores the form data and title in fields rather than in fragment arguments.
    */
   public static ImmigrationFormFragment newInstance(JSONObject data, String title) {
      ImmigrationFormFragment fragment = new ImmigrationFormFragment();
      fragment.initArgs(data, title);
      return fragment;
   }

   private void showDateDialog() { dateOfBirthDialog.show(); }

   /**
    * Builds a geo search URI from the encoded address, so "12 Main Rd" becomes
    * geo:0,0?q=12%20Main%20Rd, and directs it to the Google Maps app package. Nothing happens when
    * the field text is null.
    */
   private void openMap() {
      if (addressInput.getText() != null) {
         Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(addressInput.getText().toString()));
         Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
         mapIntent.setPackage("com.google.android.apps.maps");
         startActivity(mapIntent);
      }
   }

   /**
    * Views and base views are bound here so they are ready when onViewCreated wires the listeners.
    */
   @Override public View onCreateView(
       LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
      this.rootView = inflater.inflate(
          R.layout.fragment_immigration_arrival, container, false);
      this.bindViews(this.rootView);
      this.initBaseViews();
      return this.rootView;
   }

   /**
    * Code 22 is the permission request for picking an image. When every permission is granted, the
    * gallery opens with request code 1, which onActivityResult handles. Other codes are ignored.
    */
   @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch (requestCode) {
         case 22:
            if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
               MediaHelper.getInstance().pickImage(requireActivity(), 1);
            } else {
               Toast.makeText(MyApplication.getAppContext(), R.string.Permission_is_denied, Toast.LENGTH_SHORT).show();
            }
            break;
      }
   }

   private void initArgs(JSONObject data, String title) {
      this.formData = data;
      this.title = title;
   }

   /**
    * The same ids are looked up more than once across the arrays, which the lint suppression
    * covers.
    */
   @SuppressLint("CutPasteId")
   protected void bindViews(View view) {
      this.nationalityInput   = view.findViewById(R.id.nationalityField);
      this.countryBoardedInput= view.findViewById(R.id.countryBoardedField);
      this.residenceInput     = view.findViewById(R.id.residenceField);
      this.dateOfBirthInput   = view.findViewById(R.id.dateOfBirthField);
      this.openMapButton      = view.findViewById(R.id.openMap);
      this.addressInput       = view.findViewById(R.id.addressInThailandField);
      this.scanPassportButton = view.findViewById(R.id.scanPassport);
      this.passportPreview    = view.findViewById(R.id.previewPassport);
      this.signatureButton    = view.findViewById(R.id.signature);
      this.signaturePreview   = view.findViewById(R.id.previewSignature);
      this.nonThaiGroup		 = view.findViewById(R.id.nonThaiGroup);
      // Sixteen inputs. The nationality, date of birth, country boarded, residence and address
      // entries reuse the fields bound above, so listeners and checks act on the same views.
      this.allFields = new TextInputEditText[]{
              view.findViewById(R.id.familyNameField),
              view.findViewById(R.id.firstNameField),
              this.nationalityInput,
              view.findViewById(R.id.passportNoField),
              this.dateOfBirthInput,
              view.findViewById(R.id.dateOfArrivalField),
              view.findViewById(R.id.flightVehicleNoField),
              view.findViewById(R.id.occupationField),
              this.countryBoardedInput,
              view.findViewById(R.id.purposeOfVisitTextField),
              view.findViewById(R.id.lengthOfStayField),
              this.residenceInput,
              view.findViewById(R.id.cityField),
              this.addressInput,
              view.findViewById(R.id.telephoneField),
              view.findViewById(R.id.nextDisembarkationField)};
      // Fourteen labeled wrappers, handed to initLabeledFields in setupListeners; they include
      // middle name, visa number and state, which are not in allFields.
      this.labeledFields = new FlightNoField[]{
              view.findViewById(R.id.familyName),
              view.findViewById(R.id.firstName),
              view.findViewById(R.id.middleName),
              view.findViewById(R.id.passportNo),
              view.findViewById(R.id.flightVehicleNo),
              view.findViewById(R.id.visaNo),
              view.findViewById(R.id.state),
              view.findViewById(R.id.occupation),
              view.findViewById(R.id.purposeOfVisitText),
              view.findViewById(R.id.lengthOfStay),
              view.findViewById(R.id.city),
              view.findViewById(R.id.addressInThailand),
              view.findViewById(R.id.telephone),
              view.findViewById(R.id.nextDisembarkation)};
      this.nonThaiFields = new TextInputEditText[]{
              view.findViewById(R.id.familyNameField),
              view.findViewById(R.id.firstNameField),
              this.nationalityInput,
              view.findViewById(R.id.passportNoField),
              this.dateOfBirthInput,
              view.findViewById(R.id.dateOfArrivalField),
              view.findViewById(R.id.flightVehicleNoField),
              view.findViewById(R.id.occupationField),
              this.countryBoardedInput,
              view.findViewById(R.id.purposeOfVisitTextField),
              view.findViewById(R.id.lengthOfStayField),
              this.residenceInput,
              view.findViewById(R.id.cityField),
              view.findViewById(R.id.addressInThailandField),
              view.findViewById(R.id.telephoneField)};
      // These three inputs are not validated; submitForm sends their text under their tags.
      this.middleNameInput = view.findViewById(R.id.middleNameField);
      this.visaNoInput     = view.findViewById(R.id.visaNoField);
      this.stateInput      = view.findViewById(R.id.stateField);
      // Each group's tag becomes its key in params, so every group must carry a tag.
      this.radioGroups = new RadioGroup[] {
              view.findViewById(R.id.gender),
              view.findViewById(R.id.typeOfFlight),
              view.findViewById(R.id.firstTrip),
              view.findViewById(R.id.partOfGroup),
              view.findViewById(R.id.accommodation),
              view.findViewById(R.id.yearlyIncome)};
      this.genderGroups = new RadioGroup[] {
              view.findViewById(R.id.gender)};
      this.purposeBoxes = new CheckBox[] {
              view.findViewById(R.id.holiday),
              view.findViewById(R.id.business),
              view.findViewById(R.id.education),
              view.findViewById(R.id.employment),
              view.findViewById(R.id.meeting),
              view.findViewById(R.id.incentive),
              view.findViewById(R.id.convention),
              view.findViewById(R.id.exhibition),
              view.findViewById(R.id.sports),
              view.findViewById(R.id.medicalWellness),
              view.findViewById(R.id.transit),
              view.findViewById(R.id.cOthers)};
   }

   /**
    * An empty code leaves the text unchanged, but the field is made touchable again in either
    * case. A non-empty code is shown as its English country name and clears any earlier error.
    */
   private void applyCountryValue(EditTextAllCapsWithTouch input, String value) {
      if (!value.equals("")) {
         input.setText(LocaleUtils.getCountryNameInEnglish(value));
         input.setError(null);
      }
      input.setTouchable(true);
   }

   /**
    * Order matters: readArguments sets countries before loadCountries uses them, and
    * setupListeners needs the title and bound views.
    */
   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.readArguments();
      this.loadCountries();
      this.titleView.setText(this.title);
      this.setupListeners();
   }

   /**
    * Writes the picked date into the shared calendar, then updateDateText formats it into the
    * date-of-birth field.
    */
   private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
      this.calendar.set(Calendar.YEAR, year);
      this.calendar.set(Calendar.MONTH, month);
      this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      this.updateDateText(dateOfBirthInput);
   }

   @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Touch is restored before resultCode is checked, so a cancelled picker still unlocks its
      // field.
      if (requestCode == 5) this.nationalityInput.setTouchable(true);
      if (requestCode == 6) this.countryBoardedInput.setTouchable(true);
      if (requestCode == 7) this.residenceInput.setTouchable(true);
      if (resultCode == Activity.RESULT_OK) {
         if (data != null) {
            // Read for every request, but only codes 5, 6 and 7 use it.
            String country_code = data.getStringExtra("com.renmera.phoneivr.immigration.country");
            switch (requestCode) {
               case 1: // Image from file
                  Uri selectedImage = data.getData();
                  if (selectedImage != null)  {
                     try {
                        // A decoding failure is caught and leaves the previous image and flag
                        // unchanged.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImage);
                        if (bitmap != null) {
                           passportImage = AppHelper.scaleForMediumImage(bitmap);
                           passportPreview.setImageBitmap(passportImage);
                           passportScanned = true;
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
                  break;
               case 5:
                  applyCountryValue(this.nationalityInput, country_code);
                  break;
               case 6:
                  applyCountryValue(this.countryBoardedInput, country_code);
                  break;
               case 7:
                  applyCountryValue(this.residenceInput, country_code);
                  // The extra fields are shown unless the residence country is Thailand
                  if (!country_code.equals("th")) {
                     nonThaiGroup.setVisibility(View.VISIBLE);
                  } else {
                     nonThaiGroup.setVisibility(View.GONE);
                  }
                  break;
               case 8:
                  // The signature arrives as a parcelable bitmap; when present, it sets the
                  // inherited signed flag that validateAndSubmit checks.
                  Bitmap signBitmap = data.getParcelableExtra("com.renmera.phoneivr.immigration.signature");
                  if (signBitmap != null) {
                     this.signatureBitmap = signBitmap;
                     this.signaturePreview.setImageBitmap(signatureBitmap);
                     this.signed = true;
                  }
                  break;
               default: break;
            }
         }
         // The camera result is handled outside the data check, so it still applies when data is
         // null; the bitmap comes from MediaHelper rather than from the intent.
         if (requestCode == 3)  {
            Bitmap cameraBitmap = MediaHelper.getInstance().getPhotoBitmap();
            if (cameraBitmap != null) {
               this.passportImage = AppHelper.scaleForMediumImage(cameraBitmap);
               passportPreview.setImageBitmap(passportImage);
               passportScanned = true;
            }
         }
      }
   }
   @Override
   public void onClose() {
   }

   @Override
   protected void validateAndSubmit() {
      // All checks run before the result is decided, so every error is shown together instead of
      // stopping at the first one.
      final boolean fieldCheck, typeCheck, genderCheck, purposeCheck,
                    passportCheck = passportScanned, signatureCheck = signed;
      // A visible nonThaiGroup means the full form: all 16 fields, all six radio groups and at
      // least one purpose.
      if (nonThaiGroup.getVisibility() == View.VISIBLE) {
         fieldCheck = this.validateFields(allFields);
         purposeCheck = savePurposes(purposeBoxes);
         typeCheck = saveRadioAnswers(radioGroups);
         if (!passportCheck || !signatureCheck || !purposeCheck || !typeCheck || !fieldCheck)  {
            showValidationErrors(allFields, fieldCheck, radioGroups, typeCheck, purposeBoxes, purposeCheck,
               signatureButton, signatureCheck, scanPassportButton, passportCheck);
         } else submitForm();
      } else {
         // Reduced form with 15 fields and only the gender group; purposes are skipped by passing
         // null boxes and a true check.
         fieldCheck = this.validateFields(nonThaiFields);
         genderCheck = saveRadioAnswers(genderGroups);
         if (!passportCheck || !signatureCheck || !genderCheck || !fieldCheck)  {
            showValidationErrors(nonThaiFields, fieldCheck, genderGroups, genderCheck, null, true,
                signatureButton, signatureCheck, scanPassportButton, passportCheck);
         } else submitForm();
      }

   }

   /**
    * Needs the views from bindViews and the calendar. Both date dialogs open on the calendar's
    * date at the time this runs.
    */
   protected void setupListeners() {
      // Setup click listeners for country pickers
      this.nationalityInput.setDisableClickListener(
          this.buildCountryClickListener(this.nationalityInput, 5));
      this.countryBoardedInput.setDisableClickListener(
          this.buildCountryClickListener(this.countryBoardedInput, 6));
      this.residenceInput.setDisableClickListener(
          this.buildCountryClickListener(this.residenceInput, 7));

      this.dateOfBirthDialog = new DatePickerDialog(this.requireContext(),
          this.dateSetListener, this.calendar.
          get(Calendar.YEAR), this.calendar.
          get(Calendar.MONTH), this.calendar.
          get(Calendar.DAY_OF_MONTH));
      // The inherited dateDialog uses the inherited dateListener, and both dialogs start from the
      // same calendar.
      this.dateDialog = new DatePickerDialog(this.requireContext(),
          this.dateListener, this.calendar.
          get(Calendar.YEAR), this.calendar.
          get(Calendar.MONTH), this.calendar.
          get(Calendar.DAY_OF_MONTH));

      this.dateOfBirthInput.setDisableClickListener(this::showDateDialog);
      this.dateField.setDisableClickListener(this::onDateFieldClick);

      this.setupBaseListeners();
      this.openMapButton.setOnClickListener(this::onOpenMapClick);
      this.scanPassportButton.setOnClickListener(this::onScanPassportClick);
      this.signatureButton.setOnClickListener(this::onSignatureClick);
      this.initLabeledFields(labeledFields);
   }

   /**
    * The base collectFields runs first. Then both images are added as Base64 along with the three
    * unvalidated inputs, and prepareSend runs before sendForm posts params to the arrival URL.
    */
   protected void submitForm() {
      try {
         this.collectFields();
         params.put("passport_scan", AppHelper.bitmapToBase64(passportImage));
         params.put("signature", AppHelper.bitmapToBase64(this.signatureBitmap));
         params.put(this.middleNameInput.getTag().toString(), this.middleNameInput.getText().toString());
         params.put(this.visaNoInput.getTag().toString(), this.visaNoInput.getText().toString());
         params.put(this.stateInput.getTag().toString(), this.stateInput.getText().toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      this.prepareSend();
      this.sendForm(Definitions.getSetArrivalParamsUrl());
   }

   /**
    * Reads countries before the base class reads its own arguments; when formData is null,
    * countries stays null.
    */
   @Override
   protected void readArguments() {
      if (this.formData != null) this.countries = this.formData.optJSONArray("countries");
      super.readArguments();
   }
}
