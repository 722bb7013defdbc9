/*
 * Lists the contestants of one source with a progress bar of votes cast against the source's
 * maximum, and moves on to the voting screen once that maximum is reached. The vote count is
 * counter[0], a one-element array this fragment owns and hands to ContestantDetailFragment and
 * VariantsFragment. Votes changed there show up here on onResume through refreshProgress. Votes
 * are toggled from the list through onFavoriteToggled or in the detail screen. Reaching the
 * maximum reveals a blinking prompt, and a tap on the top layout opens the voting screen only
 * while that prompt is visible.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.NumberProgressView;

import java.util.List;
import java.util.Objects;

import app.adapter.ContestantAdapter;
import app.api2.FragmentTransactor;
import app.helper.AnimationHelper;
import app.helpers.AppHelper;

import app.model.Contestant;
import app.model.ContestantSource;

public class ContestantsFragment2 extends Fragment implements ContestantAdapter.OnContestantActionListener {

    private ConstraintLayout layout;

    private TextView tapToContinueText;

    private NumberProgressView progressView;

    private RecyclerView contestantsList;

    private ContestantSource variant;

    private List<Contestant> contestants;

    /**
     * Starts at zero for each new instance and is shared by reference with the detail and voting
     * fragments.
     */
    private int[] counter = {0};

    private ContestantAdapter adapter;

    public static ContestantsFragment2 newInstance(ContestantSource variant, List<Contestant> list) {
        ContestantsFragment2 fragment = new ContestantsFragment2();
        fragment.setArgs(variant, list);
        return fragment;
    }

    private void openVotingScreen(View view) {
        // The prompt's visibility serves as the maximum-reached flag. refreshProgress shows it
        // only when the count equals the max, and onFavoriteToggled hides it on any withdrawal.
        if (tapToContinueText.getVisibility() == View.VISIBLE) {
            VariantsFragment variantsFragment = VariantsFragment.newInstance(counter, variant, contestants);
            FragmentTransactor transactor = FragmentTransactor.getInstance();
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            // Added to the back stack, so Back returns to this list.
            transactor.replaceFragment(activity.getSupportFragmentManager(), variantsFragment, R.id.fl_activity_voting, true);
        }
    }

    private void updateProgressText() {
        // The text shows the real vote count rather than the animated progress value, so it shows
        // the final number while the bar is still moving.
        progressView.setText(String.valueOf(counter[0]));
    }

    private void setupProgress() {
        progressView.setMax(variant.getMaxVotes());
        progressView.setProgress(0);
        progressView.setOnProgressUpdateListener(() -> updateProgressText());
    }

    private void refreshProgress() {
        progressView.animateProgress(counter[0], 500L);
        // The prompt appears only on exact equality with the maximum, which onFavoriteToggled
        // never lets the count pass.
        if (counter[0] == variant.getMaxVotes()) {
            tapToContinueText.setVisibility(View.VISIBLE);
            tapToContinueText.startAnimation(AnimationHelper.createBlinkAnimation());
        }
        // Redraws every row, so vote icons changed elsewhere, such as in the detail screen, match
        // the model again.
        adapter.refreshAll();
    }

    private void setArgs(ContestantSource variant, List<Contestant> c) {
        this.variant = variant;
        this.contestants = c;
    }

    private void setupRecycler() {
        contestantsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment is the adapter's action listener and receives both row taps and vote
        // toggles.
        adapter = new ContestantAdapter(getContext(), contestants, variant, this);
        contestantsList.setAdapter(adapter);
    }

    private void applyColors() {
        progressView.setReachBarColor(Color.parseColor(variant.getColor()));
        progressView.setTextColor(Color.parseColor(variant.getColor()));
        tapToContinueText.setTextColor(Color.parseColor(variant.getColor()));
    }

    private void setupClicks() {
        layout.setOnClickListener(this::openVotingScreen);
    }

    private void setupToolbar() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ActionBar actionBar = ((AppCompatActivity) activity)
                .getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(getString(R.string.Contestants));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because every later step reads the bound fields. setupRecycler
        // creates the adapter that refreshProgress, called from onResume, needs.
        bindViews(view);
        applyColors();
        setupToolbar();
        setupRecycler();
        setupProgress();
        setupClicks();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contestants, container, false);
    }

    private void bindViews(View view) {
        layout = view.findViewById(R.id.cl_top_list);
        progressView = view.findViewById(R.id.pb_fragment_contestants);
        tapToContinueText = view.findViewById(R.id.tv_tap_to_continue);
        contestantsList = view.findViewById(R.id.rv_fragment_contestants);
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemAction(ContestantAdapter.ContestantViewHolder viewHolder, int position) {
        // The detail fragment gets the same counter array and the contestant object itself, so a
        // vote cast there changes this list's state directly.
        Fragment fragment = ContestantDetailFragment.newInstance(counter, true, variant, contestants.get(position));
        fragment.setTargetFragment(ContestantsFragment2.this, 1);
        fragment.setSharedElementEnterTransition(AnimationHelper.BoundsTransitionSet.create());
        fragment.setEnterTransition(new Fade());
        fragment.setExitTransition(new Fade());
        fragment.setSharedElementReturnTransition(AnimationHelper.BoundsTransitionSet.create());
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // The row avatar is the shared element under the name contestantsImage. Using replace with
        // addToBackStack lets Back restore this list, which then refreshes in onResume.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .addSharedElement(viewHolder.avatar, "contestantsImage")
                .replace(R.id.fl_activity_voting, fragment)
                .addToBackStack(null)
                .commit();
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_variants, menu);
        MenuItem menuItem = menu.findItem(R.id.send_variant);
        // The menu's send action is hidden here, and only the info action is handled below.
        menuItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.info_variant) {
            AppHelper.showInfoDialog(requireActivity(), variant, variant.getInfo(), AppHelper.TYPE_DATA);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFavoriteToggled(boolean newState, int position) {
        // When newState is false, a vote is added only while the count is below the max. Otherwise
        // a vote is withdrawn only while the count is above zero. Example: max 3, count 2,
        // newState false gives count 3, the contestant voted and the prompt shown. Then newState
        // true gives count 2 and hides the prompt.
        if (!newState) {
            if (counter[0] < variant.getMaxVotes()) {
                counter[0]++;
                contestants.get(position).setVoted(true);
                refreshProgress();
            }
        } else if (counter[0] > 0) {
            counter[0]--;
            contestants.get(position).setVoted(false);
            progressView.animateProgress(counter[0], 500L);
            tapToContinueText.setVisibility(View.GONE);
        }
        // Runs even when neither branch changed anything, redrawing the row from the unchanged
        // model.
        adapter.refreshItem(position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Reads variant, so setArgs through newInstance must have run before onCreate. The info
        // dialog appears every time the fragment is created.
        AppHelper.showInfoDialog(requireActivity(), variant, variant.getInfo(), AppHelper.TYPE_DATA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the bar, the prompt and the rows with counter after returning from the detail
        // screen.
        refreshProgress();
    }
}
