package com.talvitec.model.core2;

/** Inserts a node at once; move places it while it is dragged, cancel takes it out again. */
public class InsertElementCommand extends Command {
    protected final Node parent;
    protected final Node child;

    public InsertElementCommand(Node parent, Node reference, Node child) {
        this.parent = parent;
        this.child = child;
        // The insertion happens here, so listeners hear of it before the command is returned.
        parent.insert(reference, child);
    }

    public void move(int x, int y) {
        child.setProperty("x", x);
        child.setProperty("y", y);
    }

    public void cancel() {
        // Takes out only the inserted node. No other state is kept to restore.
        parent.remove(child);
    }
}
