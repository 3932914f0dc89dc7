/*
 * Paints elements the way GraphRenderer does, except one chosen element, which gets the emphasis
 * colour. When the choice changes, only the screen regions of the elements involved are repainted.
 */
package editor.view;

import com.talvitec.model.core2.Element;

import java.awt.Color;

public final class HighlightedElementPainter
    extends GraphRenderer
{
    // The argument is not used; the size is always 10.
    public HighlightedElementPainter(int radius)
    {
        super(10, null, null, null);
    }

    protected final Color getColor(ElementRow row, int i, Color c)
    {
        // Matches by reference (==), not by equals, so only that exact element object is
        // emphasised.
        if (row.elements[i] == highlighted) {
            return EMPH_COL;
        }
        return super.getColor(row, i, c);
    }

    private void refreshHighlight() {
        if (highlighted != null) {
            ElementRow row = findRow(highlighted);
            if (row != null) 
            {
                component.repaintRegion(row.getBounds(highlighted, layout));
            }
        }
    }

    public final void setHighlighted(Element e)
    {
        // The old element's region is repainted before the field changes and the new one's after
        // it. This clears the old highlight and draws the new one; passing the current element
        // does nothing.
        if (highlighted != e) 
        {
            refreshHighlight();
            highlighted = e;
            refreshHighlight();
        }
    }
    
    private Element highlighted = null;
}
