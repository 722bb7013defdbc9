package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrCountryEntry;

import java.util.List;

import bc.d_2;
import kotlinx.coroutines.flow.Flow;
import xb.x_2;

/**
 * Countries are identified by name within a server index.
 */
public interface IvrCountryDao {
    Object insertCountries(List<IvrCountryEntry> list, d_2<? super x_2> continuation);

    Object deleteByServerIndex(int serverIndex, d_2<? super x_2> continuation);

    Flow<List<IvrCountryEntry>> getCountriesByServerIndex(int serverIndex);

    /**
     * Only names in the list under that server index are removed.
     */
    Object deleteCountriesByNames(int serverIndex, List<String> list, d_2<? super x_2> continuation);
}
