/*
 * Tests the template editor through the Editor tab of a shown SystemInspector, on a model with
 * templates P and Q. P holds idle at (50, 50) with an invariant, busy at (200, 50), branch point
 * B0, an edge from idle to busy whose guard x < 3 + is incomplete, and an edge from busy back to
 * idle with one nail. The mouse helpers send raw events at model points straight to the canvas.
 * edge, count, load and waitFor are shared with ChartTest and EditorRulesTest. Test bodies run on
 * the event thread, and they wait outside it when the engine's checks must finish first.
 */
package editor.view;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.*;

import javax.swing.*;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.editor.LocationEditor;
import com.talvitec.model.core2.*;

/** The template editor's jobs, run through the Editor tab as SystemInspector builds it. */
public class EditorTest {
    /**
     * The incomplete guard is the model's one problem until it is completed.
     */
    static final String MODEL = "<nta><declaration>int x = 0; clock c; chan go;</declaration>"
        + "<template><name>P</name>"
        + "<location id='L0' x='50' y='50'><name>idle</name><label kind='invariant'>c &lt;= 5</label></location>"
        + "<location id='L1' x='200' y='50'><name>busy</name></location>"
        + "<branchpoint id='B0' x='120' y='150'/><init ref='L0'/>"
        + "<transition><source ref='L0'/><target ref='L1'/><label kind='guard'>x &lt; 3 +</label></transition>"
        + "<transition><source ref='L1'/><target ref='L0'/><nail x='130' y='100'/></transition></template>"
        + "<template><name>Q</name><location id='M0' x='50' y='50'><name>wait</name></location><init ref='M0'/></template>"
        + "<system>system P, Q;</system></nta>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    SystemInspector inspector;
    EditorPane pane;
    Template p;
    Location idle, busy;

    static Document load(String xml) throws IOException {
        return Document.load(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    void open() throws Exception {
        Document doc = load(MODEL);
        p = (Template)doc.getFirst();
        idle = (Location)p.getFirst();
        busy = (Location)idle.getNext();
        EventQueue.invokeAndWait(() -> {
            inspector = new SystemInspector(doc);
            inspector.setVisible(true);
            pane = ShellTest.find(inspector, EditorPane.class);
        });
    }

    @After
    public void close() throws Exception {
        EventQueue.invokeAndWait(() -> inspector.dispose());
    }

    /** A mouse event on the canvas at model point (x, y). */
    void mouse(int type, int x, int y, int clicks, int button) {
        // Button 3 also sets the BUTTON3 modifier mask; other buttons send no modifiers.
        pane.canvas.dispatchEvent(new MouseEvent(pane.canvas, type, 0,
            button == 3 ? MouseEvent.BUTTON3_DOWN_MASK : 0, x, y, clicks, false, button));
    }

    void click(int x, int y) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, 1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 1, 1);
    }

