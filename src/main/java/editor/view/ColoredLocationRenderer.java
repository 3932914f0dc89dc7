/*
 * Draws one chosen element in the emphasis colour and leaves every other element's colour to the
 * base renderer; setting the element repaints the component.
 */
package editor.view;

import com.talvitec.model.core2.Element;

import java.awt.Color;

public final class ColoredLocationRenderer extends GraphRenderer {
    private Element element = null;

    public ColoredLocationRenderer(final int i) {
        super(10);
    }

    protected final Color getColor(ElementRow row, int i, Color color) {
        // Identity comparison, so only that exact object is emphasised.
        if (row.elements[i] == element) {
            return EMPH_COL;
        }
        return super.getColor(row, i, color);
    }

    public void setElement(Element e) {
        element = e;
        component.repaint();
    }
}
