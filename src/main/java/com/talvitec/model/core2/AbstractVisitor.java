/*
 * Default Visitor in which every node visit calls visitNode, which visits the node's properties
 * and then its children in order. Visiting a property reaches visitElement, which does nothing
 * here. A subclass overrides single visits to act on one kind of node, and calls the super method
 * to keep descending below it.
 */
package com.talvitec.model.core2;

import java.util.ArrayList;

import com.talvitec.model.core2.lsc.Condition;
import com.talvitec.model.core2.lsc.Cut;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.Message;
import com.talvitec.model.core2.lsc.Prechart;
import com.talvitec.model.core2.lsc.Update;

/**
 * Walks the tree: each specific visit falls back to visitNode, which visits the node's properties
 * and then its children.
 */
public abstract class AbstractVisitor implements Visitor {
    public void visitElement(Element element) {
    }

    public void visitNode(Node node) {
        // Iterates over a copy, so a visit may add or remove properties of this node without
        // breaking the loop.
        for (Property p : new ArrayList<Property>(node.properties.values())) {
            p.accept(this);
        }
        Node child = node.getFirst();
        while (child != null) {
            // Reads the next sibling before visiting, so a visit that removes or moves the child
            // does not cut the walk short.
            Node next = child.getNext();
            child.accept(this);
            child = next;
        }
    }

    public void visitProperty(Property property) {
        visitElement(property);
    }

    public void visitDocument(Document document) {
        visitNode(document);
    }

    public void visitTemplate(AbstractTemplate template) {
        visitNode(template);
    }

    public void visitLocation(Location location) {
        visitNode(location);
    }

    public void visitBranchPoint(BranchPoint branchPoint) {
        visitNode(branchPoint);
    }

    public void visitEdge(Edge edge) {
        visitNode(edge);
    }

    public void visitNail(Nail nail) {
        visitNode(nail);
    }

    public void visitInstanceLine(InstanceLine instanceLine) {
        visitNode(instanceLine);
    }

    public void visitMessage(Message message) {
        visitNode(message);
    }

    public void visitUpdate(Update update) {
        visitNode(update);
    }

    public void visitCondition(Condition condition) {
        visitNode(condition);
    }

    public void visitPrechart(Prechart prechart) {
        visitNode(prechart);
    }

    public void visitCut(Cut cut) {
        visitNode(cut);
    }
}
