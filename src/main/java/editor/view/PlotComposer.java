/*
 * Window for composing a plot. A tree sits on the left; its root node edits the title and the axis
 * labels. The right side is split between that node's editor panel and the plot view. Each query
 * in the given list model becomes a QueryView kept in entries, and later list changes reach the
 * frame through a QueryListDataListener.
 */
package editor.view;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class PlotComposer extends JFrame
{
    private static Insets defaultInsets = new Insets(0, 0, 0, 0);
    /**
     * Labels take the next-to-last cell of a row with no extra width and are anchored east. Fields
     * use gridwidth 0 (REMAINDER), so each one ends its row and takes the spare width. Both get 3
     * pixels of horizontal padding.
     */
    protected static GridBagConstraints labelConstraints = new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, defaultInsets, 3, 0);
    protected static GridBagConstraints fieldConstraints = new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, defaultInsets, 3, 0);

	public final void addQuery(Query l)
	{
        entries.add(new QueryView(this, l));
		// Expands the root after each addition so its children stay visible.
		tree.expandRow(0);
	}
	
	public final void updateQuery(Query q)
	{
		// Every view whose property equals q is updated, not just the first.
		for (QueryView l : (ArrayList<QueryView>) entries)
		{
			if(q.equals(l.property))
			{
				l.update(q, "Content");
			}
		}
	}

    /**
     * Builds a query composer that presents and allows you to composite a graph.
     */
    public PlotComposer(final ListModel queryData)
    {
    	setTitle("Plot Composer");

        // Create tree
        rootNode = new PlotTitleNode(this, "Composite plot", "x-axis", "y-axis");
        treeModel = new DefaultTreeModel(rootNode);
        tree = new JTree(treeModel);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener(this));
        tree.addMouseListener(new TreeMouseListener(this));
        tree.setCellRenderer(new TreeNodeRenderer(this));

        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rootNode.getEditorPanel(), plotView);
        splitPane.setOneTouchExpandable(true);
        final JSplitPane splitPane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), splitPane);
        splitPane2.setOneTouchExpandable(true);
        add(splitPane2);

        // pack gives the frame its size before the divider is placed. The resize weight of 0.2
        // hands the tree a fifth of any later extra width.
        pack();

        // Set nice split ratio;
        splitPane2.setResizeWeight(0.2);
        splitPane2.setDividerLocation(190);
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    	addWindowListener(new WindowCloseListener(this));

        // Queries already in the model are added first, and only then is the listener attached for
        // later changes.
        for (int i = 0; i < queryData.getSize(); i++)
        {
            Query q = (Query) queryData.getElementAt(i);
            addQuery(q);
        }
        queryData.addListDataListener(new QueryListDataListener(this, queryData));

    }

    JTree tree;
    DefaultTreeModel treeModel;
    PlotView plotView;
    PlotData plotData;
    PlotTitleNode rootNode;
    JSplitPane splitPane;
    ArrayList entries = new ArrayList();
}
