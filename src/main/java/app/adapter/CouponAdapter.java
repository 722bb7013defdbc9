/*
 * Lists coupons, each with a company logo, a discount, an end date, and either the coupon code or
 * a button that requests it. The adapter keeps its own copy of the coupon list; setCoupons refills
 * it and removeCoupon shortens it. Row clicks and detail requests each pass through a one-shot
 * lock: the first tap sets the flag and reaches the listener, and later taps are ignored until the
 * host calls setClickLocked(false) or setActionLocked(false). Tapping a visible code copies it to
 * the clipboard.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;

import app.model.Coupon;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    /**
     * Package-visible so a subclass can bind from it. It holds the adapter's own entries, copied
     * from the list given to the constructor.
     */
    List<Coupon> coupons;
    private final Context context;
    private boolean clickLocked = false;
    private final CouponClickListener clickListener;
    private final CouponActionListener actionListener;
    private boolean actionLocked = false;

    public CouponAdapter(
            Context context,
            List<Coupon> coupons,
            CouponClickListener clickListener,
            CouponActionListener actionListener) {
        // The given entries are copied into a new list, so later changes to the caller's list do
        // not change the rows.
        this.coupons = new ArrayList<>();
        this.coupons.addAll(coupons);
        this.context = context;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
    }

    private void copyToClipboard(String code) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("coupon", code);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.Copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Positions after the removed one shift down by one. The listener is told after the removal
     * has been notified, and it receives the old position.
     */
    public void removeCoupon(int position) {
        coupons.remove(position);
        notifyItemRemoved(position);
        actionListener.onCouponRemoved(position);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        holder.bind(coupons.get(position));
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_coupon_old, parent, false);
        return new CouponViewHolder(view, clickListener);
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons.clear();
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    public void setActionLocked(boolean actionLocked) {
        this.actionLocked = actionLocked;
    }

    @Override
    public int getItemCount() {
        if (coupons == null) {
            return 0;
        }

        return coupons.size();
    }

    public interface CouponClickListener {
        void onCouponClicked(int position);
    }

    public interface CouponActionListener {
        void onCouponDetailsRequested(int position);
        void onCouponRemoved(int position);
    }

    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CouponClickListener clickListener;
        private ImageView companyImage;
        private TextView companyName;
        private View specialOfferBadge, getImageButton;
        private TextView discountText, descriptionText, couponCodeText, endDateText;
        private ProgressBar progressBar;

        CouponViewHolder(View itemView, CouponClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.itemView.setOnClickListener(this);

            this.companyImage = itemView.findViewById(R.id.companyImage);
            this.progressBar = itemView.findViewById(R.id.imageProgress);
            this.companyName = itemView.findViewById(R.id.companyName);
            this.specialOfferBadge = itemView.findViewById(R.id.specialOffer);
            this.discountText = itemView.findViewById(R.id.discount);
            this.descriptionText = itemView.findViewById(R.id.shortDescription);
            this.getImageButton = itemView.findViewById(R.id.getImage);
            this.couponCodeText = itemView.findViewById(R.id.couponCode);
            this.endDateText = itemView.findViewById(R.id.endData);
        }

        private void onCopyCodeClick(Coupon coupon, View v) {
            CouponAdapter.this.copyToClipboard(coupon.getCode());
        }

        private void onGetImageClick(View v) {
            if (!CouponAdapter.this.actionLocked) {
                // The lock is set before the listener runs, so a second tap that arrives during
                // the call is already ignored.
                CouponAdapter.this.actionLocked = true;
                CouponAdapter.this.actionListener.onCouponDetailsRequested(getAdapterPosition());
            }
        }

        void bind(Coupon coupon) {
            // A null coupon leaves the row showing whatever it was last bound to.
            if (coupon != null) {
                this.companyName.setText(LocaleUtils.getLocalizedText(coupon.getCompanyName()));
                this.discountText.setText(coupon.getDiscount());
                this.descriptionText.setText(coupon.getDescription());
                this.endDateText.setText(String.format("%s:\n%s",
                        context.getString(R.string.End_Date),
                        coupon.getDate()));
                // Coupons ending within a day are shown in red.
                long endTime = coupon.getEndTimeMillis()
                        - Calendar.getInstance().getTimeInMillis();
                this.endDateText.setTextColor(endTime < 86400000L ? Color.RED : Color.BLACK);

                // The image path is relative and is appended to the base URL picked by the current
                // index.
                ImageLoader.getInstance().loadImage(
                        Definitions.baseUrls[Definitions.urlIndex] + coupon.getImageUrl(),
                        this.companyImage,
                        this.progressBar);

                boolean codeVisible = coupon.isCodeVisible();
                if (codeVisible) {
                    this.getImageButton.setVisibility(View.INVISIBLE);
                    this.couponCodeText.setText(coupon.getCode());
                    this.couponCodeText.setVisibility(View.VISIBLE);
                    // The listener captures this coupon, so a recycled row copies the code it is
                    // now showing.
                    this.couponCodeText.setOnClickListener(v -> onCopyCodeClick(coupon, v));
                } else {
                    this.getImageButton.setVisibility(View.VISIBLE);
                    this.couponCodeText.setVisibility(View.GONE);
                    this.couponCodeText.setOnClickListener(null);
                }

                // When the code is shown, the button is invisible and has no listener, so a
                // listener left over from a recycled row cannot request details.
                this.getImageButton.setOnClickListener(codeVisible ?
                        null :
                        v -> onGetImageClick(v));

                if (coupon.isSpecialOffer()) {
                    this.specialOfferBadge.setVisibility(View.VISIBLE);
                } else {
                    this.specialOfferBadge.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Called by the simple variant after bind, since bind otherwise shows this button whenever
         * the code is hidden.
         */
        void hideGetImageButton() {
            this.getImageButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (!CouponAdapter.this.clickLocked) {
                CouponAdapter.this.clickLocked = true;
                clickListener.onCouponClicked(getAdapterPosition());
            }
        }
    }
}
