package com.talvitec.model.core2;

/**
 * A named value; its parent is the element that owns it. A label property may carry properties of
 * its own (such as its position).
 */
public class Property extends Element {
    private final String name;
    /**
     * Written directly by Element.setProperty, which does the firing.
     */
    Object value;

    Property(Element owner, String name, Object value) {
        // The owner is the parent, so changes to a label's own properties reach the owner's
        // listeners and those above it.
        this.parent = owner;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public void accept(Visitor v) {
        v.visitProperty(this);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
