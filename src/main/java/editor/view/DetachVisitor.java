package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

/** Tells a renderer that each element of a template goes. */
class DetachVisitor extends AbstractVisitor {
    private final ElementDrawerBase drawer;

    DetachVisitor(ElementDrawerBase d) {
        drawer = d;
    }

    public void visitElement(Element e) {
        drawer.elementRemoved(e);
    }

    /**
     * A node is reported before super.visitNode, so the renderer hears of the parent before its
     * children.
     */
    public void visitNode(Node n) {
        drawer.elementRemoved(n);
        super.visitNode(n);
    }
}
