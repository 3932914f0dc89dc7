/*
 * Editor canvas that also keeps a visit counter per node, fed by update calls. While enabled, it
 * draws each positive count in green beside its location or edge on the current template. Counts
 * keep accumulating while the view is disabled. enable and disable only control drawing, and clear
 * resets the counts.
 */
package editor.view;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/** The canvas of a process panel; while enabled it shows how often each location and edge was visited. */
public class TemplateView extends EditorCanvas implements ElementTracker {
    /**
     * A missing key means a count of zero.
     */
    private final Map<Node, Integer> counts = new HashMap<Node, Integer>();
    private boolean enabled;

    public TemplateView(EditorPane editor) {
        super(editor);
    }

    /** A new extent lays out the simulator's process area too, past the panel's scroll pane. */
    void refreshBounds() {
        super.refreshBounds();
        if (editor.getParent() != null) {
            editor.getParent().revalidate();
        }
    }

    static final Color VISITED = new Color(0, 110, 0);

    boolean isVisited(Element e) {
        return enabled && counts.get(e) != null && counts.get(e) > 0;
    }

    public int getCount(Node element) {
        Integer n = counts.get(element);
        return n == null ? 0 : n;
    }

    public void clear() {
        counts.clear();
        repaint();
    }

    public void enable() {
        enabled = true;
        repaint();
    }

    public void disable() {
        enabled = false;
        repaint();
    }

    public void update(Node element, int delta, int depth) {
        // depth is ignored; the count changes by delta, as in the two-argument form.
        update(element, delta);
    }

    public void update(Node element, int delta) {
        // A negative delta lowers the count; only counts above zero are drawn.
        counts.put(element, getCount(element) + delta);
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (enabled) {
            Graphics2D g2 = (Graphics2D)g.create();
            // Scaling by the zoom and then shifting by minX, minY lets the counts be placed in
            // model coordinates.
            g2.scale(getValue(), getValue());
            g2.translate(-minX, -minY);
            g2.setFont(GraphRenderer.FONT);
            g2.setColor(VISITED);
            for (Map.Entry<Node, Integer> e : counts.entrySet()) {
                // Counts for nodes of other templates are kept but not drawn.
                if (e.getValue() > 0 && e.getKey().getTemplate() == editor.currentTemplate) {
                    Point2D p = e.getKey() instanceof Edge ? mid((Edge)e.getKey()) : GraphRenderer.point(e.getKey());
                    // Text starts 12 to the right of the anchor point and 8 above it.
                    g2.drawString(String.valueOf(e.getValue()), (float)p.getX() + 12, (float)p.getY() - 8);
                }
            }
            g2.dispose();
        }
    }

    private static Point2D mid(Edge e) {
        java.util.List<Point2D> pts = GraphRenderer.points(e);
        // Takes the two middle points of the edge's polyline: with 4 points these are indices 1
        // and 2, with 2 points indices 0 and 1. At least two points are needed.
        Point2D a = pts.get(pts.size() / 2 - 1), b = pts.get(pts.size() / 2);
        // Shifted 12 to the left so that, after the +12 in paintComponent, the text starts at the
        // segment's midpoint.
        return new Point2D.Double((a.getX() + b.getX()) / 2 - 12, (a.getY() + b.getY()) / 2);
    }
}
