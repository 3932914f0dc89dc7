/*
 * Holds a transition's two end locations as plain fields, with its nails as ordered children; the
 * setters only assign and fire no listener events.
 */
package com.talvitec.model.core2;

/**
 * A transition; its children are its nails. Labels: "select", "guard", "synchronisation",
 * "assignment", "probability".
 */
public class Edge extends Node {
    private AbstractLocation source;
    private AbstractLocation target;

    public Edge(AbstractLocation source, AbstractLocation target) {
        this.source = source;
        this.target = target;
    }

    public AbstractLocation getSource() {
        return source;
    }

    public AbstractLocation getTarget() {
        return target;
    }

    public void setSource(AbstractLocation source) {
        this.source = source;
    }

    public void setTarget(AbstractLocation target) {
        this.target = target;
    }

    @Override
    public void accept(Visitor v) {
        v.visitEdge(this);
    }

    @Override
    public String toString() {
        // A missing end prints as "null", as in "a -> null" while an edge is still being drawn.
        return source + " -> " + target;
    }
}
