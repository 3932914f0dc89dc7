package com.talvitec.model.core2;

import com.talvitec.model.core2.lsc.Condition;

import editor.view.EditorView;

/** Takes a node out of its parent. */
public class RemoveElementCommand extends Command {
    private final Node node;
    private final Node parent;

    public RemoveElementCommand(Element element) {
        node = (Node)element;
        parent = (Node)node.getParent();
        // The removal happens at construction.
        parent.remove(node);
    }

    /** For chart elements: a removed instance also leaves the conditions that span other instances. */
    public RemoveElementCommand(Element element, EditorView view) {
        this(element);
        // Scans the siblings that remain after the removal.
        for (Node n = parent.getFirst(); n != null; n = n.getNext()) {
            // A condition whose only anchor is the removed instance keeps it as its anchor.
            if (n instanceof Condition && ((Condition)n).getAnchors().size() > 1 && ((Condition)n).getAnchors().contains(node)) {
                ((Condition)n).getAnchors().remove(node);
            }
        }
    }
}
