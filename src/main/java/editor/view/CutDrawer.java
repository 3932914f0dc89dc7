/*
 * Draws a cut as a stepped line through the points from getMaxSimregions, and computes its bounds
 * from the same points. draw starts 40 units left of the first point, steps at the midpoint
 * between neighbouring points, and ends 40 units right of the last. computeBounds applies the same
 * 40-unit horizontal margin plus 2 units of padding. Cuts cannot be hit or highlighted, and the
 * add/remove hooks do nothing; attach and detach hand the template to visitors bound to this
 * drawer.
 */
package editor.view;

import com.talvitec.model.core2.AbstractTemplate;
import com.talvitec.model.core2.CommonConstants;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.Cut;
import com.talvitec.model.core2.lsc.LscConstants;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;

public final class CutDrawer extends ElementDrawerBase implements LscConstants {
    /**
     * One path object reused by every draw call; reset before each rebuild.
     */
    private GeneralPath path;

    public CutDrawer(int anchor) {
        super(6);
        this.path = new GeneralPath();
    }

    public final void draw(ElementRow row, int idx, Graphics2D g) {
        Cut cut = (Cut)row.elements[idx];
        g.setColor(CommonConstants.EMPH_COL);
        this.path.reset();
        ArrayList simregions = cut.getMaxSimregions(this.view);
        // With no points there is nothing to draw, and this guards the get(0) below.
        if (simregions.isEmpty()) return;
        this.path.moveTo(((Point)simregions.get(0)).getX() - 40.0D, ((Point)simregions.get(0)).getY());

        int lastIdx = simregions.size() - 1;

        // For each pair of neighbours, go across at the first point's y to the midpoint x, then
        // straight to the next point's y. Example: points (100,10) and (200,30) start at (60,10),
        // go to (150,10) and (150,30), and the final step ends at (240,30).
        for (int i = 0; i < lastIdx; ++i) {
            this.path.lineTo((((Point)simregions.get(i)).getX() + ((Point)simregions.get(i + 1)).getX()) / 2.0D, ((Point)simregions.get(i)).getY());
            this.path.lineTo((((Point)simregions.get(i)).getX() + ((Point)simregions.get(i + 1)).getX()) / 2.0D, ((Point)simregions.get(i + 1)).getY());
        }

        this.path.lineTo(((Point)simregions.get(lastIdx)).getX() + 40.0D, ((Point)simregions.get(lastIdx)).getY());
        g.draw(this.path);
    }

    public final boolean hitTest(ElementRow row, int idx, double x, double y) {
        return false;
    }

    public final void elementRemoved(Element element) {
    }

    public final void computeBounds(ElementRow row, Element element,
                                    int idx) {
        Cut cut = (Cut)element;
        ArrayList simregions = cut.getMaxSimregions(this.view);
        // An empty point list leaves the row's bounds as they were.
        if (simregions.isEmpty()) return;
        double minY = ((Point)simregions.get(0)).getY();
        double maxY = 0.0D;
        double minX = ((Point)simregions.get(0)).getX() - 40.0D;
        double maxX = ((Point)simregions.get(0)).getX() + 40.0D;
        Iterator it = simregions.iterator();

        while (it.hasNext()) {
            Point p = (Point)it.next();
            if (p.getX() - 40.0D < minX) {
                minX = p.getX() - 40.0D;
            }

            if (p.getX() + 40.0D > maxX) {
                maxX = p.getX() + 40.0D;
            }

            if (p.getY() < minY) {
                minY = p.getY();
            }

            if (p.getY() > maxY) {
                maxY = p.getY();
            }
        }

        // The extremes are each widened by 2, so the stored box is slightly larger than the drawn
        // line.
        row.setBounds(idx, minX - 2.0D, minY - 2.0D, maxX + 2.0D, maxY + 2.0D);
    }

    public final void setHighlighted(ElementRow row, int idx, boolean b) {
    }

    public final void elementAdded(Element element) {
    }

    public final void attach(AbstractTemplate template) {
        template.acceptSafe(new AttachVisitor(this));
    }

    public final void detach(AbstractTemplate template) {
        template.acceptSafe(new DetachVisitor(this));
    }
}
