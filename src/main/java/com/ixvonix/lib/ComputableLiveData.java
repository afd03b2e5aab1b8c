/*
 * Keeps a LiveData value in step with database tables: a computation runs on one of the database's
 * executors, and a table observer schedules a recomputation when a listed table changes. Three
 * atomic flags coordinate the threads: isInvalid marks a stale value, isComputing lets only one
 * thread compute at a time, and observerRegistered makes the observer register once. Table changes
 * post invalidationRunnable through TaskExecutors, which marks the value stale and queues
 * computeRunnable.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that computes its value from a callable on a database executor while it is active
 * and recomputes it whenever one of the observed tables changes.
 */
public class ComputableLiveData<T> extends LiveData<T> {
    public final DatabaseHandle database;
    public final boolean inTransaction;

    public final Callable<T> computation;
    public final LiveDataRegistry invalidationTracker;
    public final TableChangeTracker.TableObserver tableObserver;

    /**
     * Starts true, so the first computeRunnable run computes a value.
     */
    public final AtomicBoolean isInvalid = new AtomicBoolean(true);
    public final AtomicBoolean isComputing = new AtomicBoolean(false);
    public final AtomicBoolean observerRegistered = new AtomicBoolean(false);

    @SuppressLint("RestrictedApi")
    public ComputableLiveData(DatabaseHandle database,
                              LiveDataRegistry invalidationTracker,
                              boolean inTransaction,
                              Callable<T> computeFunction,
                              String[] tableNames) {
        this.database = database;
        this.inTransaction = inTransaction;
        computation = computeFunction;
        this.invalidationTracker = invalidationTracker;
        tableObserver = new TableChangeTracker.TableObserver(tableNames) {
            @Override
            public void onTablesChanged(@NonNull Set<String> tables) {
                TaskExecutors.getInstance().post(invalidationRunnable);
            }
        };
    }

    @Override
    public void k() {
        super.k();
        invalidationTracker.register(this);
        // After registering, a compute run is always queued, but it computes only if isInvalid is
        // set.
        getQueryExecutor().execute(computeRunnable);
    }

    @Override
    public void l() {
        super.l();
        invalidationTracker.unregister(this);
    }

    public final Runnable invalidationRunnable = new Runnable() {
        @i0
        @Override
        public void run() {
            boolean isActive = g();
            // Only the change from valid to invalid queues work, so repeated table changes before
            // a compute collapse into one. If g() returned false, the flag stays set and the run
            // queued by the next k() picks it up.
            if (isInvalid.compareAndSet(false, true)) {
                if (isActive) {
                    getQueryExecutor().execute(computeRunnable);
                }
            }
        }
    };

    public final Runnable computeRunnable = new Runnable() {
        @Override
        @c1
        public void run() {
            // The table observer is added on the first compute run only.
            if (observerRegistered.compareAndSet(false, true)) {
                database.getTableChangeTracker().addObserver(tableObserver);
            }

            boolean computed;
            do {
                computed = false;

                // When another thread holds the compute lock, this run does nothing. The outer
                // loop lets the lock holder recheck isInvalid after it releases the lock. A run
                // queued by an invalidation during that computation exits at this check, so
                // without the recheck its change would be missed.
                if (isComputing.compareAndSet(false, true)) {
                    T value = null;
                    try {
                        // Each pass clears the flag before calling the computation, so a change
                        // during the call sets it again and forces another pass; only the last
                        // value is kept.
                        while (isInvalid.compareAndSet(true, false)) {
                            computed = true;
                            try {
                                value = computation.call();
                            } catch (Exception e) {
                                // A failure escapes the executor task as a RuntimeException after
                                // the finally block has released isComputing.
                                throw new RuntimeException("Exception while computing database"
                                        + " live data.", e);
                            }
                        }
                        if (computed) {
                            // m() receives only a freshly computed value; a run that found nothing
                            // stale sends nothing.
                            m(value);
                        }
                    } finally {
                        // release compute lock
                        isComputing.set(false);
                    }
                }
                // re-check after releasing the lock in case an invalidation arrived meanwhile
            } while (computed && isInvalid.get());
        }
    };

    public Executor getQueryExecutor() {
        // inTransaction picks the database's transaction executor; otherwise the default executor
        // is used.
        if (inTransaction) {
            return database.getTransactionExecutor();
        } else {
            return database.getDefaultExecutor();
        }
    }


}
