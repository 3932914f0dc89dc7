/*
 * Tests the scenario chart view and its mouse and key editing, opening chart S by selecting it in
 * the inspector's template tree. MODEL gives instances A, B and C at x 60, 180 and 300, message go
 * from A to B at y 60, ack from B to C at y 100, a condition on A and B at 130, an update on C at
 * 160, a prechart from y 30 and a cut at y 110. open takes each element by walking the chart's
 * children in document order, so reordering MODEL breaks those casts. The mouse helpers take model
 * points and shift them into canvas coordinates.
 */
package editor.view;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.CommonConstants;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.lsc.*;

/** The scenario chart jobs, run on the chart selected in the Editor tab's tree. */
public class ChartTest {
    static final String MODEL = "<nta><declaration>int x = 0;</declaration><template><name>P</name>"
        + "<location id='L0' x='0' y='0'><name>idle</name></location><init ref='L0'/></template>"
        + "<lsc><name>S</name><instance id='I0' x='60'><name>A</name></instance>"
        + "<instance id='I1' x='180'><name>B</name></instance><instance id='I2' x='300'><name>C</name></instance>"
        + "<message source='I0' target='I1' y='60'><label kind='message' f='0.5'>go</label></message>"
        + "<message source='I1' target='I2' y='100'><label kind='message'>ack</label></message>"
        + "<condition anchors='I0 I1' y='130'><label kind='condition'>x == 1</label></condition>"
        + "<update anchor='I2' y='160'><label kind='update'>x = 0</label></update>"
        + "<prechart y='30' height='50'/><cut y='110'/></lsc><system>system P;</system></nta>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    SystemInspector inspector;
    LscPane pane;
    LscTemplate chart;
    InstanceLine a, b, c;
    Message go, ack;
    Condition condition;
    Update update;

    void open() throws Exception {
        Document doc = EditorTest.load(MODEL);
        // The chart is the document's second child, after template P.
        chart = (LscTemplate)doc.getFirst().getNext();
        a = (InstanceLine)chart.getFirst();
        b = (InstanceLine)a.getNext();
        c = (InstanceLine)b.getNext();
        go = (Message)c.getNext();
        ack = (Message)go.getNext();
        condition = (Condition)ack.getNext();
        update = (Update)condition.getNext();
        EventQueue.invokeAndWait(() -> {
            inspector = new SystemInspector(doc);
            inspector.setVisible(true);
            // Selecting the chart in the tree makes the inspector show an LscPane, which is looked
            // up afterwards.
            ShellTest.find(inspector, TemplateTree.class).setSelectionPath(new TreePath(new Object[] {doc, chart}));
            pane = ShellTest.find(inspector, LscPane.class);
        });
    }

    @After
    public void close() throws Exception {
        EventQueue.invokeAndWait(() -> inspector.dispose());
    }

    /** A mouse event on the canvas at model point (x, y). */
    void mouse(int type, int x, int y, int modifiers) {
        // Model point (x, y) becomes canvas point (x - minX, y - minY): with minX at -10, model x
        // 60 would land at pixel 70.
        pane.canvas.dispatchEvent(new MouseEvent(pane.canvas, type, 0, modifiers, x - (int)pane.canvas.minX,
                                                 y - (int)pane.canvas.minY, 1, false, 1));
    }

