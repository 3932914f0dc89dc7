package com.talvitec.model.core2.lsc;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Comparator;

import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Visitor;

import editor.view.EditorView;

/** The cut of the chart: "y". */
public class Cut extends Node implements LscConstants {
    @Override
    public void accept(Visitor v) {
        v.visitCut(this);
    }

    /**
     * One point per instance, from left to right: its x, and just below the furthest event on it
     * that the cut has reached (the events at or above the cut's "y").
     */
    public ArrayList getMaxSimregions(EditorView v) {
        ArrayList<Point> points = new ArrayList<Point>();
        for (Node n = ((Node)getParent()).getFirst(); n != null; n = n.getNext()) {
            if (n instanceof InstanceLine) {
                // Half a GAP below the reach: with a reach of 120 and a GAP of 20 the point's y is
                // 130.
                points.add(new Point(n.getX(), reach((InstanceLine)n, getInt("y")) + GAP / 2));
            }
        }
        // Sorted by x, so the order is left to right whatever the order of the children.
        points.sort(Comparator.comparingInt(p -> p.x));
        return points;
    }

    /** The y of the lowest message, update or condition on the line at or above limit; LINE_TOP if none. */
    static int reach(InstanceLine line, int limit) {
        // An instance with no reached event stays at LINE_TOP.
        int max = LINE_TOP;
        for (Node n = ((Node)line.getParent()).getFirst(); n != null; n = n.getNext()) {
            boolean on = n instanceof Message && (((Message)n).getSource() == line || ((Message)n).getTarget() == line)
                || n instanceof Update && ((Update)n).getAnchor() == line
                || n instanceof Condition && ((Condition)n).getAnchors().contains(line);
            // Events exactly at the limit count as reached. A missing "y" counts as 0.
            if (on && n.getInt("y") <= limit) {
                max = Math.max(max, n.getInt("y"));
            }
        }
        return max;
    }
}
