package com.talvitec.model.core2;

/** A bend point of an edge ("x", "y"). */
public class Nail extends Node {
    /**
     * Nails are children of their edge and are written inside its transition.
     */
    @Override
    public void accept(Visitor v) {
        v.visitNail(this);
    }
}
