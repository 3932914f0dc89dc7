/*
 * Swing list model over a shared vector of transitions, showing each transition by its edge
 * description. indexOf finds a transition by value rather than by identity.
 */
package editor.view;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractListModel;

public final class TransitionListModel extends AbstractListModel {
    /**
     * The vector is used directly, so changes made to it elsewhere show up in getSize and
     * getElementAt, but this class fires no list events.
     */
    public Vector transitions;

    public TransitionListModel(Vector transitions) {
        this.transitions = transitions;
    }

    public final int getSize() {
        return this.transitions.size();
    }

    public final Object getElementAt(int i) {
        return this.getTransition(i).getEdgeDescription();
    }

    public final Transition getTransition(int i) {
        return (Transition)this.transitions.get(i);
    }

    public final int indexOf(Transition t) {
        SystemEdge[] edges = t.getEdges();
        SystemState target = t.getTarget();

        for (int i = 0; i < this.getSize(); ++i) {
            Transition other = this.getTransition(i);
            SystemState otherTarget = other.getTarget();
            // A match needs edge arrays equal element by element, and equal targets, where two
            // null targets also match. The first match wins, and -1 means none.
            if (Arrays.equals(edges, other.getEdges()) && (target == otherTarget || target != null && otherTarget != null && target.equals(otherTarget))) {
                return i;
            }
        }

        return -1;
    }
}
