/*
 * Declares storage operations on country entries grouped by an int server index, with
 * suspend-style writes and a Flow view of a server's list.
 */
package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrCountryEntry;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface IvrCountryDao {
    Object insertCountries(List<IvrCountryEntry> list, Continuation<? super Unit> continuation);

    Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation);

    Flow<List<IvrCountryEntry>> getCountriesByServerIndex(int serverIndex);

    /**
     * Countries are picked by name here, where the category operations pick by id.
     */
    Object deleteCountriesByNames(int serverIndex, List<String> list, Continuation<? super Unit> continuation);
}
