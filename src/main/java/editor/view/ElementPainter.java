package editor.view;

import java.awt.Graphics2D;
import java.util.Map;

/**
 * Draws, for each kind of its map in the map's order, every element of that kind with that kind's
 * renderer. A kind with no entry is not drawn.
 */
public class ElementPainter {
    final EditorPane owner;
    /**
     * Map order is drawing order; later kinds are painted over earlier ones.
     */
    final Map renderers;

    public ElementPainter(EditorPane owner, Map kindToRenderer) {
        this.owner = owner;
        renderers = kindToRenderer;
    }

    /** Gives each renderer the pane's view and the canvas, and repaints the canvas. */
    public void paint(EditorCanvas c) {
        // owner.view must already exist, or the renderers get null.
        for (Object r : renderers.values()) {
            ((ElementDrawerBase)r).install(owner.view, c);
        }
        c.repaint();
    }

    void draw(Graphics2D g) {
        for (Object kind : renderers.keySet()) {
            ElementDrawerBase r = (ElementDrawerBase)renderers.get(kind);
            // The first draw after a change builds the rows and their bounds.
            ElementRow row = owner.view.getRow(kind);
            for (int i = 0; i < row.elements.length; ++i) {
                r.draw(row, i, g);
            }
        }
    }
}
