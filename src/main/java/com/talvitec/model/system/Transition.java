package com.talvitec.model.system;

/**
 * A step from one state to another along one edge, or two synchronising edges. The initial
 * transition has no source and no edges; a null target marks a bad successor.
 */
public class Transition {
    private final SystemState source;
    private final SystemState target;
    private final SystemEdge[] edges;

    public Transition(SystemState source, SystemState target, SystemEdge[] edges) {
        this.source = source;
        this.target = target;
        this.edges = edges;
    }

    public SystemState getSource() {
        return source;
    }

    public SystemState getTarget() {
        return target;
    }

    public SystemEdge[] getEdges() {
        return edges;
    }

    public String getEdgeDescription() {
        // Null edges mark the initial transition; an empty array gives an empty string.
        if (edges == null) {
            return "initial";
        }
        StringBuilder s = new StringBuilder();
        for (SystemEdge e : edges) {
            // Two synchronising edges are joined by ", ", each in SystemEdge's form.
            s.append(s.length() > 0 ? ", " : "").append(e);
        }
        return s.toString();
    }
}
