package com.talvitec.model.core2;

import java.util.LinkedHashMap;
import java.util.Map;

import com.talvitec.model.core2.lsc.Condition;

import editor.view.EditorView;

/** Takes a node out of its parent; cancel puts it back in its place. */
public class RemoveElementCommand extends Command {
    private final Node node;
    private final Node parent;
    private final Node next;
    /** The conditions (over other instances too) that a removed instance was taken out of, with its place there. */
    private final Map<Condition, Integer> anchored = new LinkedHashMap<Condition, Integer>();

    public RemoveElementCommand(Element element) {
        node = (Node)element;
        parent = (Node)node.getParent();
        next = node.getNext();
        parent.remove(node);
    }

    /** For chart elements: a removed instance also leaves the conditions that span other instances. */
    public RemoveElementCommand(Element element, EditorView view) {
        this(element);
        for (Node n = parent.getFirst(); n != null; n = n.getNext()) {
            if (n instanceof Condition && ((Condition)n).getAnchors().size() > 1 && ((Condition)n).getAnchors().contains(node)) {
                anchored.put((Condition)n, ((Condition)n).getAnchors().indexOf(node));
                ((Condition)n).getAnchors().remove(node);
            }
        }
    }

    @Override
    public void cancel() {
        parent.insert(next, node);
        for (Map.Entry<Condition, Integer> e : anchored.entrySet()) {
            e.getKey().getAnchors().add(e.getValue(), node);
        }
    }
}
