package com.talvitec.model.core2;

/** A state: "name", "invariant", "exponentialrate", "x", "y". */
public class Location extends AbstractLocation {
    @Override
    public void accept(Visitor v) {
        v.visitLocation(this);
    }

    @Override
    public String toString() {
        // An unnamed location prints as an empty string.
        return java.util.Objects.toString(getPropertyValue("name"), "");
    }
}
