/*
 * Static helpers that the app's screens call for common jobs: starting its browser, dialer,
 * sign-in, coupon and settings screens; sharing text and images; sorting model lists; checking
 * form fields; parsing numbers and colors; and sizing or capturing bitmaps. Most methods stand
 * alone and hold no state. The exceptions are the number-rule lookups, which read nested maps from
 * AppData keyed by the upper-cased UserSession country code, and the language-label builder, which
 * rewrites the Language objects it is given. Several helpers take the Context only to start an
 * activity or read resources, so the caller decides which task and theme apply.
 */
package app.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.drawable.ColorableBackground;

import com.bumptech.glide.Glide;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.CouponActivity;
import com.renmera.phoneivr.activities.SettingsCallAssistantActivity;
import com.renmera.phoneivr.activities.SignInActivity;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.CustomContactFormActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.google.android.gms.common.GoogleApiAvailability;

import app.api2.CouponLoader;
import app.api2.MediaHelper;
import app.api2.ClipboardHelper;

import app.action.BrowserAction;

import app.data.AppData;

import app.dialer.LoadingDialogFragment;

import listeners.ClickListener;

import app.model.Branch;
import app.model.Category;
import app.model.ContestantSource;
import app.model.Country;
import app.model.FieldValue;
import app.model.Ivr;
import app.model.Language;

import app.shop2.Order;

import app.model.Coupon;

public final class AppHelper {

	/**
	 * Pattern "0.##" drops trailing zeros and keeps at most two fraction digits, so 2.0 formats as
	 * "2" and 3.456 formats as "3.46".
	 */
	public static DecimalFormat decimalFormat = new DecimalFormat("0.##");
	/**
	 * Content kinds for showInfoWebDialog: TYPE_URL loads the content as an address, and TYPE_DATA
	 * renders it as inline HTML.
	 */
	public static int TYPE_DATA = 0, TYPE_URL = 1;

	/**
	 * Builds the browser intent with no extra flags and starts it at once.
	 */
	public static void openBrowser(Context context, String number, String ivrNumber) {
		createBrowserIntent(context, number, ivrNumber, 0, 1);
	}

	/**
	 * Always returns the intent. It starts the activity only when pushIntent is 1, so callers can
	 * pass any other value to get an intent they launch or wrap themselves.
	 */
	public static Intent createBrowserIntent(Context context, String number,
			String ivrNumber, int flags, int pushIntent) {
		Intent intent = new Intent(context, NewBrowserActivity.class);
		intent.addFlags(flags);
		intent.putExtra("com.horizondvp.visualivr.browser.data", number);
		intent.putExtra("com.horizondvp.visualivr.browser.real.number", ivrNumber);
		if (pushIntent == 1) {
			context.startActivity(intent);
		}
		return intent;
	}

	public static void makeCall(Context context, String number) {
		dialPhone(context, number, true);
	}

	/**
	 * The Prefs flag is written before the permission check, so it changes even when no call is
	 * placed.
	 */
	public static void dialPhone(Context context, String number, boolean isIvrNo) {
		Prefs.setFromIvr(context, isIvrNo);
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// A raw "#" would be read as the start of a URI fragment and cut from the dialled digits,
		// so it is percent-encoded; for example "*100#" becomes "tel:*100%23".
		callIntent.setData(Uri.parse("tel:" + number.replace("#", Uri.encode("#"))));
		// Without CALL_PHONE the method returns quietly: it does not ask for the permission and
		// does not fall back to the dialer.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		context.startActivity(callIntent);
	}

