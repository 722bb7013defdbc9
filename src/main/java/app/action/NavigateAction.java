/*
 * Starts navigation to the configured "lat" and "lng". It shows a chooser when several navigation
 * options exist, opens the only option directly, and otherwise tries a fallback map intent. The
 * action invalidates when even that fallback is null.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.json.JSONObject;

import app.api2.MapNavigator;
import app.model.NavigationIntent;

public class NavigateAction extends BrowserAction {

    public NavigateAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    @Override
    public void execute2(final Context context) {
        MapNavigator mapNavigator = MapNavigator.getInstance();

        // Missing coordinates default to 0.
        double lat = value.optDouble("lat", 0);
        double lng = value.optDouble("lng", 0);
        // Only a route value of exactly 1 requests route options; any other value passes false.
        int route = value.optInt("route", 0);
        List<NavigationIntent> navigationOptions = mapNavigator.getNavigationOptions(context, lat, lng, route == 1);

        if (navigationOptions.size() > 0) {
            if (navigationOptions.size() > 1) {
                CharSequence[] options = new CharSequence[navigationOptions.size()];
                for (int i = 0; i < navigationOptions.size(); ++i) {
                    options[i] = navigationOptions.get(i).getLabel();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Picking an item also dismisses the list dialog, so invalidate runs both after a
                // pick and after a cancel.
                builder.setOnDismissListener(dialog -> invalidate());
                // The index i1 matches navigationOptions because the labels were built in the same
                // order.
                builder.setItems(options, (dialog, i1) -> {
                    Intent intent = navigationOptions.get(i1).getIntent();
                    context.startActivity(intent);
                });
                builder.show();
            } else {
                Intent intent = navigationOptions.get(0).getIntent();
                context.startActivity(intent);
            }
        } else {
            Intent fallbackIntent = mapNavigator.getMapIntent(context, lat, lng);
            if (fallbackIntent != null) {
                context.startActivity(fallbackIntent);
            } else {
                invalidate();
            }
        }
    }
}
