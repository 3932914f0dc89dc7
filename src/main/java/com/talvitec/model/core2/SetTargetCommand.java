/*
 * Drags an edge's target end; a null reference makes convertToNail append its nail last, next to
 * the target.
 */
package com.talvitec.model.core2;

public class SetTargetCommand extends SetEndPointCommand {
    public SetTargetCommand(Document document, Edge edge) {
        super(document, edge);
    }

    protected AbstractLocation getEnd() {
        return edge.getTarget();
    }

    protected void setEnd(AbstractLocation l) {
        edge.setTarget(l);
    }

    protected Node nailReference() {
        return null;
    }
}
