/*
 * Reads and writes SystemIdInfo rows through the database object. It looks up one row by work spec
 * id and generation, inserts rows inside a transaction, and deletes rows by work spec id with a
 * reusable statement. Every operation calls checkAccess first. Each prepared statement or query is
 * released in a finally or catch path, so a failing call still gives it back.
 */
package app.preferences;

import android.database.Cursor;

import com.velrotro.android.ParcelPreconditions;

import cursorutil.CursorColumns;

import persistence.ActivationTask;
import persistence.BoundQuery;

import sqlquery.SharedStatement;

import statement.BoundStatement;

public final class SystemIdInfoDao implements TransactionsFragment {
    public final ClickHandler insertAdapter;
    public final SharedStatement deleteStatementAdapter;
    public final SharedStatement clearStatementAdapter;
    public final ActivationTask database;

    /**
     * Only i == 1 selects the AccountPickerDropdownHolder statements and insert type 2. Any other value
     * selects the WorkProgress deletes and insert type 4.
     */
    public SystemIdInfoDao(ActivationTask ActivationTask, int i) {
        if (i != 1) {
            this.database = ActivationTask;
            this.insertAdapter = new ClickHandler(this, ActivationTask, 4);
            this.deleteStatementAdapter = new WorkProgressDeleteQuery(ActivationTask, 0);
            this.clearStatementAdapter = new WorkProgressDeleteQuery(ActivationTask, 1);
            return;
        }
        this.database = ActivationTask;
        this.insertAdapter = new ClickHandler(this, ActivationTask, 2);
        this.deleteStatementAdapter = new AccountPickerDropdownHolder(this, ActivationTask, 0);
        this.clearStatementAdapter = new AccountPickerDropdownHolder(this, ActivationTask, 1);
    }

    /**
     * Positional parameters are 1-based, and a null id is bound as SQL NULL rather than as a
     * string.
     */
    public final void removeByWorkSpecId(String str) {
        this.database.checkAccess();
        BoundStatement c = this.deleteStatementAdapter.acquire();
        if (str == null) {
            c.bindNull(1);
        } else {
            c.bindString(1, str);
        }
        // setTransactionSuccessful is reached only when execute does not throw, while
        // endTransaction and the statement release run in every case.
        this.database.beginTransaction();
        try {
            c.execute();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatementAdapter.release(c);
        }
    }

    /**
     * Returns only the first matching row, or null when no row matches.
     */
    public final SystemIdInfo getSystemIdInfo(AccountViewHolder AccountViewHolder) {
        SystemIdInfo info;
        ParcelPreconditions.checkNotNull(AccountViewHolder, "id");
        BoundQuery query = BoundQuery.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
        String str = AccountViewHolder.workSpecId;
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        query.bindLong(2, AccountViewHolder.generation);
        this.database.checkAccess();
        Cursor cursor = this.database.query(query, null);
        try {
            // Columns are looked up by name, so the result does not depend on the table's column
            // order.
            int workSpecIdIndex = CursorColumns.getIndex(cursor, "work_spec_id");
            int generationIndex = CursorColumns.getIndex(cursor, "generation");
            int systemIdIndex = CursorColumns.getIndex(cursor, "system_id");
            if (cursor.moveToFirst()) {
                // The SystemIdInfo constructor takes generation first, then system id, then a work
                // spec id that may be null.
                info = new SystemIdInfo(cursor.getInt(generationIndex), cursor.getInt(systemIdIndex), cursor.isNull(workSpecIdIndex) ? null : cursor.getString(workSpecIdIndex));
            } else {
                info = null;
            }
            cursor.close();
            query.release();
            return info;
        } catch (Throwable th) {
            cursor.close();
            query.release();
            throw th;
        }
    }

    /**
     * The insert adapter runs inside its own transaction, which is marked successful only if the
     * insert returns normally.
     */
    public final void insertSystemIdInfo(SystemIdInfo info) {
        this.database.checkAccess();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(info);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
