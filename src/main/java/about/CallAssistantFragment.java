/*
 * Builds the call-assistant settings screen: a master switch, WhatsApp and Viber switches, and a
 * three-way icon-size choice, each change stored at once through Prefs. onViewCreated attaches the
 * handlers first and then restores the stored values, so the restore can itself run handlers.
 * Turning the master switch on leads to one of two requests: the system overlay-settings screen if
 * drawing over other apps isn't allowed, otherwise the contacts read permission. Coming back from
 * that screen without the overlay permission flips the switch off again. The nested view model
 * supplies the screen title and is created lazily through the supplier classes in this package.
 */
package about;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.AndroidViewModel;

import app.base2.FragmentTextKt;
import app.base2.ObservableState;
import app.binding.ShareOptionsBinding;
import app.helpers.Prefs;
import app.evtevo.LayoutFragment;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class CallAssistantFragment extends LayoutFragment {

    /**
     * Resolved on the first getUiState call, not at construction; the owner chain
     * FragmentOwnerSupplier then StoreOwnerSupplier points at this fragment, so the view model
     * lives in this fragment's own store.
     */
    private final Lazy viewModel;
    private final ActivityResultLauncher<Intent> overlayPermissionLauncher;
    private final ActivityResultLauncher<String> contactsPermissionLauncher;

    public CallAssistantFragment() {
        super(R.layout.call_assistant_fragment, true);

        FragmentOwnerSupplier ownerSupplier = new FragmentOwnerSupplier(this);
        // NONE skips locking, so this lazy must be read from a single thread, the main thread that
        // drives the fragment.
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(ownerSupplier));
        // The null extras producer makes CreationExtrasSupplier fall back to the fragment's
        // default extras, and FactorySupplier yields the fragment's default factory, which builds
        // the view model through its Application constructor.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(CallAssistantViewModel.class),
                new ViewModelStoreSupplier(ownerLazy),
                new CreationExtrasSupplier(null, ownerLazy),
                new FactorySupplier(this, ownerLazy)
        );

        // Both launchers are registered in the constructor because registerForActivityResult must
        // run before the fragment reaches the created state; calling it later, for example in
        // onViewCreated, throws IllegalStateException.
        this.overlayPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onOverlayPermissionResult(this, result)
        );

        this.contactsPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // The permission result is not used.
                }
        );
    }

    // 1. WhatsApp toggle handler
    private static final void onSilentModeToggled(CompoundButton button, boolean isChecked) {

        // Only persists the flag; onOverlayToggled can also drive this switch when the master
        // switch changes.
        Prefs.setWhatsAppOnOff(MyApplication.getAppContext(), isChecked);
    }

    // 2. Viber toggle handler
    private static final void onAutoDisplayToggled(CompoundButton button, boolean isChecked) {

        Prefs.setViberOnOff(MyApplication.getAppContext(), isChecked);
    }

    // 3. Icon size selection handler
    private static final void onIconSizeSelected(ShareOptionsBinding $binding, CallAssistantFragment this$0, RadioGroup group, int checkedId) {
        // Each case gives both icons the same square dimension and stores a plain number, 48, 52
        // or 56, that onViewCreated maps back to a radio button; an unknown id changes nothing but
        // still reaches the requestLayout calls.
        switch (checkedId) {
            case R.id.size_small:
                // The layout params are edited in place, which does not on its own re-measure the
                // views.
                $binding.imageVariantWhatsUp.getLayoutParams().width = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_small);
                $binding.imageVariantWhatsUp.getLayoutParams().height = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_small);
                $binding.imageVariantViber.getLayoutParams().width = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_small);
                $binding.imageVariantViber.getLayoutParams().height = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_small);
                Prefs.setCallAssistantSize(this$0.requireContext(), 48);

                break;
            case R.id.size_medium:
                $binding.imageVariantWhatsUp.getLayoutParams().width = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_medium);
                $binding.imageVariantWhatsUp.getLayoutParams().height = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_medium);
                $binding.imageVariantViber.getLayoutParams().width = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_medium);
                $binding.imageVariantViber.getLayoutParams().height = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_medium);
                Prefs.setCallAssistantSize(this$0.requireContext(), 52);

                break;
            case R.id.size_large:
                $binding.imageVariantWhatsUp.getLayoutParams().width = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_large);
                $binding.imageVariantWhatsUp.getLayoutParams().height = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_large);
                $binding.imageVariantViber.getLayoutParams().width = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_large);
                $binding.imageVariantViber.getLayoutParams().height = this$0.getResources().getDimensionPixelSize(R.dimen.call_assistant_icon_size_large);
                Prefs.setCallAssistantSize(this$0.requireContext(), 56);
                break;
        }
        // Without these calls the new sizes would not show until some other layout pass.
        $binding.imageVariantWhatsUp.requestLayout();
        $binding.imageVariantViber.requestLayout();
    }

    // 4. Overlay permission result handler
    private static final void onOverlayPermissionResult(CallAssistantFragment this$0, ActivityResult it) {
        // The result code is ignored and the permission is read again instead. Unchecking fires
        // onOverlayToggled(false): the cover shows again, and because the stored flag was set to
        // true just before the request, the WhatsApp and Viber switches are unchecked too.
        if (!Settings.canDrawOverlays(this$0.requireContext())) {
            ((SwitchCompat) this$0.requireView().findViewById(R.id.switch_all)).setChecked(false);
        }
    }

    // 5. Overlay request helper
    private final void requestOverlayPermission() {
        // When overlay drawing is already allowed, go straight to contacts; otherwise only the
        // settings screen opens, and contacts is not asked for in this call.
        if (!Settings.canDrawOverlays(requireContext())) {
            // The package URI opens the settings page for this app itself rather than a list of
            // all apps.
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + requireActivity().getPackageName())
            );
            overlayPermissionLauncher.launch(intent);
            return;
        }
        requestContactsPermission();
    }

    // 6. Contacts permission request helper
    private final void requestContactsPermission() {
        // Asks only when not yet granted, so switching on again after a grant shows no dialog.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED) {
            contactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS);
        }
    }

    // 7. Overlay toggle handler
    private static final void onOverlayToggled(ShareOptionsBinding $binding, CallAssistantFragment this$0, CompoundButton button, boolean isChecked) {
        // 0 and 8 are View.VISIBLE and View.GONE: the cover is shown while the master switch is
        // off.
        $binding.coverView.setVisibility(!isChecked ? 0 : 8);
        // The per-app switches follow only when the new state differs from the stored one. During
        // onViewCreated the restored state equals the stored flag, so the stored WhatsApp and
        // Viber values are kept; a user flip from stored false to checked true turns both on.
        if (isChecked != Prefs.isCallAssistantOnOff(this$0.requireContext())) {
            $binding.switchViber.setChecked(isChecked);
            $binding.switchWhatsUp.setChecked(isChecked);
        }
        // Written after the comparison above, because writing first would make the two values
        // always equal.
        Prefs.setCallAssistantOnOff(this$0.requireContext(), isChecked);
        if (isChecked) {
            // Switching off asks for nothing and revokes nothing.
            this$0.requestOverlayPermission();
        }
    }

    // 8. View lifecycle setup
    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is attached to the inner page view, not to the fragment's root view.
        ShareOptionsBinding binding = ShareOptionsBinding.bind(view.findViewById(R.id.call_assistant_page));

        // Read before any listener exists, so it reflects storage before a handler can rewrite it.
        int size = Prefs.getCallAssistantSize(MyApplication.getAppContext());
        // Listeners are attached before the restore calls below, so a restore that changes a
        // widget's state runs its handler, which writes the same value back to Prefs.
        binding.switchAll.setOnCheckedChangeListener((button, isChecked) -> CallAssistantFragment.onOverlayToggled(binding, this, button, isChecked));
        binding.switchWhatsUp.setOnCheckedChangeListener((button, isChecked) -> CallAssistantFragment.onSilentModeToggled(button, isChecked));
        binding.switchViber.setOnCheckedChangeListener((button, isChecked) -> CallAssistantFragment.onAutoDisplayToggled(button, isChecked));
        binding.sizeGroup.setOnCheckedChangeListener((group, checkedId) -> CallAssistantFragment.onIconSizeSelected(binding, this, group, checkedId));

        // Restored first so that the WhatsApp and Viber values set next override anything
        // onOverlayToggled did to them; if this call changes the switch to true, it also runs
        // requestOverlayPermission.
        binding.switchAll.setChecked(Prefs.isCallAssistantOnOff(requireContext()));
        binding.switchWhatsUp.setChecked(Prefs.isWhatsAppOnOff(requireContext()));
        binding.switchViber.setChecked(Prefs.isViberOnOff(requireContext()));
        // Maps the stored size back to a button. Any other stored value, for example 50, selects
        // medium, and if that changes the selection the size handler rewrites the stored value as
        // 52.
        switch (size) {

            case 48:
                binding.sizeSmall.setChecked(true);
                break;

            case 52:
                binding.sizeMedium.setChecked(true);
                break;

            case 56:
                binding.sizeLarge.setChecked(true);
                break;

            default:
                binding.sizeMedium.setChecked(true);
                break;
        }
    }

    /**
     * The first call creates or fetches the view model through the lazy, and later calls return
     * that same instance.
     */
    @Override
    public CallAssistantViewModel getUiState() {
        return (CallAssistantViewModel) this.viewModel.getValue();
    }

    /**
     * Implements ObservableState for getUiState; only the title has its own value, and the other
     * flows come from the interface defaults.
     */
    public static final class CallAssistantViewModel extends AndroidViewModel implements ObservableState {

        private final Flow<CharSequence> title;

        public CallAssistantViewModel(Application app) {
            super(app);
            // The text is resolved once, at construction; flowOf emits it a single time and
            // completes, so a later change to the string resource is not picked up.
            this.title = FlowKt.flowOf(FragmentTextKt.getText2(this, R.string.call_assistant_settings));
        }

        @Override
        public Flow<Boolean> isActive() {
            return ObservableState.DefaultImpls.isActive(this);
        }

        @Override
        public Flow<CharSequence> getTitleText() {
            return this.title;
        }

        @Override
        public Flow<CharSequence> getSubtitleText() {
            return ObservableState.DefaultImpls.getSubtitleText(this);
        }

        @Override
        public Flow<Boolean> isEnabled() {
            return ObservableState.DefaultImpls.isEnabled(this);
        }

        @Override
        public Flow<Boolean> isVisible() {
            return ObservableState.DefaultImpls.isVisible(this);
        }

        @Override
        public Flow<Boolean> isSelected() {
            return ObservableState.DefaultImpls.isSelected(this);
        }

        @Override
        public Flow<Boolean> isFocused() {
            return ObservableState.DefaultImpls.isFocused(this);
        }
    }
}
