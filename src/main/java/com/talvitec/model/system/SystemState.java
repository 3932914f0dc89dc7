/*
 * Captures one global state as a location per process plus variable values. The clock zone is
 * derived once, in the constructor, from the trimmed, non-blank invariants of those locations and
 * the system's clocks.
 */
package com.talvitec.model.system;

import java.util.Arrays;
import java.util.Vector;

/**
 * A state: the location of each process (in process order), the variable values and the clock
 * zone.
 */
public class SystemState {
    private final SystemLocation[] locations;
    private final int[] variables;
    private final Polyhedron polyhedron;

    public SystemState(TalvitecSystem system, SystemLocation[] locations, int[] variables) {
        // The arrays are kept as given, so changing their contents later changes this state's
        // equality and hash.
        this.locations = locations;
        this.variables = variables;
        Vector<String> invariants = new Vector<String>();
        for (SystemLocation l : locations) {
            Object inv = l.getLocation().getPropertyValue("invariant");
            if (inv != null && !inv.toString().trim().isEmpty()) {
                invariants.add(inv.toString().trim());
            }
        }
        this.polyhedron = new Polyhedron(invariants, system.getClocks());
    }

    public SystemLocation[] getLocationVector() {
        return locations;
    }

    public int[] getVariables() {
        return variables;
    }

    public Polyhedron getPolyhedron() {
        return polyhedron;
    }

    /**
     * The polyhedron is not compared: states with equal locations and values are equal.
     * Arrays.equals checks the locations element by element through SystemLocation.equals.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SystemState && Arrays.equals(locations, ((SystemState)o).locations)
            && Arrays.equals(variables, ((SystemState)o).variables);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(locations) * 31 + Arrays.hashCode(variables);
    }
}
