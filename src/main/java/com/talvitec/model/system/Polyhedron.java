package com.talvitec.model.system;

import java.util.Vector;

/**
 * The clock zone of a state, as constraints: the sufficient ones are the invariants of its
 * locations; all of them add "c >= 0" for each clock.
 */
public class Polyhedron {
    private final Vector<String> sufficient;
    private final String[] clocks;

    public Polyhedron(Vector<String> sufficient, String[] clocks) {
        this.sufficient = sufficient;
        this.clocks = clocks;
    }

    public void getSufficientConstraints(Vector out) {
        // Appends to out and leaves existing entries in place.
        out.addAll(sufficient);
    }

    /**
     * Also adds one bound per clock: clocks x and y add "x >= 0" and "y >= 0".
     */
    public void getAllConstraints(Vector out) {
        out.addAll(sufficient);
        for (String c : clocks) {
            out.add(c + " >= 0");
        }
    }
}
