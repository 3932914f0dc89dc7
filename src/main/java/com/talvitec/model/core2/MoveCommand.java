package com.talvitec.model.core2;

import java.util.Vector;

/** Moves the selected elements that have a position ("x" and "y") by a step at a time. */
public class MoveCommand extends Command {
    protected final Vector selection;
    private int totalX;
    private int totalY;

    public MoveCommand(Document document, Vector selection) {
        this.selection = selection;
    }

    public void move(int dx, int dy) {
        totalX += dx;
        totalY += dy;
        for (Object o : selection) {
            Element e = (Element)o;
            if (e.getPropertyValue("x") instanceof Number && e.getPropertyValue("y") instanceof Number) {
                e.setProperty("x", e.getX() + dx);
                e.setProperty("y", ((Number)e.getPropertyValue("y")).intValue() + dy);
            }
        }
    }

    @Override
    public void cancel() {
        move(-totalX, -totalY);
        totalX = 0;
        totalY = 0;
    }
}
