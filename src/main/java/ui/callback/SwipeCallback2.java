/*
 * Turns a left swipe on a CouponAdapter's row into a coupon removal and paints a red strip with a
 * delete icon behind the row as it slides. Only left swipes are enabled and dragging is off, so
 * onSwiped calls removeCoupon with the row position without checking direction.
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
import app.adapter.CouponAdapter;

public class SwipeCallback2 extends ItemTouchHelper.SimpleCallback {

    private CouponAdapter host;

    private Drawable swipeIcon;
    private ColorDrawable swipeBackground;

    public SwipeCallback2(CouponAdapter host) {
        super(0, ItemTouchHelper.LEFT);
        this.host = host;
        this.swipeIcon = ContextCompat.getDrawable(host.getContext(), R.drawable.ic_delete_24);
        this.swipeBackground = new ColorDrawable(Color.RED);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int n = viewHolder.getAdapterPosition();
        this.host.removeCoupon(n);
    }

    @Override
    public void onChildDraw(Canvas agc, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(agc, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;

        // The geometry matches the reservation swipe. For example, a 100 px row with a 24 px icon
        // gives margin 38, so the icon spans top+38 to top+62.
        int margin = (itemView.getHeight() - this.swipeIcon.getIntrinsicHeight()) / 2;
        int top = itemView.getTop() + ((itemView.getHeight() - this.swipeIcon.getIntrinsicHeight()) / 2);
        int bigger = top + this.swipeIcon.getIntrinsicHeight();

        if(dX < 0) {
            int left = itemView.getRight() - margin - this.swipeIcon.getIntrinsicWidth();
            int right = itemView.getRight() - margin;
            this.swipeIcon.setBounds(left, top, right, bigger);

            // The strip starts 20 px left of the sliding edge. For example, a dX of -80 with the
            // row's right edge at 1000 covers 900 to 1000.
            this.swipeBackground.setBounds(itemView.getRight() + ((int)dX) - 20, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else {
            // At rest or on a positive offset, only the strip's bounds are emptied; both draw
            // calls below still run on every frame.
            this.swipeBackground.setBounds(0, 0, 0, 0);
        }

        this.swipeBackground.draw(agc);
        this.swipeIcon.draw(agc);
    }
}
