/*
 * Lists the subscription categories and lets the user subscribe to or unsubscribe from each
 * through a ChannelListAdapter. It reuses CategoryFragment's lifecycle, but swaps in its own data
 * source, its own adapter, and a notifyParentLoaded that does nothing. The play action sends a
 * subscribe request and the edit action sends an unsubscribe request, each behind a progress
 * dialog. onResponse applies the result to the matching Category in AppData's category map,
 * refreshes the list, unlocks clicks and closes the dialog.
 */
package app.dialer;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.List;

import app.adapter.ChannelAdapterBase;
import app.adapter.ChannelListAdapter;
import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.UserSession;
import ui.callback.ResponseListener;
import app.model.Category;
import app.tasks.ApiRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryFragment extends CategoryFragment implements ChannelListAdapter.ChannelActionListener, ResponseListener {

    /**
     * Dialog for the request in flight. It is replaced on each play or edit action and dismissed
     * in onResponse or when no request could be sent.
     */
    private DialogFragment progressDialog;

    // Request code 1001 subscribes, 1002 unsubscribes
    private static void updateSubscription(Context context, RecyclerView.Adapter adapter, int requestCode, String response) {
        // The response is parsed as JSON and the category is looked up by its "category_id", using
        // an empty string when the key is absent. The subscribed flag changes only for codes 1001
        // and 1002, and the adapter is refreshed for any code. An unparsable response, or an id
        // not in the map, shows the error toast instead.
        try {
            JSONObject jsonObject = new JSONObject(response);
            Category item = (Category) AppData.getInstance().getCategoryMap().get(jsonObject.optString("category_id", ""));
            if(item!=null) {
                if(requestCode == 1001) {
                    item.setSubscribed(true);
                }
                if(requestCode == 1002) {
                    item.setSubscribed(false);
                }
                // Full refresh, because only the shared Category object changed and no position is
                // known here.
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, R.string.An_error_occurred_please_try_again, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.An_error_occurred_please_try_again, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Returns false without sending anything when categoryId is not in the category map, so the
     * caller can close its dialog and unlock clicks. The body carries the category id, subscribe
     * as 1 or 0, type_id 2, and the session's device and user ids. A JSONException from put is
     * only logged, and the request is still sent.
     */
    private static boolean requestSubscriptionChange(ResponseListener listener, String categoryId, int subscribe, int request_no) {
        Category category = (Category) AppData.getInstance().getCategoryMap().get(categoryId);
        if(category!=null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("category_id", categoryId);
                jsonObject.put("subscribe", subscribe);
                jsonObject.put("type_id", 2);
                jsonObject.put("device_id", UserSession.deviceId);
                jsonObject.put("user_id", UserSession.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posts the body bytes with a "Token" header to the subscribe URL chosen by urlIndex.
            // request_no is the code that onResponse later compares with 1001 and 1002.
            ApiRequestTask changeSubscription = new ApiRequestTask(listener, request_no
                    , new String[][]{{"Token", Definitions.jniString}}, Definitions.subscribeToUrls[Definitions.urlIndex]
                    , jsonObject.toString().getBytes());
            changeSubscription.execute(new String[0]);
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected ChannelAdapterBase createAdapter(){
        // Passes this fragment as the action listener, so the adapter's play and edit callbacks
        // arrive in onChannelPlay and onChannelEdit.
        ChannelListAdapter channelListAdapter = new ChannelListAdapter(categories, source, this);
        return  channelListAdapter;
    }

    @Override
    protected void notifyParentLoaded() {
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public void onChannelPlay(String str, int i) {
        // The dialog is shown before the request starts. requireActivity must return an
        // AppCompatActivity for this cast.
        progressDialog = AppHelper.showProgressDialog((AppCompatActivity) requireActivity());
        // subscribe = 1 with code 1001. If no request was sent, the dialog closes at once and
        // clicks are unlocked.
        if(!requestSubscriptionChange(this, str, 1, 1001)) {
            progressDialog.dismiss();
            adapter.setClickLocked(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ChannelAdapterBase channelAdapterBase = adapter;
        if(channelAdapterBase!=null) {
            channelAdapterBase.setClickLocked(false);
        }
    }

    @Override
    public void onChannelEdit(String str, int i) {
        progressDialog = AppHelper.showProgressDialog((AppCompatActivity) requireActivity());
        // subscribe = 0 with code 1002. Failure is handled as in onChannelPlay.
        if(!requestSubscriptionChange(this, str, 0, 1002)) {
            progressDialog.dismiss();
            adapter.setClickLocked(false);
        }
    }

    @Override
    protected List<Category> loadCategories() {
        // Returns AppData's subscription list. CategoryFragment sorts it by title and copies the
        // result into its own list.
        return AppData.getInstance().getSubscriptionCategories();
    }

    /**
     * Applies the result, then unlocks clicks and closes the progress dialog, unless the view is
     * gone by then.
     */
    @Override
    public void onResponse(int code, String response, int errorCode) {
        if (adapter == null) return;
        updateSubscription(requireContext(), adapter, code, response);
        adapter.setClickLocked(false);
        progressDialog.dismiss();
    }
}
