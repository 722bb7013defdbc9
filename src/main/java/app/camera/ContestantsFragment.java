/*
 * Shows the contestants not yet selected and hands the one the user taps to a listener, then
 * leaves by popping the back stack. newInstance filters the given list and keeps the listener and
 * source in fields rather than in arguments. onViewCreated hides the top list, sets the action bar
 * title and binds the filtered list to a ContestantAdapter whose click callback is onItemClick.
 */
package app.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.adapter.ContestantAdapter;
import app.model.Contestant;
import app.model.ContestantSource;

public class ContestantsFragment extends Fragment implements ContestantAdapter.OnContestantClickListener {
    private ContestantSelectionListener selectionListener;
    private ContestantSource selector;
    /**
     * Holds the same Contestant objects as the caller's list, so changes made here are visible to
     * the caller.
     */
    private List<Contestant> contestants = new ArrayList<>();
    private RecyclerView recyclerView;

    public static ContestantsFragment newInstance(ContestantSelectionListener selectionListener, ContestantSource selector, List<Contestant> contestants) {
        ContestantsFragment contestantsFragment = new ContestantsFragment();
        contestantsFragment.initialize(selectionListener, selector, contestants);
        return contestantsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contestants, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before setupRecycler because it assigns recyclerView.
        bindViews(view);
        setupToolbar();
        setupRecycler();
    }

    @Override
    public void onItemClick(int itemPosition) {
        Contestant contestant = contestants.get(itemPosition);
        contestant.setSelected(true);
        selectionListener.onContestantSelected(contestant);
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
    }

    private void setupToolbar() {
        ActionBar actionBar = ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setTitle("Choose Contestants");
}

    private void initialize(ContestantSelectionListener selectionListener, ContestantSource selector, List<Contestant> contestants) {
        this.selectionListener = selectionListener;
        this.selector = selector;
        addUnselectedContestants(contestants);
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ContestantAdapter adapter = new ContestantAdapter(getActivity(), selector, contestants, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps only contestants whose isSelected is false and sets display mode 2 on each kept one;
     * their order is preserved.
     */
    private void addUnselectedContestants(List<Contestant> contestants) {
        for (int i = 0; i < contestants.size(); i++) {
            if (!contestants.get(i).isSelected()) {
                Contestant contestant = contestants.get(i);
                contestant.setDisplayMode(2);
                this.contestants.add(contestant);
            }
        }
    }

    private void bindViews(View view) {
        View toplist = view.findViewById(R.id.cl_top_list);
        toplist.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv_fragment_contestants);

    }

    public interface ContestantSelectionListener{
        void onContestantSelected(Contestant contestant);
    }

}
