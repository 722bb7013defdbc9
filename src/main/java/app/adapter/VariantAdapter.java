/*
 * Lists tables of contestants, each drawn as a four-column grid, with drag-to-reorder only in the
 * table being edited. One ItemTouchHelper and one callback are shared by all rows and are attached
 * to the grid of the table that binds with status 1. The edit button switches a table between
 * editing and idle, marks the previously edited table idle, and then rebinds every row. Tapping an
 * empty slot opens a picker fragment whose choice fills that slot in every table, while tapping a
 * filled slot opens its detail fragment. counts[0] tracks how many slots are filled.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.util.List;

import app.camera.ContestantDetailFragment;
import app.camera.ContestantsFragment;
import app.helper.AnimationHelper;
import app.helpers.SwipeItemTouchCallback;

import app.model.Contestant;
import app.model.ContestantSource;
import app.model.TableData;

public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.TableViewHolder>
		implements GridImageAdapter.ItemDeleteListener, ContestantsFragment.ContestantSelectionListener {
	private final Context context;
	private int[] counts;
	private ContestantSource settings;
	private List<TableData> tables;
	/**
	 * Position of the table last bound in edit mode, or -1 for none. It is kept in step with
	 * removals so that resetActiveTable marks the right table idle.
	 */
	private int activeTable = -1;
	private ItemTouchHelper itemTouchHelper;
	private SwipeItemTouchCallback dragCallback;
	/**
	 * The placeholder that was tapped; the picker's choice replaces it in each table.
	 */
	private Contestant selectedItem;
	private TableListener listener;
	private List<Contestant> images;

	public VariantAdapter(Context context, List<Contestant> images, int[] counts, ContestantSource settings,
						  List<TableData> tables, TableListener listener) {
		this.counts = counts;
		this.tables = tables;
		this.context = context;
		this.settings = settings;
		this.listener = listener;
		this.images = images;

		this.dragCallback = new SwipeItemTouchCallback();
		// One helper serves the whole list and is detached and re-attached as the edited table
		// changes, so only one grid can be dragged at a time.
		this.itemTouchHelper = new ItemTouchHelper(this.dragCallback);
	}

	private void handleImageClick(Contestant contestant) {
		if (contestant.isPlaceholder()) {
			selectedItem = contestant;
			// This adapter is passed as the selection listener, so the picked contestant comes
			// back through onContestantSelected.
			openVotingFragment(this);
		} else {
			openEditFragment(contestant);
		}
	}

	/**
	 * The context must be an AppCompatActivity for the cast below. The fragment replaces the
	 * voting container and is added to the back stack, so pressing back returns to the tables.
	 */
	private void openVotingFragment(ContestantsFragment.ContestantSelectionListener listener) {
		Fragment fragment = ContestantsFragment.newInstance(listener, settings, images);
		((AppCompatActivity) context).getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fl_activity_voting, fragment)
				.addToBackStack(null)
				.commit();
	}

	private void openEditFragment(Contestant contestant) {
		Fragment fragment = ContestantDetailFragment.newInstance(counts, false, settings, contestant);
		// Shared-element transitions in both directions pair with the transition names the grid
		// sets on its images.
		fragment.setSharedElementEnterTransition(AnimationHelper.BoundsTransitionSet.create());
		fragment.setEnterTransition(new Fade());
		fragment.setExitTransition(new Fade());
		fragment.setSharedElementReturnTransition(AnimationHelper.BoundsTransitionSet.create());
		((AppCompatActivity) context).getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fl_activity_voting, fragment)
				.addToBackStack(null)
				.commit();
	}

	// Table status 1 marks the table being edited, 2 an idle one.
	public void resetActiveTable() {
		if (activeTable != -1) {
			tables.get(activeTable).setStatus(2);
		}
	}

	@Override
	public void onBindViewHolder(TableViewHolder holder, int position) {
		holder.bind(this.tables.get(position));
	}

	@Override
	public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_variant, parent, false);
		return new TableViewHolder(view);
	}

	@Override
	public void onItemDelete(Contestant contestant) {
		// One new placeholder object fills the slot in every table, which lets a later pick find
		// that same object in each table.
		Contestant placeholder = new Contestant();
		placeholder.setPlaceholder(true);
		for (int i = 0; i < tables.size(); i++) {
			contestant.setSelected(false);
			// indexOf must find the contestant in every table: a table without it gives -1 and set
			// throws, so all tables must hold the same contestants.
			tables.get(i).getContestants().set(tables.get(i).getContestants().indexOf(contestant), placeholder);
		}
		notifyDataSetChanged();
		// One fewer filled slot; onContestantSelected adds one back.
		counts[0]--;
	}

	@Override
	public int getItemCount() {
		if (tables == null) {
			return 0;
		}

		return tables.size();
	}

	@Override
	public void onContestantSelected(Contestant contestant) {
		contestant.setPlaceholder(false);
		contestant.setSelected(true);
		contestant.setOrder(1);
		for (int i = 0; i < tables.size(); i++) {
			List<Contestant> contestants = tables.get(i).getContestants();
			// The slot is found by the tapped placeholder object, so a placeholder shared across
			// tables, as onItemDelete creates, gets filled in every table.
			contestants.set(contestants.indexOf(selectedItem), contestant);
		}
		counts[0]++;
	}

	public interface TableListener {
		void onTableRemoved();

		void onTableActivated(int adapterPosition);
	}

	public class TableViewHolder extends RecyclerView.ViewHolder implements GridImageAdapter.DragStartListener, GridImageAdapter.ImageClickListener {
		public GridLayoutManager gridLayoutManager;
		private View container;
		private TextView nameText;
		public RecyclerView gridView;
		private GridImageAdapter gridAdapter;
		private TextView dragHint;
		private ImageView editButton;
		private ImageView deleteButton;
		private boolean selected = false;

		TableViewHolder(View itemView) {
			super(itemView);
			this.container = itemView.findViewById(R.id.cv_item_variant);
			this.nameText = itemView.findViewById(R.id.item_variant_name);
			this.gridView = itemView.findViewById(R.id.item_variant_grid);
			this.dragHint = itemView.findViewById(R.id.tv_item_variant_drag);
			this.editButton = itemView.findViewById(R.id.edit);
			this.deleteButton = itemView.findViewById(R.id.delete);
		}

		private void removeTable() {
			// The helper is detached first, because the grid it is attached to may belong to the
			// table being removed.
			dragCallback.setItemTouchListener(null);
			itemTouchHelper.attachToRecyclerView(null);
			int position = getAdapterPosition();
			// Example: with table 3 active, removing table 1 moves it to 2, removing table 3
			// clears it, and removing table 5 leaves it at 3.
			if (position == activeTable) {
				activeTable = -1;
			} else if (position < activeTable) {
				activeTable--;
			}
			tables.remove(position);
			notifyDataSetChanged();
			listener.onTableRemoved();
		}

		private void onEditClick(TableData tableData, View v) {
			if (selected) {
				releaseTable(tableData);
			} else {
				selectTable(tableData);
			}
			// Rebinding all rows makes the newly edited table attach the helper and lets the other
			// tables return to the idle look.
			notifyDataSetChanged();
		}

		private void onDeleteClick(View v) {
			// The last remaining table cannot be deleted.
			if (getItemCount() > 1 && tables.size() > 1) {
				removeTable();
			}
		}

		private void selectTable(TableData tableData) {
			// The previously edited table is marked idle first, so only this table has status 1
			// when the rows rebind.
			resetActiveTable();
			tableData.setStatus(1);
		}

		private void releaseTable(TableData tableData) {
			dragCallback.setItemTouchListener(null);
			itemTouchHelper.attachToRecyclerView(null);
			tableData.setStatus(2);
			activeTable = -1;
		}

		@SuppressLint("SetTextI18n")
		void bind(TableData tableData) {
			// Status 1 means edit mode, which turns on the delete buttons and long-press dragging
			// inside the grid.
			this.selected = tableData.getStatus() == 1;
			// The colours are stored as strings and parsed here; a malformed one makes
			// Color.parseColor throw IllegalArgumentException.
			this.container.setBackgroundColor(Color.parseColor(settings.getBackgroundColor()));
			int color = Color.parseColor(settings.getTextColor());
			this.nameText.setTextColor(color);
			this.nameText.setText(context.getResources().getString(R.string.Table) + " "
					+ (getAdapterPosition() + 1));
			// Each bind creates a new grid adapter over the table's own contestant list, so drags
			// and swipes reorder the table's data directly.
			gridAdapter = new GridImageAdapter(
					tableData.getContestants(),
					this,
					this,
					VariantAdapter.this,
					selected);

			gridView.setAdapter(gridAdapter);
			gridLayoutManager = new GridLayoutManager(VariantAdapter.this.context, 4);
			gridView.setLayoutManager(gridLayoutManager);

			this.editButton.setColorFilter(color);
			this.deleteButton.setColorFilter(color);
			this.editButton.setOnClickListener(v -> onEditClick(tableData, v));
			if (selected) {
				dragCallback.setItemTouchListener(gridAdapter);
				itemTouchHelper.attachToRecyclerView(gridView);
				// Recorded at bind time rather than on the edit tap, so the value follows the
				// table's position after rows are removed.
				activeTable = getAdapterPosition();
				this.editButton.setImageResource(2131165725);
				this.dragHint.setVisibility(View.VISIBLE);

				listener.onTableActivated(getAdapterPosition());
			} else {
				this.dragHint.setVisibility(View.GONE);
				this.editButton.setImageResource(2131165724);
			}
			this.deleteButton.setOnClickListener(v -> onDeleteClick(v));
			this.dragHint.setTextColor(Color.parseColor(settings.getAccentColor()));
		}

		@Override
		public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
			// A long press on a grid image lands here and hands the holder to the shared helper,
			// which is attached to this grid only while the table is being edited.
			itemTouchHelper.startDrag(viewHolder);
		}

		@Override
		public void onImageClick(Contestant contestant) {
			handleImageClick(contestant);
		}
	}
}
