package com.talvitec.model.core2;

/** Sets a property (null clears it). */
public class SetPropertyCommand extends Command {
    public SetPropertyCommand(Element owner, String name, Object value) {
        // Takes effect at once. Null removes the property.
        owner.setProperty(name, value);
    }
}
