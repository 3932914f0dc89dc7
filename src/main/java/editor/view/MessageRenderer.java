package editor.view;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.Message;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A message: an arrow at its "y" from its source's x to its target's x (an end being dragged is at
 * the message's "x"), drawn selected when it or its label (labelKind) is. Its ends are grips.
 */
final class MessageRenderer extends ElementDrawerBase {
    private final LscElementType labelKind;

    MessageRenderer(int n, LscElementType labelKind) {
        super(n);
        this.labelKind = labelKind;
    }

    static int endX(Message m, boolean atStart) {
        InstanceLine l = atStart ? m.getSource() : m.getTarget();
        // An end with no instance, such as one being dragged, uses the message's own x.
        return l != null ? l.getX() : m.getX();
    }

    /** 1 when x is at the source end, 2 at the target end, else 0. */
    static int endAt(Message m, double x) {
        // The source is checked first, so when both ends are within 8 pixels the source wins.
        return Math.abs(x - endX(m, true)) <= 8 ? 1 : Math.abs(x - endX(m, false)) <= 8 ? 2 : 0;
    }

    public void draw(ElementRow r, int i, Graphics2D g) {
        Message m = (Message)r.elements[i];
        // d points back from the tip and is negative when the arrow runs right to left.
        int x1 = endX(m, true), x2 = endX(m, false), y = y(m), d = x2 < x1 ? -size : size;
        boolean selected = view.isSelected(m, r.kind) || view.isSelected(m.getProperty("message"), labelKind);
        g.setColor(selected ? GraphRenderer.SELECTED : Color.BLACK);
        g.drawLine(x1, y, x2, y);
        // The head is a triangle with its tip at the target end, size long and size tall.
        g.fillPolygon(new int[] {x2, x2 - d, x2 - d}, new int[] {y, y - size / 2, y + size / 2}, 3);
    }

    public void computeBounds(ElementRow r, Element e, int i) {
        Message m = (Message)e;
        int x1 = endX(m, true), x2 = endX(m, false);
        // Padded by 3 in x and by 1 beyond the arrow head in y.
        r.setBounds(i, Math.min(x1, x2) - 3, y(m) - size / 2 - 1, Math.max(x1, x2) + 3, y(m) + size / 2 + 1);
    }
}
