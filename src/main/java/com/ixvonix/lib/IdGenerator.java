/*
 * Abstract id generator for objects, scoped by class, with IdKey as a hashable key that combines
 * the id value, the object type and the scope. isValidKey and isSupported return false unless
 * overridden.
 */
package com.ixvonix.lib;

import java.io.Serializable;

public abstract class IdGenerator<T> implements Serializable {
	public abstract T generateId(Object forPojo);

	public abstract IdKey keyOf(Object pojo);

	public abstract Class<?> getScope();

	public abstract IdGenerator<T> forScope(Class<?> scope);

	public abstract IdGenerator<T> newKey(Object key);

	public abstract boolean canUseFor(IdGenerator<?> resolver);

	public boolean isValidKey(String str, Object object) {
		return false;
	}

	public boolean isSupported() {
		return false;
	}

	public final static class IdKey implements Serializable {
		public static final long SERIAL_VERSION_UID = 1L;

		public final Object key;
		public final Class<?> scope;
		public final Class<?> type;
		public final int hash;

		public IdKey(final Class<?> type, final Class<?> scope, final Object key) {
			if (key == null) {
				throw new IllegalArgumentException("Can not construct IdKey for null key");
			}
			this.type = type;
			this.scope = scope;
			this.key = key;
			// The hash adds the key's hash to the type name's hash and XORs in the scope name's
			// hash only when a scope is set; it is computed once and cached in hash.
			int h = key.hashCode() + type.getName().hashCode();
			if (scope != null) {
				h ^= scope.getName().hashCode();
			}
			hash = h;
		}

		@Override
		public boolean equals(final Object o) {
			if (o == this) {
				return true;
			}
			if (o == null) {
				return false;
			}
			if (o.getClass() != IdKey.class) {
				return false;
			}
			final IdKey other = (IdKey) o;
			// Types and scopes compare by identity, and only exact IdKey instances can be equal,
			// which keeps equals consistent with the cached hash.
			return (other.key.equals(key)) && (other.type == type) && (other.scope == scope);
		}

		@Override
		public int hashCode() {
			return hash;
		}

		@Override
		public String toString() {
			return String.format("[ObjectId: key=%s, type=%s, scope=%s]", key, (type == null) ? "NONE" : type.getName(), (scope == null) ? "NONE" : scope.getName());
		}
	}
}
