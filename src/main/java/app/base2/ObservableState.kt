/*
 * An implementation overrides only the flows it has. Each getter left alone returns null, while
 * collectWithLifecycle is called on a non-null Flow.
 */
package app.base2

import kotlinx.coroutines.flow.Flow

/**
 * Observable view state exposed as flows.
 */
interface ObservableState {

    /**
     * Every flow here may be null when the default implementation is used, so callers must check
     * before collecting.
     */
    val isActive: Flow<Boolean>? get() = null

    val titleText: Flow<CharSequence>? get() = null

    val subtitleText: Flow<CharSequence>? get() = null

    val isEnabled: Flow<Boolean>? get() = null

    val isVisible: Flow<Boolean>? get() = null

    val isSelected: Flow<Boolean>? get() = null

    val isFocused: Flow<Boolean>? get() = null
}
