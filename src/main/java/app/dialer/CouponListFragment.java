/*
 * Shows coupons in a list and turns adapter callbacks into requests started through CouponActivity
 * helpers. The redeem flow and the detail flow each store the dialog returned by the helper in
 * couponDialog. Their success and error handlers unlock adapter actions and dismiss that dialog,
 * so a response handler relies on its request having set the dialog first. onItemsChanged replaces
 * the list with a sorted one and passes it to the adapter once the view exists. Mode 2 adds swipe
 * handling to the list.
 */
package app.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.CouponActivity;
import com.renmera.phoneivr.activities.CouponsActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CouponAdapter;
import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.Prefs;
import ui.callback.CouponListener;
import ui.callback.SwipeCallback2;
import app.model.Coupon;

import org.json.JSONObject;

public class CouponListFragment extends Fragment implements CouponListener,
        CouponAdapter.CouponClickListener, CouponAdapter.CouponActionListener {
    private CouponAdapter adapter;
    private RecyclerView recyclerView;
    private int mode;
    private DialogFragment couponDialog;
    /**
     * Adapter callbacks pass row indexes that are looked up in this list, so it must stay in the
     * same order as the list the adapter shows.
     */
    private List<Coupon> coupons = new ArrayList<>();

    /**
     * The handlers are created once per fragment and passed to every request, so each response
     * calls back into this instance.
     */
    private final Response.Listener<JSONObject> redeemSuccessListener = response -> onRedeemSuccess(response);

    private final Response.ErrorListener redeemErrorListener = error -> onRedeemError(error);

    private final Response.Listener<JSONObject> detailSuccessListener = response -> onDetailSuccess(response);

    private final Response.ErrorListener detailErrorListener = error -> onDetailError(error);

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_with_list, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initRecyclerView(view);
        adapter = new CouponAdapter(requireContext(), coupons, this, this);

        recyclerView.setAdapter(adapter);

        // Arguments override the field, so the mode written by newInstance survives recreation; if
        // the key is absent, the current mode is the default.
        if (getArguments() != null) {
            setMode(getArguments().getInt("mode", mode));
        }
        // Only mode 2 gets swipe gestures; SwipeCallback2 wraps the same adapter that shows the
        // rows.
        if (mode == 2) {
            androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper =
                    new androidx.recyclerview.widget.ItemTouchHelper(
                            new SwipeCallback2(adapter)
                    );
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Mode is set on the instance and also kept in arguments, so it survives if the system
     * recreates the fragment.
     */
    public static Fragment newInstance(int type) {
        Fragment fr = new CouponListFragment();
        Bundle args = new Bundle();
        args.putInt("mode", type);
        fr.setArguments(args);
        ((CouponListFragment) fr).setMode(type);
        return fr;
    }

    private void setMode(int value) {
        mode = value;
    }

    private void initRecyclerView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        // 1 is the vertical orientation, which matches the default orientation of the
        // LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), 1));
    }

    private void openCouponDetail(int index) {
        Coupon coupon = coupons.get(index);
        // The returned dialog is kept so that onDetailSuccess or onDetailError can dismiss it when
        // the response arrives.
        couponDialog = CouponActivity.requestCouponStatus((AppCompatActivity) requireActivity(), detailSuccessListener, detailErrorListener, coupon);
    }

    private void redeemCoupon(int index) {
        // The host is told only on the first redeem, because the flag is cleared right after; the
        // cast requires the host to be a CouponsActivity.
        if (Prefs.isFirstGetCoupon(requireContext())) {
            ((CouponsActivity) requireActivity()).onFirstCoupon();
            Prefs.setFirstGetCoupon(requireContext(), false);
        }

        Coupon coupon = coupons.get(index);
        couponDialog = CouponActivity.requestCoupon((AppCompatActivity) requireActivity(), redeemSuccessListener, redeemErrorListener, coupon);
    }

    private void onRedeemSuccess(JSONObject response) {
        // The coupon is found through the response's coupon_id in the shared map, not by row
        // index, so the list can be re-sorted while the request runs; a missing key gives an empty
        // id, and an unknown id skips the update.
        String couponId = response.optString("coupon_id", "");
        Coupon coupon = (Coupon) AppData.getInstance().getBMap().get(couponId);

        if (coupon != null) {
            CouponActivity.markCouponAdded(requireContext(), coupon, response);
            adapter.notifyDataSetChanged();
        }

        // Actions are unlocked even when no coupon matched, so an unknown id does not leave the
        // list locked.
        adapter.setActionLocked(false);
        // This depends on redeemCoupon having assigned couponDialog before the response arrives.
        couponDialog.dismiss();
    }

    private void onRedeemError(VolleyError error) {
        Toast.makeText(requireContext(), R.string.An_error_occurred_please_try_again, Toast.LENGTH_SHORT).show();
        adapter.setActionLocked(false);
        couponDialog.dismiss();
    }

    private void onDetailSuccess(JSONObject response) {
        String couponId = response.optString("coupon_id", "");

        // The coupon is looked up in the same map as on redeem, by the id in the response rather
        // than by row.
        Coupon coupon = (Coupon) AppData.getInstance().getBMap().get(couponId);

        if (coupon != null) {
            CouponActivity.markCouponRemoved(requireContext(), coupon);
        }

        adapter.setActionLocked(false);
        couponDialog.dismiss();
    }

    private void onDetailError(VolleyError error) {
        Toast.makeText(requireContext(), R.string.An_error_occurred_please_try_again, Toast.LENGTH_SHORT).show();
        adapter.setActionLocked(false);
        couponDialog.dismiss();
    }

    @Override
    public void onItemsChanged(List<Coupon> coupons) {
        if (coupons != null) {
            // Null input is ignored and the current list stays. The field is set even before the
            // view exists, so onViewCreated later builds the adapter with the sorted list.
            List<Coupon> sortedCoupons = AppHelper.sortByTitleAndOrder(coupons);
            this.coupons = sortedCoupons;
            if (adapter != null) {
                adapter.setCoupons(sortedCoupons);
            }
        }
    }

    @Override
    public void onCouponDetailsRequested(int index) {
        // A details request from the adapter starts the redeem flow, including the first-coupon
        // notice.
        redeemCoupon(index);
    }

    @Override
    public void onCouponClicked(int index) {
        Coupon coupon = coupons.get(index);
        // The request code is not checked on return: any activity result unlocks clicks and
        // redraws the list.
        AppHelper.openCouponForResult(requireContext(), coupon.getCouponId(), 5001);
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive before the adapter exists, so it is only touched when it is present.
        if (adapter != null) {
            adapter.setClickLocked(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCouponRemoved(int index) {
        // A removal from the adapter, for example from a swipe in mode 2, starts the status
        // request instead of dropping the row here.
        openCouponDetail(index);
    }
}
