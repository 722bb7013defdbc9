/*
 * Holds a contestant list by reference, together with a mutable status. setStatus moves a table
 * between editing (1) and rest (2), and changes made to the list are seen by every holder of it.
 */
package app.model;

import java.util.List;

/**
 * One table (variant) of contestants on the voting screens; status 1 is the table being edited,
 * 2 a table at rest.
 */
public class TableData {
    private final List<Contestant> contestants;
    private int status;

    public TableData(List<Contestant> contestants, int status) {
        this.contestants = contestants;
        this.status = status;
    }

    public List<Contestant> getContestants() {
        return contestants;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
