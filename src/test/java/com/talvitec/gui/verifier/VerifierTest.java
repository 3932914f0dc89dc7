/*
 * Tests the Verifier tab on a one-template model whose single self-loop adds 1 to x while x < 5,
 * with queries loaded from a temp file. setUp builds the inspector on the event thread without
 * showing it and loads QUERIES, which mixes block and line comments, a comment-only entry and a
 * query continued by a trailing backslash. Checks finish asynchronously, so checkAndWait polls on
 * the event thread until the progress bar is full and the result list has the expected length.
 * cell and resultColor read the list renderers directly instead of painting.
 */
package com.talvitec.gui.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.Document;
import com.talvitec.model.system.SystemState;

import editor.view.Query;
import editor.view.TraceModel;

/** The Verifier tab's jobs, on a model where P counts x up to 5. */
public class VerifierTest {
    /**
     * The guard x < 5 and the assignment x = x + 1 on one self-loop let x take the values 0
     * through 5.
     */
    static final String MODEL = "<nta><declaration>int x = 0;</declaration><template><name>P</name>"
        + "<location id=\"L0\" x=\"0\" y=\"0\"><name>idle</name></location><init ref=\"L0\"/>"
        + "<transition><source ref=\"L0\"/><target ref=\"L0\"/><label kind=\"guard\">x &lt; 5</label>"
        + "<label kind=\"assignment\">x = x + 1</label></transition></template><system>system P;</system></nta>";
    /**
     * Gives five entries: E<> x == 3 with comment Reach three, A[] x < 3, the simulate query, a
     * comment-only entry with empty text, and a query whose trailing backslash joins two lines
     * into one text with a newline.
     */
    static final String QUERIES = "/*\nReach three\n*/\nE<> x == 3\n// a line comment\nA[] x < 3\n\n"
        + "simulate [<=20] {x}\n/*\nOnly a comment\n*/\n//NO_QUERY\nE<> x == 1 &&\\\nx >= 1\n";

    SystemInspector inspector;
    Verifier v;

    @Before
    public void setUp() throws Exception {
        Document doc = Document.load(new ByteArrayInputStream(MODEL.getBytes("UTF-8")));
        EventQueue.invokeAndWait(() -> {
            inspector = new SystemInspector(doc);
            v = inspector.getVerifier();
        });
        load(QUERIES);
    }