    void drag(int x0, int y0, int x1, int y1) {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 1, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 1, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 1, 1);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 1, 1);
    }

    static Edge edge(Template t, int index) {
        Node n = t.getFirst();
        // Non-edges are skipped without counting, and index counts down over edges only, so index
        // 0 is the first edge; running past the last child throws NullPointerException.
        while (!(n instanceof Edge) || index-- > 0) {
            n = n.getNext();
        }
        return (Edge)n;
    }

    static int count(Node parent, Class<?> type) {
        int k = 0;
        for (Node n = parent.getFirst(); n != null; n = n.getNext()) {
            // Only direct children are counted.
            k += type.isInstance(n) ? 1 : 0;
        }
        return k;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 100 polls 50 ms apart, about five seconds, each evaluated on the event thread; the
        // last assertion checks once more, so a condition met on the final poll still passes.
        for (int i = 0; i < 100 && !ShellTest.onEdt(done); ++i) {
            Thread.sleep(50);
        }
        assertTrue(ShellTest.onEdt(done));
    }

    @Test(timeout = 20000)
    public void toolBarSelectsTheToolsAndAddsLocationsAndEdges() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            // The Location tool puts a location at the click rounded to the nearest multiple of
            // 10: (123, 247) becomes (120, 250).
            ShellTest.press(pane, "Location");
            assertEquals("select-location-tool", pane.tool.getToolName());
            click(123, 247);
            // The new location is the template's last child.
            Node added = p.getFirst();
            while (added.getNext() != null) {
                added = added.getNext();
            }
            assertEquals(120, added.getX());
            assertEquals(250, added.getPropertyValue("y"));
            assertTrue(pane.view.isSelected(added, EdgePart.LOCATION));

            ShellTest.press(pane, "Edge");
            assertEquals("select-transition-tool", pane.tool.getToolName());
            // An edge from idle through a nail at (60, 200) to the new location; it is edge 2,
            // after the two edges in MODEL.
            click(50, 50);
            click(60, 200);
            click(120, 250);
            Edge e = edge(p, 2);
            assertSame(idle, e.getSource());
            assertSame(added, e.getTarget());
            assertEquals(1, count(e, Nail.class));

            // A right-button press after starting from busy drops that edge, so three edges
            // remain.
            click(200, 50);
            mouse(MouseEvent.MOUSE_PRESSED, 300, 300, 1, 3);
            assertEquals(3, count(p, Edge.class));
            ShellTest.press(pane, "Select");
            // Select leaves no tool set.
            assertNull(pane.tool);
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Written and read back, the edited template keeps all three locations and three edges.
        Document.write(out, p);
        Template back = (Template)load(out.toString("UTF-8")).getFirst();
        assertEquals(3, count(back, Location.class));
        assertEquals(3, count(back, Edge.class));
    }

    @Test(timeout = 20000)
    public void endGripsReattachOrMakeNails() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            Edge e = edge(p, 0);
            // With the edge from idle to busy selected, dragging its target grip near busy onto B0
            // reattaches the edge and leaves its END part selected.
            pane.view.selectElement(pane.view.getId(e, EdgePart.TRANSITION));
            drag(186, 50, 120, 150);
            assertTrue(e.getTarget() instanceof BranchPoint);
            assertTrue(pane.view.isSelected(e, EdgePart.END));
            // Dropping the source grip on empty space keeps idle as source and adds a nail at y
            // 300.
            drag(58, 61, 70, 300);
            assertSame(idle, e.getSource());
            assertEquals(300, e.getFirst().getPropertyValue("y"));
        });
    }

    @Test(timeout = 20000)
    public void draggingMovesTheSelectionSnappedAndGrowsTheCanvas() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            // A click on idle's centre selects its name label.
            click(50, 50);
            assertTrue(pane.view.isSelected(idle.getProperty("name"), EdgePart.STATENAME));
            // Dragging from (50, 50) to (93, 71) puts idle on the grid at (90, 70), and its name
            // label ends at y 56.
            drag(50, 50, 93, 71);
            assertEquals(90, idle.getX());
            assertEquals(70, idle.getPropertyValue("y"));
            assertEquals(56, idle.getProperty("name").getPropertyValue("y"));
            // Dragging busy far out makes the canvas grow past the drop point; this is checked
            // after the event thread has caught up.
            drag(200, 50, 1500, 1200);
        });
        waitFor(() -> pane.canvas.getPreferredSize().width > 1500 && pane.canvas.getPreferredSize().height > 1200);
    }

    @Test(timeout = 20000)
    public void deleteRemovesTheSelectionWithItsEdgesAndClearsLabels() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            click(50, 50);
            // A shift-press on busy adds it to idle's selection, and both edges between them
            // become selected.
            pane.canvas.dispatchEvent(new MouseEvent(pane.canvas, MouseEvent.MOUSE_PRESSED, 0,
                MouseEvent.SHIFT_DOWN_MASK, 200, 50, 1, false, 1));
            assertTrue(pane.view.isSelected(edge(p, 0), EdgePart.TRANSITION));
            assertTrue(pane.view.isSelected(edge(p, 1), EdgePart.TRANSITION));

            // With only the guard selected, Delete removes the guard and keeps its edge.
            pane.view.selectElement(pane.view.getId(edge(p, 0).getProperty("guard"), EdgePart.GUARD));
            pane.canvas.dispatchEvent(new KeyEvent(pane.canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, '\0'));
            assertNull(edge(p, 0).getProperty("guard"));

            // Deleting idle takes both its edges along and leaves busy as first child.
            click(50, 50);
            pane.canvas.dispatchEvent(new KeyEvent(pane.canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, '\0'));
            assertEquals(0, count(p, Edge.class));
            assertSame(busy, p.getFirst());
        });
    }

    @Test(timeout = 20000)
    public void editingRedrawsAndTheDialogKeepsCommittedAndUrgentApart() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            LocationEditor dialog = new LocationEditor(idle);
            dialog.fields[0].setText("start");
            // Ticking urgent after committed unticks committed, so apply stores urgent as 1 and no
            // committed property.
            dialog.commitCheckbox.doClick();
            dialog.urgentCheckbox.doClick();
            assertFalse(dialog.commitCheckbox.isSelected());
            dialog.apply();
            // The canvas rows show the new name and guard as soon as the changes are made.
            assertEquals("start", pane.view.getRow(EdgePart.STATENAME).elements[0].toString());
            assertEquals(1, idle.getPropertyValue("urgent"));
            assertNull(idle.getPropertyValue("committed"));
            edge(p, 0).setProperty("guard", "x > 1");
            assertEquals("x > 1", pane.view.getRow(EdgePart.GUARD).elements[0].toString());
        });
    }

    @Test(timeout = 20000)
    public void treeFollowsTheCanvasBothWaysAndRenamesTemplates() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            TemplateTree tree = ShellTest.find(inspector, TemplateTree.class);
            // A click on busy in the canvas selects busy in the tree.
            click(200, 50);
            assertSame(busy, tree.getSelectionPath().getLastPathComponent());
            Template q = (Template)p.getNext();
            // Selecting a location of Q in the tree switches the pane to Q and selects that
            // location.
            tree.setSelectionPath(new TreePath(new Object[] {p.getDocument(), q, q.getFirst()}));
            assertSame(q, pane.currentTemplate);
            assertTrue(pane.view.isSelected(q.getFirst(), EdgePart.LOCATION));

            TreePath path = new TreePath(new Object[] {p.getDocument(), p});
            // Editing the template's tree cell sets its name property.
            tree.startEditingAtPath(path);
            ShellTest.find(tree, JTextField.class).setText("R");
            tree.stopEditing();
            assertEquals("R", p.getPropertyValue("name"));
        });
    }

    @Test(timeout = 20000)
    public void problemsTableAndTooltipsShowTheEnginesProblems() throws Exception {
        open();
        JTable table = ShellTest.find(inspector, JTable.class);
        // At first the only problem is the incomplete guard.
        waitFor(() -> table.getRowCount() == 1);
        EventQueue.invokeAndWait(() -> {
            assertEquals("P/idle->busy/guard", table.getValueAt(0, 0).toString());
            JLabel cell = (JLabel)table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
            assertTrue(cell.getText().contains("guard"));
            assertEquals(Color.BLACK, cell.getForeground());
            // Hovering over the guard's area shows its errors, and hovering over busy names the
            // location.
            String tip = pane.canvas.getToolTipText(new MouseEvent(pane.canvas, MouseEvent.MOUSE_MOVED, 0, 0, 130, 60, 0, false));
            assertTrue(tip, tip.contains("Errors") && tip.contains("guard"));
            tip = pane.canvas.getToolTipText(new MouseEvent(pane.canvas, MouseEvent.MOUSE_MOVED, 0, 0, 200, 50, 0, false));
            assertTrue(tip, tip.contains("Location busy"));
            // Dropping Q from the system line and applying adds a second row for Q, drawn dark
            // green, unlike the black error row.
            p.getDocument().setProperty("system", "system P;");
            ShellTest.press(pane, "Apply");
        });
        waitFor(() -> table.getRowCount() == 2);
        EventQueue.invokeAndWait(() -> {
            assertEquals("Q", table.getValueAt(1, 0).toString());
            assertEquals(Color.GREEN.darker(), table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getForeground());
        });
    }

    @Test(timeout = 20000)
    public void saveWritesTheShownTemplateSoThatItReadsBack() throws Exception {
        open();
        File file = new File(tmp.getRoot(), "p");
        ShellTest.answer("Save template", w -> {
            FileSaveAction form = ShellTest.find(w, FileSaveAction.class);
            form.pathField.setText(file.getPath());
            // Format 0 leaves the options button disabled, and the file is saved with a .xml
            // suffix.
            form.formatBox.setSelectedIndex(0);
            assertFalse(form.optionsButton.isEnabled());
            ShellTest.press(w, "OptionPane.okButtonText");
        });
        EventQueue.invokeAndWait(() -> ShellTest.press(inspector, "Save template"));
        try (InputStream in = new FileInputStream(file.getPath() + ".xml")) {
            Template back = (Template)Document.load(in).getFirst();
            assertEquals("P", back.getPropertyValue("name"));
            assertEquals("idle", back.getInit().getPropertyValue("name"));
            assertEquals("c <= 5", back.getInit().getPropertyValue("invariant"));
            assertEquals(2, count(back, Edge.class));
            // The second edge keeps its one nail after saving and reading back.
            assertEquals(1, count(edge(back, 1), Nail.class));
        }
    }

    @Test(timeout = 20000)
    public void applyRunAndRepaintDoTheirWork() throws Exception {
        open();
        JTable table = ShellTest.find(inspector, JTable.class);
        waitFor(() -> table.getRowCount() == 1);
        EventQueue.invokeAndWait(() -> {
            // Completing the guard and applying clears the last problem.
            edge(p, 0).setProperty("guard", "x < 3");
            ShellTest.press(pane, "Apply");
        });
        waitFor(() -> table.getRowCount() == 0);
        EventQueue.invokeAndWait(() -> {
            ShellTest.press(pane, "Repaint");
            // Run switches to tab 1, and the pane's run action does the same when called directly
            // from tab 0.
            ShellTest.press(pane, "Run");
            JTabbedPane tabs = (JTabbedPane)inspector.getControlComponent();
            assertEquals(1, tabs.getSelectedIndex());
            tabs.setSelectedIndex(0);
            pane.getActionMap().get("run").actionPerformed(null);
            assertEquals(1, tabs.getSelectedIndex());
        });
    }
}
