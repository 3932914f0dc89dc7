/*
 * Draws an update as a labelled box centred on its anchor instance's x at the update's own y, and
 * stores that box's bounds in the element row for later drawing.
 */
package editor.view;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.LscConstants;
import com.talvitec.model.core2.lsc.Update;

import java.awt.Graphics2D;

/** An update: a box on its anchor at its "y", with its "update" label. */
final class UpdateRenderer extends ElementDrawerBase implements LscConstants {
    UpdateRenderer(int n) {
        super(n);
    }

    public void draw(ElementRow r, int i, Graphics2D g) {
        // The same row bounds are passed as both rectangles, and the box is drawn highlighted when
        // the view reports the element selected for this row's kind.
        ConditionRenderer.box(g, r.getBounds(i), r.getBounds(i), r.elements[i].getPropertyValue("update"),
                              view.isSelected(r.elements[i], r.kind));
    }

    public void computeBounds(ElementRow r, Element e, int i) {
        int x = ((Update)e).getAnchor().getX();
        // The box is HEAD_WIDTH wide and 20 high: an anchor at x 300 and y 160 give x from 300 -
        // HEAD_WIDTH/2 to 300 + HEAD_WIDTH/2 and y from 150 to 170; e must be an Update.
        r.setBounds(i, x - HEAD_WIDTH / 2, y(e) - 10, x + HEAD_WIDTH / 2, y(e) + 10);
    }
}
