/*
 * Shows one contestant's image, description and name, and lets the user cast or withdraw a vote
 * for that contestant with a floating button. The vote count lives in counter[0], an array passed
 * in by the creator, so a change made here is seen by every other holder of the same array.
 * newInstance must be used, because onViewCreated reads the contestant, source and counter that
 * setArgs stores.
 */
package app.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.Objects;

import app.helpers.ImageLoader;

import app.model.Contestant;
import app.model.ContestantSource;

public class ContestantDetailFragment extends Fragment {

    private boolean favoriteEnabled;
    private Contestant contestant;

    private ContestantSource variant;
    private FloatingActionButton favoriteButton;

    /**
     * Single-element array used as a shared, mutable vote count; only index 0 is read or written.
     */
    private int[] counter;

    // 2131165781 is the icon of a voted contestant, 2131165782 the icon of a not voted one
    private void toggleFavorite(View view) {
        // Flips the contestant's vote and moves the shared count by one in the same direction,
        // then swaps the icon and reapplies the source color as a tint.
        if (contestant.isVoted()) {
            counter[0]--;
            contestant.setVoted(false);
            favoriteButton.setImageResource(2131165782);
        } else {
            counter[0]++;
            contestant.setVoted(true);
            favoriteButton.setImageResource(2131165781);
        }
        favoriteButton.setColorFilter(Color.parseColor(variant.getColor()));
    }

    public static ContestantDetailFragment newInstance(int[] counter, boolean favoriteEnabled, ContestantSource variant, Contestant contestant) {
        ContestantDetailFragment fragment = new ContestantDetailFragment();
        fragment.setArgs(counter, favoriteEnabled, variant, contestant);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    private void setupFavoriteClick() {
        // Evaluated once, at view creation. The listener is attached only while votes remain or
        // the contestant already holds one, so a vote can still be withdrawn at the limit.
        // Example: max 3, counter 3, contestant not voted gives no listener, so taps do nothing.
        if (counter[0] < variant.getMaxVotes() || contestant.isVoted()) {
            favoriteButton.setOnClickListener(this::toggleFavorite);
        }
    }

    private void setArgs(int[] counter, boolean favoriteEnabled, ContestantSource variant, Contestant contestant) {
        this.counter = counter;
        this.favoriteEnabled = favoriteEnabled;
        this.variant = variant;
        this.contestant = contestant;
    }

    private void setToolbarTitle() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // An activity that is not an AppCompatActivity throws ClassCastException here, and a
        // missing action bar fails the requireNonNull below.
        ActionBar actionBar = ((AppCompatActivity) activity)
                .getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(contestant.getName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProgressBar progressBar = view.findViewById(R.id.pb_detail_fragment);
        ImageView imageView = view.findViewById(R.id.iv_detail);
        TextView description = view.findViewById(R.id.tv_detail);
        favoriteButton = view.findViewById(R.id.fab_detail_fragment);

        if (!favoriteEnabled) {
            favoriteButton.setVisibility(View.GONE);
        }

        // The initial icon must match the vote state, because toggleFavorite decides the direction
        // from isVoted, not from the icon.
        if (contestant.isVoted()) {
            favoriteButton.setImageResource(2131165781);
        } else {
            favoriteButton.setImageResource(2131165782);
        }

        favoriteButton.setColorFilter(Color.parseColor(variant.getColor()));
        // The URL is the currently selected base URL joined directly to the contestant's image
        // path, with no separator added.
        ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + contestant.getImagePath(),
                imageView,
                progressBar);
        description.setText(contestant.getDescription());

        setToolbarTitle();
        // Runs last, after favoriteButton is bound and its icon and tint match the vote state.
        setupFavoriteClick();
    }

}
