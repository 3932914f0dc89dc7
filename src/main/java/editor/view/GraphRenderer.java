/*
 * Draws and hit-tests template elements row by row. The kind of an ElementRow picks the shape
 * built from the element's coordinates, and draw, hitTest and computeBounds all derive from that
 * shape, so painting, picking and repaint regions agree. Edge geometry comes from points, which
 * walks source, nails and target. Label placement comes from labelPosition, which MoveTool also
 * uses. The highlighted element is kept in hot, and every colour passes through getColor last, so
 * a subclass or a visit-marking TemplateView can replace it.
 */
package editor.view;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.CommonConstants;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The template renderer: locations (circles of radius size), branch points, edges with their
 * nails, and the labels. Labels have their own "x"/"y" once moved; before that they sit next to
 * their owner. Subclasses change the colour of single elements.
 */
public class GraphRenderer extends ElementDrawerBase implements CommonConstants {
    static final Font FONT = new Font("SansSerif", Font.PLAIN, 11);
    /**
     * Measured on a 1x1 off-screen image, so text widths are known without any visible component;
     * message labels use the same metrics.
     */
    static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(FONT);
    static final Color SELECTED = new Color(0, 90, 210);
    /**
     * List order sets an edge label's line: index times 12 is added to the midpoint's y. So guard
     * sits 12 below it and assignment 36; a name not listed gets -1 and lands 12 above.
     */
    private static final List<String> EDGE_LABELS = Arrays.asList("select", "guard", "synchronisation", "assignment", "probability");
    /**
     * Listed location labels stack below the circle, 22 plus 12 per index under the centre; any
     * other location label goes 14 above it.
     */
    private static final List<String> LOCATION_LABELS = Arrays.asList("invariant", "exponentialrate");
    static final Color LABEL = new Color(0, 100, 60);

    protected EditorView layout;
    /**
     * Set and cleared by setHighlighted; draw gives it the emphasis colour and a 2.5-pixel stroke.
     */
    private Element hot;

    public GraphRenderer(int n) {
        super(n);
    }

    public GraphRenderer(int n, Object a, Object b, Object c) {
        super(n);
    }

    void install(EditorView v, EditorCanvas c) {
        super.install(v, c);
        layout = v;
    }

    protected Color getColor(ElementRow r, int i, Color dflt) {
        // A process panel colours what the trace has visited while marking is on.
        return component instanceof TemplateView && ((TemplateView)component).isVisited(r.elements[i]) ? TemplateView.VISITED : dflt;
    }

    /** The row that holds the element, or null. */
    ElementRow findRow(Element e) {
        // Scans every row in turn, and the first row that holds the element wins.
        for (ElementRow row : view.rows().values()) {
            if (row.indexOf(e) >= 0) {
                return row;
            }
        }
        return null;
    }

    void refreshLocation(Location l) {
        ElementRow row = findRow(l);
        if (row != null) {
            // Repaints only the area already stored for the location, without recomputing it.
            component.repaintRegion(row.getBounds(l, view));
        }
    }

    /** Computes a location's bounds again and repaints it. */
    void updateLocation(Location l) {
        ElementRow row = findRow(l);
        if (row != null) {
            // Bounds are recomputed first so the repaint covers the new place; the old area is not
            // repainted here.
            computeBounds(row, l, row.indexOf(l));
            refreshLocation(l);
        }
    }

    static Point2D point(Element e) {
        return new Point2D.Double(e.getX(), y(e));
    }

    /** Where a label's text starts (its baseline). */
    static Point2D labelPosition(Property p) {
        // A label counts as moved as soon as its "x" holds a number; from then on its own x and y
        // are used.
        if (p.getPropertyValue("x") instanceof Number) {
            return point(p);
        }
        Element owner = p.getParent();
        if (owner instanceof Location) {
            int line = LOCATION_LABELS.indexOf(p.getName());
            // For an owner at (100, 50): an invariant starts at (90, 72), an exponentialrate at
            // (90, 84), and any other location label at (90, 36).
            return new Point2D.Double(owner.getX() - 10, line < 0 ? y(owner) - 14 : y(owner) + 22 + 12 * line);
        }
        // Any parent that is not a Location is taken to be an Edge; only its first segment is
        // used, placing the label 4 right of its midpoint.
        List<Point2D> pts = points((Edge)owner);
        Point2D a = pts.get(0), b = pts.get(1);
        return new Point2D.Double((a.getX() + b.getX()) / 2 + 4,
                                  (a.getY() + b.getY()) / 2 + 12 * EDGE_LABELS.indexOf(p.getName()));
    }

    /** The centres an edge runs through: source, nails, target (the last nail while it is drawn). */
    static List<Point2D> points(Edge e) {
        List<Point2D> pts = new ArrayList<Point2D>();
        pts.add(point(e.getSource()));
        for (Node n = e.getFirst(); n != null; n = n.getNext()) {
            pts.add(point(n));
        }
        // A null target is an edge still being drawn, which then ends at its last nail.
        if (e.getTarget() != null) {
            pts.add(point(e.getTarget()));
        }
        // With neither nails nor target the source is repeated, so callers can always read two
        // points.
        if (pts.size() == 1) {
            pts.add(pts.get(0));
        }
        return pts;
    }

    /** Moves p toward q by the radius of the location drawn at p. */
    private Point2D clip(Point2D p, Point2D q, AbstractLocation at) {
        // Locations are cut back by size so the line meets the circle's rim, other locations by 4
        // (the branch-point dot), and a missing end not at all.
        return toward(p, q, at == null ? 0 : at instanceof Location ? size : 4);
    }

