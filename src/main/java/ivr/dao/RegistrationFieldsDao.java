/*
 * Declares one Kotlin coroutine-style operation keyed by a server index.
 */
package ivr.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RegistrationFieldsDao {
  /**
   * Suspend-function shape: returns Unit or a suspension marker, resuming through the
   * continuation.
   */
  Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation);
}
