/*
 * Tests editing rules on an EditorPane made without a controller and outside any window, showing
 * template P. P holds, in order, idle, busy, branch points B0 and B1, an edge from idle to busy,
 * and a busy self-loop with two nails, so child(p, i) reaches them by index; chart S follows P.
 * delete runs a DeletionCollector over the whole document for the given elements, and press sends
 * a press and a release at raw canvas coordinates.
 */
package editor.view;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.*;

import org.junit.Test;

import com.talvitec.model.core2.*;

/** The rules the editing jobs rest on: what a deletion takes along, the edge tool's refusals, problem paths. */
public class EditorRulesTest {
    static final String MODEL = "<nta><template><name>P</name>"
        + "<location id='L0' x='50' y='50'><name>idle</name><label kind='invariant'>c &lt;= 5</label></location>"
        + "<location id='L1' x='200' y='50'><name>busy</name></location>"
        + "<branchpoint id='B0' x='120' y='150'/><branchpoint id='B1' x='220' y='150'/>"
        + "<transition><source ref='L0'/><target ref='L1'/><label kind='guard'>x &lt; 3</label></transition>"
        + "<transition><source ref='L1'/><target ref='L1'/><nail x='240' y='90'/><nail x='260' y='40'/></transition>"
        + "</template><lsc><name>S</name>"
        + "<instance id='I0' x='50'><name>A</name></instance><instance id='I1' x='150'><name>B</name></instance>"
        + "<message source='I0' target='I1' y='60'><label kind='message'>go</label></message>"
        + "<update anchor='I0' y='80'/><condition anchors='I0' y='90'/><condition anchors='I0 I1' y='100'/>"
        + "</lsc></nta>";

    Document doc;
    Template p;
    EditorPane pane;

    void open() throws Exception {
        doc = EditorTest.load(MODEL);
        p = (Template)doc.getFirst();
        EventQueue.invokeAndWait(() -> {
            pane = new EditorPane((Controller)null);
            pane.setTemplate(p);
        });
    }

    Node child(Node parent, int index) {
        // Takes index steps along getNext; one step past the last child gives null, and a further
        // step would throw.
        Node n = parent.getFirst();
        for (int i = 0; i < index; ++i) {
            n = n.getNext();
        }
        return n;
    }

    void delete(Element... elements) throws Exception {
        // The collector gets the canvas, a set of the elements and a fresh Vector, and it visits
        // the document on the event thread.
        EventQueue.invokeAndWait(() -> doc.acceptSafe(new DeletionCollector(pane.canvas, new HashSet<Element>(Arrays.asList(elements)), new Vector())));
    }

    @Test
    public void deletionTakesAlongWhatDependsOnTheRemoved() throws Exception {
        open();
        Edge loop = (Edge)child(p, 5);
        // Removing one of the self-loop's two nails leaves the edge in place with one nail.
        delete(loop.getFirst());
        assertSame(loop, child(p, 5));
        assertEquals(1, EditorTest.count(loop, Nail.class));
        // Removing the last nail deletes the self-loop too, so there is no child 5.
        delete(loop.getFirst());
        assertNull(child(p, 5));
    }

    void press(int x, int y, int clicks) {
        pane.canvas.dispatchEvent(new MouseEvent(pane.canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, clicks, false, 1));
        pane.canvas.dispatchEvent(new MouseEvent(pane.canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, clicks, false, 1));
    }

    @Test
    public void edgeToolRefusesSelfLoopsWithoutNailsAndBranchPointPairs() throws Exception {
        open();
        EventQueue.invokeAndWait(() -> {
            // With the edge tool: idle, then idle again, which is refused without a nail, then a
            // nail at (100, 250), then idle closes a loop with one nail.
            ShellTest.press(pane, "Edge");
            press(50, 50, 1);
            press(50, 50, 1);
            press(100, 250, 1);
            press(50, 50, 1);
            Edge e = (Edge)child(p, 6);
            assertSame(e.getSource(), e.getTarget());
            assertEquals(1, EditorTest.count(e, Nail.class));

            // An edge from B0 to B1 is refused, so the new edge, child 7, has no target until busy
            // is pressed.
            press(120, 150, 1);
            press(220, 150, 1);
            assertNull(((Edge)child(p, 7)).getTarget());
            press(200, 50, 1);
            assertSame(child(p, 1), ((Edge)child(p, 7)).getTarget());

            // From idle, a press on empty space and then a double-click there ends the edge, child
            // 9, on a new child 8, with no nail.
            press(50, 50, 1);
            press(300, 300, 1);
            press(300, 300, 2);
            Edge last = (Edge)child(p, 9);
            assertSame(child(p, 8), last.getTarget());
            assertNull(last.getFirst());
        });
    }

    static String path(Element e) {
        StringBuffer b = new StringBuffer();
        // The visitor appends the element's path to b.
        e.acceptSafe(new PathBuilderVisitor(b));
        return b.toString();
    }

    @Test
    public void pathsNameTheTemplateAndTheElement() throws Exception {
        open();
        Node chart = p.getNext();
        assertEquals("P/idle", path(p.getFirst()));
        assertEquals("P/idle/invariant", path(p.getFirst().getProperty("invariant")));
        // An edge is named source->target, and a property path adds the property's name.
        assertEquals("P/idle->busy/guard", path(child(p, 4).getProperty("guard")));
        assertEquals("P/busy->busy", path(child(p, 5)));
        // Chart elements are named by kind, with their instances in parentheses.
        assertEquals("S/message(A->B)", path(child(chart, 2)));
        assertEquals("S/message(A->B)/label", path(child(chart, 2).getProperty("message")));
        assertEquals("S/update(A)", path(child(chart, 3)));
        // Child 5 is the condition on A and B; child 4 is the one on A alone.
        assertEquals("S/condition(A,B)", path(child(chart, 5)));
        assertEquals("P/idle", new ProblemEntry(doc.resolveXPath("/nta/template[1]/location[1]"), "m", false).toString());
        // MODEL has only one template, so a path to a third one prints Unknown.
        assertEquals("Unknown", new ProblemEntry(doc.resolveXPath("/nta/template[3]"), "m", false).toString());
    }
}