	/**
	 * Uses the application context, so it can be called from anywhere. It returns false when the
	 * connectivity service is missing or there is no active network.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		if (cm != null) {
			networkInfo = cm.getActiveNetworkInfo();
		}
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public static int parseIntOrZero(String string) {
		try {
			return Integer.parseInt(string);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Truncates toward zero rather than rounding. For example, "3.456" gives 345.6, cast to 345,
	 * then 3.45; "-1.239" gives -1.23. Text that is not a number gives 0.
	 */
	public static Float parseFloatTwoDecimals(String string) {
		try {
			int decimals = 100;
			float value = (int) (Float.parseFloat(string) * decimals);
			return value / decimals;
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static void clearGlideCacheAsync() {
		// Clear the cache off the calling thread
		new Thread(AppHelper::clearGlideCache).start();
	}

	/**
	 * Glide's clearDiskCache must not run on the main thread, which is why callers go through
	 * clearGlideCacheAsync.
	 */
	private static void clearGlideCache() {
		Context context = MyApplication.getAppContext();
		Glide.get(context).clearDiskCache();
	}

	/**
	 * Returns a new sorted copy with the lowest order first and leaves the input untouched; a null
	 * input gives an empty list.
	 */
	public static List<FieldValue> sortByPosition(List<FieldValue> inputList) {
		List<FieldValue> resultsNameOnly = new ArrayList<>();
		if (inputList != null) {
			resultsNameOnly.addAll(inputList);
			Collections.sort(resultsNameOnly, (fieldValueR1, fieldValueR2) -> compareByOrderValue(fieldValueR1, fieldValueR2));
		}
		return resultsNameOnly;
	}

	/**
	 * Sorts a copy by price with the highest first; if either element is null the comparator
	 * reports them as equal.
	 */
	public static List<Order> sortByDescendingValue(List<Order> inputList) {
		List<Order> results = new ArrayList<>();
		if (inputList != null && inputList.size() > 0) {
			results.addAll(inputList);
			if (results.size() > 1) {
				Collections.sort(results, (order0, order1) -> order0 != null && order1 != null ?
						Double.compare(order1.getPrice(), order0.getPrice()) : 0);
			}
		}
		return results;
	}

	/**
	 * Collections.sort is stable, so the second pass decides the order: entries sort by alt name
	 * descending, and the localized title only breaks ties between equal alt names.
	 */
	public static List<Ivr> sortEntriesByName(List<Ivr> inputList) {
		// Create a copy from original and sort
		List<Ivr> results = new ArrayList<>();
		if (inputList != null && inputList.size() > 0) {
			results.addAll(inputList);
			Collections.sort(results, (ivrR1, ivrR2) -> compareEntriesByName(ivrR1, ivrR2));
			Collections.sort(results, (ivrR1, ivrR2) -> compareEntriesByAltDesc(ivrR1, ivrR2));
		}
		return results;
	}

	/**
	 * Same two-pass stable sort: newest date first, with equal dates kept in localized title
	 * order.
	 */
	public static List<Ivr> sortEntriesByNameAndDate(List<Ivr> inputList) {
		// Create a copy from original and sort
		List<Ivr> results = new ArrayList<>();
		if (inputList != null && inputList.size() > 0) {
			results.addAll(inputList);
			if (results.size() > 1) {
				Collections.sort(results, (ivrR1, ivrR2) -> compareEntriesByNameOnly(ivrR1, ivrR2));
				Collections.sort(results, (ivrR1, ivrR2) -> compareByDateDesc(ivrR1, ivrR2));
			}
		}
		return results;
	}

	/**
	 * A null input gives an empty list. Names compare without regard to case.
	 */
	public static List<Country> sortByLabel(List<Country> inputList) {
		// Create a copy from original and sort
		List<Country> results = new ArrayList<>();
		if (inputList != null) {
			results.addAll(inputList);
			Collections.sort(results, (countryR1, countryR2) -> compareByLabel(countryR1, countryR2));
		}
		return results;
	}

	/**
	 * The second sort decides the order: the highest order value comes first, and equal orders
	 * stay in localized title order.
	 */
	public static List<Coupon> sortByTitleAndOrder(List<Coupon> inputList) {
		// Create a copy from original and sort
		List<Coupon> results = new ArrayList<>();
		if (inputList != null && inputList.size() > 0) {
			results.addAll(inputList);
			if (results.size() > 1) {
				Collections.sort(results, (couponR1, couponR2) -> compareByTitleName(couponR1, couponR2));
				Collections.sort(results, (couponR1, couponR2) -> compareByOrderDesc(couponR1, couponR2));
			}
		}
		return results;
	}

	/**
	 * Compares the localized category names without regard to case and returns a new list; the
	 * input is not reordered.
	 */
	public static List<Category> sortByTitle(List<Category> inputList) {
		// Create a copy from original and sort
		List<Category> results = new ArrayList<>();
		if (inputList != null) {
			results.addAll(inputList);
			Collections.sort(results, (categoryR1, categoryR2) ->
					compareByTitle(categoryR1, categoryR2));
		}
		return results;
	}

	// Sort by local title ascending
	private static int compareByTitle(Category categoryR1, Category categoryR2) {
		if (categoryR1 != null && categoryR2 != null) {
			return LocaleUtils.getLocalizedText(categoryR1.getName())
					.compareToIgnoreCase(LocaleUtils.getLocalizedText(categoryR2.getName()));
		}
		return 0;
	}

	// Sort by label ascending
	private static int compareByLabel(Country countryR1, Country countryR2) {
		if (countryR1 != null && countryR2 != null) {
			return countryR1.getName().compareToIgnoreCase(countryR2.getName());
		}
		return 0;
	}

	// Sort by local title ascending
	private static int compareByTitleName(Coupon couponR1, Coupon couponR2) {
		if (couponR1 != null && couponR2 != null) {
			return LocaleUtils.getLocalizedText(couponR1.getTitle())
					.compareToIgnoreCase(LocaleUtils.getLocalizedText(couponR2.getTitle()));
		}
		return 0;
	}

	// Sort by order descending
	private static int compareByOrderDesc(Coupon couponR1, Coupon couponR2) {
		if (couponR1 != null && couponR2 != null) {
			return couponR2.getOrder() - couponR1.getOrder();
		}
		return 0;
	}

	// Sort by local title ascending
	private static int compareEntriesByName(Ivr ivrR1, Ivr ivrR2) {
		if (ivrR1 != null && ivrR2 != null) {
			return LocaleUtils.getLocalizedText(ivrR1.getTitle())
					.compareToIgnoreCase(LocaleUtils.getLocalizedText(ivrR2.getTitle()));
		}
		return 0;
	}

	// Sort by alt name descending
	private static int compareEntriesByAltDesc(Ivr ivrR1, Ivr ivrR2) {
		if (ivrR1 != null && ivrR2 != null) {
			return ivrR2.getAltName().compareToIgnoreCase(ivrR1.getAltName());
		}
		return 0;
	}

	// Sort by local title ascending
	private static int compareEntriesByNameOnly(Ivr ivrR1, Ivr ivrR2) {
		if (ivrR1 != null && ivrR2 != null) {
			return LocaleUtils.getLocalizedText(ivrR1.getTitle())
					.compareToIgnoreCase(LocaleUtils.getLocalizedText(ivrR2.getTitle()));
		}
		return 0;
	}

	// Sort by date descending
	private static int compareByDateDesc(Ivr ivrR1, Ivr ivrR2) {
		if (ivrR1 != null && ivrR2 != null) {
			return ivrR2.getDate().compareTo(ivrR1.getDate());
		}
		return 0;
	}

	// Sort by order ascending
	private static int compareByOrderValue(FieldValue fieldValueR1, FieldValue fieldValueR2) {
		if (fieldValueR1 != null && fieldValueR2 != null) {
			return fieldValueR1.getOrder().compareTo(fieldValueR2.getOrder());
		}
		return 0;
	}

	/**
	 * Each element is unboxed, so the list and all of its elements must be non-null.
	 */
	public static float[] toFloatArray(List<Float> list) {
		int i = 0;
		float[] ret = new float[list.size()];
		for(float f : list) ret[i++] = f;
		return ret;
	}

	public static int[] toIntArray(List<Integer> list) {
		int i = 0;
		int[] ret = new int[list.size()];
		for(int value : list) ret[i++] = value;
		return ret;
	}

	/**
	 * Distances come from Location.distanceTo, in meters, and must be strictly below radius. If
	 * currentBranch is also in the list, it is included whenever radius is positive, because its
	 * own distance is 0.
	 */
	public static List<Branch> findNearby(Branch currentBranch, List<Branch> branches,
										   float radius) {
		Location location = new Location("");
		location.setLatitude(currentBranch.getLatitude());
		location.setLongitude(currentBranch.getLongitude());
		List<Branch> nearby = new ArrayList<>();
		for (Branch branch : branches) {
			Location branchLoc = new Location("");
			branchLoc.setLatitude(branch.getLatitude());
			branchLoc.setLongitude(branch.getLongitude());
			if (location.distanceTo(branchLoc) < radius) {
				nearby.add(branch);
			}
		}
		return nearby;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service or the
	 * application context.
	 */
	public static void openCallAssistantSettings(Context context, int openType) {
		Intent intent = new Intent(context, SettingsCallAssistantActivity.class);
		intent.putExtra("settingscallassistantactivity.open.type", openType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Checks every holder with no early exit, so each empty field is tinted red and each filled
	 * one gets back its field color in a single pass.
	 */
	public static boolean validateRequiredFields(List<CustomContactFormActivity.FieldHolder> holders) {
		boolean isValid = true;

		for (int i = 0; i < holders.size(); i++) {
			RelativeLayout relativeLayout = holders.get(i).getLayout();
			// Relies on the holder layout having the input TextView as child 1 and a
			// ColorableBackground as its background; any other layout makes these casts fail.
			TextView cf_et = (TextView) relativeLayout.getChildAt(1);

			if (cf_et.getText().toString().equals("")) {
				((ColorableBackground) relativeLayout.getBackground()).setColor(Color.RED);
				relativeLayout.invalidate();
				isValid = false;
			} else {
				((ColorableBackground) relativeLayout.getBackground())
						.setColor(holders.get(i).getField().getColor());
				relativeLayout.invalidate();
			}
		}
		return isValid;
	}

	public static boolean isPlayServicesAvailable(Context context) {
		GoogleApiAvailability playServicesAvailability = GoogleApiAvailability.getInstance();
		int playServicesStatus = playServicesAvailability.isGooglePlayServicesAvailable(context);
		// 0 means the services are available
		return playServicesStatus == 0;
	}

	/**
	 * Stops at the first empty view. An empty list counts as all filled.
	 */
	public static boolean allFieldsFilled(List<TextView> edit_texts) {
		boolean allFilled = true;

		for (int i = 0; i < edit_texts.size() && allFilled; i++) {
			allFilled = !edit_texts.get(i).getText().toString().equals("");
		}
		return allFilled;
	}

	/**
	 * A package counts as installed when the package manager can return its info;
	 * NameNotFoundException means it is absent.
	 */
	public static boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, 1);
			return true;
		}catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Assumes the device is locked when the keyguard service cannot be obtained.
	 */
	public static boolean isDeviceLocked(Context context) {
		boolean isLocked = true;

		KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager != null) {
			isLocked = keyguardManager.inKeyguardRestrictedInputMode();
		}
		return isLocked;
	}

	/**
	 * An empty field passes, so this only rejects text that is present but is not an email
	 * address. It stops at the first failure.
	 */
	public static boolean validateEmails(List<TextView> edit_texts) {
		boolean validEmail = true;

		for (int i = 0; i < edit_texts.size() && validEmail; i++) {
			String emailText = edit_texts.get(i).getText().toString();
			validEmail = Patterns.EMAIL_ADDRESS.matcher(emailText).matches() || TextUtils.isEmpty(emailText);
		}
		return validEmail;
	}

	/**
	 * Like validateEmails, but it visits every holder so that each invalid field is tinted red and
	 * the rest are reset to their own color.
	 */
	public static boolean validateEmailFields(List<CustomContactFormActivity.FieldHolder> holders) {
		boolean isValid = true;

		for (int i = 0; i < holders.size(); i++) {
			RelativeLayout relativeLayout = holders.get(i).getLayout();
			TextView cf_et = (TextView) relativeLayout.getChildAt(1);
			String emailText = cf_et.getText().toString();
			boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(emailText).matches() || TextUtils.isEmpty(emailText);
			if (!isValidEmail) {
				((ColorableBackground) relativeLayout.getBackground()).setColor(Color.RED);
				relativeLayout.invalidate();
				isValid = false;
			} else {
				((ColorableBackground) relativeLayout.getBackground())
						.setColor(holders.get(i).getField().getColor());
				relativeLayout.invalidate();
			}
		}
		return isValid;
	}

	/**
	 * A number is allowed when it matches a rule directly. Otherwise it is allowed when any
	 * category mapped to it has a number that is itself allowed, checked by recursion. A number
	 * with no mapping stays blocked. Each step recurses on the category's number, so the map data
	 * must not lead back to a number already on the path.
	 */
	public static boolean isBlockedNumber(String number, boolean willConfirmCall) {
		if (matchesNumberRule(number, willConfirmCall)){
			return false;
		}
		boolean isBlocked = true;

		// Get list of information for this number
		HashMap<String, HashMap<String, List<Category>>> nestedC = AppData.getInstance().getNestedC();
		String currentCountryCodeDefault = UserSession.countryCode.toUpperCase();
		// Uses the category map for the current country, or the "default" map when the country has
		// none.
		HashMap<String, List<Category>> hashMapC = nestedC.get(currentCountryCodeDefault);
		if (hashMapC == null) {
			// Fall back to the default entries
			hashMapC = nestedC.get("default");
		}
		if (hashMapC != null && hashMapC.get(number) != null) {
			List<Category> infoListC = hashMapC.get(number);
			if (infoListC != null) {
				for (Category category : infoListC) {
					// One allowed category is enough, so the loop breaks as soon as a recursive
					// check returns false.
					isBlocked = isBlockedNumber(category.getNumber(), willConfirmCall);
					if (!isBlocked) {
						break;
					}
				}
			}
		}
		return isBlocked;
	}

	/**
	 * Returns true when the number has a non-empty entry list in the current country's map. The
	 * first map is checked only when the call will not be confirmed; the second is always checked.
	 * Neither lookup falls back to a default country.
	 */
	private static boolean matchesNumberRule(String ruleNumber, boolean willConfirmCall){
		if (!willConfirmCall) {
			HashMap<String, HashMap<String, List<Ivr>>> nestedK = AppData.getInstance().getNestedK();
			String currentCountryCodeDefault = UserSession.countryCode.toUpperCase();
			HashMap<String, List<Ivr>> hashMapK = nestedK.get(currentCountryCodeDefault);
			List<Ivr> infoList = null;
			if (hashMapK != null) {
				infoList = hashMapK.get(ruleNumber);
			}
			if (infoList != null && infoList.size() > 0) {
				return true;
			}
		}

		HashMap<String, HashMap<String, List<Ivr>>> nestedL = AppData.getInstance().getNestedL();
		String currentCountryCodeSim = UserSession.countryCode.toUpperCase();
		HashMap<String, List<Ivr>> hashMapL = nestedL.get(currentCountryCodeSim);
		List<Ivr> infoList2 = null;
		if (hashMapL != null) {
			infoList2 = hashMapL.get(ruleNumber);
		}
		return infoList2 != null && infoList2.size() > 0;
	}

	/**
	 * Builds an OK-only dialog around a WebView and shows it at once. The progress bar stays up
	 * until the first page finishes loading. A type that is neither TYPE_URL nor TYPE_DATA loads
	 * nothing, and the spinner stays visible.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void showInfoWebDialog(Activity activity, ContestantSource contestantSource, String content, int type, DialogInterface.OnDismissListener listener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

		// Specify what should happen if the dialog is cancelled
		DialogInterface.OnCancelListener onCancel = dialog -> onDialogDismissed(dialog);
		dialogBuilder.setOnCancelListener(onCancel);

		LayoutInflater inflater = activity.getLayoutInflater();
		@SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.info, null);

		dialogBuilder.setView(dialogView);

		final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.infoProgress);
		final WebView webView = (WebView) dialogView.findViewById(R.id.infoWebView);

		// Returning true from shouldOverrideUrlLoading below keeps the dialog's WebView from
		// navigating; each link is passed to ClipboardHelper to open outside the dialog.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ClipboardHelper.getInstance().openUrl(activity, url, 0);
				return true;
			}

			// Swaps the spinner for the page only after loading finishes, so a partly rendered
			// page is not shown.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		});

		if (contestantSource != null) {
			webView.setBackgroundColor(Color.parseColor(contestantSource.getBackgroundColor()));
		}
		if (type == TYPE_URL) {
			webView.loadUrl(content);
		}
		else if (type == TYPE_DATA) {
			// Base64-encoding the HTML stops loadData from reading characters such as '%' or '#'
			// in the markup as URL escapes.
			webView.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
					"text/html; charset=UTF-8", "base64");
		}

		// Specify OK action
		dialogBuilder.setPositiveButton(R.string.OK, (dialog, id) -> cancelDialog(dialog, id));
		Dialog dialog = dialogBuilder.create();
		// The caller's dismiss listener runs after any close; the cancel listener set above runs
		// only for cancels, including the OK button.
		dialog.setOnDismissListener(listener);
		dialog.show();
	}

	// Called when the info dialog is cancelled
	private static void onDialogDismissed(DialogInterface dialogInterface) {
		BrowserAction.onInfoDialogCancelled();
	}

	// OK button action for the info dialog
	private static void cancelDialog(DialogInterface dialog, int id) {
		// Using cancel rather than dismiss sends the OK button through the same cancel listener as
		// the back key before the dismiss listener fires.
		dialog.cancel();
	}

	/**
	 * The buffer is sized from file.length() before opening, so a missing file gives an empty
	 * array. Any IOException is printed and the buffer is returned as it stands.
	 */
	public static byte[] readFileBytes(String pathname) {
		File file = new File(pathname);
		byte[] buf = new byte[(int)file.length()];
		FileInputStream st;
		try {
			st = new FileInputStream(file);
			st.read(buf);
			st.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buf;
	}

	/**
	 * Returns "" without the contacts permission. Otherwise it returns the first display name
	 * found by phone lookup, or the number itself when there is no match.
	 */
	public static String getContactName(final String phoneNumber, Context context) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

		String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

		String contactName = phoneNumber;
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(0);
			}
			cursor.close();
		}

		return contactName;
	}

