/*
 * Runs one of several one-argument actions picked by kind, using a target and an extra argument
 * captured at construction. Kind 1 is a completion callback: it receives a Throwable or null and
 * settles the FutureCompleter held in target. A CancellationException cancels the future, any
 * other error fails it, and null sets the result read from the DashboardTask in argument. Kind 2
 * and every kind other than 0 and 1 pass a SqlDatabase to executeOnDb, where kind 2 runs the SQL
 * string in target with the bind array in argument.
 */
package app.nav;

import com.velrotro.android.ParcelPreconditions;

import concurrent.CompleterFuture;
import concurrent.FutureCompleter;

import core.UnitValue;

import database.DatabaseAccess;

import functions.SingleArgFunction;

import lambda.BaseLambda;

import sqlite.SqlDatabase;

import tasks.DashboardTask;

import java.util.concurrent.CancellationException;

public final class NavActionRunner extends BaseLambda implements SingleArgFunction {

    public final int kind;

    /**
     * Captured receiver: a FutureCompleter for kind 1, an SQL string for kind 2, a DatabaseAccess
     * for other database kinds.
     */
    public final Object target;

    /**
     * Extra captured value: the DashboardTask for kind 1, or the Object array of bind values for
     * kind 2.
     */
    public final Object argument;

    /**
     * Parameters come as target, kind, argument, so callers must keep that order.
     */
    public NavActionRunner(Object target, int kind, Object argument) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unit = UnitValue.INSTANCE;
        switch (kind) {
            case 0: {
                NavOptionsBuilder navOptionsBuilder = (NavOptionsBuilder) obj;
                ParcelPreconditions.checkNotNullParameter(navOptionsBuilder, "$this$navOptions");
                final NavActionFunction clearAnimations = NavActionFunction.clearAnimations;
                AnimBuilder animBuilder = new AnimBuilder();
                animBuilder.enterAnim = -1;
                animBuilder.exitAnim = -1;
                clearAnimations.invoke(animBuilder);
                navOptionsBuilder.getClass();
                throw null;
            }
            case 1: {
                Throwable error = (Throwable) obj;
                // Null means success; only then is the task result read, so getResult is never
                // called on the error paths.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        final FutureCompleter completer = (FutureCompleter) target;
                        // Set before the attempt, so the completer counts as attempted even when
                        // its future is already gone.
                        completer.attemptedSetting = true;
                        CompleterFuture future = completer.future;
                        // The tag, future and cancellation future are cleared only when cancel
                        // succeeds; if the future was already completed, the references stay.
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null;
                            completer.future = null;
                            completer.cancellationFuture = null;
                        }
                    } else {
                        final FutureCompleter completer = (FutureCompleter) target;
                        completer.attemptedSetting = true;
                        CompleterFuture future = completer.future;
                        // Same rule as cancellation: the references are cleared only when
                        // setException reports success.
                        if (future != null && future.delegate.setException(error)) {
                            completer.tag = null;
                            completer.future = null;
                            completer.cancellationFuture = null;
                        }
                    }
                } else {
                    final FutureCompleter completer = (FutureCompleter) target;
                    DashboardTask dashboardTask = (DashboardTask) argument;
                    Object result = dashboardTask.getResult();
                    completer.attemptedSetting = true;
                    CompleterFuture future = completer.future;
                    // A completer whose future is already null or settled keeps its fields, and
                    // the result is dropped.
                    if (future != null && future.delegate.set(result)) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancellationFuture = null;
                    }
                }
                return unit;
            }
            // Kind 2 and every kind other than 0 and 1 pass the database to executeOnDb, which
            // branches on kind again.
            case 2: {
                return executeOnDb((SqlDatabase) obj);
            }
            default: {
                return executeOnDb((SqlDatabase) obj);
            }
        }
    }

    /**
     * Kind 2 executes SQL directly; any other kind takes the prepare path.
     */
    public final Object executeOnDb(SqlDatabase db) {
        switch (kind) {
            case 2: {
                ParcelPreconditions.checkNotNullParameter(db, "db");
                // Target must be the SQL text and argument an Object array of bind values, as
                // captured at construction.
                db.execSql((String) target, (Object[]) argument);
                return null;
            }
            default: {
                ParcelPreconditions.checkNotNullParameter(db, "db");
                DatabaseAccess this_ = (DatabaseAccess) target;
                this_.getClass();
                db.prepare(null);
                this_.getClass();
                throw null;
            }
        }
    }
}
