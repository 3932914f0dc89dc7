package editor.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * A double click on a series puts it in the composite plot, or takes it out when it is there.
 */
final class TreeMouseListener extends MouseAdapter
{
    private PlotComposer composer;

    TreeMouseListener(PlotComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        TreePath path = composer.tree.getPathForLocation(e.getX(), e.getY());
        // Only series leaves toggle. Other nodes and clicks beside the rows are ignored.
        if (e.getClickCount() == 2 && path != null && path.getLastPathComponent() instanceof SeriesNode) {
            SeriesNode node = (SeriesNode) path.getLastPathComponent();
            if (composer.plotData.series.contains(node.series)) {
                composer.plotData.remove(node.series);
            } else {
                composer.plotData.add(node.series);
            }
            // The node is redrawn first, then the legend and plot follow the new set of series.
            composer.treeModel.nodeChanged(node);
            composer.plotView.rebuildLegend();
            composer.plotView.repaint();
        }
    }
}
