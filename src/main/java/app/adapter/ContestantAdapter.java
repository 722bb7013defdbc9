/*
 * Shows contestants in one of two row styles, chosen per item by Contestant.getType(). Type 1 is a
 * full card with themed colors and favorite icons; type 2 is a compact row with those icons
 * hidden. Both styles inflate item_contestant. The constructor used decides which listener is set:
 * the first sets the action listener for full cards, the second sets the click listener for
 * compact rows. The other listener stays null, and the holders check for null before calling it.
 * The list is kept by reference rather than copied, so callers change it in place and then call
 * refreshItem or refreshAll.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.ImageLoader;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.List;

import app.model.Contestant;
import app.model.ContestantSource;

public class ContestantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list object is stored here. A null list gives zero rows.
     */
    private List<Contestant> contestants;
    private final Context context;
    // Source of color values
    private ContestantSource colors;

    private OnContestantActionListener listener;
    private OnContestantClickListener clickListener;

    /**
     * Intended for full-card rows (type 1). Only the action listener is set.
     */
    public ContestantAdapter(Context context, List<Contestant> contestants, ContestantSource colors, OnContestantActionListener listener) {
        this.contestants = contestants;
        this.colors = colors;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Only the click listener is set. Full-card rows created by this adapter therefore get a null
     * action listener and ignore taps.
     */
    public ContestantAdapter(Context context, ContestantSource colors, List<Contestant> contestants, OnContestantClickListener clickListener) {
        this.contestants = contestants;
        this.colors = colors;
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is read from the holder, not from the list. Types other than 1 and 2 bind
        // nothing.
        switch (holder.getItemViewType()) {
            case 1:
                Contestant contestant = contestants.get(position);
                ((ContestantViewHolder) holder).bind(contestant);
                break;
            case 2:
                contestant = contestants.get(position);
                ((CompactContestantViewHolder) holder).bind(contestant);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType is the contestant's own type, taken from getItemViewType. Type 1 gets the
        // action listener and type 2 the click listener. Both reuse one layout, and the compact
        // holder hides the favorite icons in its constructor.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.item_contestant, parent, false);
                holder = new ContestantViewHolder(view, listener);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_contestant, parent, false);
                holder = new CompactContestantViewHolder(view, clickListener);
                break;

        }
        return holder;
    }


    @Override
    public int getItemCount() {
        if (contestants == null)
            return 0;

        return contestants.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value is used directly as the view type, so it must be 1 or 2 for onCreateViewHolder
        // to build a holder.
        return contestants.get(position).getType();
    }


    /** Redraws one row after its contestant's vote changed. */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /** Redraws every row, for example after votes changed on another screen. */
    public void refreshAll() {
        notifyDataSetChanged();
    }

    /**
     * Callbacks for full cards. onItemAction fires on a tap on the card body and receives the
     * holder, so the caller can reach its public avatar view. onFavoriteToggled fires on a tap on
     * either heart icon.
     */
    public interface OnContestantActionListener {
        void onItemAction(ContestantViewHolder holder, int position);

        void onFavoriteToggled(boolean isFavorite, int position);
    }

    public interface OnContestantClickListener {
        void onItemClick(int position);
    }

    /**
     * This is an inner class, not static, because bind reads the adapter's colors source.
     */
    public class ContestantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnContestantActionListener listener;
        private View card;
        private ProgressBar progressBar;
        public ImageView avatar;

        private TextView title;
        private TextView description;
        private ImageView favLikedButton;
        private ImageView favButton;

        ContestantViewHolder(View itemView, OnContestantActionListener listener) {
            super(itemView);
            this.listener = listener;
            card = itemView.findViewById(R.id.cv_item_contestant);
            progressBar = itemView.findViewById(R.id.pb_item_contestant);
            avatar = itemView.findViewById(R.id.iv_avatar);
            title = itemView.findViewById(R.id.tv_fav_title);
            description = itemView.findViewById(R.id.tv_fav_description);
            favLikedButton = itemView.findViewById(R.id.iv_fav_liked);
            favButton = itemView.findViewById(R.id.iv_fav);
            favLikedButton.setOnClickListener(this);
            favButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        void bind(Contestant contestant) {

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. Every
            // color getter used in bind must therefore return a valid color string, such as
            // "#FF0000".
            card.setBackgroundColor(Color.parseColor(colors.getCardColor()));

            ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + contestant.getImage(), avatar, progressBar);

            // Set title and color
            title.setText(contestant.getTitle());
            title.setTextColor(Color.parseColor(colors.getTitleColor()));

            // Set description and color
            description.setText(contestant.getDescription());
            description.setTextColor(Color.parseColor(colors.getDescriptionColor()));

            // The transition name is "image_" plus the current position, for example "image_3" at
            // position 3. The public avatar field lets the action listener use this view for a
            // shared-element transition.
            ViewCompat.setTransitionName(avatar, "image_" + getAdapterPosition());


            // Set favorite icon colors
            favLikedButton.setColorFilter(Color.parseColor(colors.getIconColor()));
            favButton.setColorFilter(Color.parseColor(colors.getIconColor()));


            // Exactly one heart icon is visible: the liked one when isLiked() is true, and the
            // plain one otherwise. INVISIBLE, unlike GONE, keeps the hidden icon's space, so the
            // layout does not shift.
            if(contestant.isLiked() == false) {
                favLikedButton.setVisibility(View.INVISIBLE);
                favButton.setVisibility(View.VISIBLE);
            } else {
                favLikedButton.setVisibility(View.VISIBLE);
                favButton.setVisibility(View.INVISIBLE);
            }


        }

        // Handle item click
        @Override
        public void onClick(View v) {
            // One listener serves both icons and the row, and the view id picks the case.
            // onFavoriteToggled receives the state shown by the tapped icon: false from the plain
            // icon and true from the liked one. Computing the new state is left to the caller.
            switch (v.getId()) {
                case R.id.iv_fav:
                    // Toggle favorite status
                    if (listener != null) {
                        this.listener.onFavoriteToggled(false, getAdapterPosition());
                    }
                    break;

                case R.id.iv_fav_liked:
                    // Toggle favorite status
                    if (listener != null) {
                        this.listener.onFavoriteToggled(true, getAdapterPosition());
                    }
                    break;

                default:
                    // Handle click on the whole item
                    if (listener != null) {
                        // The position is passed on without a check, so a holder that is being
                        // removed can report NO_POSITION (-1).
                        listener.onItemAction(this, getAdapterPosition());
                    }
            }
        }
    }

    /**
     * This class is static and reads no adapter state. No colors from the colors source are
     * applied, so compact rows keep the layout's own colors.
     */
    public static class CompactContestantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnContestantClickListener listener;
        private ProgressBar progressBar;

        private ImageView avatar;
        private TextView title;
        private TextView description;

        CompactContestantViewHolder(View itemView, OnContestantClickListener listener) {
            super(itemView);

            this.listener = listener;
            progressBar = itemView.findViewById(R.id.pb_item_contestant);
            avatar = itemView.findViewById(R.id.iv_avatar);
            title = itemView.findViewById(R.id.tv_fav_title);
            description = itemView.findViewById(R.id.tv_fav_description);
            // Hide the favorite buttons in compact view
            itemView.findViewById(R.id.iv_fav_liked).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_fav).setVisibility(View.GONE);

            itemView.setOnClickListener(this);

        }

        void bind(Contestant contestant) {

            ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + contestant.getImage(), avatar, progressBar);
            title.setText(contestant.getTitle());
            description.setText(contestant.getDescription());
        }


        @Override
        public void onClick(View view) {
            if (listener != null) {
                // As with full cards, the position is forwarded without a NO_POSITION check.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
