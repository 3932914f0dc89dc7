/*
 * Renders a condition as a flat hexagon across its anchor instance lines: computeBounds stores the
 * row bounds from the anchors' x and the condition's y, draw builds the outline from those bounds,
 * and box paints and labels it.
 */
package editor.view;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.Condition;
import com.talvitec.model.core2.lsc.LscConstants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/** A condition: a hexagon at its "y" across its anchors, with its "condition" label. */
final class ConditionRenderer extends ElementDrawerBase implements LscConstants {
    ConditionRenderer(int n) {
        super(n);
    }

    /** Fills a shape white, outlines it and writes the text in the middle of its bounds r. */
    static void box(Graphics2D g, Shape s, Rectangle2D r, Object text, boolean selected) {
        g.setColor(Color.WHITE);
        g.fill(s);
        g.setColor(selected ? GraphRenderer.SELECTED : Color.BLACK);
        g.draw(s);
        MessageLabelRenderer.centre(g, String.valueOf(text), r.getCenterX(), r.getCenterY() + 4);
    }

    public void draw(ElementRow r, int i, Graphics2D g) {
        Rectangle2D b = r.getBounds(i);
        Path2D s = new Path2D.Double();
        // The left and right points sit at mid-height on the bound edges; the slanted sides cut 8
        // pixels in from each end at top and bottom.
        s.moveTo(b.getMinX(), b.getCenterY());
        s.lineTo(b.getMinX() + 8, b.getMinY());
        s.lineTo(b.getMaxX() - 8, b.getMinY());
        s.lineTo(b.getMaxX(), b.getCenterY());
        s.lineTo(b.getMaxX() - 8, b.getMaxY());
        s.lineTo(b.getMinX() + 8, b.getMaxY());
        s.closePath();
        box(g, s, b, r.elements[i].getPropertyValue("condition"), view.isSelected(r.elements[i], r.kind));
    }

    public void computeBounds(ElementRow r, Element e, int i) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (Object a : ((Condition)e).getAnchors()) {
            min = Math.min(min, ((Element)a).getX());
            max = Math.max(max, ((Element)a).getX());
        }
        // Example: anchors at x 100 and 300 with HEAD_WIDTH 80 pass 60 and 340 horizontally,
        // reaching half a head box past the outer lines, and y - 10 and y + 10 vertically.
        r.setBounds(i, min - HEAD_WIDTH / 2, y(e) - 10, max + HEAD_WIDTH / 2, y(e) + 10);
    }
}
