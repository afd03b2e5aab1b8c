package com.ixvonix.lib;

/**
 * An object that can be executed
 */
public abstract class Runner implements Describable {

    /**
     * Returns the value reported by this runner's description
     */
    public int getDescriptionValue() {
        // Requires getDescription() to return non-null; the value is read on every call, not
        // cached.
        return getDescription().value();
    }

    @Override
    public abstract Description getDescription();

    /**
     * Execute this action with the given context
     */
    public abstract void execute(ExecutionContext args);
    
}
