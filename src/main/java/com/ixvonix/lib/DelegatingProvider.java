package com.ixvonix.lib;

import javax.inject.Provider;

/**
 * An implementation of {@link DelegateProvider} that allows the delegate to be specified post-construction.
 *
 * <p>{@link #setDelegate} is used to (validate and) set the delegate. {@link #getDelegate} is used to get the
 * delegate. {@link #get()} delegates to the underlying delegate.</p>
 *
 * @see DelegateProvider
 */
public final class DelegatingProvider<T> implements DelegateProvider<T> {

    public Provider<T> delegate;

    /**
     * Specify the delegate {@link Provider}.
     *
     * <p>Note that, although this method is static, it requires an instance of {@link DelegatingProvider} to be
     * passed as the first parameter.</p>
     *
     * @param delegatingProvider the {@link DelegatingProvider} on which to set the delegate
     * @param delegate the delegate {@link Provider}
     * @throws IllegalStateException when the delegate provider has already been set
     */
    public static <T> void setDelegate(Provider<T> delegatingProvider, Provider<T> delegate)
    {
        // A null delegate is rejected before the existing one is checked, so a failed call leaves
        // the provider unset.
        Checks.requireNonNull(delegate);
        // The first argument must really be a DelegatingProvider; any other Provider fails with
        // ClassCastException.
        DelegatingProvider<T> delegatingSupplier = (DelegatingProvider<T>) delegatingProvider;
        // The delegate can be set only once; a second call throws even with the same delegate.
        if (delegatingSupplier.delegate != null)
            throw new IllegalStateException();
        delegatingSupplier.delegate = delegate;
    }

    /**
     * Get the delegate {@link Provider}, checked to be set.
     */
    public Provider<T> getDelegate()
    {
        return Checks.requireNonNull(delegate);
    }

    @Deprecated
    public void setDelegateDeprecated(Provider<T> delegate) {
        setDelegate(this, delegate);
    }

    @Override
    public T get()
    {
        // The field is read once, so the null check and the call use the same value.
        Provider<T> delegate = this.delegate;
        // Calling get before setDelegate fails with IllegalStateException.
        if (delegate == null)
            throw new IllegalStateException();
        return delegate.get();
    }
}
