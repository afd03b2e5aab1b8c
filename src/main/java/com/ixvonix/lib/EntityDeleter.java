/*
 * Deletes entities through one shared SQL statement: each method acquires it, binds each entity
 * with the subclass's bind, executes it, and releases it in a finally block even when binding or
 * execution throws.
 */
package com.ixvonix.lib;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class EntityDeleter<T> extends SharedStatement {
	public EntityDeleter(DatabaseHandle database) {
		super(database);
	}

	public abstract void bind(SqlStatement handle, T entity);

	@Override
	public abstract String createQuery();


	public final int deleteItem(T object) {
		final SqlStatement stmt = acquire();
		try {
			bind(stmt, object);
			return stmt.executeUpdateDelete();
		} finally {
			release(stmt);
		}
	}

	public final int deleteItems(Iterable<T> iterable) {
		final SqlStatement stmt = acquire();
		// The result is the sum of rows affected by each delete; an empty iterable or array gives
		// 0.
		int total = 0;
		try {
			for (T object : iterable) {
				bind(stmt, object);
				total += stmt.executeUpdateDelete();
			}
		} finally {
			release(stmt);
		}
		return total;
	}

	public final int deleteArray(T[] array) {
		final SqlStatement stmt = acquire();
		int total = 0;
		try {
			for (T object : array) {
				bind(stmt, object);
				total += stmt.executeUpdateDelete();
			}
		} finally {
			release(stmt);
		}
		return total;
	}

}
