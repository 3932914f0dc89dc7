package com.talvitec.model.core2.lsc;

import java.util.ArrayList;

import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Visitor;

/** A condition across one or more instances: "y" and the label "condition". */
public class Condition extends Node {
    /**
     * The list is changed in place, for example by RemoveElementCommand.
     */
    private ArrayList anchors;

    public Condition(ArrayList anchors) {
        this.anchors = anchors;
    }

    public ArrayList getAnchors() {
        return anchors;
    }

    public InstanceLine getAnchor() {
        // An empty anchor list throws IndexOutOfBoundsException.
        return (InstanceLine)anchors.get(0);
    }

    @Override
    public void accept(Visitor v) {
        v.visitCondition(this);
    }
}