    /** p moved toward q by r; p itself when q is no farther than r. */
    static Point2D toward(Point2D p, Point2D q, double r) {
        double d = p.distance(q);
        // For p = (0,0), q = (30,40) and r = 10: d = 50, giving (6, 8). When d <= r, p is
        // returned, which also avoids dividing by zero when p equals q.
        return d <= r ? p : new Point2D.Double(p.getX() + (q.getX() - p.getX()) * r / d, p.getY() + (q.getY() - p.getY()) * r / d);
    }

    /**
     * Any row kind not tested below is treated as a label.
     */
    private Shape shape(ElementRow r, Element e) {
        if (r.kind == EdgePart.LOCATION) {
            return new Ellipse2D.Double(e.getX() - size, y(e) - size, 2 * size, 2 * size);
        } else if (r.kind == EdgePart.BRANCH_POINT) {
            return new Ellipse2D.Double(e.getX() - 4, y(e) - 4, 8, 8);
        } else if (r.kind == EdgePart.NAIL) {
            return new Rectangle2D.Double(e.getX() - 2, y(e) - 2, 4, 4);
        } else if (r.kind == EdgePart.TRANSITION) {
            Edge edge = (Edge)e;
            List<Point2D> pts = points(edge);
            int n = pts.size();
            // Both ends are clipped toward their neighbouring point, so the line starts and ends
            // at the rims.
            Point2D first = clip(pts.get(0), pts.get(1), edge.getSource());
            Point2D last = clip(pts.get(n - 1), pts.get(n - 2), edge.getTarget());
            Path2D path = new Path2D.Double();
            path.moveTo(first.getX(), first.getY());
            for (int i = 1; i < n - 1; ++i) {
                path.lineTo(pts.get(i).getX(), pts.get(i).getY());
            }
            path.lineTo(last.getX(), last.getY());
            // the arrow head
            Point2D before = pts.get(n - 2);
            double angle = Math.atan2(last.getY() - before.getY(), last.getX() - before.getX());
            for (double side : new double[] {-0.4, 0.4}) {
                path.moveTo(last.getX(), last.getY());
                path.lineTo(last.getX() - 8 * Math.cos(angle + side), last.getY() - 8 * Math.sin(angle + side));
            }
            return path;
        }
        // A label's box starts at its baseline minus the ascent and is as wide as its text in
        // FONT.
        Point2D p = labelPosition((Property)e);
        String text = String.valueOf(((Property)e).getValue());
        return new Rectangle2D.Double(p.getX(), p.getY() - METRICS.getAscent(), METRICS.stringWidth(text), METRICS.getHeight());
    }

    public void draw(ElementRow r, int i, Graphics2D g) {
        Element e = r.elements[i];
        // Colour priority is selected, then highlighted, then label green, then black; getColor
        // may still override it.
        g.setColor(getColor(r, i, view.isSelected(e, r.kind) ? SELECTED : e == hot ? EMPH_COL : e instanceof Property ? LABEL : Color.BLACK));
        Shape s = shape(r, e);
        if (r.kind == EdgePart.LOCATION) {
            Color c = g.getColor();
            // The circle is filled white first, covering whatever lies beneath, then outlined in
            // the chosen colour.
            g.setColor(Color.WHITE);
            g.fill(s);
            g.setColor(c);
            g.setStroke(new BasicStroke(e == hot ? 2.5f : 1.5f));
            g.draw(s);
            // The initial location of a Template gets a second circle 3 pixels inside the first.
            if (e.getTemplate() instanceof Template && ((Template)e.getTemplate()).getInit() == e) {
                g.draw(new Ellipse2D.Double(e.getX() - size + 3, y(e) - size + 3, 2 * size - 6, 2 * size - 6));
            }
        } else if (r.kind == EdgePart.TRANSITION) {
            g.setStroke(new BasicStroke(e == hot ? 2.5f : 1.2f));
            g.draw(s);
        } else if (r.kind == EdgePart.BRANCH_POINT || r.kind == EdgePart.NAIL) {
            g.fill(s);
        } else {
            Point2D p = labelPosition((Property)e);
            g.setFont(FONT);
            g.drawString(String.valueOf(((Property)e).getValue()), (float)p.getX(), (float)p.getY());
        }
    }

    public boolean hitTest(ElementRow r, int i, double x, double y) {
        if (r.kind != EdgePart.TRANSITION) {
            // Anything but an edge is hit within 2 pixels of its shape's bounding box.
            Rectangle2D b = shape(r, r.elements[i]).getBounds2D();
            return b.getMinX() - 2 <= x && x <= b.getMaxX() + 2 && b.getMinY() - 2 <= y && y <= b.getMaxY() + 2;
        }
        // Edges are hit within 4 pixels of a segment between the unclipped centres.
        List<Point2D> pts = points((Edge)r.elements[i]);
        for (int k = 1; k < pts.size(); ++k) {
            if (Line2D.ptSegDist(pts.get(k - 1).getX(), pts.get(k - 1).getY(), pts.get(k).getX(), pts.get(k).getY(), x, y) <= 4) {
                return true;
            }
        }
        return false;
    }

    public void computeBounds(ElementRow r, Element e, int i) {
        Rectangle2D b = shape(r, e).getBounds2D();
        // The shape's box grown by 3 on each side, which covers half of the 2.5-pixel highlight
        // stroke.
        r.setBounds(i, b.getMinX() - 3, b.getMinY() - 3, b.getMaxX() + 3, b.getMaxY() + 3);
    }

    public void setHighlighted(ElementRow r, int i, boolean on) {
        // Switching off clears hot only when this element holds it, so a stale off cannot drop a
        // newer highlight.
        if (on) {
            hot = r.elements[i];
        } else if (hot == r.elements[i]) {
            hot = null;
        }
        component.repaintRegion(r.getBounds(i));
    }
}
