package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.lsc.Prechart;

/**
 * Visitor that passes each visited prechart to the owning editor pane's updatePrechart; only
 * precharts are handled here.
 */
final class PrechartVisitor extends AbstractVisitor {
    private EditorPane owner;

    PrechartVisitor(EditorPane owner) {
        this.owner = owner;
    }

    public final void visitPrechart(Prechart element) {
        owner.updatePrechart(element);
    }
}
