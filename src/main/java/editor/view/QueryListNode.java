package editor.view;

import java.util.Enumeration;

/**
 * The "Data" node of a query, with one child per data set of its results.
 */
final class QueryListNode extends TreeNodeBase
{
    QueryListNode(PlotComposer composer)
    {
        super(composer);
        setUserObject("Data");
    }

    void addChild(PlotData data)
    {
        add(new BoundSetNode(composer, data));
    }

    /** Takes the series under node out of the composite plot, when node leaves the tree. */
    static void unplot(PlotComposer composer, TreeNodeBase node)
    {
        // The depth-first walk includes node itself and all its descendants.
        for (Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements();) {
            Object n = e.nextElement();
            if (n instanceof SeriesNode) {
                composer.plotData.remove(((SeriesNode) n).series);
            }
        }
        // Legend and plot are refreshed once, after all series are removed.
        composer.plotView.rebuildLegend();
        composer.plotView.repaint();
    }
}
