package com.ixvonix.lib;

/**
 * Something that can supply a {@link Description} of itself.
 */
public interface Describable {
	/**
	 * @return a {@link Description} of the receiver
	 */
	Description getDescription();
}
