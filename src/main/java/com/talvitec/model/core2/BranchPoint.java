package com.talvitec.model.core2;

/** An edge junction without a name. */
public class BranchPoint extends AbstractLocation {
    @Override
    public void accept(Visitor v) {
        // Unless overridden, visitBranchPoint goes on to visitNode, which visits the node's
        // properties and children.
        v.visitBranchPoint(this);
    }
}
