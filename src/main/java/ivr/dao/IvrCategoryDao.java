/*
 * Declares storage operations on category entries grouped by an int server index. Writes and the
 * single lookup use Kotlin's suspend calling form, while a server's full list is observed as a
 * Flow.
 */
package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface IvrCategoryDao {
    Object insertCategories(List<IvrCategoryEntry> list, Continuation<? super Unit> continuation);

    Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation);

    Flow<List<IvrCategoryEntry>> getCategoriesByServerIndex(int serverIndex);

    /**
     * The found entry is delivered through the continuation, whose type bound is IvrCategoryEntry.
     */
    Object getCategory(int serverIndex, String categoryId, Continuation<? super IvrCategoryEntry> continuation);

    Object deleteCategoriesByIds(int serverIndex, List<String> list, Continuation<? super Unit> continuation);
}
