package com.talvitec.model.core2;

/**
 * Moves one end of an edge: onto another location, or, dropped in space, the end stays where it
 * was and a nail next to it takes the dragged point.
 */
public abstract class SetEndPointCommand extends Command {
    protected final Edge edge;
    private final AbstractLocation original;
    private Nail nail;

    protected SetEndPointCommand(Document document, Edge edge) {
        this.edge = edge;
        // Remembered so that convertToNail can put this end back.
        original = getEnd();
    }

    protected abstract AbstractLocation getEnd();

    protected abstract void setEnd(AbstractLocation l);

    /** The nail before which a nail next to this end is inserted (null: last). */
    protected abstract Node nailReference();

    public void setEndPoint(AbstractLocation l) {
        // Nothing to do if the end is unchanged and no nail was added.
        if (nail == null && getEnd() == l) {
            return;
        }
        // A nail from an earlier drop in space is taken back first.
        removeNail();
        attach(l);
    }

    /** Re-inserts the edge around the change, so that its listeners hear of it. */
    private void attach(AbstractLocation l) {
        Node parent = (Node)edge.getParent();
        Node next = edge.getNext();
        // Removing and re-inserting before the old next sibling leaves the children order
        // unchanged, while listeners see the changed end.
        parent.remove(edge);
        setEnd(l);
        parent.insert(next, edge);
    }

    public Nail convertToNail(int x, int y) {
        // The end goes back to where it was before the nail takes the dragged point.
        if (getEnd() != original) {
            attach(original);
        }
        removeNail();
        nail = new Nail();
        nail.setProperty("x", x);
        nail.setProperty("y", y);
        // For the source this is before the first nail, and for the target it is after the last,
        // so the nail sits next to that end.
        edge.insert(nailReference(), nail);
        return nail;
    }

    /**
     * Needs a nail from convertToNail; nail is null before that.
     */
    public void moveNailTo(int x, int y) {
        nail.setProperty("x", x);
        nail.setProperty("y", y);
    }

    private void removeNail() {
        if (nail != null) {
            edge.remove(nail);
            nail = null;
        }
    }
}
