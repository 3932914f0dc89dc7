package editor.view;

import com.talvitec.engine.ProtocolException;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * The trace as a list: row 0 is the initial state, odd rows are transitions and even rows the
 * states they lead to. It holds the transitions, the initial one (no source, no edges) first, so
 * transition k is row 2k-1 and its target row 2k.
 */
public class TraceModel extends AbstractListModel {
    /**
     * Element 0 is the initial transition (no source, no edges). Element k enters the state shown
     * on row 2k.
     */
    private Vector transitions = new Vector();
    private TransitionTracker registry;

    /** The trace keeps no coverage goal: a random run asks the simulator's. */
    public void setCoverage(CoverageTemplate coverage) {
    }

    public void setCoverageRegistry(TransitionTracker registry) {
        this.registry = registry;
    }

    public int getSize() {
        // n transitions give n states and the n-1 transitions between them: 3 transitions make 5
        // rows.
        return transitions.isEmpty() ? 0 : 2 * transitions.size() - 1;
    }

    /** A SystemState on even rows, a Transition on odd rows. */
    public Object getElementAt(int row) {
        Transition t = getTransition(row);
        return isStateIndex(row) ? t.getTarget() : t;
    }

    public static boolean isStateIndex(int row) {
        return row % 2 == 0;
    }

    public static boolean isTransitionIndex(int row) {
        return row % 2 == 1;
    }

    public boolean isLast(int row) {
        // The last row is always a state row, because 2n-2 is even.
        return row == getSize() - 1;
    }

    /** The transition of a transition row, or the one that entered a state row. */
    public Transition getTransition(int row) {
        // Row 0 maps to element 0, rows 1 and 2 to element 1, rows 3 and 4 to element 2.
        return (Transition)transitions.get((row + 1) / 2);
    }

    public Transition getInitialTransition() {
        return transitions.isEmpty() ? null : (Transition)transitions.get(0);
    }

    /** The trace of the state alone; null empties it. */
    public void setInitialState(SystemState state) {
        int old = getSize();
        transitions = new Vector();
        if (state != null) {
            transitions.add(new Transition(null, state, null));
        }
        changed(old);
    }

    /** A trace from the engine, the initial transition first; the coverage counts start over. */
    public void setTrace(Vector path, int cost) {
        int old = getSize();
        // The path is copied, so later changes to the caller's Vector do not reach the model.
        transitions = new Vector(path);
        // setCoverageRegistry must have been called before a trace is set.
        registry.reset();
        changed(old);
    }

    /** The trace records no successors: the choices of a changed trace are computed again. */
    public Vector getChoices() {
        return new Vector();
    }

    /** Drops the rows after afterRow (a state row, or -1), then appends t and its target. */
    public void addTransition(int afterRow, Transition t) {
        int old = getSize();
        // afterRow 2 keeps 2 transitions (rows 0 to 2). afterRow 0 keeps only the initial one.
        // afterRow -1 keeps none, so t becomes the initial transition.
        transitions.setSize((afterRow + 2) / 2);
        transitions.add(t);
        changed(old);
    }

    /** Reports the rows past the shorter of the two traces as added or removed, the rest changed. */
    private void changed(int old) {
        int size = getSize();
        if (old > size) {
            // Only the rows beyond the shorter length are added or removed. The shared rows are
            // reported changed below, since any of them may now hold another state.
            fireIntervalRemoved(this, size, old - 1);
        } else if (size > old) {
            fireIntervalAdded(this, old, size - 1);
        }
        if (Math.min(old, size) > 0) {
            fireContentsChanged(this, 0, Math.min(old, size) - 1);
        }
    }

