package editor.view;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.LscConstants;

import java.awt.Color;
import java.awt.Graphics2D;

/** An instance: a head box with its name at its "x", then its line; the end of the line is a resize grip. */
final class InstanceRenderer extends ElementDrawerBase implements LscConstants {
    InstanceRenderer(int n) {
        super(n);
    }

    /** Whether a press at y is on the end grip. */
    static boolean atEnd(InstanceLine l, double y) {
        // True within 4 pixels above or below the end at LINE_TOP + length.
        return Math.abs(y - LINE_TOP - l.getLength()) <= 4;
    }

    public void draw(ElementRow r, int i, Graphics2D g) {
        InstanceLine l = (InstanceLine)r.elements[i];
        int x = l.getX(), end = LINE_TOP + l.getLength();
        g.setColor(Color.WHITE);
        g.fillRect(x - HEAD_WIDTH / 2, LINE_TOP - HEAD_HEIGHT, HEAD_WIDTH, HEAD_HEIGHT);
        g.setColor(view.isSelected(l, r.kind) ? GraphRenderer.SELECTED : Color.BLACK);
        g.drawRect(x - HEAD_WIDTH / 2, LINE_TOP - HEAD_HEIGHT, HEAD_WIDTH, HEAD_HEIGHT);
        MessageLabelRenderer.centre(g, String.valueOf(l.getPropertyValue("name")), x, LINE_TOP - 8);
        g.drawLine(x, LINE_TOP, x, end);
        // The grip is a 12 x 4 bar centred on the end of the line.
        g.fillRect(x - 6, end - 2, 12, 4);
    }

    /** The head box, or near the line. */
    public boolean hitTest(ElementRow r, int i, double x, double y) {
        // The point must be inside the bounds, and either in the head (y up to LINE_TOP) or within
        // 6 pixels of the line in x.
        return r.getBounds(i).contains(x, y) && (y <= LINE_TOP || Math.abs(x - r.elements[i].getX()) <= 6);
    }

    public void computeBounds(ElementRow r, Element e, int i) {
        // The right edge gets +1 because drawRect's outline is a pixel wider than the fill. The
        // bottom gets +4 to cover the grip bar, which reaches end + 2.
        r.setBounds(i, e.getX() - HEAD_WIDTH / 2, LINE_TOP - HEAD_HEIGHT, e.getX() + HEAD_WIDTH / 2 + 1,
                    LINE_TOP + ((InstanceLine)e).getLength() + 4);
    }
}
