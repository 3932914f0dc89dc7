/*
 * Tests the main inspector window on examples/model.xml and does all Swing work on the event
 * thread through EventQueue.invokeAndWait. Each test opens a window, either through open or
 * through Main.main. The @Before hook swaps Main.infoError for a box that records messages, and
 * the @After hook disposes the window and fails if any message was recorded. The recursive all
 * helper walks the component tree to find labels, tables, lists and process panels, and
 * SimulatorTest.settle is called after opening and after showing the simulator.
 */
package com.talvitec.gui;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.ByteArrayInputStream;
import java.nio.file.*;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.*;

import com.talvitec.engine.Engine;
import com.talvitec.model.core2.Document;

import editor.view.*;

/** The main window as Main builds it, on examples/model.xml (two templates, a channel, an int). */
public class StartTest {
    /**
     * close disposes this, so every test must set it before it ends.
     */
    private SystemInspector inspector;
    /**
     * Messages the user would have been shown; the list must stay empty for close to pass.
     */
    private final List<String> errors = new ArrayList<>();

    @Before
    public void recordErrors() {
        // Replaces the static message box before each test; show returns the result of
        // ArrayList.add, which is true.
        Main.infoError = new Main.MessageBox(false) {
            public boolean show(String message) {
                return errors.add(message);
            }
        };
    }

    @After
    public void close() throws Exception {
        // The window is disposed before the assertion runs, so a failing check still leaves no
        // window open.
        EventQueue.invokeAndWait(() -> inspector.dispose());
        // Comparing the list's toString puts the recorded messages into the failure text.
        assertEquals("[]", errors.toString());
    }

    private void open(String xml) throws Exception {
        Document doc = Document.load(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        EventQueue.invokeAndWait(() -> {
            inspector = new SystemInspector(doc);
            inspector.setVisible(true);
        });
        SimulatorTest.settle(inspector);
    }

    private static String model() throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        return new String(Files.readAllBytes(Paths.get("examples/model.xml")), "UTF-8");
    }

    /**
     * Depth-first, parent before children: c is added if it matches, then each child of a
     * Container is visited, while a non-container has no children. found is both filled and
     * returned.
     */
    private static <T> List<T> all(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        for (Component child : c instanceof Container ? ((Container)c).getComponents() : new Component[0]) {
            all(child, type, found);
        }
        return found;
    }

    private int processPanels() throws Exception {
        // Shows the simulator first, so its process panels exist before they are counted.
        EventQueue.invokeAndWait(() -> inspector.showSimulator());
        SimulatorTest.settle(inspector);
        return all(inspector.getSimulator(), ProcessPanel.class, new ArrayList<>()).size();
    }

    @Test(timeout = 60000)
    public void startShowsTheEngineAndOnePanelPerProcess() throws Exception {
        open(model());
        // This model gives three tabs in the control component.
        assertEquals(3, ((JTabbedPane)inspector.getControlComponent()).getTabCount());
        List<String> fields = new ArrayList<>();
        // Label texts are collected in component order and must be exactly the title, host and
        // user of a freshly built Engine, in that order.
        for (JLabel label : all(SystemInspector.getServerPanel(inspector), JLabel.class, new ArrayList<>())) {
            fields.add(label.getText());
        }
        Engine engine = new Engine();
        assertEquals(Arrays.asList(engine.getTitle(), engine.getHost(), engine.getUser()), fields);
        // One process panel for each of P and Q in the system line.
        assertEquals(2, processPanels());
    }

    @Test(timeout = 60000)
    public void aMissingTemplateIsAProblemAndNoProcess() throws Exception {
        // Names a template that the model lacks in the system line.
        open(model().replace("system P, Q;", "system P, Missing;"));
        // No system is built, so there are no process panels and getSystem returns null.
        assertEquals(0, processPanels());
        assertNull(inspector.getSystem());
        List<String> cells = new ArrayList<>();
        // Renderers are prepared on the event thread. The row loop checks the model first, so only
        // tables with a ProblemTableModel add cells.
        EventQueue.invokeAndWait(() -> {
            for (JTable t : all(inspector, JTable.class, new ArrayList<>())) {
                for (int r = 0; t.getModel() instanceof ProblemTableModel && r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        Component cell = t.prepareRenderer(t.getCellRenderer(r, c), r, c);
                        // Cells that are not labels count as empty text.
                        cells.add(cell instanceof JLabel ? ((JLabel)cell).getText() : "");
                    }
                }
            }
        });
        // The collected cells are the failure message, so a failing run shows what the table held.
        assertTrue(cells.toString(), cells.toString().contains("There is no template named Missing"));
    }

    @Test(timeout = 60000)
    public void theItemListShowsTheSystemAndTheMenuShowsThePanels() throws Exception {
        open(model());
        // Picks, from all JLists in the window, the one backed by the inspector's item model; get
        // fails the test if there is none.
        JList list = all(inspector, JList.class, new ArrayList<>()).stream()
            .filter(l -> l.getModel() == SystemInspector.getItemModel(inspector)).findFirst().get();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            items.add(list.getModel().getElementAt(i));
        }
        // Two processes and then the one variable, in this order.
        assertEquals(Arrays.asList("process P", "process Q", "int x"), items);

        // Hiding both panels takes the list off screen, and clicking the first item of the first
        // menu must bring back the list and the server panel together.
        EventQueue.invokeAndWait(() -> SystemInspector.showPanels(inspector, false, false));
        assertFalse(list.isShowing());
        EventQueue.invokeAndWait(() -> inspector.getJMenuBar().getMenu(0).getItem(0).doClick());
        assertTrue(list.isShowing() && SystemInspector.getServerPanel(inspector).isShowing());
    }

    @Test(timeout = 60000)
    public void mainSelectsTheFirstLoadedQuery() throws Exception {
        // Main.main opens its own window, so the test looks for it among all frames. The last
        // showing SystemInspector is kept, which also gives close a window to dispose.
        Main.main(new String[] {"examples/model.xml", "examples/queries.q"});
        EventQueue.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                inspector = f instanceof SystemInspector && f.isShowing() ? (SystemInspector)f : inspector;
            }
            // The first query of queries.q is selected.
            assertEquals(0, inspector.getVerifier().queryList.getSelectedIndex());
        });
    }
}
