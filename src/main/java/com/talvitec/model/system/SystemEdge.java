/*
 * Pairs a process with one of its template edges, so the same edge taken by different processes
 * stays distinct. Equality compares both references by identity, and toString renders the step as
 * readable text.
 */
package com.talvitec.model.system;

import com.talvitec.model.core2.Edge;

/** An edge taken by a process. */
public class SystemEdge {
    private final Process process;
    private final Edge edge;

    public SystemEdge(Process process, Edge edge) {
        this.process = process;
        this.edge = edge;
    }

    public Process getProcess() {
        return process;
    }

    public Edge getEdge() {
        return edge;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SystemEdge && ((SystemEdge)o).process == process && ((SystemEdge)o).edge == edge;
    }

    @Override
    public int hashCode() {
        // Hashes on the edge alone, which stays consistent with equals because equal pairs hold
        // the same edge; the same edge paired with two processes hashes alike but compares
        // unequal.
        return System.identityHashCode(edge);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(process.getName()).append(": ")
            .append(edge.getSource()).append(" -> ")
            .append(edge.getTarget() == null ? "?" : edge.getTarget());
        // sep starts as " {" and becomes "; " after the first non-blank label, so the closing
        // brace is added only when a label was written, e.g. guard "x > 1" with the other labels
        // blank gives "P: A -> B {x > 1}".
        String sep = " {";
        for (String label : new String[] {"guard", "synchronisation", "assignment"}) {
            Object v = edge.getPropertyValue(label);
            if (v != null && !v.toString().trim().isEmpty()) {
                s.append(sep).append(v.toString().trim());
                sep = "; ";
            }
        }
        return sep.equals("; ") ? s.append('}').toString() : s.toString();
    }
}
