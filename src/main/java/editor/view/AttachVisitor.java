/*
 * Walks a template and reports each element to one drawer through elementAdded; a node is reported
 * before super.visitNode continues the walk from it.
 */
package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

/** Tells a renderer of each element of a template. */
class AttachVisitor extends AbstractVisitor {
    private final ElementDrawerBase drawer;

    AttachVisitor(ElementDrawerBase d) {
        drawer = d;
    }

    public void visitElement(Element e) {
        drawer.elementAdded(e);
    }

    public void visitNode(Node n) {
        drawer.elementAdded(n);
        super.visitNode(n);
    }
}
