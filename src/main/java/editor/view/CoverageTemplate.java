package editor.view;

import java.util.Vector;

/**
 * A coverage goal for random runs: a run picks only among the candidates it returns. The simulator
 * is never given one, so it picks among all choices that lead to a state.
 */
public interface CoverageTemplate {
    /** The indices (Integer) of the transitions to pick from. */
    Vector getCandidates(Vector transitions);
}
