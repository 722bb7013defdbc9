/*
 * Shows an overlay bubble during incoming calls. On a start carrying a caller number,
 * onStartCommand goes to the foreground, adds a draggable head view to the window manager and
 * places action buttons in a circle around it. Dragging moves the window; release snaps it to the
 * left or right edge and saves the position, and a quick tap toggles between the button ring and
 * the caller label. The static running flag is shared with the incoming-call receiver, and the
 * dial and messenger buttons use the normalized number. An empty number or a second start while
 * the overlay exists ends the service.
 */
package com.renmera.phoneivr.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.helpers.AppHelper;
import app.helpers.Prefs;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

import app.api2.CallLauncher;
import app.api2.NotificationHelper;

public class FloatingWidgetService extends Service {
    /**
     * IncomingCallReceiver reads this to decide whether an idle broadcast should reach the
     * service. It is set on every start and cleared only in stopSelfAndReset.
     */
    public static boolean running = false;
    private WindowManager windowManager;
    private ConstraintLayout rootView;
    private ImageView headView;
    private ImageView midView;
    private ImageView closeView;
    private ImageView settingsView;
    private Group fabsGroup;
    private Group numberGroup;
    private TextView numberText;
    private List<View> fabViews = new ArrayList<>();
    /**
     * Ids given to fabsGroup: one per action button in the first slots, then the settings id and
     * the close id in the last two.
     */
    private int[] referencedIds;
    private String phoneNumber;
    /**
     * Largest left-edge x that keeps the layout on screen, computed as screen width minus measured
     * layout width. It is 0 until the first layout pass has run.
     */
    private int maxX;
    /**
     * The edge, 0 or maxX, that the bubble last snapped to; a change of side triggers
     * swapHeadAndNumber.
     */
    private float lastSnapX = 0;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    private long lastTouchTime = 0;
    /**
     * Ring radius in pixels, set by setupFabs and reused as the head's top margin while the ring
     * is shown.
     */
    private int radius = 0;
    /**
     * Set just before the delayed-stop thread starts; waitAndStop stops the service only when this
     * is non-null.
     */
    private Service mThis;

    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(R.style.AppTheme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rootView is still null when the service stopped before building the overlay, for example
        // after an empty-number start.
        if (rootView != null) {
            windowManager.removeView(rootView);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before any early return, so even a start that only asks for a stop counts as running
        // until stopSelfAndReset clears the flag.
        running = true;
        // A null intent comes from the system restarting the service; with no number there is
        // nothing to show.
        if (intent == null) {
            stopSelfAndReset();
            return super.onStartCommand(null, flags, startId);
        }
        String debugNumber = intent.getStringExtra("com.renmera.phoneivr.bubbles.phone.number");
        // An empty number is the receiver's idle signal. The service stops ten seconds later from
        // a worker thread and shows nothing.
        if (debugNumber.equals("")) {
            mThis = this;
            new Thread(() -> {
                waitAndStop();
            }).start();
            return super.onStartCommand(intent, flags, startId);
        }
        // Posts the foreground notification for every start that carries a number, before the
        // overlay check.
        NotificationHelper.getInstance().startCallAssistantForeground(this);
        // Only the first start builds the overlay; a later start while it exists stops the service
        // in the else branch.
        if (rootView == null) {
            rootView = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.content_call_assistant, null);
            int layoutFlag;
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            // The overlay window never takes input focus, so the screen beneath keeps key input,
            // and it may show above the lock screen.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutFlag,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT
            );
            // Top-left gravity makes params.x and params.y offsets from the screen's top-left
            // corner, which the drag and snap code rely on.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = Prefs.getCallAssistantX(MyApplication.getAppContext());
            params.y = Prefs.getCallAssistantY(MyApplication.getAppContext());
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (windowManager == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            windowManager.addView(rootView, params);
            Display display = windowManager.getDefaultDisplay();
            final Point screenSize = new Point();
            display.getSize(screenSize);

            headView = rootView.findViewById(R.id.fabHead);
            midView = rootView.findViewById(R.id.callAssistantMid);
            closeView = rootView.findViewById(R.id.fabClose);
            settingsView = rootView.findViewById(R.id.fabSettings);
            fabsGroup = rootView.findViewById(R.id.fabsGroup);
            numberGroup = rootView.findViewById(R.id.numberGroup);
            numberText = rootView.findViewById(R.id.number);

            // Needs the views found above, and may stop the service when no action button is
            // enabled.
            setupFabs();

            closeView.setOnClickListener(this::onCloseClick);
            settingsView.setOnClickListener(this::onSettingsClick);

            final ConstraintLayout layoutView = rootView.findViewById(R.id.layout);
            // Widths are known only after layout, so maxX is computed on the first global layout
            // and the listener then removes itself.
            layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = layoutView.getMeasuredWidth();

                    // For example, a 1080 px wide screen and a 200 px layout give maxX = 880.
                    maxX = screenSize.x - width;
                }
            });

            phoneNumber = intent.getStringExtra("com.renmera.phoneivr.bubbles.phone.number");
            String contactName = AppHelper.getContactName(phoneNumber, MyApplication.getAppContext());
            // An empty contact name falls back to the raw number as the label.
            if (contactName.equals("")) {
                contactName = phoneNumber;
            }
            // A number with a plus sign just loses the plus. Any other number is parsed against
            // the network country and rebuilt as country code followed by national number: 5551234
            // in a +1 region becomes 15551234. If parsing fails, the number stays as received.
            if (phoneNumber.contains("+")) {
                phoneNumber = phoneNumber.replace("+", "");
            } else {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(this);
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String regionCode = "";
                    if (telephonyManager != null) {
                        regionCode = telephonyManager.getNetworkCountryIso().toUpperCase(Locale.ENGLISH);
                    }
                    PhoneNumber number = phoneUtil.parse(phoneNumber, regionCode);
                    phoneNumber = String.valueOf(
                            number.getCountryCode()) +
                            number.getNationalNumber();
                } catch (NumberParseException e) {
                    e.printStackTrace();
                }
            }

            // The label shows the contact name, while phoneNumber keeps the normalized digits that
            // the action buttons use.
            numberText.setText(contactName);

            headView.setOnTouchListener(new View.OnTouchListener() {
                private int startX;
                private int startY;
                private float startRawX;
                private float startRawY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        // Records the window and finger positions at the press, so each move is
                        // applied as an offset from this point.
                        case MotionEvent.ACTION_DOWN:
                            startX = params.x;
                            startY = params.y;
                            startRawX = motionEvent.getRawX();
                            startRawY = motionEvent.getRawY();
                            lastTouchTime = Calendar.getInstance().getTimeInMillis();
                            return true;
                        // Snaps to the nearer edge. With maxX 880 the midpoint is 440: a release
                        // at x 500 snaps to 880, and a release at x 300 snaps to 0. The y position
                        // is kept as dragged.
                        case MotionEvent.ACTION_UP:
                            float snapX;
                            int windowMafX = maxX / 2;
                            if (params.x >= windowMafX) {
                                snapX = maxX;
                            } else {
                                snapX = 0;
                            }
                            params.x = (int) snapX;

                            // Only a real change of side mirrors the layout, so repeated releases
                            // on the same edge leave it as it is.
                            if (snapX != lastSnapX) {
                                swapHeadAndNumber();
                            }
                            lastSnapX = snapX;
                            windowManager.updateViewLayout(rootView, params);
                            // The saved position becomes the starting position the next time the
                            // overlay is built.
                            Prefs.setCallAssistantX(MyApplication.getAppContext(), params.x);
                            Prefs.setCallAssistantY(MyApplication.getAppContext(), params.y);
                            // A release within 200 ms of the press counts as a tap. Because this
                            // listener consumes every event, performClick is the only way the
                            // head's click listener runs.
                            if (Calendar.getInstance().getTimeInMillis() - lastTouchTime < 200L) {
                                view.performClick();
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // The window moves by the finger's displacement since the press; only
                            // x is corrected on release, by the snap.
                            int xDiff = Math.round(motionEvent.getRawX() - startRawX);
                            int yDiff = Math.round(motionEvent.getRawY() - startRawY);
                            params.x = startX + xDiff;
                            params.y = startY + yDiff;
                            windowManager.updateViewLayout(rootView, params);
                            return true;
                    }
                    return false;
                }
            });

            headView.setOnClickListener(this::toggleNumberVisibility);
        } else {
            // A start while the overlay already exists stops the service instead of reusing it.
            stopSelfAndReset();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Mirrors the layout when the bubble changes sides. Each action button's angle a becomes 360 -
     * a, so a button at 60° moves to 300°. The head's constraint switches between the parent's
     * left and right edges, where 0 is ConstraintLayout's parent id, and the label moves to the
     * other side of the head.
     */
    private void swapHeadAndNumber() {
        int i = 0;
        while (i < fabViews.size()) {
            View view = fabViews.get(i);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.circleAngle = 360 - params.circleAngle;
            view.setLayoutParams(params);
            i++;
        }
        ConstraintLayout.LayoutParams headParams = (ConstraintLayout.LayoutParams) headView.getLayoutParams();
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) numberText.getLayoutParams();
        if (headParams.leftToLeft == 0) {
            headParams.rightToRight = 0;
            headParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            textParams.rightToRight = headView.getId();
            textParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        } else {
            headParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            headParams.leftToLeft = 0;
            textParams.leftToLeft = headView.getId();
            textParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        }
        headView.setLayoutParams(headParams);
    }

    /**
     * Shown only while the device is locked, because the app that the buttons open appears only
     * after unlocking.
     */
    private void showLockedToast() {
        if (AppHelper.isDeviceLocked(getApplicationContext())) {
            Context context = getApplicationContext();
            String text = "Just unlock screen to see messenger";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }

    /**
     * Creates one action button the size of the head and places it on the circle around the head
     * at angle degree × (i + 1). Its id goes into slot i of referencedIds, so referencedIds must
     * be allocated before this runs.
     */
    private void addFab(double degree, int parentHeight, int parentWidth, int radius, int i, FabItem item) {
        ImageView view = new ImageView(this);
        int id = View.generateViewId();
        view.setId(id);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(parentWidth, parentHeight);
        params.circleAngle = (float) (degree * (i + 1));
        params.circleRadius = radius;
        params.circleConstraint = headView.getId();
        view.setLayoutParams(params);
        view.setImageResource(item.iconRes);
        view.setOnClickListener(item.clickListener);
        fabViews.add(view);
        rootView.addView(view);
        referencedIds[i] = id;
    }

    /**
     * These listeners are field initializers, so they already exist when setupFabs builds FabItems
     * from them.
     */
    View.OnClickListener messengerClickListener = view -> onMessengerClick(view);

    View.OnClickListener callClickListener = view -> onCallClick(view);

    private void onMessengerClick(View view) {
        showLockedToast();
        CallLauncher.getInstance().openMessenger(this, this.phoneNumber);
    }

    /**
     * Runs on the worker thread started for an empty number; the bubble stays for ten seconds
     * after the call ends. An interrupt cuts the wait short, and the service still stops.
     */
    private void waitAndStop() {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mThis != null) {
            stopSelfAndReset();
        }
    }

    private void onCallClick(View view) {
        showLockedToast();
        CallLauncher.getInstance().startCall(this, this.phoneNumber);
    }

    private void onCloseClick(View view) {
        stopSelfAndReset();
    }

    private void onSettingsClick(View view) {
        openSettings();
    }

    /**
     * Switches between the button ring and the caller label. The head's top margin is radius while
     * the ring is shown, which pushes the head down so the buttons placed above it fit inside the
     * window. The margin is 0 while the label is shown.
     */
    private void toggleNumberVisibility(View view) {
        ViewGroup.MarginLayoutParams params;
        if (fabsGroup.getVisibility() == View.VISIBLE) {
            numberText.setVisibility(View.VISIBLE);
            fabsGroup.setVisibility(View.GONE);
            numberGroup.setVisibility(View.VISIBLE);
            params = (ViewGroup.MarginLayoutParams) headView.getLayoutParams();
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
        } else {
            numberText.setVisibility(View.GONE);
            fabsGroup.setVisibility(View.VISIBLE);
            numberGroup.setVisibility(View.GONE);
            params = (ViewGroup.MarginLayoutParams) headView.getLayoutParams();
            params.setMargins(params.leftMargin, radius, params.rightMargin, params.bottomMargin);
        }
        headView.setLayoutParams(params);
    }

    private void openSettings() {
        AppHelper.openCallAssistantSettings(this, 2);
    }

    /**
     * Builds the ring from the enabled preferences and sizes the head from the saved size in dp.
     * Settings goes at the top (0°) and close at the bottom (180°), with the remaining buttons
     * spaced between them on the same radius.
     */
    private void setupFabs() {
        List<FabItem> items = new ArrayList<>();
        // The Viber preference adds the messenger button; the WhatsApp preference adds the call
        // button.
        if (Prefs.isViberOnOff(MyApplication.getAppContext())) {
            items.add(new FabItem(R.drawable.ic_messenger, messengerClickListener));
        }

        if (Prefs.isWhatsAppOnOff(MyApplication.getAppContext())) {
            items.add(new FabItem(R.drawable.ic_whatsapp, callClickListener));
        }

        ViewGroup.LayoutParams headParams = headView.getLayoutParams();
        headParams.height = AppHelper.dpToPx(Prefs.getCallAssistantSize(MyApplication.getAppContext()));
        headParams.width = AppHelper.dpToPx(Prefs.getCallAssistantSize(MyApplication.getAppContext()));
        headView.setLayoutParams(headParams);
        midView.setMaxWidth(headParams.height);
        ViewGroup.LayoutParams midParams = midView.getLayoutParams();
        // The middle view scales with the head at 18/52 and 5/52 using integer division, so a 104
        // px head gives 36 by 10.
        midParams.width = 18 * headParams.height / 52;
        midParams.height = 5 * headParams.height / 52;
        midView.setLayoutParams(midParams);

        int size = items.size();
        if (size == 0) {
            // With neither option enabled there is no button to show, and the service stops.
            stopSelfAndReset();
        } else {
            // A single item is laid out as if there were two slots
            int count = size;
            if (size == 1) {
                count = 2;
            }
            double degrees = 360. / (count * 2 + 2);
            int height = headView.getLayoutParams().height;
            int width = headView.getLayoutParams().width;
            // The chord formula r = d / (2·sin(step/2)), with d the head's diagonal, keeps buttons
            // one step apart a diagonal apart. A 100 px head gives d = 141, and at 60° r = 141 /
            // (2·0.5) = 141.
            radius = (int) (Math.sqrt(height * height + width * width));
            radius = (int) (radius / (2 * Math.sin(Math.toRadians(degrees / 2))));

            ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams) closeView.getLayoutParams();
            closeParams.circleAngle = 180;
            closeParams.circleRadius = radius;
            closeParams.width = width;
            closeParams.height = height;
            closeView.setLayoutParams(closeParams);

            ConstraintLayout.LayoutParams settingsParams = (ConstraintLayout.LayoutParams) settingsView.getLayoutParams();
            settingsParams.circleAngle = 0;
            settingsParams.circleRadius = radius;
            settingsParams.width = width;
            settingsParams.height = height;
            settingsView.setLayoutParams(settingsParams);

            // A single button goes straight to 90°, midway between settings and close, and
            // referencedIds then has three slots. The radius still comes from the 60° step.
            if (size == 1) {
                referencedIds = new int[items.size() + 2];
                addFab(90, height, width, radius, 0, items.get(0));
            } else {
                referencedIds = new int[count + 2];
                for (int i = 0; i < count; i++) {
                    addFab(degrees, height, width, radius, i, items.get(i));
                }
            }

            // The last two slots always hold settings and close, so fabsGroup shows and hides them
            // together with the action buttons.
            referencedIds[referencedIds.length - 2] = settingsView.getId();
            referencedIds[referencedIds.length - 1] = closeView.getId();

            fabsGroup.setReferencedIds(referencedIds);
            // The ring starts hidden; the first tap on the head shows it.
            fabsGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The only place that clears running.
     */
    private void stopSelfAndReset() {
        running = false;
        stopSelf();
    }

    private static class FabItem {
        int iconRes;
        View.OnClickListener clickListener;

        FabItem(int iconRes, View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.clickListener = clickListener;
        }
    }
}
