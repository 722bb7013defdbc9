/*
 * Opens the shop screen at once, with no sign-in check, passing the integer id from the JSON
 * value. A missing or non-numeric id becomes 0.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.browser.activities.shop.ShopActivity;

import org.json.JSONObject;

public class ShopAction extends BrowserAction {

    public ShopAction(String actionId, JSONObject object) {
        loadParams(actionId, object);
    }

    @Override
    public void execute2(Context context) {
        launch(context);
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("extra_shop_id", value.optInt("id", 0));
        context.startActivity(intent);
    }

}