	/**
	 * Sends plain text through the system chooser, so the user picks the target app.
	 */
	public static void shareApp(Context context) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String sendStr = context.getResources().getString(R.string.Hey)
				+ "\n" + context.getResources().getString(R.string.Check_out_this_great_app_I_just_downloaded)
				+ "\n" + context.getResources().getString(R.string.Its_a_visual_IVR_that_saves_so_much_time_and_easy_to_use)
				+ "\n\n" + context.getResources().getString(R.string.Download)
				+ ":\nhttp://itunes.apple.com/app/id1040781243\n" +
				"https://play.google.com/store/apps/details?id=com.renmera.phoneivr";
		sendIntent.putExtra(Intent.EXTRA_TEXT, sendStr);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.Star_Phone_app));
		String shareTitle = context.getString(R.string.Share_using);
		context.startActivity(Intent.createChooser(sendIntent, shareTitle));
	}

	/**
	 * Shares the bitmap with a promotional text built from localized strings; the file handling is
	 * in shareBitmapAsPng.
	 */
	public static void shareCouponImage(Context context, Bitmap bitmap) {
		String sendStr = context.getResources().getString(R.string.GET_YOUR_FREE_COUPONS)
				+ "\n" + context.getResources().getString(R.string.One_Smart_Star_provides_a_unique_Visual_IVR_for_each_number)
				+ "\n\n" + context.getResources().getString(R.string.Download_on_the_App_Store)
				+ " http://itunes.apple.com/app/id1040781243\n" +
				context.getResources().getString(R.string.Get_it_on_Google_Play)
				+ " https://play.google.com/store/apps/details?id=com.renmera.phoneivr";
		shareBitmapAsPng(context, bitmap, sendStr);
	}

	/**
	 * Same as the coupon share, but the text holds only the store labels and links.
	 */
	public static void shareStoreLinksImage(Context context, Bitmap bitmap) {
		String sendStr = context.getResources().getString(R.string.Download_on_the_App_Store)
				+ " http://itunes.apple.com/app/id1040781243\n" +
				context.getResources().getString(R.string.Get_it_on_Google_Play)
				+ " https://play.google.com/store/apps/details?id=com.renmera.phoneivr";
		shareBitmapAsPng(context, bitmap, sendStr);
	}

	/**
	 * The recipient's name is passed as the format argument of the localized invitation string.
	 */
	public static void shareInvitationImage(Context context, Bitmap bitmap, String hisHerName) {
		String sendStr = context.getResources().getString(R.string.Hi)
				+ "\n" + context.getResources().getString(R.string.I_have_installed_a_cool_application_named_Star_Phone_for_x, hisHerName)
				+ "\n\n" + context.getResources().getString(R.string.Check_it_out)
				+ "\n" + context.getResources().getString(R.string.App_Store)
				+ " http://itunes.apple.com/app/id1040781243\n"+ context.getResources().getString(R.string.Google_Play)
				+" https://play.google.com/store/apps/details?id=com.renmera.phoneivr";
		shareBitmapAsPng(context, bitmap, sendStr);
	}

	/**
	 * Does nothing when the bitmap is null or no file can be created. A write failure is only
	 * printed, and the share intent is still sent for the file.
	 */
	private static void shareBitmapAsPng(Context context, Bitmap bitmap, String shareText) {
		if (bitmap != null) {
			File shareFile = MediaHelper.getInstance().createFile(context, "PNG_", ".png");
			if (shareFile != null) {
				try {
					FileOutputStream out = new FileOutputStream(shareFile.getAbsoluteFile());
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
					// Also saves a copy into the device's media gallery, separate from the shared
					// file.
					MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, shareFile.getName(),
							"ivr screen");
				} catch (IOException e) {
					e.printStackTrace();
				}

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("image/png");

				// The authority string must match a FileProvider declared in the manifest, or
				// getUriForFile throws.
				sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
						"com.renmera.phoneivr.ivrs.fileprovider", shareFile));

				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=com.renmera.phoneivr");

				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.Star_Phone_app));
				String shareTitle = context.getString(R.string.Share_using);
				context.startActivity(Intent.createChooser(sendIntent, shareTitle));
			}
		}
	}

	/**
	 * Resources.getIdentifier returns 0 when no drawable has that name.
	 */
	private static int getDrawableId(Context context, String drawableName) {
		Resources res = context.getResources();
		return res.getIdentifier(drawableName, "drawable", "com.renmera.phoneivr");
	}

	/**
	 * Looks up "flag_" plus the code exactly as given, so "us" looks for flag_us. It returns null
	 * when no such drawable exists.
	 */
	public static Drawable getFlagDrawable(Context context, String countryCode) {
		Drawable flag = null;
		int code = getDrawableId(context, "flag_" + countryCode);
		if (code > 0) {
			flag = ContextCompat.getDrawable(context, code);
		}
		return flag;
	}

	/**
	 * Same dialog with no dismiss listener.
	 */
	public static void showInfoDialog(Activity activity, ContestantSource contestantSource,
									  String content, int type) {
		showInfoWebDialog(activity, contestantSource, content, type, null);
	}

	/**
	 * Uses scaledDensity, so the user's font size setting applies, and adds 0.5 to round: 14sp at
	 * a scale of 2.625 gives 36.75 + 0.5, which is 37px.
	 */
	public static int spToPx(Context context, int sp) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	/**
	 * File.length returns 0 for a missing file, so 0 does not prove that the file exists.
	 */
	public static long getFileLength(String path) {
		File file = new File(path);
		return file.length();
	}

	/**
	 * Same result as getFileLength.
	 */
	public static long getFileByteCount(String path) {
		File file = new File(path);
		return file.length();
	}

	/**
	 * Truncates toward zero: 12.9 meters gives 12.
	 */
	public static int distanceMeters(Location locationA, Location locationB) {
		return (int)locationA.distanceTo(locationB);
	}

	/**
	 * Each language is shown in bold when its code is in the list below, and every label gets a
	 * left-to-right mark so text in right-to-left locales lays out in order.
	 */
	public static CharSequence[] buildFormattedLabels(List<Language> languages) {
		CharSequence[] labels = new CharSequence[languages.size()];
		for (int i = 0; i < languages.size(); i ++) {
			Language language = languages.get(i);
			// Pipes around both the list and the code make the match exact, so "zh" would not
			// match inside "zh-hans"; "en" matches because "|en|" appears.
			String languageKey = "|"+ "en|az|bg|it|he|iw|ro|ru|de|vi|sk|sr|fr|ka|zh-hans|zh-hant|es|ja|id|in|nl|pt|uk|ms|ar|th|be|hy|fj|fil|tl|tr|bs|hr|ko|hi|mm|lo|el|cs" + "|";
			if (languageKey.contains("|" + languages.get(i).getCode() + "|")) {
				// This rewrites the label on the Language object itself, so every call adds another
				// left-to-right mark. Listed languages are additionally shown in bold.
				language.setLabel("<b>\u200E" + language.getLabel() + "</b>");
			} else {
				language.setLabel('\u200E' + language.getLabel());
			}
			labels[i] = Html.fromHtml(language.getLabel(), 0);
		}
		return labels;
	}

	/**
	 * The context must be an Activity, because the cast is needed to get a result back.
	 */
	public static void openCouponForResult(Context context, String couponId, int requestCode) {
		Intent intent = new Intent(context, CouponActivity.class);
		intent.putExtra("com.renmera.phoneivr.activities.coupon.activity.coupon.id", couponId);
		((Activity)context).startActivityForResult(intent, requestCode);
	}

	public static void openSignInForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SignInActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The extra value 1 is read by SignInActivity to choose its user mode.
	 */
	public static void openSignInAsUser(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SignInActivity.class);
		intent.putExtra("signinactivity.user.type", 1);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Same extras as createBrowserIntent, but it requires an Activity context and returns a result
	 * to requestCode.
	 */
	public static void openBrowserForResult(Context context, String number, String ivrNumber,
											int flags, int requestCode) {
		Intent intent = new Intent(context, NewBrowserActivity.class);
		intent.addFlags(flags);
		intent.putExtra("com.horizondvp.visualivr.browser.data", number);
		intent.putExtra("com.horizondvp.visualivr.browser.real.number", ivrNumber);
		((Activity)context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns the fragment so the caller can dismiss it when the work is done.
	 */
	public static androidx.fragment.app.DialogFragment showProgressDialog(AppCompatActivity activity) {
		LoadingDialogFragment progressDialog = new LoadingDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("extra_title", activity.getString(R.string.please_wait));
		progressDialog.setArguments(bundle);
		progressDialog.show(activity.getSupportFragmentManager(), "ProgressDialogFragment");
		return progressDialog;
	}

	/**
	 * Accepts "#RRGGBB", "#RRGGBBAA" and "rgb(...)" or "rgba(...)" text. Any other form, and any
	 * parse failure, gives opaque white. For the 9-character form the alpha pair is moved to the
	 * front to suit Color.parseColor, so "#11223380" becomes "#80112233".
	 */
	public static int parseColor(String colorStr) {
		int pixelColor;
		try {
		if (colorStr.startsWith("#")) {
			int strLen = colorStr.length();
			if (strLen == 7) {
				pixelColor = Color.parseColor(colorStr);
			} else if (strLen == 9) {
				// 7th and 8th characters are the alpha channel
				// 1st, 2nd, 3rd, 4th, 5th and 6th characters are the color channels
				pixelColor = Color.parseColor("#"
						+ colorStr.substring(7, strLen)
						+ colorStr.substring(1, 7));
			} else {
				pixelColor = Color.rgb(255, 255, 255);
			}
		} else if (colorStr.startsWith("rgb")) {
			// Spaces are removed first so "rgb(10, 20, 30)" splits into clean number tokens.
			colorStr = removeSpaces(colorStr);
			if (colorStr.length() > 9) {
				// This strips the prefix up to "(" and the closing ")". For example,
				// "rgb(10,20,30,0.5)" becomes "10,20,30,0.5".
				colorStr = colorStr.substring(colorStr.indexOf('(') + 1, colorStr.length() - 1);
				String[] tokens = colorStr.split(",");
				if (tokens.length > 2) {
					// A bad number throws NumberFormatException, which is an
					// IllegalArgumentException, so the outer catch turns it into white.
					int r = Integer.parseInt(tokens[0]);
					int g = Integer.parseInt(tokens[1]);
					int b = Integer.parseInt(tokens[2]);
					float alpha = 1;
					if (tokens.length > 3) {
						alpha = Float.parseFloat(tokens[3]);
					}
					// Alpha is a 0 to 1 fraction scaled to 0 to 255 and truncated, so 0.5 gives
					// 127.
					pixelColor = Color.argb((int) (alpha * 255), r, g, b);
				} else {
					pixelColor = Color.rgb(255, 255, 255);
				}
			} else {
				pixelColor = Color.rgb(255, 255, 255);
			}
		} else {
			pixelColor = Color.rgb(255, 255, 255);
		}
		} catch (IllegalArgumentException e) {
			pixelColor = Color.rgb(255, 255, 255);
		}
		return pixelColor;
	}

	private static String removeSpaces(String colorStr) {
		colorStr = colorStr.replaceAll(" ", "");
		return colorStr;
	}

	/**
	 * Caches coupons for the index set in Definitions.urlIndex with no other filters, then reloads
	 * the loader.
	 */
	public static void initAdSession() {
		Context context = MyApplication.getAppContext();

		final int countryCodeForUrl = Definitions.urlIndex;

		CouponLoader couponLoader = CouponLoader.getInstance();
		couponLoader.cacheCoupons(context, countryCodeForUrl, null,
				null, null, null);
		couponLoader.reload();
	}

	/**
	 * Nine digits stay below Integer.MAX_VALUE, so the parse cannot overflow; a time ending in
	 * 123456789 gives 123456789. Values repeat over time, so they are not unique.
	 */
	public static int timeSuffixId() {
		final String currentTime = "" + Calendar.getInstance().getTimeInMillis();
		// Use the last 9 digits
		return Integer.parseInt(currentTime.substring(currentTime.length() - 9));
	}

	/**
	 * Uses system resources and truncates rather than rounding, unlike spToPx.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Draws only the first child, at that child's size, over the parent's background. It returns
	 * null when there are no children.
	 */
	public static Bitmap captureView(ViewGroup viewGroup) {
		Bitmap bitmap = null;
		final int childIndex = 0;
		int childCount = viewGroup.getChildCount();
		if (childCount > 0) {
			View childView = viewGroup.getChildAt(childIndex);
			final Drawable bg = viewGroup.getBackground();
			if (childView != null) {
				int height = childView.getHeight();
				int width = childView.getWidth();
				// The child must already be laid out, because a width or height of 0 makes
				// Bitmap.createBitmap throw.
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				if (bg != null){
					bg.setBounds(0, 0, width, height);
					bg.draw(canvas);
				}
				childView.draw(canvas);
			}
		}
		return bitmap;
	}

	/**
	 * Keeps the aspect ratio with integer math: max 960 with dim0 1920 and dim1 1080 gives 1080 *
	 * 960 / 1920, which is 540.
	 */
	public static int scaleDimension(int max, int dim0, int dim1){
		int dimension;
		dimension = dim1 * max / dim0;
		return dimension;
	}

	/**
	 * The longer side is cut down to max and the other side scaled to match; a bitmap already
	 * within max is returned as the same object.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int max) {
		if ((bitmap.getWidth() >= bitmap.getHeight()) && (bitmap.getWidth() > max)){
			int height = scaleDimension(max, bitmap.getWidth(), bitmap.getHeight());
			return Bitmap.createScaledBitmap(bitmap, max, height, false);
		} else if ((bitmap.getHeight() > bitmap.getWidth()) && (bitmap.getHeight() > max)){
			int width = scaleDimension(max, bitmap.getHeight(), bitmap.getWidth());
			return Bitmap.createScaledBitmap(bitmap, width, max, false);
		} else {
			return bitmap;
		}
	}

	public static Bitmap scaleForLargeImage(Bitmap bitmap) {
		return scaleBitmap(bitmap, 960);
	}

	public static Bitmap scaleForMediumImage(Bitmap bitmap) {
		return scaleBitmap(bitmap, 640);
	}

	/**
	 * Returns the text after the last dot, so "photo.jpg" gives "jpg"; a path with no dot returns
	 * the whole path.
	 */
	public static String getFileExtension(String filePath) {
		return filePath.substring(filePath.lastIndexOf(".") + 1);
	}

	/**
	 * The PNG quality of 100 has no effect because PNG is lossless. Base64.DEFAULT inserts line
	 * breaks into the output.
	 */
	public static String bitmapToBase64(Bitmap inputBitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		inputBitmap.compress(Bitmap.CompressFormat.PNG, 100 , baos);
		byte[] barray = baos.toByteArray();
		return Base64.encodeToString(barray, Base64.DEFAULT);
	}

	/**
	 * Appends clickableText to mainText and makes only that tail bold, underlined and clickable. A
	 * null listener leaves the span in place, but clicking it does nothing.
	 */
	public static void setClickableLinkText(TextView textView, String mainText,
											String clickableText, final ClickListener clickListener) {
		String fullText;
		final String separator = " ";

		if (LocaleUtils.currentLanguage.equals("zh-hans") || LocaleUtils.currentLanguage.equals("zh-hant")) {
			// Don't add the space separator for Chinese
			fullText = mainText + clickableText;
		} else {
			fullText = mainText + separator + clickableText;
		}
		// The link covers the tail of the text: "Hello" plus " " plus "Read more" is 15
		// characters, so the span runs from 6 to 15.
		int linkStart = fullText.length() - clickableText.length();
		int linkEnd = fullText.length();
		Spannable spannable = new SpannableString(fullText);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (clickListener != null) {
					clickListener.onClick();
				}
			}
		};
		spannable.setSpan (clickableSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		spannable.setSpan(styleSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spannable.setSpan(underlineSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable, TextView.BufferType.SPANNABLE);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
		textView.setMovementMethod(new LinkMovementMethod());
	}
}
