/*
 * Drags an edge's source end; convertToNail puts its nail before the first nail, next to the
 * source.
 */
package com.talvitec.model.core2;

public class SetSourceCommand extends SetEndPointCommand {
    public SetSourceCommand(Document document, Edge edge) {
        super(document, edge);
    }

    protected AbstractLocation getEnd() {
        return edge.getSource();
    }

    protected void setEnd(AbstractLocation l) {
        edge.setSource(l);
    }

    protected Node nailReference() {
        return edge.getFirst();
    }
}
