package com.talvitec.model.core2;

/**
 * A change to the model. It takes effect as it is built and changed; commit makes it final and
 * cancel reverts it.
 */
public abstract class Command {
    public void commit() {
    }

    public abstract void cancel();
}
