package editor.view;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractListModel;

public final class TransitionListModel extends AbstractListModel {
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
            Transition tt;
            SystemEdge[] tedges;
            SystemState ttarget;
            if (Arrays.equals(edges, (tedges = (tt = this.getTransition(i)).getEdges())) && (target == (ttarget = tt.getTarget()) || target != null && ttarget != null && target.equals(ttarget))) {
                return i;
            }
        }

        return -1;
    }
}
