/*
 * Checks, without Swing, the rules the simulator relies on, using a system compiled from
 * SimulatorTest's model by the Engine directly. It covers how TraceModel lays out rows and cuts
 * them off when a step is added mid-trace, the two kinds of failure its reader throws, and how
 * TransitionListModel finds a recorded transition among freshly computed ones. Each test starts
 * with an empty trace; compile sets s0 and go, the first transition from s0.
 */
package editor.view;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.talvitec.engine.Engine;
import com.talvitec.engine.ProtocolException;
import com.talvitec.model.core2.Document;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

/** The rules the simulator's jobs rest on: trace rows, the trace reader, the choice lookup. */
public class TraceRulesTest {
    Engine engine = new Engine();
    TalvitecSystem system;
    TraceModel trace = new TraceModel();
    SystemState s0;
    Transition go;

    @Before
    public void compile() throws Exception {
        system = engine.compile(Document.load(in(SimulatorTest.MODEL)), new Vector());
        s0 = engine.getInitialState(system);
        // go is the go pair, the only choice from s0.
        go = (Transition)engine.getTransitions(system, s0).get(0);
    }

    static InputStream in(String s) throws Exception {
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }

    Transition choice(SystemState s, int i) {
        return (Transition)engine.getTransitions(system, s).get(i);
    }

    @Test
    public void rowsAlternateStatesAndTheTransitionsBetweenThem() {
        // An empty trace counts row -1 as its last; once the initial state is set, it no longer
        // does.
        assertTrue(trace.isLast(-1));
        trace.setInitialState(s0);
        assertFalse(trace.isLast(-1));
        // Adding after row 0 appends go and its target as rows 1 and 2.
        trace.addTransition(0, go);
        Transition p = choice(go.getTarget(), 0);
        // p is P's busy→idle, the first choice at go's target, giving 5 rows.
        trace.addTransition(2, p);
        assertEquals(5, trace.getSize());
        assertSame(go, trace.getElementAt(1));
        assertSame(go.getTarget(), trace.getElementAt(2));
        assertSame(p, trace.getTransition(3));
        // A state row gives the transition that led to it, so rows 3 and 4 both give p.
        assertSame(p, trace.getTransition(4));
        // Row 0 gives the initial transition, which has no edges.
        assertNull(trace.getTransition(0).getEdges());
        assertTrue(TraceModel.isStateIndex(2) && TraceModel.isTransitionIndex(3));
        // no lead is neither, so a step without one goes after row -1
        assertFalse(TraceModel.isStateIndex(-1) || TraceModel.isTransitionIndex(-1));

        Transition q = choice(go.getTarget(), 1);
        // A different transition after row 2 replaces rows 3 and 4: still 5 rows, with q now at
        // row 3.
        trace.addTransition(2, q);
        assertEquals(5, trace.getSize());
        assertSame(q, trace.getElementAt(3));
        // Re-adding go after row 0 still discards rows 3 and 4, leaving 3 rows.
        trace.addTransition(0, go);
        assertEquals(3, trace.getSize());
        // The initial transition after row -1 resets the trace to s0 alone.
        trace.addTransition(-1, trace.getInitialTransition());
        assertEquals(1, trace.getSize());
        assertSame(s0, trace.getElementAt(0));
    }

    @Test
    public void theReaderTellsABrokenFileFromATraceOfAnotherModel() throws Exception {
        try {
            trace.load(system, in("idle wait 0\n0 0 1 0\n"));
            fail("a trace that ends with a transition");
        } catch (ProtocolException e) {
            // not valid
        }
        try {
            // An out-of-range edge gives a RuntimeException that is not the ProtocolException
            // thrown for a broken file.
            trace.load(system, in("idle wait 0\n0 5\nbusy got 1\n"));
            fail("P has no sixth edge");
        } catch (RuntimeException e) {
            // does not match
        }
        // The trace, empty beforehand, is still empty after both failed loads.
        assertEquals(0, trace.getSize());
    }

    @Test
    public void aRecordedTransitionIsFoundAmongFreshChoices() {
        Transition recorded = choice(go.getTarget(), 1);
        // again equals go's target but is a separate object, computed from a fresh initial state.
        SystemState again = choice(engine.getInitialState(system), 0).getTarget();
        TransitionListModel choices = new TransitionListModel(engine.getTransitions(system, again));
        // The recorded transition is found at its index even among new objects, so the match is
        // not by identity.
        assertEquals(1, choices.indexOf(recorded));
        // A transition that differs only by its null target is not found.
        assertEquals(-1, choices.indexOf(new Transition(go.getTarget(), null, recorded.getEdges())));
    }
}
