/*
 * Shows a login dialog with username and password fields; its title and message come from the
 * fragment arguments under TITLE_KEY and MESSAGE_KEY. The Login button passes both entered values
 * to the LoginListener only when both fields are filled, then dismisses; otherwise it shows a
 * separate alert asking for the missing input. setLoginListener must be called before the user
 * presses Login, because onLoginClick calls the listener directly.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.dialer.OnDismissDialogFragment;
import app.helpers.AppHelper;

import com.renmera.phoneivr.R;

public class LoginDialogFragment extends OnDismissDialogFragment {
    /**
     * Callers put the dialog title and message strings into the fragment arguments under these
     * keys.
     */
    public static String TITLE_KEY = "com.renmera.phoneivr.progress.dialog.title";
    public static String MESSAGE_KEY = "com.renmera.phoneivr.progress.dialog.message";

    private EditText usernameField;
    private EditText passwordField;

    private LoginListener loginListener;

    public interface LoginListener{
        void onLogin(String username, String password);
    }

    /**
     * cancel rather than dismiss, so the dialog's cancel handling runs as well.
     */
    private static void cancelDialog(DialogInterface dialog, int which){
        dialog.cancel();
    }

    /**
     * Both fields are checked together, so the listener receives either both values or nothing.
     */
    private void onLoginClick(DialogInterface dialog, int which){
        List<TextView> check = new ArrayList<>();

        check.add(usernameField);
        check.add(passwordField);

        // Filling is judged by AppHelper.allFieldsFilled on the two TextViews; the values are
        // passed on exactly as typed.
        if(AppHelper.allFieldsFilled(check)){
            loginListener.onLogin(usernameField.getText().toString(), passwordField.getText().toString());

            dialog.dismiss();
        }else{
            // The alert is a separate dialog whose OK button only closes the alert itself.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setTitle(R.string.Please_fill_out_all_required_fields);
            alertBuilder.setNeutralButton(R.string.OK, null);
            alertBuilder.show();
        }
    }

    public void setLoginListener(LoginListener loginListener){
        this.loginListener = loginListener;
    }

    @SuppressLint("InflateParams")
    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // No parent is given because AlertDialog supplies the container; the InflateParams lint
        // warning is suppressed for this.
        View dialogView = inflater.inflate(R.layout.fragment_login, null);

        usernameField = dialogView.findViewById(R.id.login_fragment_username);
        passwordField = dialogView.findViewById(R.id.login_fragment_password);

        // Empty defaults apply only when there are no arguments; a bundle missing one of the keys
        // gives null from getString.
        String dialogTitle = "";
        String message = "";

        if (getArguments() != null) {
            dialogTitle = getArguments().getString(TITLE_KEY);
            message = getArguments().getString(MESSAGE_KEY);
        }

        // Built with the BaseDialog style and the inflated fields as its custom view.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.BaseDialog);

        builder.setView(dialogView);

        builder.setTitle(dialogTitle);
        builder.setMessage(message);

        builder.setNegativeButton(getString(R.string.Cancel), LoginDialogFragment::cancelDialog);
        // The Login handler is an instance method so it can read the two fields and the listener.
        builder.setPositiveButton(getString(R.string.Login), this::onLoginClick);

        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
