package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

/** After a property of the listener's element changed, lays that element out again in the editor. */
class TemplateRefreshVisitor extends AbstractVisitor {
    private final PropertyListener listener;

    TemplateRefreshVisitor(PropertyListener l) {
        listener = l;
    }

    public void visitElement(Element e) {
        // Only the listener's own element counts, and only while its owner has a view.
        if (e == listener.element && listener.owner.view != null) {
            listener.owner.view.refresh();
        }
    }

    public void visitNode(Node n) {
        // A node is checked itself before its children are visited.
        visitElement(n);
        super.visitNode(n);
    }
}
