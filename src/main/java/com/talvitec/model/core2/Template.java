package com.talvitec.model.core2;

/**
 * An automaton: its children are locations, branch points and edges.
 */
public class Template extends AbstractTemplate {
    /**
     * A reference to one of the children, not a child itself. It is written as <init ref>.
     */
    private Location init;

    /** A new location, not yet inserted. */
    public Location createLocation() {
        // The caller inserts it.
        return new Location();
    }

    public Location getInit() {
        return init;
    }

    public void setInit(Location init) {
        this.init = init;
    }
}
