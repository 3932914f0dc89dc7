/*
 * Draws a prechart as a dashed rectangle, in the selected colour when selected, and hit-tests it
 * only near its border. Its horizontal extent is computed from the x positions in the instance
 * row.
 */
package editor.view;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.LscConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/** The prechart: a dashed box from its "y" down by its "height", across all instances. Only its border is hit. */
final class PrechartRenderer extends ElementDrawerBase implements LscConstants {
    private static final Stroke DASHED = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {6, 4}, 0);

    PrechartRenderer(int n) {
        super(n);
    }

    public void draw(ElementRow r, int i, Graphics2D g) {
        // The old stroke is restored so elements drawn afterwards are not dashed.
        Stroke old = g.getStroke();
        g.setStroke(DASHED);
        g.setColor(view.isSelected(r.elements[i], r.kind) ? GraphRenderer.SELECTED : Color.BLACK);
        g.draw(r.getBounds(i));
        g.setStroke(old);
    }

    public boolean hitTest(ElementRow r, int i, double x, double y) {
        Rectangle2D b = r.getBounds(i);
        // A point hits when it lies inside the box grown by 4 pixels but not inside the box shrunk
        // by 4: for a box from x 100 to 200, x 97 and x 103 hit, but x 150 does not.
        return new Rectangle2D.Double(b.getX() - 4, b.getY() - 4, b.getWidth() + 8, b.getHeight() + 8).contains(x, y)
            && !new Rectangle2D.Double(b.getX() + 4, b.getY() + 4, b.getWidth() - 8, b.getHeight() - 8).contains(x, y);
    }

    public void computeBounds(ElementRow r, Element e, int i) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (Element l : view.getRow(LscElementType.INSTANCE).elements) {
            min = Math.min(min, l.getX());
            max = Math.max(max, l.getX());
        }
        // The box spans from the leftmost to the rightmost instance x, widened on each side by
        // half HEAD_WIDTH plus 10 pixels.
        r.setBounds(i, min - HEAD_WIDTH / 2 - 10, y(e), max + HEAD_WIDTH / 2 + 10, y(e) + e.getInt("height"));
    }
}
