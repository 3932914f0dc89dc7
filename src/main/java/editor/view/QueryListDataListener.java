package editor.view;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Keeps the composer in step with the verifier's query list: new queries are added, changed ones
 * updated, removed ones taken out with their plotted series.
 */
final class QueryListDataListener implements ListDataListener
{
    private PlotComposer composer;
    private ListModel queries;

    QueryListDataListener(PlotComposer composer, ListModel queries)
    {
        this.composer = composer;
        this.queries = queries;
    }

    public void intervalAdded(ListDataEvent e)
    {
        // Both indices of the event are included.
        for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
            composer.addQuery((Query) queries.getElementAt(i));
        }
    }

    /** The views of the queries that left the list go from the composer. */
    public void intervalRemoved(ListDataEvent e)
    {
        // A copy is walked, so entries can be removed inside the loop. The event's indices are not
        // used; each view is checked against the queries still in the list.
        for (Object o : composer.entries.toArray()) {
            QueryView view = (QueryView) o;
            boolean kept = false;
            for (int i = 0; i < queries.getSize(); i++) {
                // Queries are matched by identity, not equality.
                kept |= queries.getElementAt(i) == view.property;
            }
            if (!kept) {
                composer.entries.remove(view);
                // The removed view stops hearing "Data" and "Content" from its query.
                view.property.deleteObserver(view);
                QueryListNode.unplot(composer, view);
                // removeNodeFromParent needs a parent, so a view outside the tree is skipped.
                if (view.getParent() != null) {
                    composer.treeModel.removeNodeFromParent(view);
                }
            }
        }
    }

    public void contentsChanged(ListDataEvent e)
    {
        for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
            composer.updateQuery((Query) queries.getElementAt(i));
        }
    }
}
