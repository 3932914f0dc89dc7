package com.talvitec.model.core2.lsc;

import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Visitor;

/** A vertical instance: "name", "x" and "length". */
public class InstanceLine extends Node {
    @Override
    public void accept(Visitor v) {
        v.visitInstanceLine(this);
    }

    /** The "length", or the default length when it has none. */
    public int getLength() {
        Object length = getPropertyValue("length");
        // A length that is missing or not a Number, such as a string, gives DEFAULT_LENGTH instead
        // of an error.
        return length instanceof Number ? ((Number)length).intValue() : LscConstants.DEFAULT_LENGTH;
    }

    @Override
    public String toString() {
        return String.valueOf(getPropertyValue("name"));
    }
}
