package com.talvitec.model.core2.lsc;

import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Visitor;

/** An arrow between two instances: "y" and the label "message". Either end may be null while it is dragged. */
public class Message extends Node {
    private InstanceLine source;
    private InstanceLine target;

    /**
     * Either end may be null. The setters attach a dragged end later; code that reads an end's x
     * needs both ends set.
     */
    public Message(InstanceLine source, InstanceLine target) {
        this.source = source;
        this.target = target;
    }

    public InstanceLine getSource() {
        return source;
    }

    public InstanceLine getTarget() {
        return target;
    }

    public void setSource(InstanceLine source) {
        this.source = source;
    }

    public void setTarget(InstanceLine target) {
        this.target = target;
    }

    @Override
    public void accept(Visitor v) {
        v.visitMessage(this);
    }
}
