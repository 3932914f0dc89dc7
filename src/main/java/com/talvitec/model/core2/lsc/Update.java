package com.talvitec.model.core2.lsc;

import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Visitor;

/** An update on one instance: "y" and the label "update". */
public class Update extends Node {
    /**
     * The instance this update sits on; it is set only by the constructor.
     */
    private InstanceLine anchor;

    public Update(InstanceLine anchor) {
        this.anchor = anchor;
    }

    public InstanceLine getAnchor() {
        return anchor;
    }

    @Override
    public void accept(Visitor v) {
        v.visitUpdate(this);
    }
}
