package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry;

import java.util.List;

import bc.d_2;
import kotlinx.coroutines.flow.Flow;
import xb.x_2;

public interface IvrCategoryDao {
    /**
     * Inserting a category whose key already exists replaces the stored row.
     */
    Object insertCategories(List<IvrCategoryEntry> list, d_2<? super x_2> continuation);

    Object deleteByServerIndex(int serverIndex, d_2<? super x_2> continuation);

    Flow<List<IvrCategoryEntry>> getCategoriesByServerIndex(int serverIndex);

    /**
     * Resolves to null when no category matches.
     */
    Object getCategory(int serverIndex, String categoryId, d_2<? super IvrCategoryEntry> continuation);

    /**
     * Only rows with the given server index and one of the listed ids are deleted.
     */
    Object deleteCategoriesByIds(int serverIndex, List<String> list, d_2<? super x_2> continuation);
}
