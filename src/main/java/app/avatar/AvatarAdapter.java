/*
 * Shows a list of integer ids as images in a RecyclerView and reports taps back through a
 * callback. Each id is passed directly to setImageResource, so the values are expected to be
 * drawable resource ids. Lists arrive through submitAvatarIds and are diffed against the previous
 * list by ListAdapter. Binding then reads from getCurrentList, and every rebind installs a click
 * listener that reports the id the row currently shows.
 */
package app.avatar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AvatarAdapter extends ListAdapter<Integer, AvatarAdapter.AvatarViewHolder> {

    /**
     * Invoked with the bound id when a row is tapped. It is stored as Function1<Integer, Unit> so
     * it can be handed to each holder's bind call.
     */
    private final Function1<Integer, Unit> onAvatarClicked;

    public AvatarAdapter(Function1<? super Integer, Unit> onAvatarClicked) {
        super(new AvatarDiffCallback());
        // The unchecked cast is sound: a function that accepts any supertype of Integer also
        // accepts the Integer values passed to it.
        this.onAvatarClicked = (Function1<Integer, Unit>) onAvatarClicked;
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        // Positions refer to the list the differ last applied, which is also what getItemCount
        // reports, so bound rows match the displayed items.
        Object obj = getCurrentList().get(position);
        holder.bind(((Number) obj).intValue(), onAvatarClicked);
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the layout parameters of item_avatar resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    public final void submitAvatarIds(List<Integer> values) {
        // Passing null clears the list. Otherwise the diff against the previous list runs
        // asynchronously, and row updates follow once it completes.
        submitList(values);
    }

    /**
     * Identity and content are both plain int equality. For example, replacing [5, 7] with [5, 9]
     * keeps row 5 untouched and turns 7 into a removal plus an insertion of 9.
     */
    private static final class AvatarDiffCallback extends DiffUtil.ItemCallback<Integer> {
        public AvatarDiffCallback() {
        }

        public boolean areItemsTheSame(int oldItem, int newItem) {
            return oldItem == newItem;
        }

        public boolean areContentsTheSame(int oldItem, int newItem) {
            return oldItem == newItem;
        }

        @Override
        public boolean areItemsTheSame(Integer oldItem, Integer newItem) {
            // Both values are unboxed before comparing, so equal ids match by value even outside
            // the small range where Integer instances are shared.
            return areItemsTheSame(oldItem.intValue(), newItem.intValue());
        }

        @Override
        public boolean areContentsTheSame(Integer oldItem, Integer newItem) {
            return areContentsTheSame(oldItem.intValue(), newItem.intValue());
        }
    }

    public static final class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public AvatarViewHolder(View view) {
            super(view);
            // The layout must contain a view with id image, and the cast requires that view to be
            // an ImageView.
            View image = view.findViewById(R.id.image);
            this.imageView = (ImageView) image;
        }

        private static final void onAvatarClick(Function1 onAvatarClicked, int avatarId, View v) {
            onAvatarClicked.invoke(Integer.valueOf(avatarId));
        }

        public final void bind(int avatarId, Function1<? super Integer, Unit> onAvatarClicked) {
            this.imageView.setImageResource(avatarId);
            // The listener is replaced on every bind and captures avatarId at that moment, so a
            // recycled holder reports the id it now shows rather than an older one.
            itemView.setOnClickListener((v) -> AvatarAdapter.AvatarViewHolder.onAvatarClick(onAvatarClicked, avatarId, v));
        }
    }
}
