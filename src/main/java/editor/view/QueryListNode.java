package editor.view;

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
}
