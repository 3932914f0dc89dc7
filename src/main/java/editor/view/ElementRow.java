package editor.view;

import com.talvitec.model.core2.Element;

import java.awt.geom.Rectangle2D;

/** The elements of one kind, with the cached bounds of each slot. */
public class ElementRow {
    public final Object kind;
    public final Element[] elements;
    private final Rectangle2D[] bounds;

    /**
     * Bounds slots start null until a renderer calls setBounds.
     */
    ElementRow(Object kind, Element[] elements) {
        this.kind = kind;
        this.elements = elements;
        bounds = new Rectangle2D[elements.length];
    }

    public void setBounds(int idx, double minX, double minY, double maxX, double maxY) {
        // Takes corners, stores width and height: (10, 20) to (30, 50) gives width 20 and height
        // 30.
        bounds[idx] = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    public Rectangle2D getBounds(int idx) {
        return bounds[idx];
    }

    public Rectangle2D getBounds(Element e, EditorView layout) {
        int i = indexOf(e);
        return i < 0 ? null : bounds[i];
    }

    public int indexOf(Element e) {
        for (int i = 0; i < elements.length; ++i) {
            // Matches by identity, not by equals.
            if (elements[i] == e) {
                return i;
            }
        }
        return -1;
    }
}
