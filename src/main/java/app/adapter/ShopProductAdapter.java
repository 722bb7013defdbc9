/*
 * Lists shop products held in a SparseArray and lets the user pick quantities, add or remove
 * products and open a product screen. listType chooses between two row setups. Type 2 rows show a
 * remove button and move quantity to and from each product's parent; other rows show either add
 * controls or a bundle group, depending on the product type. Rows find their product through
 * valueAt with the adapter position, so row order follows the array's key order. Type 2 counter
 * changes and remove taps cast the context to ShopActivity and item taps cast it to Activity,
 * while the navigating flag blocks a second product screen until setNavigating(false).
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;
import com.renmera.phoneivr.browser.activities.shop.ShopProductActivity;
import com.renmera.phoneivr.utils.views.TextViewCounter;

import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.shop2.CartManager;

public class ShopProductAdapter extends RecyclerView.Adapter<ShopProductAdapter.ProductViewHolder> {

    public interface OnProductAddListener {
        void onAdd(CartManager product);
    }

    public interface OnCartChangedListener {
        void onCartChanged();
    }

    private final Context context;
    /**
     * May be null, which getItemCount treats as empty. setProducts takes the caller's array as is,
     * without copying it.
     */
    private SparseArray<CartManager> products;
    /**
     * Compared with 2 throughout; every other value gets the non-type-2 layout and behavior.
     */
    private final int listType;
    private final OnProductAddListener addListener;
    private final OnCartChangedListener cartListener;
    /**
     * Set when a product screen is launched, and cleared only by setNavigating or when no product
     * is found.
     */
    private boolean navigating = false;

    public ShopProductAdapter(Context context, SparseArray<CartManager> products, int listType, OnProductAddListener addListener, OnCartChangedListener cartListener) {
        this.context = context;
        this.products = products;
        this.listType = listType;
        this.addListener = addListener;
        this.cartListener = cartListener;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // valueAt indexes by position in key order, not by key. With keys 7 and 3, position 0
        // shows the product stored under key 3.
        CartManager product = products.valueAt(position);
        holder.bind(product);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setProducts(SparseArray<CartManager> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        // Empties the same array instance the caller passed in, since the adapter holds that
        // instance.
        products.clear();
        notifyDataSetChanged();
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logoView;
        private final TextView nameView;
        private final TextView oldPriceView;
        private final TextView priceView;
        private final TextView outOfStockView;
        private final TextViewCounter counterView;
        private final Button addButton;
        private final Group bundleGroup;
        private final View removeButton;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            // Listeners are attached once per holder and look up the product by its current
            // position when they fire, so they need no rebinding when the holder is recycled.
            itemView.setOnClickListener(itemClickListener);
            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.name);
            oldPriceView = itemView.findViewById(R.id.oldPrice);
            priceView = itemView.findViewById(R.id.price);
            outOfStockView = itemView.findViewById(R.id.outOfStock);
            counterView = itemView.findViewById(R.id.counter);
            addButton = itemView.findViewById(R.id.add);
            bundleGroup = itemView.findViewById(R.id.bundleGroup);
            removeButton = itemView.findViewById(R.id.remove);

            counterView.setOnCounterChangedListener(counterListener);
            addButton.setOnClickListener(this::onAddClicked);
            removeButton.setOnClickListener(this::onRemoveClicked);
        }

        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * the constructor attaches it.
         */
        private final View.OnClickListener itemClickListener = this::onItemClicked;

        @SuppressLint("NotifyDataSetChanged")
        private final TextViewCounter.CounterListener counterListener = new TextViewCounter.CounterListener() {
            @Override
            public void onIncremented() {
                if (listType == 2) {
                    changeQuantity(-1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onDecremented() {
                if (listType == 2) {
                    changeQuantity(1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCountChanged(int count) {
                // The selection follows the counter and the prices are recalculated for the new
                // count. In type 2 lists, the activity's cart badge and the optional listener are
                // told as well.
                CartManager product = products.valueAt(getAbsoluteAdapterPosition());
                product.setSelectionLimit(count);
                updatePrices(product);

                if (listType == 2) {
                    ((ShopActivity) context).updateCartBadge();
                    if (cartListener != null) {
                        cartListener.onCartChanged();
                    }
                }
            }
        };

        private void changeQuantity(int increment) {
            CartManager product = products.valueAt(getAbsoluteAdapterPosition());
            // Changes the parent product's quantity, not this entry's, and then asks the activity
            // to refresh its menu.
            product.getParent().setQuantity(product.getParent().getQuantity() + increment);
            ((ShopActivity) context).refreshMenu();
        }

        /**
         * Both prices are a unit price times the selected count; a price of 2.5 with 3 selected is
         * formatted as 7.5 after the currency. The struck-through text uses getFinalPrice and the
         * plain text uses getPrice.
         */
        private void updatePrices(CartManager product) {
            SpannableString oldPrice = new SpannableString(
                    ShopActivity.currency + " " + AppHelper.decimalFormat.format(product.getFinalPrice() * product.getSelectionLimit())
            );
            oldPrice.setSpan(new StrikethroughSpan(), 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldPriceView.setText(oldPrice);
            String price = ShopActivity.currency + " " + AppHelper.decimalFormat.format(product.getPrice() * product.getSelectionLimit());
            priceView.setText(price);
        }

        private void updateOutOfStock(CartManager product) {
            // Statuses 0 and 2 show the label and any other status hides it; bind then sets its
            // text and may hide it again.
            switch (product.getStatus()) {
                case 0:
                case 2:
                    outOfStockView.setVisibility(View.VISIBLE);
                    break;
                default:
                    outOfStockView.setVisibility(View.GONE);
                    break;
            }
        }


        /**
         * Without an add listener, the tap does nothing.
         */
        private void onAddClicked(@NonNull View view) {
            if (addListener != null) {
                CartManager product = products.valueAt(getAbsoluteAdapterPosition());
                // A selection larger than the stock, such as 5 of 3, is refused before anything is
                // added.
                if (product.getSelectionLimit() > product.getQuantity()) //not allowed
                    return;

                addListener.onAdd(product);
                // After the product is handed on, the counter goes back to 1 and the row is
                // redrawn.
                counterView.setCount(1);
                ShopProductAdapter.this.notifyItemChanged(getAbsoluteAdapterPosition());
            }
        }

        private void onRemoveClicked(View v) {
            CartManager product = products.valueAt(getAbsoluteAdapterPosition());
            // Gives the whole selected amount back to the parent before the entry is removed; with
            // 2 selected and a parent quantity of 4, the parent ends at 6.
            changeQuantity(product.getSelectionLimit());
            // Removes the entry by index from the array, and then the activity resets the cart.
            products.removeAt(getAbsoluteAdapterPosition());
            ((ShopActivity) context).resetCart();
        }

        private void onItemClicked(@NonNull View view) {
            if (navigating)
                return;

            // Set before the activity starts, so a double tap launches only one screen. The
            // product's local id goes under the extra key, and the result comes back with request
            // code 1001.
            navigating = true;
            CartManager product = products.valueAt(getAbsoluteAdapterPosition());
            if (product != null) {
                Intent intent = new Intent(view.getContext(), ShopProductActivity.class);
                intent.putExtra("browser.activities.shop.extra.product.id", product.getLocalId());
                ((Activity) context).startActivityForResult(intent, 1001);
            } else
                navigating = false;
        }

        /**
         * Resets every view that depends on the list type or the product, since holders are reused
         * across rows.
         */
        void bind(CartManager product) {
            counterView.setListType(listType);
            String quantity;
            if (listType == 2) {
                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
                bundleGroup.setVisibility(View.GONE);
                // In type 2 lists, the counter can go up to the parent's remaining quantity, and
                // the label shows that quantity, or 0 in the out-of-stock color.
                counterView.setMaxCount(product.getParent().getQuantity());
                updateOutOfStock(product);

                if (product.getParent().getQuantity() == 0) {
                    outOfStockView.setTextColor(ContextCompat.getColor(outOfStockView.getContext(), R.color.outOfStockColor));
                    outOfStockView.setText("0");
                } else {
                    outOfStockView.setTextColor(ContextCompat.getColor(outOfStockView.getContext(), R.color.quantityColor));
                    quantity = outOfStockView.getContext().getString(R.string.Quantity)+" " + product.getParent().getQuantity();
                    outOfStockView.setText(quantity);
                }
            } else {

                // Type 1 products get the add button and the counter. Any other type shows the
                // bundle group and hides the stock label, the add button and the counter.
                if (product.getType() == 1) {
                    bundleGroup.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    counterView.setVisibility(View.VISIBLE);
                    updateOutOfStock(product);
                } else {
                    bundleGroup.setVisibility(View.VISIBLE);
                    outOfStockView.setVisibility(View.GONE);
                    addButton.setVisibility(View.GONE);
                    counterView.setVisibility(View.GONE);
                }
                removeButton.setVisibility(View.GONE);
                // Outside type 2, the counter is capped by the product's own quantity, and zero
                // stock shows the out-of-stock text.
                counterView.setMaxCount(product.getQuantity());

                if (product.getQuantity() == 0) {
                    outOfStockView.setTextColor(ContextCompat.getColor(outOfStockView.getContext(), R.color.outOfStockColor));
                    outOfStockView.setText(R.string.Out_of_stock);
                } else {
                    outOfStockView.setTextColor(ContextCompat.getColor(outOfStockView.getContext(), R.color.quantityColor));
                    quantity = outOfStockView.getContext().getString(R.string.Quantity) +" " + product.getQuantity();
                    outOfStockView.setText(quantity);
                }
            }

            // Discount type 3 hides the struck-through price; every other discount type shows it.
            if(product.getDiscountType() == 3)
                oldPriceView.setVisibility(View.GONE);
            else
                oldPriceView.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().loadImageOrGif(Definitions.baseUrls[Definitions.urlIndex] + product.getImageUrl(), logoView);
            nameView.setText(product.getName());
            updatePrices(product);
            // The counter is set last, so it shows the stored selection after the other views are
            // updated.
            counterView.setCount(product.getSelectionLimit());
        }

    }

}
