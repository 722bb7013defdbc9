/*
 * Holds one statistics record as a fixed pair of id and JSON body. Both are set once in the
 * constructor and only read back through the getters.
 */
package app.statistic;

/**
 * One stored statistics record (a row of the statistics table): its id and the JSON body that
 * DataSyncManager uploads.
 */
public class Statistic {

    private final String id;
    private final String body;

    public Statistic(String id, String body) {
        this.id = id;
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }
}
