package editor.view;

import com.talvitec.model.system.Transition;

import java.util.Vector;

/**
 * A coverage goal for random runs: a run picks only among the candidates it returns.
 */
public class Template2 {
    /** The indices (Integer) of the transitions that lead to a state. */
    public Vector getCandidates(Vector transitions) {
        Vector idx = new Vector();
        for (int i = 0; i < transitions.size(); ++i) {
            if (((Transition)transitions.get(i)).getTarget() != null) {
                idx.add(Integer.valueOf(i));
            }
        }
        return idx;
    }
}
