/*
 * Supplies the SQL text for two reusable WorkProgress delete statements, chosen by queryType.
 */
package app.preferences;

import persistence.ActivationTask;

import sqlquery.SharedStatement;

public final class WorkProgressDeleteQuery extends SharedStatement {
    public final int queryType;

    public WorkProgressDeleteQuery(ActivationTask ActivationTask, int i) {
        super(ActivationTask);
        this.queryType = i;
    }

    @Override
    public final String createQuery() {
        // Type 0 deletes the rows for the work spec id bound at ?, and any other value deletes
        // every row.
        switch (queryType) {
            case 0:
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                return "DELETE FROM WorkProgress";
        }
    }
}
