package editor.view;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The grips for dragging the ends of a selected edge: the START grip lies on the segment from
 * getStart to getEnd next to its start; the END grip next to the target on the last segment.
 */
public abstract class ElementSelector extends ElementDrawerBase {
    public ElementSelector(int n) {
        super(n);
    }

    protected abstract Element getStart(Edge e);

    protected abstract Element getEnd(Edge e);

    /**
     * The grip for the row's edge, or null when the edge is not selected or its start element is
     * null.
     */
    private Point2D grip(ElementRow r, int i) {
        Edge e = (Edge)r.elements[i];
        // By default the grip lies near the target, pointing at the source. For END, the last nail
        // replaces the source when the edge has nails.
        Element from = e.getTarget(), to = e.getSource();
        if (r.kind == EdgePart.START) {
            from = getStart(e);
            to = getEnd(e);
        } else {
            for (Node n = e.getFirst(); n != null; n = n.getNext()) {
                to = n;
            }
        }
        if (from == null || !view.getSelection().contains(e)) {
            return null;
        }
        // The grip sits just outside the outline. With size 8, for example, it is 18 from a
        // location's centre and 12 from any other element.
        return GraphRenderer.toward(GraphRenderer.point(from), GraphRenderer.point(to), (from instanceof Location ? 10 : 4) + size);
    }

    public void draw(ElementRow r, int i, Graphics2D g) {
        Point2D p = grip(r, i);
        if (p != null) {
            g.setColor(GraphRenderer.SELECTED);
            g.fill(new Rectangle2D.Double(p.getX() - size / 2.0, p.getY() - size / 2.0, size, size));
        }
    }

    public boolean hitTest(ElementRow r, int i, double x, double y) {
        Point2D p = grip(r, i);
        // A hit is anywhere within size of the grip's centre, which is wider than the drawn square
        // of side size.
        return p != null && p.distance(x, y) <= size;
    }

    public void computeBounds(ElementRow r, Element e, int i) {
    }
}
