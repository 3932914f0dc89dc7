package com.talvitec.model.core2;

/**
 * Draws a new edge: it is inserted at once with no target, and its last nail is the loose end that
 * follows the mouse until the edge is committed to a target.
 */
public class InsertEdgeCommand extends InsertElementCommand {
    private final Edge edge;
    private Nail tip;
    private Nail last;

    public InsertEdgeCommand(AbstractLocation source, int x, int y) {
        // The super constructor appends the edge, with a null target, to the source's parent at
        // once.
        super((Node)source.getParent(), null, new Edge(source, null));
        edge = (Edge)child;
        // The first nail is the loose end.
        tip = nail(x, y);
    }

    private Nail nail(int x, int y) {
        Nail n = new Nail();
        n.setProperty("x", x);
        n.setProperty("y", y);
        edge.insert(null, n);
        return n;
    }

    public AbstractLocation getSource() {
        return edge.getSource();
    }

    public boolean hasNails() {
        // True once a fixed nail comes before the loose end.
        return edge.getFirst() != tip;
    }

    /** Fixes the loose end here as a nail; a new loose end goes on from it. */
    public void addNail(int x, int y) {
        // The fixed nail keeps this point, and the new loose end starts on it.
        move(x, y);
        last = tip;
        tip = nail(x, y);
    }

    /** Moves the loose end. */
    @Override
    public void move(int x, int y) {
        tip.setProperty("x", x);
        tip.setProperty("y", y);
    }

    /** Ends the edge in free space, on a new location there. */
    public void commit(int x, int y) {
        // On a double click the last fixed nail sits on the click point. It is dropped so that no
        // nail lies on the new location.
        if (last != null && last.getX() == x && Integer.valueOf(y).equals(last.getPropertyValue("y"))) {
            edge.remove(last);
        }
        Location l = new Location();
        l.setProperty("x", x);
        l.setProperty("y", y);
        // Inserted before the edge, so the location precedes its edge among the children.
        parent.insert(edge, l);
        commit(l);
    }

    public void commit(AbstractLocation target) {
        edge.setTarget(target);
        // Only the loose end is removed. The fixed nails stay.
        edge.remove(tip);
    }
}
