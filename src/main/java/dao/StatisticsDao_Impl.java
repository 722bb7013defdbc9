/*
 * Implements the empty StatisticsDao, so it keeps no database state and only reports that no type
 * converters are needed.
 */
package dao;

import java.util.Collections;
import java.util.List;

/**
 * Database class that needs no type converters for its DAOs.
 */
public final class StatisticsDao_Impl implements StatisticsDao {
    // No type converters are needed here.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