    void load(String text) throws Exception {
        // Each call makes a fresh temp file that is deleted when the JVM exits; ISO-8859-1 writes
        // each of these ASCII characters as one byte.
        File file = File.createTempFile("queries", ".q");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
        EventQueue.invokeAndWait(() -> {
            try {
                // Loads from a URL on the event thread; a checked exception is rethrown unchecked
                // so that invokeAndWait passes it back and the test fails.
                Verifier.getQueryList(v).loadQueries(file.toURI().toURL());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    Query query(int i) {
        // Indexes follow file order, and the comment-only entry is included.
        return (Query)v.queries.get(i);
    }

    /** The cell the query list draws for row i: [text view, comment label, icon label]. */
    Component[] cell(int i) {
        // Renders row i unselected and without focus, then returns the panel's children, which the
        // tests read as [text view, comment label, icon label].
        return ((JPanel)v.queryList.getCellRenderer().getListCellRendererComponent(
            v.queryList, v.queries.get(i), i, false, false)).getComponents();
    }

    String icon(int i) {
        // The tests match the end of the icon's description against the status image names.
        return ((ImageIcon)((JLabel)cell(i)[2]).getIcon()).getDescription();
    }

    Color resultColor(int i) {
        return v.resultList.getCellRenderer().getListCellRendererComponent(
            v.resultList, v.results.get(i), i, false, false).getForeground();
    }

    /** Runs the action on the event thread, then waits until the checks give lines result lines. */
    void checkAndWait(Runnable action, int lines) throws Exception {
        // The action runs to completion on the event thread before polling begins.
        EventQueue.invokeAndWait(action);
        for (int i = 0; i < 200; i++) {
            boolean[] done = new boolean[1];
            // Progress and result count are read together on the event thread; the one-element
            // array carries the answer out of the lambda.
            EventQueue.invokeAndWait(() -> done[0] = v.progress.getValue() == v.progress.getMaximum()
                && v.results.size() == lines);
            if (done[0]) {
                return;
            }
            // Up to 200 polls 50 ms apart, about ten seconds, before the test fails.
            Thread.sleep(50);
        }
        fail("the check did not end");
    }

    @Test
    public void listsQueriesInFileOrder() throws Exception {
        // Five entries, because the comment-only block counts as a query with empty text.
        assertEquals(5, v.queries.size());
        String[] texts = {"E<> x == 3", "A[] x < 3", "simulate [<=20] {x}", "", "E<> x == 1 &&\nx >= 1"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], query(i).getText());
            // Before any check, every query shows the unknown icon.
            assertTrue(icon(i).endsWith("queryUnknown.gif"));
        }
        assertEquals("Reach three", ((JLabel)cell(0)[1]).getText());
        assertEquals("Only a comment", ((JLabel)cell(3)[1]).getText());
    }

    @Test
    public void asciiSwitchChangesTheDrawnText() throws Exception {
        EventQueue.invokeAndWait(() -> {
            // By default E<> is drawn with the diamond character; clicking ascii switches the
            // drawn text to the plain form.
            assertEquals("E\u25c7 x == 3", ((JTextComponent)cell(0)[0]).getText());
            v.ascii.doClick();
            assertEquals("E<> x == 3", ((JTextComponent)cell(0)[0]).getText());
        });
    }

    @Test
    public void checkingSetsStatusAndColouredResults() throws Exception {
        // Checking one query gives two result lines: the query text, then its result.
        checkAndWait(() -> {
            v.queryList.setSelectedIndex(0);
            v.check.doClick();
        }, 2);
        // Status 1 comes with the okay icon and a dark green result line; status 2, below, comes
        // with the not-okay icon and red.
        assertEquals(1, query(0).status);
        assertTrue(icon(0).endsWith("queryOkay.gif"));
        assertEquals(Color.green.darker(), resultColor(1));
        // A selected result line takes the list's selection background instead of a status colour.
        EventQueue.invokeAndWait(() -> assertEquals(v.resultList.getSelectionBackground(), v.resultList
            .getCellRenderer().getListCellRendererComponent(v.resultList, v.results.get(1), 1, true, false).getBackground()));

        ArrayList<Object> seen = new ArrayList<Object>();
        // Records the argument of each notification that the simulate query sends.
        query(2).addObserver((o, arg) -> seen.add(arg));
        // Checking all gives 8 lines: the comment-only entry adds none, which leaves four queries
        // with two lines each.
        checkAndWait(() -> v.checkAll.doClick(), 8);
        String[] texts = {"E<> x == 3", "A[] x < 3", "simulate [<=20] {x}", "E<> x == 1 &&\nx >= 1"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], v.results.get(2 * i));
        }
        assertEquals(Verifier.getResources().getString("v_propertyNotSatisfied"), v.results.get(3));
        assertEquals(Color.red, resultColor(3));
        assertEquals(2, query(1).status);
        assertTrue(icon(1).endsWith("queryNotOkay.gif"));
        // The comment-only entry ends with status 4, which is also the status of an edited or
        // unsupported query below; the joined query ends with status 1.
        assertEquals(4, query(3).status);
        assertEquals(1, query(4).status);
        // The simulate query notifies once, with an argument whose toString is Data.
        assertEquals("[Data]", seen.toString());
        // Six points in the first series of the data set under the query's first child name.
        assertEquals(6, query(2).getData(query(2).childNames.iterator().next()).series.get(0).points.size());
    }

    @Test
    public void diagnosticTraceGoesToTheSimulator() throws Exception {
        checkAndWait(() -> {
            // diagnostic is ticked before the check, so the satisfied E<> query sends a trace to
            // the simulator and the simulator tab is selected.
            v.diagnostic.doClick();
            v.queryList.setSelectedIndex(0);
            v.check.doClick();
        }, 2);
        assertSame(inspector.getSimulator(), ((JTabbedPane)inspector.getControlComponent()).getSelectedComponent());
        TraceModel trace = Simulator.getTrace(inspector.getSimulator());
        // The last of seven trace states holds 3 in its first variable, x, the model's only
        // declared variable.
        assertEquals(7, trace.getSize());
        assertEquals(3, ((SystemState)trace.getElementAt(6)).getVariables()[0]);
    }

    @Test
    public void editingResetsStatusAndInsertAddsAnEmptyQuery() throws Exception {
        checkAndWait(() -> {
            v.queryList.setSelectedIndex(1);
            v.check.doClick();
        }, 2);
        EventQueue.invokeAndWait(() -> {
            assertEquals(2, query(1).status);
            // Appending to the text field edits the selected query: its text follows and its
            // status drops from 2 to 4.
            v.queryText.append(" + 0");
            assertEquals(4, query(1).status);
            assertEquals("A[] x < 3 + 0", query(1).getText());
            // insert adds an empty query at the selected index, pushing the edited one to index 2
            // and keeping index 1 selected.
            v.insert.doClick();
        });
        assertEquals(6, v.queries.size());
        assertEquals("", query(1).getText());
        assertEquals("A[] x < 3 + 0", query(2).getText());
        assertEquals(1, v.queryList.getSelectedIndex());
    }

    @Test
    public void unsupportedQuerySaysSoAndOthersAreChecked() throws Exception {
        // A<> is not supported, but checking all still checks the E<> query after it.
        load("A<> x == 5\nE<> x == 3\n");
        checkAndWait(() -> v.checkAll.doClick(), 4);
        // The unsupported query's result line names the query; its status becomes 4, and the next
        // query succeeds with 1.
        assertEquals("The engine stand-in does not support this query: A<> x == 5", v.results.get(1));
        assertEquals(4, query(0).status);
        assertEquals(1, query(1).status);
    }
}
