/*
 * Draws each message label at its place on the arrow and sizes its repaint box from the same place
 * and text. The text comes from a MessageView per message, kept in views. attach and detach walk a
 * template with AttachVisitor and DetachVisitor, and elementAdded and elementRemoved create or
 * dispose the views. A label can therefore only be drawn once its message has been added.
 */
package editor.view;

import com.talvitec.model.core2.AbstractTemplate;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.lsc.Message;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * The label of a message, just above the arrow at its "f" (0 at the source, 1 at the target, 0.5
 * when absent). Its text is the one the message's MessageView keeps.
 */
final class MessageLabelRenderer extends ElementDrawerBase {
    /**
     * Keyed by message, not by label; text looks a label up by its parent.
     */
    private final Map<Element, MessageView> views = new HashMap<Element, MessageView>();

    MessageLabelRenderer(int n) {
        super(n);
    }

    /** Draws text centred on x, on the baseline y. */
    static void centre(Graphics2D g, String text, double x, double y) {
        g.setFont(GraphRenderer.FONT);
        g.drawString(text, (float)(x - GraphRenderer.METRICS.stringWidth(text) / 2.0), (float)y);
    }

    private static Point2D position(Property label) {
        Message m = (Message)label.getParent();
        Object f = label.getPropertyValue("f");
        int x1 = MessageRenderer.endX(m, true), x2 = MessageRenderer.endX(m, false);
        // With the source at x 100 and the target at x 300, f = 0.25 gives x 150 and a missing f
        // gives 200; y is 5 above the message's y.
        return new Point2D.Double(x1 + (f instanceof Number ? ((Number)f).doubleValue() : 0.5) * (x2 - x1), y(m) - 5);
    }

    private String text(Element label) {
        // Needs a view for the parent message; without one, views.get is null and this throws.
        return String.valueOf(views.get(label.getParent()).text);
    }

    public void draw(ElementRow r, int i, Graphics2D g) {
        Point2D p = position((Property)r.elements[i]);
        g.setColor(view.isSelected(r.elements[i], r.kind) ? GraphRenderer.SELECTED : GraphRenderer.LABEL);
        centre(g, text(r.elements[i]), p.getX(), p.getY());
    }

    public void computeBounds(ElementRow r, Element e, int i) {
        Point2D p = position((Property)e);
        // Half the text width plus 1 on each side of the centre; vertically from the ascent above
        // the baseline to the descent below it.
        double w = GraphRenderer.METRICS.stringWidth(text(e)) / 2.0 + 1;
        r.setBounds(i, p.getX() - w, p.getY() - GraphRenderer.METRICS.getAscent(), p.getX() + w,
                    p.getY() + GraphRenderer.METRICS.getDescent());
    }

    public void elementAdded(Element e) {
        if (e instanceof Message) {
            views.put(e, new MessageView((Message)e, component));
        }
    }

    public void elementRemoved(Element e) {
        // Removing an element without a view, such as a non-message, does nothing; dispose unhooks
        // the listener from its message.
        MessageView v = views.remove(e);
        if (v != null) {
            v.dispose();
        }
    }

    public void attach(AbstractTemplate t) {
        t.acceptSafe(new AttachVisitor(this));
    }

    public void detach(AbstractTemplate t) {
        t.acceptSafe(new DetachVisitor(this));
    }
}
