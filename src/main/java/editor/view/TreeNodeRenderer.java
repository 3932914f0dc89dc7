package editor.view;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the composer's tree nodes; a series that is in the composite plot is shown in bold.
 */
final class TreeNodeRenderer extends DefaultTreeCellRenderer
{
    private PlotComposer composer;

    TreeNodeRenderer(PlotComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus)
    {
        // The super call fills in text, icon and selection colours; only the font is decided here.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
        boolean plotted = value instanceof SeriesNode && composer.plotData.series.contains(((SeriesNode) value).series);
        // The one renderer component is reused for every row, so the font is set on each call;
        // without the PLAIN branch a bold font would carry over to later rows.
        setFont(tree.getFont().deriveFont(plotted ? Font.BOLD : Font.PLAIN));
        return this;
    }
}
