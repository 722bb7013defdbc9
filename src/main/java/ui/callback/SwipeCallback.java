/*
 * Turns horizontal swipes on a ReservationAdapter's list rows into actions and paints a coloured
 * strip with an icon behind a row while it slides. A left swipe calls the host's confirmCancel and
 * a right swipe calls openReservation, each with the row position; dragging is off. onChildDraw
 * runs on each frame of the gesture and sizes the strip to the current offset.
 */
package ui.callback;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;
import app.adapter.ReservationAdapter;

public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private ReservationAdapter host;

    private Drawable rightSwipeIcon;
    private Drawable leftSwipeIcon;
    private ColorDrawable rightSwipeBackground;
    private ColorDrawable leftSwipeBackground;

    public SwipeCallback(ReservationAdapter host) {
        // No drag directions are set; both horizontal swipe directions are enabled.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.host = host;
        this.leftSwipeIcon = ContextCompat.getDrawable(host.getContext(), R.drawable.ic_call_24);
        this.rightSwipeIcon = ContextCompat.getDrawable(this.host.getContext(), R.drawable.ic_message_24);
        this.leftSwipeBackground = new ColorDrawable(Color.RED);
        this.rightSwipeBackground = new ColorDrawable(Color.BLUE);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // This may be RecyclerView.NO_POSITION if the position cannot be determined; it is passed
        // to the host as is.
        int n = viewHolder.getAdapterPosition();

        if (direction == ItemTouchHelper.LEFT) {
            this.host.confirmCancel(n);
        }

        if (direction == ItemTouchHelper.RIGHT) {
            this.host.openReservation(n);
        }
    }

    @Override
    public void onChildDraw(Canvas agc, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(agc, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;

        // The icon is centred vertically and inset from the edge by the same margin. For example,
        // a 120 px row with a 48 px icon gives margin 36, so the icon spans top+36 to top+84. Both
        // icons are placed using leftSwipeIcon's height.
        int margin = (itemView.getHeight() - this.leftSwipeIcon.getIntrinsicHeight()) / 2;
        int top = itemView.getTop() + ((itemView.getHeight() - this.leftSwipeIcon.getIntrinsicHeight()) / 2);
        int bigger = top + this.leftSwipeIcon.getIntrinsicHeight();

        if (dX > 0) {
            int left = itemView.getLeft() + margin + this.rightSwipeIcon.getIntrinsicWidth();
            int right = itemView.getLeft() + margin;
            this.rightSwipeIcon.setBounds(right, top, left, bigger);

            // The strip runs from the row's left edge to 20 px past the offset, so a dX of 100
            // gives a 120 px strip.
            this.rightSwipeBackground.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + 20, itemView.getBottom());
            this.rightSwipeBackground.draw(agc);
            this.rightSwipeIcon.draw(agc);
        } else if (dX < 0) {
            int left = itemView.getRight() - margin - this.leftSwipeIcon.getIntrinsicWidth();
            int right = itemView.getRight() - margin;
            this.leftSwipeIcon.setBounds(left, top, right, bigger);

            this.leftSwipeBackground.setBounds(itemView.getRight() + ((int) dX) - 20, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            this.leftSwipeBackground.draw(agc);
            this.leftSwipeIcon.draw(agc);
        } else {
            // With no offset, both strips get empty bounds and nothing is drawn.
            this.rightSwipeBackground.setBounds(0, 0, 0, 0);
            this.leftSwipeBackground.setBounds(0, 0, 0, 0);
        }
    }
}
