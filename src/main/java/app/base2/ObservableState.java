package app.base2;

import kotlinx.coroutines.flow.Flow;

/**
 * Observable view state exposed as flows.
 */
public interface ObservableState {

    /**
     * Every flow here may be null when the default implementation is used, so callers must check
     * before collecting.
     */
    public Flow<Boolean> isActive();

    public Flow<CharSequence> getTitleText();

    public Flow<CharSequence> getSubtitleText();

    public Flow<Boolean> isEnabled();

    public Flow<Boolean> isVisible();

    public Flow<Boolean> isSelected();

    public Flow<Boolean> isFocused();

    /** Default implementations; none of them provides a flow. */
    final class DefaultImpls {
        public static Flow<Boolean> isActive(ObservableState state) {
            return null;
        }

        public static Flow<Boolean> isEnabled(ObservableState state) {
            return null;
        }

        public static Flow<CharSequence> getTitleText(ObservableState state) {
            return null;
        }

        public static Flow<Boolean> isVisible(ObservableState state) {
            return null;
        }

        public static Flow<CharSequence> getSubtitleText(ObservableState state) {
            return null;
        }

        public static Flow<Boolean> isSelected(ObservableState state) {
            return null;
        }

        public static Flow<Boolean> isFocused(ObservableState state) {
            return null;
        }
    }
}
