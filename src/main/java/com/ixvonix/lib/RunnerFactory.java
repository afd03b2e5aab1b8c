package com.ixvonix.lib;

import org.junit.runners.model.InitializationError;

/**
 * Factory for {@link DescribedAction} instances.
 * 
 */
public interface RunnerFactory {
	/**
	 * Creates a {@link DescribedAction} for the given class.
	 * 
	 * @param testClass
	 *            class to create it for
	 * @return a {@link DescribedAction} instance
	 * @throws org.junit.runners.model.InitializationError
	 *             if it can't be created
	 */
	DescribedAction createRunner(TestClassInfo testClass) throws InitializationError;
}
