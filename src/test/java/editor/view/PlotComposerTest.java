/*
 * Runs a PlotComposer on the Swing event thread over a list model of two queries with generated
 * data, and checks its tree, editor forms, composite plot, popup menu, export and its response to
 * queries and data sets being added, replaced or removed. Tests read composer fields such as
 * rootNode, tree, plotView and plotData directly. Helpers walk the tree by child index, find menu
 * items by label, dispatch synthetic mouse clicks, paint the canvas into an image and answer file
 * choosers from the test thread. Each test starts from open, which fills the list and shows the
 * composer, and close disposes it.
 */
package editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plot composer as the Verifier opens it, over a list of queries holding simulate data. */
public class PlotComposerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list that open
     * then fills.
     */
    DefaultListModel<Query> queries = new DefaultListModel<Query>();
    PlotComposer composer;

    /**
     * Runs job on the event thread and waits for it to finish; invokeAndWait must not be called
     * from the event thread itself, so every helper that uses it runs on the test thread.
     */
    static void edt(Runnable job) throws Exception {
        EventQueue.invokeAndWait(job);
    }

    /** A query holding one data set as the engine makes it: one series per expression, y = k * step. */
    static Query query(String text, String... expressions) throws Exception {
        Query q = new Query();
        q.queryDocument.insertString(0, text, null);
        // Data is added only when expressions are given, so query(text) alone gives a query with
        // no data set, as newResultAddsItsDataSetOnce needs.
        if (expressions.length > 0) {
            q.addData(data(text, expressions));
        }
        return q;
    }

    static PlotData data(String text, String... expressions) {
        PlotData d = new PlotData(text, "step", "value");
        // Series k gets 21 points, step 0 to 20 with y = (k + 1) * step; with expressions x and y,
        // y reaches 40 at step 20 and has the value 6 at step 3.
        for (int k = 0; k < expressions.length; k++) {
            Series s = new Series(expressions[k]);
            for (int step = 0; step <= 20; step++) {
                s.points.add(new Point2D.Double(step, (k + 1) * step));
            }
            d.add(s);
        }
        return d;
    }

    @Before
    public void open() throws Exception {
        // The first query holds series x and y, the second only z, so node(0, 0, 0, 1) is y and
        // node(1, 0, 0, 0) is z.
        queries.addElement(query("simulate [<=20] {x, y}", "x", "y"));
        queries.addElement(query("simulate [<=20] {z}", "z"));
        show();
    }

    void show() throws Exception {
        edt(() -> {
            // Built and shown on the event thread, over the same list model that the tests later
            // change.
            composer = new PlotComposer(queries);
            composer.setVisible(true);
        });
    }

    @After
    public void close() throws Exception {
        edt(() -> composer.dispose());
    }

    /**
     * Follows child indices down from the root, so node() is the root and node(0, 0, 0) is the
     * first query's data-set node.
     */
    TreeNode node(int... path) {
        TreeNode n = composer.rootNode;
        for (int i : path) {
            n = n.getChildAt(i);
        }
        return n;
    }

    /**
     * Depth-first search of a menu and its submenus for the first button whose label equals text;
     * null when none matches.
     */
    static AbstractButton item(MenuElement e, String text) {
        if (e instanceof AbstractButton && text.equals(((AbstractButton)e).getText())) {
            return (AbstractButton)e;
        }
        for (MenuElement child : e.getSubElements()) {
            if (item(child, text) != null) {
                return item(child, text);
            }
        }
        return null;
    }

    /** Types text and Enter into the field at index of the node's form. */
    void enter(TreeNode node, int index, String text) throws Exception {
        edt(() -> {
            // index counts all components of the node's editor panel and must name a JTextField;
            // postActionEvent notifies the field's action listeners as Enter would.
            JTextField field = (JTextField)((TreeNodeBase)node).getEditorPanel().getComponent(index);
            field.setText(text);
            field.postActionEvent();
        });
    }

    void doubleClick(TreeNode node) throws Exception {
        edt(() -> {
            TreePath path = new TreePath(composer.treeModel.getPathToRoot(node));
            // Scrolling expands the ancestors and shows the row, so getPathBounds returns bounds
            // rather than null for a node inside a collapsed branch.
            composer.tree.scrollPathToVisible(path);
            Rectangle r = composer.tree.getPathBounds(path);
            // A MOUSE_CLICKED event with click count 2, 5 pixels inside the row, dispatched
            // straight to the tree, so no real mouse or focus is needed.
            composer.tree.dispatchEvent(new MouseEvent(composer.tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false));
        });
    }

    BufferedImage paint() throws Exception {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        edt(() -> {
            // The canvas is sized to the image before painting so the plot fills the 400 by 300
            // image; chosenSeriesGoToTheCompositePlotWithLegendAndAxes reads plotView.maxPoint
            // only after this.
            composer.plotView.canvas.setSize(400, 300);
            composer.plotView.canvas.paint(image.createGraphics());
        });
        return image;
    }

    /** Chooses a menu item whose action asks for a file, and answers the chooser with f. */
    void export(String text, File f) throws Exception {
        // invokeLater rather than edt, because the click opens a modal chooser that blocks its
        // caller until answered; the loop below answers it from the test thread.
        EventQueue.invokeLater(() -> item(composer.plotView.popupMenu, text).doClick());
        // Polls up to 200 times at 50 ms, about ten seconds, until the file exists; any showing
        // JDialog is taken to hold the chooser as the first component of its content pane.
        for (int i = 0; i < 200 && !f.exists(); i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JFileChooser chooser = (JFileChooser)((JDialog)w).getContentPane().getComponent(0);
                    edt(() -> {
                        chooser.setSelectedFile(f);
                        chooser.approveSelection();
                    });
                }
            }
            Thread.sleep(50);
        }
        // An empty job returns only after events queued before it have run, so the caller reads
        // the file after them.
        edt(() -> { });
    }

    @Test
    public void treeShowsQueriesDataSetsAndSeriesAndTheSelectedForm() throws Exception {
        // The root is labelled Composite plot with one child per query; the data-set node carries
        // the query text and its series children the expression names.
        assertEquals("Composite plot", node().toString());
        assertEquals(2, node().getChildCount());
        assertEquals("simulate [<=20] {x, y}", node(0).toString());
        assertEquals("simulate [<=20] {x, y}", node(0, 0, 0).toString());
        assertEquals("y", node(0, 0, 0, 1).toString());
        assertEquals("z", node(1, 0, 0, 0).toString());
        // Selecting a node puts that node's editor panel at the top of the split pane.
        edt(() -> composer.tree.setSelectionPath(new TreePath(composer.treeModel.getPathToRoot(node(0, 0, 0)))));
        assertSame(((TreeNodeBase)node(0, 0, 0)).getEditorPanel(), composer.splitPane.getTopComponent());
    }

    @Test
    public void editingTitleAxisAndNamesChangesPlotAndTree() throws Exception {
        // On the root form, field 1 sets the title and field 3 the x label, and the title also
        // renames the root node.
        enter(node(), 1, "Runs");
        assertEquals("Runs", composer.plotData.title);
        assertEquals("Runs", node().toString());
        enter(node(), 3, "time");
        assertEquals("time", composer.plotData.xLabel);
        enter(node(0, 0, 0), 1, "first run");
        assertEquals("first run", node(0, 0, 0).toString());
        enter(node(1), 1, "z run");
        assertEquals("z run", node(1).toString());
    }

    @Test
    public void chosenSeriesGoToTheCompositePlotWithLegendAndAxes() throws Exception {
        // Double-clicking a series node toggles it in the composite plot: here y, which reaches
        // 40, and z, which reaches 20, are added.
        doubleClick(node(0, 0, 0, 1));
        doubleClick(node(1, 0, 0, 0));
        assertEquals(2, composer.plotData.series.size());
        // The legend is the east component of the plot view, with one entry per plotted series.
        JPanel legend = (JPanel)((BorderLayout)composer.plotView.getLayout()).getLayoutComponent(BorderLayout.EAST);
        assertEquals(2, legend.getComponentCount());
        paint();
        assertTrue(composer.plotView.maxPoint.y >= 40 && composer.plotView.maxPoint.x >= 20);
        // A second double-click on y removes it, so only z is left and the plot's highest y drops
        // to 20.
        doubleClick(node(0, 0, 0, 1));
        assertEquals(1, composer.plotData.series.size());
        assertEquals(1, legend.getComponentCount());
        assertEquals(20.0, composer.plotData.maxPoint.y, 0);
    }

    @Test
    public void popupMenuChangesAreasShownPartsAndNumericLocale() throws Exception {
        Locale saved = Locale.getDefault();
        // The default locale is German before the composer is rebuilt, so its number format starts
        // with a comma separator; the finally block restores the default for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            close();
            show();
            ((SeriesNode)node(0, 0, 0, 0)).series.styles = "a-";
            doubleClick(node(0, 0, 0, 0));
            // A right-button press with the popup-trigger flag set opens the plot's popup menu.
            edt(() -> composer.plotView.canvas.dispatchEvent(new MouseEvent(composer.plotView.canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 50, 1, true, MouseEvent.BUTTON3)));
            assertTrue(composer.plotView.popupMenu.isVisible());
            // The pixel at 350, 250 must change with Bright and again with Transparent, and must
            // not end up white.
            int plain = paint().getRGB(350, 250);
            edt(() -> item(composer.plotView.popupMenu, "Bright").doClick());
            int bright = paint().getRGB(350, 250);
            edt(() -> item(composer.plotView.popupMenu, "Transparent").doClick());
            int both = paint().getRGB(350, 250);
            assertTrue(plain != bright && bright != both && both != 0xffffffff);
            // Title hides the north component of the plot view.
            edt(() -> item(composer.plotView.popupMenu, "Title").doClick());
            assertFalse(((BorderLayout)composer.plotView.getLayout()).getLayoutComponent(BorderLayout.NORTH).isVisible());
            assertEquals(',', composer.plotView.numberFormat.getDecimalFormatSymbols().getDecimalSeparator());
            // The language item labelled with the US display language switches the format to a dot
            // separator.
            edt(() -> item(composer.plotView.popupMenu, Locale.US.getDisplayLanguage()).doClick());
            assertEquals('.', composer.plotView.numberFormat.getDecimalFormatSymbols().getDecimalSeparator());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void exportWritesDataAndPicture() throws Exception {
        // Only y is plotted, so the data file has 2 header lines and 21 points, 23 lines in all;
        // index 5 is step 3, where y is 2 * 3 = 6.
        doubleClick(node(0, 0, 0, 1));
        File data = new File(tmp.getRoot(), "plot.txt");
        export("Data", data);
        List<String> lines = Files.readAllLines(data.toPath());
        assertEquals("#### Composite plot", lines.get(0));
        assertEquals("# y", lines.get(1));
        assertEquals("3.0 6.0", lines.get(5));
        assertEquals(23, lines.size());
        File png = new File(tmp.getRoot(), "plot.png");
        // The picture is written as a PNG as wide as the plot view.
        export("Plot", png);
        BufferedImage image = ImageIO.read(png);
        assertNotNull(image);
        assertEquals(composer.plotView.getWidth(), image.getWidth());
    }

    @Test
    public void newResultAddsItsDataSetOnce() throws Exception {
        Query q = query("simulate [<=20] {w}");
        // A query with no data adds no node, so the root still has two children.
        edt(() -> queries.addElement(q));
        assertEquals(2, node().getChildCount());
        // Adding the same data set twice leaves a single data node with a single series under the
        // new query.
        edt(() -> q.addData(data("simulate [<=20] {w}", "w")));
        edt(() -> q.addData(data("simulate [<=20] {w}", "w")));
        assertEquals(3, node().getChildCount());
        assertEquals(1, node(2).getChildCount());
        assertEquals(1, node(2, 0).getChildCount());
        // x and w are plotted so that replacing and removing their data sets can be seen to take
        // them out.
        doubleClick(node(0, 0, 0, 0));
        doubleClick(node(2, 0, 0, 0));
        // New data for the first query replaces its old data set instead of adding a second one.
        edt(() -> queries.get(0).addData(data("simulate [<=20] {x, y}", "x", "y")));
        assertEquals(1, node(0).getChildCount());
        assertEquals(1, node(0, 0).getChildCount());
        // A replaced or removed data node takes its plotted series out of the plot and the legend.
        assertEquals(1, composer.plotData.series.size());
        // Removing the query takes its node and its plotted w out, leaving the legend empty.
        edt(() -> queries.removeElement(q));
        assertEquals(2, composer.rootNode.getChildCount());
        assertEquals(0, ((JPanel)((BorderLayout)composer.plotView.getLayout()).getLayoutComponent(BorderLayout.EAST)).getComponentCount());
    }
}
