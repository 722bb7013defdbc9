/*
 * collectWithLifecycle does the work in the owner's lifecycleScope through repeatOnLifecycle, and
 * collectInLifecycle and observeFlow pass their arguments to it unchanged. Each restart calls
 * collect again from the start, so a cold flow produces its values again.
 */
package app.base2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/*
 * Collecting flows from screens: each value is handed to the block while the owner's lifecycle is
 * at least the given state; below it the collection is cancelled, and it starts again when the
 * state is reached again. Everything stops when the owner is destroyed.
 */

fun <T> Flow<T>.collectWithLifecycle(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    block: suspend CoroutineScope.(T) -> Unit
) {
    // launch returns at once: the caller is not suspended and gets no Job to cancel.
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(minActiveState) {
            collect { block(it) }
        }
    }
}

fun <T> Flow<T>.collectInLifecycle(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.(T) -> Unit
) = collectWithLifecycle(owner, minState, block)

fun <T> Flow<T>.observeFlow(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.(T) -> Unit
) = collectWithLifecycle(owner, minState, block)
