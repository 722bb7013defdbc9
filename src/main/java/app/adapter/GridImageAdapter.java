/*
 * Shows a table's contestants as a grid of images with position numbers, and serves as the
 * drag-and-swipe target of an item touch helper. The items list is the caller's own list, changed
 * in place by swipes and moves, so the caller sees the new order. In editable mode, rows that are
 * not placeholders show a delete button, and a long press starts a drag through the
 * DragStartListener. Taps on images and delete buttons are passed on with their contestant.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.Collections;
import java.util.List;

import app.helpers.DragStateListener;
import app.helpers.ImageLoader;
import app.helpers.SwipeMoveListener;

import app.model.Contestant;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.GridViewHolder> implements SwipeMoveListener {
	private final DragStartListener dragStarter;
	private ImageClickListener imageClickListener;
	private ItemDeleteListener deleteListener;
	private List<Contestant> items;
	private boolean editable;

	GridImageAdapter(
			List<Contestant> items,
			DragStartListener dragStarter,
			ImageClickListener imageClickListener,
			ItemDeleteListener deleteListener,
			boolean editable) {
		this.items = items;
		this.dragStarter = dragStarter;
		this.imageClickListener = imageClickListener;
		this.deleteListener = deleteListener;
		this.editable = editable;
	}

	@Override
	public void onBindViewHolder(GridViewHolder holder, int position) {
		holder.bind(this.items.get(position));
	}

	@Override
	public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
		return new GridViewHolder(view, this.imageClickListener);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onItemSwiped(int adapterPosition) {
		// Removes the entry from the shared list, so the contestant is gone from the caller's list
		// too. No delete listener is called here.
		items.remove(adapterPosition);
		notifyItemRemoved(adapterPosition);
	}

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {
		// Adjacent swaps carry the item one step at a time and shift the items in between. Moving
		// from 1 to 3 in [A,B,C,D]: swapping 1 and 2 gives [A,C,B,D], and swapping 2 and 3 gives
		// [A,C,D,B].
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(items, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(items, i, i - 1);
			}
		}
		// Only the moved row is notified, so the other rows keep stale numbers until onItemCleared
		// rebinds every row.
		notifyItemMoved(fromPosition, toPosition);
	}

	public interface DragStartListener {
		void onStartDrag(RecyclerView.ViewHolder viewHolder);
	}

	public interface ItemDeleteListener {
		void onItemDelete(Contestant contestant);
	}

	public interface ImageClickListener {
		void onImageClick(Contestant contestant);
	}

	public class GridViewHolder extends RecyclerView.ViewHolder implements DragStateListener {
		private ImageView deleteButton;
		private TextView positionText;
		private ImageView imageView;
		private ProgressBar progressBar;
		private ImageClickListener clickListener;

		GridViewHolder(View itemView, ImageClickListener imageClickListener) {
			super(itemView);
			this.clickListener = imageClickListener;
			this.progressBar = itemView.findViewById(R.id.pb_item_grid);
			this.imageView = itemView.findViewById(R.id.iv_grid_item_image);
			this.deleteButton = itemView.findViewById(R.id.delete_grid_item);
			this.positionText = itemView.findViewById(R.id.tv_item_grid_position);
		}

		private void onDeleteClick(Contestant contestant, View v) {
			deleteListener.onItemDelete(contestant);
		}

		private void onImageTapped(Contestant contestant, View v) {
			clickListener.onImageClick(contestant);
		}

		private boolean onImageLongClick(View v) {
			dragStarter.onStartDrag(this);
			return true;
		}

		void bind(Contestant contestant) {
			this.deleteButton.setOnClickListener(v -> onDeleteClick(contestant, v));
			this.imageView.setOnClickListener(v -> onImageTapped(contestant, v));
			if (editable) {
				// Placeholders are empty slots, so they get no delete button even while editing.
				this.deleteButton.setVisibility(contestant.isPlaceholder() ? View.GONE : View.VISIBLE);
				this.imageView.setOnLongClickListener(v -> onImageLongClick(v));
			} else {
				this.deleteButton.setVisibility(View.GONE);
			}
			// The number shown is the contestant's index in the list plus one, so the third entry
			// shows 3. It is read at bind time, so it changes only when the row is rebound.
			this.positionText.setText(String.valueOf(items.indexOf(contestant) + 1));
			if (!contestant.isPlaceholder()) {
				ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] +
						contestant.getImagePath(), this.imageView, this.progressBar);
			} else {
				this.imageView.setImageResource(R.drawable.ic_add_person);
			}
			// Gives each image a name unique within this grid, for use in shared-element
			// transitions.
			ViewCompat.setTransitionName(this.imageView, "image_" + getAdapterPosition());
		}

		@Override
		public void onItemSelected() {
			itemView.setBackgroundColor(Color.LTGRAY);
		}

		@Override
		public void onItemCleared() {
			itemView.setBackgroundColor(0);
			// Rebinding every row after a drag ends refreshes the position numbers that the moves
			// left stale.
			notifyDataSetChanged();
		}
	}
}
