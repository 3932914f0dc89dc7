package com.talvitec.model.core2;

import java.util.Vector;

/** Moves the selected elements that have a position ("x" and "y") by a step at a time. */
public class MoveCommand extends Command {
    /**
     * Holds Elements. The vector is used as given, not copied here.
     */
    protected final Vector selection;

    public MoveCommand(Vector selection) {
        this.selection = selection;
    }

    public void move(int dx, int dy) {
        for (Object o : selection) {
            Element e = (Element)o;
            // Only elements whose "x" and "y" are both numbers move. Edges, for example, stay as
            // they are.
            if (e.getPropertyValue("x") instanceof Number && e.getPropertyValue("y") instanceof Number) {
                e.setProperty("x", e.getX() + dx);
                e.setProperty("y", e.getInt("y") + dy);
            }
        }
    }
}
