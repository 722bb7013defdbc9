package dao;

/**
 * Room DAO of the statistics table. The stored statistics are read and removed through
 * IVRContentProvider (CouponLoader), so the DAO itself declares no queries.
 */
public interface StatisticsDao {
}
