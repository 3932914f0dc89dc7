package com.talvitec.model.core2;

/** Sets a property (null clears it); cancel restores the old value. */
public class SetPropertyCommand extends Command {
    private final Element owner;
    private final String name;
    private final Object old;

    public SetPropertyCommand(Element owner, String name, Object value) {
        this.owner = owner;
        this.name = name;
        old = owner.getPropertyValue(name);
        owner.setProperty(name, value);
    }

    @Override
    public void cancel() {
        owner.setProperty(name, old);
    }
}
