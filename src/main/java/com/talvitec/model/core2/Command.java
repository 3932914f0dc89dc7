package com.talvitec.model.core2;

/**
 * A change to the model. It takes effect as it is built and changed; commit ends it (there is no
 * undo history to keep).
 */
public abstract class Command {
    /**
     * Nothing to do by default: the change is already in the model.
     */
    public void commit() {
    }
}
