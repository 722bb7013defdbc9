/*
 * Builds its own two children in code: an EditText that fills the width left by a microphone
 * ImageView. Text changes go straight to the query listener, and a microphone tap goes to the
 * voice listener. The open flag ties openSearch and closeSearch together, so closing runs once
 * even when collapsing the menu item calls back in. The menu item stored by openSearch is the one
 * closeSearch collapses. Voice text returns through setVoiceResult and reaches the query listener
 * like typed text.
 */
package com.renmera.phoneivr.utils.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The action view of the search toolbar: a text field that reports every change of its text and a
 * microphone icon for voice search. openSearch shows the search toolbar and its container over the
 * screen, closeSearch clears the text and hides them again. Voice results come back to the
 * activity under request code 100 and are handed in through setVoiceResult.
 */
public class CustomSearchView extends LinearLayout {

    public static final int VOICE_REQUEST_CODE = 100;

    private final EditText queryField;
    private final ImageView voiceIcon;
    private OnQueryTextListener queryListener;
    private OnVoiceIconClickListener voiceListener;
    /**
     * Empty until setVoiceText is called; sent as the recogniser's prompt.
     */
    private String voiceText = "";
    private MenuItem menuItem;
    /**
     * True between openSearch and closeSearch.
     */
    private boolean open = false;

    public CustomSearchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        queryField = new EditText(context);
        queryField.setSingleLine(true);
        queryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryField.setBackground(null);
        // Width 0 with weight 1 gives the field all the space the icon leaves.
        addView(queryField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        voiceIcon = new ImageView(context);
        voiceIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
        voiceIcon.setContentDescription("Voice search");
        voiceIcon.setOnClickListener(v -> {
            if (voiceListener != null) {
                voiceListener.onVoiceIconClick();
            }
        });
        addView(voiceIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including the clearing in closeSearch and the text set
                // by setVoiceResult. The listener therefore also sees an empty query on close.
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setSearchHint(String hint) {
        queryField.setHint(hint);
    }

    /**
     * The prompt the speech recogniser shows while it listens.
     */
    public void setVoiceText(String text) {
        voiceText = text;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnVoiceIconClickListener(OnVoiceIconClickListener listener) {
        voiceListener = listener;
    }

    public void setOnVoiceIconClickListener(VoiceIconClickListener listener) {
        // Adapts the other interface. Only one voice listener is kept, so the later of the two
        // setters wins.
        voiceListener = listener::startVoiceSearch;
    }

    /**
     * Shows the search toolbar and its container, expands the action view and puts the cursor in
     * the text field.
     */
    public void openSearch(View toolbar, View container, MenuItem item) {
        open = true;
        // Kept so that closeSearch collapses the same item.
        menuItem = item;
        if (container != null) {
            container.setVisibility(VISIBLE);
        }
        if (toolbar != null) {
            toolbar.setVisibility(VISIBLE);
        }
        if (item != null) {
            item.expandActionView();
        }
        // SHOW_IMPLICIT asks for the keyboard without forcing it; a null manager simply skips it.
        queryField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(queryField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Clears the query and hides what openSearch showed. Collapsing the action view calls back into
     * this method through the collapse listener, so it runs only while the search is open.
     */
    public void closeSearch(View toolbar, View container) {
        if (!open) {
            return;
        }
        // Must stay before collapseActionView, or the reentrant call would run the whole close a
        // second time.
        open = false;
        queryField.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(queryField.getWindowToken(), 0);
        }
        if (menuItem != null) {
            menuItem.collapseActionView();
        }
        if (toolbar != null) {
            toolbar.setVisibility(GONE);
        }
        if (container != null) {
            container.setVisibility(GONE);
        }
    }

    /**
     * Same as openSearch.
     */
    public void showSearch(View toolbar, View container, MenuItem item) {
        openSearch(toolbar, container, item);
    }

    /**
     * Same as closeSearch.
     */
    public void hideSearch(View toolbar, View container) {
        closeSearch(toolbar, container);
    }

    /**
     * Starts the speech recogniser; its result comes back to the activity under request code 100.
     */
    public void startVoice(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, voiceText);
        try {
            // Without a speech recogniser installed, the start throws. The exception is only
            // logged, so the tap does nothing.
            activity.startActivityForResult(intent, VOICE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startVoice.
     */
    public void startVoiceRecognition(Activity activity) {
        startVoice(activity);
    }

    /**
     * Puts the best match of the recogniser into the text field, which searches for it.
     */
    public void setVoiceResult(List<String> results) {
        // Null or empty results leave the field as it was.
        if (results != null && !results.isEmpty()) {
            // Only the first, best match is used.
            queryField.setText(results.get(0));
            // Moves the cursor to the end so further typing appends.
            queryField.setSelection(queryField.getText().length());
        }
    }

    public interface OnQueryTextListener {
        void onQueryTextChange(String newText);
    }

    /**
     * Adds nothing, so any QueryTextListener can be passed to setOnQueryTextListener.
     */
    public interface QueryTextListener extends OnQueryTextListener {
    }

    public interface OnVoiceIconClickListener {
        void onVoiceIconClick();
    }

    /**
     * Lets a caller pass an object with startVoiceSearch, which setOnVoiceIconClickListener wraps.
     */
    public interface VoiceIconClickListener {
        void startVoiceSearch();
    }
}
