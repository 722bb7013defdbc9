/*
 * The adapter holds a copy of the orders and redraws every row on setItems. Each bind gives the
 * row's rate view a listener tied to that order, so a recycled row rates the order it now shows.
 * onRateClicked sets dialogShowing before calling the RateListener, and nothing here clears it.
 * The screen must call setDialogShowing(false) when its dialog closes, or later rate taps are
 * lost.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.shop2.Order;

/**
 * The shop's order history: each order's number, date (seconds since the epoch), total and rating.
 * A tap on the rating asks the screen to rate the order; further taps wait until the screen says
 * its rating dialog is closed.
 */
public class ShopHistoryAdapter extends RecyclerView.Adapter<ShopHistoryAdapter.OrderViewHolder> {
    private final List<Order> items = new ArrayList<>();
    private final RateListener rateListener;
    private boolean dialogShowing = false;

    public interface RateListener {
        void onRate(Order order);
    }

    public ShopHistoryAdapter(List<Order> items, RateListener rateListener) {
        this.items.addAll(items);
        this.rateListener = rateListener;
    }

    public void setItems(List<Order> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_history, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Order order = items.get(position);
        holder.number.setText("#" + order.getOrderId());
        // getDate is in seconds, so it is multiplied by 1000L for Date. The long factor makes the
        // product a long even if getDate is an int, for example 1700000000 becomes 1700000000000
        // ms.
        holder.date.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(order.getDate() * 1000L)));
        // Shows two decimals and the currency, for example 12.5 and EUR as 12.50 EUR; the decimal
        // mark follows the default locale.
        holder.price.setText(String.format("%.2f %s", order.getPrice(), order.getCurrency()));
        holder.rating.setRating(order.getRating());
        holder.rate.setOnClickListener(v -> onRateClicked(order));
    }

    /**
     * A tap is dropped while a dialog is open, so a quick double tap starts only one rating.
     */
    private void onRateClicked(Order order) {
        if (!dialogShowing) {
            dialogShowing = true;
            rateListener.onRate(order);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView date;
        final TextView price;
        final RatingBar rating;
        final View rate;

        OrderViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.orderNumber);
            date = itemView.findViewById(R.id.orderDate);
            price = itemView.findViewById(R.id.orderPrice);
            rating = itemView.findViewById(R.id.orderRating);
            rate = itemView.findViewById(R.id.rateOrder);
        }
    }
}