    /**
     * Reads a trace written by save: a state line (each process's location name, then the variable
     * values), then a transition line (process index and edge index per edge) and a state line
     * for each step. A line that does not parse throws ProtocolException; a trace that does not
     * fit the system throws another exception.
     */
    public void load(TalvitecSystem system, InputStream in) throws IOException, ProtocolException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Vector path = new Vector();
        SystemState state = null;
        SystemEdge[] edges = null;
        // Lines alternate state, transition, state, so a trace starts and ends with a state line.
        String line = reader.readLine();
        while (line != null) {
            SystemState next = readState(system, line.trim().split("\\s+"));
            // The first state gets a transition with null source and edges, the same shape
            // setInitialState builds.
            path.add(new Transition(state, next, edges));
            state = next;
            line = reader.readLine();
            if (line != null) {
                edges = readEdges(system, line.trim().split("\\s+"));
                line = reader.readLine();
                if (line == null) {
                    throw new ProtocolException("The trace ends with a transition");
                }
            }
        }
        if (path.isEmpty()) {
            throw new ProtocolException("The trace is empty");
        }
        int old = getSize();
        // The model is replaced only after the whole stream has parsed, so a failed load keeps the
        // old trace.
        transitions = path;
        changed(old);
    }

    private static SystemState readState(TalvitecSystem system, String[] tokens) throws ProtocolException {
        int n = system.getNoOfProcesses();
        // A wrong token count is an IllegalArgumentException, not a ProtocolException.
        if (tokens.length != n + system.getNoOfVariables()) {
            throw new IllegalArgumentException("The state does not fit the system");
        }
        SystemLocation[] locations = new SystemLocation[n];
        for (int i = 0; i < n; ++i) {
            com.talvitec.model.system.Process p = system.getProcess(i);
            for (Node e = p.getTemplate().getFirst(); e != null; e = e.getNext()) {
                // No break here: if two locations share a name, the last one wins.
                if (e instanceof Location && tokens[i].equals(String.valueOf(e.getPropertyValue("name")))) {
                    locations[i] = new SystemLocation(p, (Location)e);
                }
            }
            if (locations[i] == null) {
                throw new IllegalArgumentException("No location " + tokens[i] + " in " + p.getName());
            }
        }
        int[] values = new int[tokens.length - n];
        for (int i = 0; i < values.length; ++i) {
            // Values follow the location names, in variable order.
            values[i] = parse(tokens[n + i]);
        }
        return new SystemState(system, locations, values);
    }

    /** The edges of a transition line: a process index and an edge index per edge. */
    private static SystemEdge[] readEdges(TalvitecSystem system, String[] tokens) throws ProtocolException {
        if (tokens.length % 2 != 0) {
            throw new ProtocolException("Not a transition: " + String.join(" ", tokens));
        }
        SystemEdge[] edges = new SystemEdge[tokens.length / 2];
        for (int i = 0; i < edges.length; ++i) {
            com.talvitec.model.system.Process p = system.getProcess(parse(tokens[2 * i]));
            // Example: tokens "1 3" mean the fourth edge of process 1, because k counts from 0 and
            // skips locations.
            int k = parse(tokens[2 * i + 1]);
            Node e = p.getTemplate().getFirst();
            // the k-th edge of the template; past the last one e.getNext() fails on null
            while (!(e instanceof Edge) || k-- > 0) {
                e = e.getNext();
            }
            edges[i] = new SystemEdge(p, (Edge)e);
        }
        return edges;
    }

    private static int parse(String token) throws ProtocolException {
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw new ProtocolException("Not a number: " + token);
        }
    }

    /** Writes the trace in the form load reads. */
    public void save(OutputStream out) throws IOException {
        // out is not closed here, because the caller owns it. flush pushes the buffered text
        // through.
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        for (int k = 0; k < transitions.size(); ++k) {
            Transition t = (Transition)transitions.get(k);
            // The initial transition has no edges, so only later states are preceded by a
            // transition line.
            if (k > 0) {
                StringBuilder edges = new StringBuilder();
                for (SystemEdge e : t.getEdges()) {
                    // Pairs of process index and edge index, the form readEdges parses.
                    edges.append(' ').append(e.getProcess().getIndex()).append(' ').append(edgeIndex(e.getEdge()));
                }
                w.write(edges.toString().trim() + "\n");
            }
            StringBuilder state = new StringBuilder();
            for (SystemLocation l : t.getTarget().getLocationVector()) {
                // Locations are written by name, which readState matches against the template.
                state.append(' ').append(l.getLocation().getPropertyValue("name"));
            }
            for (int v : t.getTarget().getVariables()) {
                state.append(' ').append(v);
            }
            w.write(state.toString().trim() + "\n");
        }
        w.flush();
    }

    private static int edgeIndex(Edge edge) {
        int k = 0;
        // Counts the edges before this one in its template, skipping locations as readEdges does.
        // The first edge is 0.
        for (Node e = ((Template)edge.getParent()).getFirst(); e != edge; e = e.getNext()) {
            k += e instanceof Edge ? 1 : 0;
        }
        return k;
    }
}