    void click(int x, int y, int modifiers) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers);
    }

    void drag(int x0, int y0, int x1, int y1) {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 0);
        // The two drag events go first to the midpoint and then to the end, so handlers see an
        // intermediate position as in a real drag.
        mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 0);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 0);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 0);
    }

    @Test(timeout = 20000)
    public void theChartIsDrawnWithTheCutAsASteppedLine() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            // Expected sizes are indexed by LscElementType ordinal, so the array must follow the
            // enum's order: three, then two of each of the next two kinds, then one each.
            int[] counts = {3, 2, 2, 1, 1, 1, 1};
            for (LscElementType kind : LscElementType.values()) {
                assertEquals(kind.toString(), counts[kind.ordinal()], pane.view.getRow(kind).elements.length);
            }
            // The prechart spans x 10 to 350, which is 50 beyond the outer instances at 60 and
            // 300, from y 30 with height 50.
            assertEquals(new Rectangle2D.Double(10, 30, 340, 50), pane.view.getRow(LscElementType.PRECHART).getBounds(0));
            Cut cut = (Cut)pane.view.getRow(LscElementType.CUT).elements[0];
            // The cut becomes one point per instance: A's at y 70, and B's and C's at 110.
            assertEquals(Arrays.asList(new Point(60, 70), new Point(180, 110), new Point(300, 110)), cut.getMaxSimregions(pane.view));
            BufferedImage image = ShellTest.paint(pane.canvas, pane.canvas.getWidth(), pane.canvas.getHeight());
            int x = (int)-pane.canvas.minX, y = (int)-pane.canvas.minY;
            // Points on the stepped cut are painted in the emphasis colour; the image is sampled
            // with the same minX and minY shift that the mouse helpers use.
            assertEquals(CommonConstants.EMPH_COL.getRGB(), image.getRGB(x + 120, y + 90));
            assertEquals(CommonConstants.EMPH_COL.getRGB(), image.getRGB(x + 150, y + 110));

            double width = pane.view.getRow(LscElementType.MESSAGELABEL).getBounds(0).getWidth();
            // Longer label text widens the label's bounds at once.
            go.setProperty("message", "go on now");
            assertTrue(pane.view.getRow(LscElementType.MESSAGELABEL).getBounds(0).getWidth() > width);
        });
    }

    @Test(timeout = 20000)
    public void draggingAMessageEndReattachesItOrPutsItBack() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            // Dragging go's target end from B (x 178) onto C makes C the target.
            drag(178, 60, 300, 60);
            assertSame(c, go.getTarget());
            // Dropping past the last instance, at x 450, keeps C as target and leaves no x stored
            // on the message.
            drag(298, 60, 450, 60);
            assertSame(c, go.getTarget());
            assertNull(go.getPropertyValue("x"));
            // Dragging the source end onto C, which is already the target, leaves A as source.
            drag(62, 60, 300, 60);
            assertSame(a, go.getSource());
        });
    }

    @Test(timeout = 20000)
    public void draggingAnInstanceEndChangesItsLength() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            // Dragging A's end from y 212 to 300 gives length 288, which is 12 less than the drop
            // y.
            drag(60, 212, 60, 300);
            assertEquals(288, a.getPropertyValue("length"));
            // Dragging B's end up to y 50 stops at length 138, eight past the condition at 130
            // that B anchors.
            drag(180, 212, 180, 50);
            assertEquals(138, b.getLength());       // still below the condition at 130
        });
    }

    @Test(timeout = 20000)
    public void aSelectionMovesVerticallyAndALabelSlidesAlongItsMessage() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            // A click on ack's middle selects it; the shift-click on the update adds it to the
            // selection.
            click(240, 100, 0);
            click(300, 160, MouseEvent.SHIFT_DOWN_MASK);
            // Moving both down by 100 takes ack from 100 to 200 and the update from 160 to 260,
            // the 3 px sideways is dropped, and C, which anchors the update, grows to 268.
            drag(300, 160, 303, 260);
            assertEquals(200, ack.getPropertyValue("y"));
            assertEquals(260, update.getPropertyValue("y"));
            assertEquals(268, c.getLength());
            // Sliding go's label from x 120 to 150 along a message spanning 60 to 180 raises f by
            // 30/120, from 0.5 to 0.75, while the message stays at y 60.
            drag(120, 52, 150, 52);
            assertEquals(0.75f, go.getProperty("message").getPropertyValue("f"));
            assertEquals(60, go.getPropertyValue("y"));
        });
    }

    @Test(timeout = 20000)
    public void deletingAnInstanceTakesItsMessagesAndUpdatesAlong() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            // A click at C's x and y 0 selects instance C; Delete takes ack, which ends on C, and
            // the update anchored on C, while go, between A and B, stays.
            click(300, 0, 0);
            pane.canvas.dispatchEvent(new KeyEvent(pane.canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, '\0'));
            assertNull(c.getParent());
            assertNull(ack.getParent());
            assertNull(update.getParent());
            assertSame(chart, go.getParent());
            // Deleting A then takes go and leaves B as the condition's only anchor.
            click(60, 0, 0);
            pane.canvas.dispatchEvent(new KeyEvent(pane.canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, '\0'));
            assertNull(go.getParent());
            assertSame(chart, condition.getParent());
            assertEquals(Arrays.asList(b), condition.getAnchors());
            // B, the condition and the prechart remain.
            assertEquals(3, pane.view.getRow(LscElementType.INSTANCE).elements.length
                + pane.view.getRow(LscElementType.CONDITION).elements.length + pane.view.getRow(LscElementType.PRECHART).elements.length);
            // With the last instance goes the condition; the cut, with nothing to cross, draws nothing.
            click(180, 0, 0);
            pane.canvas.dispatchEvent(new KeyEvent(pane.canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, '\0'));
            assertNull(condition.getParent());
            assertEquals(0, pane.view.getRow(LscElementType.INSTANCE).elements.length + pane.view.getRow(LscElementType.CONDITION).elements.length);
            // Painting with no instances or conditions left must not throw.
            ShellTest.paint(pane.canvas, pane.canvas.getWidth(), pane.canvas.getHeight());
        });
    }

    @Test(timeout = 20000)
    public void problemsShowChartPathsAndSavingReadsBack() throws Exception {
        open();
        // Waits until a system has been built from the valid model.
        EditorTest.waitFor(() -> inspector.getSystem() != null);
        JTable table = ShellTest.find(inspector, JTable.class);
        File file = new File(tmp.getRoot(), "s");
        // The dialog handler is registered before the press that opens the Save template dialog,
        // and the path field is filled in before OK is pressed.
        ShellTest.answer("Save template", w -> {
            ShellTest.find(w, FileSaveAction.class).pathField.setText(file.getPath());
            ShellTest.press(w, "OptionPane.okButtonText");
        });
        EventQueue.invokeAndWait(() -> ShellTest.press(inspector, "Save template"));
        ByteArrayOutputStream saved = new ByteArrayOutputStream(), again = new ByteArrayOutputStream();
        // The chart written straight from memory must match the chart read back from the saved
        // file and written again.
        Document.write(saved, chart);
        try (InputStream in = new FileInputStream(file)) {
            // The saved file holds the chart as its first child.
            Document.write(again, (LscTemplate)Document.load(in).getFirst());
        }
        assertEquals(saved.toString("UTF-8"), again.toString("UTF-8"));
        EventQueue.invokeAndWait(() -> {
            // Breaks the syntax of both labels, then shows the simulator and waits for the
            // problems table to list both.
            condition.setProperty("condition", "x ==");
            update.setProperty("update", "x = = 0");
            inspector.showSimulator();
        });
        // Problem paths give the chart, the element kind with its instances in parentheses, and
        // label.
        EditorTest.waitFor(() -> table.getRowCount() == 2 && table.getValueAt(1, 0).toString().equals("S/update(C)/label"));
        assertEquals("S/condition(A,B)/label", table.getValueAt(0, 0).toString());
        // With problems present, no system is built.
        assertNull(inspector.getSystem());
    }
}
