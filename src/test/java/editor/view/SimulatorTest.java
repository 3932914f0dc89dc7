/*
 * Drives the simulator the way a user would and checks what it shows: the trace, the choices, the
 * variables, the drawing, dialogs and files. Each test calls open first, which sets the shared
 * inspector and sim and swaps the message boxes so that every error lands in errors and every
 * question lands in asked. Every action runs on the event thread through key or edt, and then
 * settle waits until engine jobs and the updates they post are done. Only after that do the
 * getters read the result on the event thread. Modal dialogs are opened with invokeLater and found
 * by polling the open windows.
 */
package editor.view;

import static editor.view.ShellTest.find;
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

import javax.imageio.ImageIO;
import javax.swing.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.talvitec.engine.Engine;
import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.*;

/**
 * The simulator's jobs, run through the Simulator tab as SystemInspector builds it, on two
 * processes that synchronise on go (P adds 1 to x, and may be busy only while x <= 2).
 */
public class SimulatorTest {
    /**
     * P's edges are idle→busy (go!, x = x + 1) and then busy→idle; Q's are wait→got (go?) and then
     * got→wait. So in each template edge 0 leaves and edge 1 returns, and the only choice from the
     * initial state is the go pair.
     */
    static final String MODEL = "<nta><declaration>int x = 0; clock c; chan go;</declaration>"
        + "<template><name>P</name><location id='A' x='30' y='40'><name>idle</name></location>"
        + "<location id='B' x='160' y='40'><name>busy</name><label kind='invariant'>x &lt;= 2</label></location><init ref='A'/>"
        + "<transition><source ref='A'/><target ref='B'/><label kind='synchronisation'>go!</label>"
        + "<label kind='assignment'>x = x + 1</label></transition>"
        + "<transition><source ref='B'/><target ref='A'/><nail x='95' y='100'/></transition></template>"
        + "<template><name>Q</name><location id='C' x='30' y='40'><name>wait</name></location>"
        + "<location id='D' x='160' y='40'><name>got</name></location><init ref='C'/>"
        + "<transition><source ref='C'/><target ref='D'/><label kind='synchronisation'>go?</label></transition>"
        + "<transition><source ref='D'/><target ref='C'/><nail x='95' y='100'/></transition></template>"
        + "<system>system P, Q;</system></nta>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Both are set by open on the event thread; all later reads go through get or edt.
     */
    SystemInspector inspector;
    Simulator sim;
    /**
     * Every message passed to Main.infoError goes here; close fails the test unless this is empty,
     * so a test that expects errors must clear it.
     */
    final List<String> errors = new ArrayList<>();
    /**
     * Questions passed to Main.choiceError, in order. Each returns answer, which is false until a
     * test sets it, so a step that would replace later trace rows is refused by default.
     */
    final List<String> asked = new ArrayList<>();
    boolean answer;

    /**
     * The message boxes are swapped before the inspector is built, so messages raised while it is
     * built are recorded too.
     */
    void open(String xml) throws Exception {
        Main.infoError = new Main.MessageBox(false) {
            public boolean show(String m) {
                // List.add returns true, so every information box reports as confirmed.
                return errors.add(m);
            }
        };
        Main.choiceError = new Main.MessageBox(true) {
            public boolean show(String m) {
                asked.add(m);
                return answer;
            }
        };
        // The document is parsed on the test thread; only the Swing construction goes onto the
        // event thread.
        Document doc = Document.load(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        EventQueue.invokeAndWait(() -> {
            inspector = new SystemInspector(doc);
            inspector.setVisible(true);
            inspector.showSimulator();
            sim = inspector.getSimulator();
        });
        // Waits until engine work started by opening, such as computing the initial state and its
        // choices, is done before a test reads it.
        settle();
    }

    @After
    public void close() throws Exception {
        // Disposed on the event thread as Swing requires; the default boxes are then restored so
        // later code does not write into this test's lists.
        EventQueue.invokeAndWait(() -> inspector.dispose());
        Main.infoError = new Main.MessageBox(false);
        Main.choiceError = new Main.MessageBox(true);
        // Comparing the list's text puts every unexpected message into the failure report.
        assertEquals("[]", errors.toString());
    }

    /** Lets the engine thread, then the event thread (twice: an update queues one more), finish. */
    void settle() throws Exception {
        settle(inspector);
    }

    public static void settle(SystemInspector inspector) throws Exception {
        // Each round waits for a no-op engine task and then drains the event queue twice. Four
        // rounds let engine work posted by an update, and the updates that work posts in turn,
        // finish before any assertion.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            inspector.getExecutor().submit(new EngineTask() {
                public void run(Engine engine) {
                    done.countDown();
                }
            });
            // Fails the test if the engine thread does not reach the task within 20 s.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            EventQueue.invokeAndWait(() -> { });
            EventQueue.invokeAndWait(() -> { });
        }
    }

    <T> T get(Callable<T> c) throws Exception {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        Object[] r = new Object[1];
        EventQueue.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            } catch (Exception e) {
                // invokeAndWait rethrows this wrapped in an InvocationTargetException, so a
                // failing callable fails the test.
                throw new RuntimeException(e);
            }
        });
        // Unchecked cast: T comes from the caller, so (int)get(...) unboxes an Integer.
        return (T)r[0];
    }

    void edt(Runnable r) throws Exception {
        // Settling afterwards makes the engine jobs that r starts, and their updates, finish
        // before the next check.
        EventQueue.invokeAndWait(r);
        settle();
    }

    /** Presses a key bound by the simulator, as Swing does: only while its action is enabled. */
    void key(String stroke) throws Exception {
        edt(() -> {
            // The stroke must be bound in the WHEN_IN_FOCUSED_WINDOW map. KeyStroke.getKeyStroke
            // parses names such as "ENTER" or "X", and the bound key is then looked up in the
            // action map.
            Action a = sim.getActionMap().get(sim.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(stroke)));
            if (a.isEnabled()) {
                a.actionPerformed(new ActionEvent(sim, 0, stroke));
            }
        });
    }

    void take(int choice) throws Exception {
        // Selecting a choice and pressing ENTER steps with it; for example, take(1) after the go
        // step gives (busy wait) x=1.
        edt(() -> Simulator.getChoiceList(sim).setSelectedIndex(choice));
        key("ENTER");
    }

    /** The variables list, under the controls on the left. */
    JList list() {
        // The lookup depends on the layout: sim's first child is a split pane, its left part is
        // another split pane, and that pane's right part holds the list. Changing the layout
        // breaks this path.
        return find(((JSplitPane)((JSplitPane)sim.getComponent(0)).getLeftComponent()).getRightComponent(), JList.class);
    }

    List<String> variables() throws Exception {
        return get(() -> {
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list().getModel().getSize(); i++) {
                // Rows are compared by their text, for example "x = 0" or, while P is in busy, the
                // invariant row "x <= 2".
                rows.add(String.valueOf(list().getModel().getElementAt(i)));
            }
            return rows;
        });
    }

    int chosen() throws Exception {
        // Gives -1 when nothing is selected, as after SPACE.
        return get(() -> Simulator.getChoiceList(sim).getSelectedIndex());
    }

    String state() throws Exception {
        // Renders the current state as a trace row would, using a fresh renderer on a throwaway
        // JList, and returns the label text. For example "(idle wait) x=0" lists P's and Q's
        // locations and then the variables.
        return get(() -> ((JLabel)new TraceCellRenderer(sim).getListCellRendererComponent(
            new JList(), Simulator.getCurrentState(sim), 0, false, false)).getText());
    }

    int lead() throws Exception {
        // Trace rows alternate between states and transitions, so an even lead is a state, such as
        // 2 after one step.
        return get(() -> Simulator.getLeadSelectionIndex(sim));
    }

    int rows() throws Exception {
        // Equals 1 + 2 × the steps taken, because each step adds a transition row and a state row.
        return get(() -> Simulator.getTrace(sim).getSize());
    }

    /** The pixels of a process panel's canvas drawn in the emphasis colour. */
    int emphasised(int process) throws Exception {
        return get(() -> {
            JComponent c = Simulator.getProcessPanels(sim)[process].canvas;
            // A canvas that has not been laid out has zero size, and a BufferedImage needs a
            // positive width and height, so the canvas is first given its preferred size.
            c.setSize(c.getPreferredSize());
            BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            c.paint(img.getGraphics());
            int n = 0;
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    // Only exact colour matches count; tests compare counts before and after an
                    // action, not absolute values.
                    n += img.getRGB(x, y) == CommonConstants.EMPH_COL.getRGB() ? 1 : 0;
                }
            }
            return n;
        });
    }

    /** Runs r later on the event thread and returns the modal dialog it opens. */
    JDialog dialog(Runnable r) throws Exception {
        // Uses invokeLater rather than invokeAndWait, because a modal dialog blocks the runnable
        // until it closes and waiting on it here would hang.
        EventQueue.invokeLater(r);
        // Polls every 50 ms, up to 400 times (20 s), and returns the first showing JDialog, so
        // only one may be open at a time.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog)w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /** Answers a JOptionPane dialog. */
    void answer(JDialog d, Object value) throws Exception {
        // Setting the value closes the JOptionPane dialog; edt then settles any work the answer
        // starts.
        edt(() -> find(d, JOptionPane.class).setValue(value));
    }

    /** Chooses f in the file dialog that action opens. */
    void choose(Action action, File f) throws Exception {
        JFileChooser fc = find(dialog(() -> action.actionPerformed(null)), JFileChooser.class);
        edt(() -> {
            fc.setSelectedFile(f);
            // Confirms as the dialog's approve button would, which hands f to the action.
            fc.approveSelection();
        });
    }

    void waitUntilStopped() throws Exception {
        // The caller stays non-null while a random run or a replay is going; this polls every 50
        // ms for up to 20 s.
        for (int i = 0; i < 400 && get(() -> Simulator.getCaller(sim)) != null; i++) {
            Thread.sleep(50);
        }
        // Settles after the run stops so that its last update is applied, then checks that it
        // really stopped.
        settle();
        assertNull(get(() -> Simulator.getCaller(sim)));
    }

    @Test(timeout = 60000)
    public void openShowsTheProcessesTheStateAndTheChoices() throws Exception {
        open(MODEL);
        // One process panel for each process in "system P, Q".
        assertEquals(2, (int)get(() -> Simulator.getProcessPanels(sim).length));
        assertEquals("(idle wait) x=0", state());
        assertEquals(Arrays.asList("x = 0"), variables());
        // Only the initial state is present: one row, with the lead on it.
        assertEquals(1, rows());
        assertEquals(0, lead());
        // The single choice pairs P's go! with Q's go?, listed process by process with each edge's
        // labels.
        assertEquals("P: idle -> busy {go!; x = x + 1}, Q: wait -> got {go?}",
                     get(() -> Simulator.getChoices(sim).getElementAt(0)));
        key("SPACE");
        // Even with no choice selected, each panel draws something in the emphasis colour.
        assertTrue(emphasised(0) > 0 && emphasised(1) > 0);
    }

    @Test(timeout = 60000)
    public void zxAndSpaceSelectAChoiceAndMarkItsEdges() throws Exception {
        open(MODEL);
        // After go the state is (busy got) x=1, with two choices: P's busy→idle at index 0 and Q's
        // got→wait at index 1.
        take(0);
        key("SPACE");
        assertEquals(-1, chosen());
        // The variables are black while no choice is selected and turn blue once one is, as
        // checked below.
        assertEquals(Color.BLACK, get(() -> list().getForeground()));
        int plainP = emphasised(0), plainQ = emphasised(1);
        // X moves the choice selection from none to 0 and marks P's edge.
        key("X");
        assertEquals(0, chosen());
        assertTrue(emphasised(0) > plainP);
        assertEquals(new Color(49, 101, 255), get(() -> list().getForeground()));
        // X goes on to 1, and Z goes back to 0.
        key("X");
        key("Z");
        assertEquals(0, chosen());
        // Selecting Q's choice moves the marking: P returns to its plain count and Q gains pixels.
        edt(() -> Simulator.getChoiceList(sim).setSelectedIndex(1));
        assertEquals(plainP, emphasised(0));
        assertTrue(emphasised(1) > plainQ);
        key("SPACE");
        assertEquals(-1, chosen());
    }

    @Test(timeout = 60000)
    public void enterTakesAChoiceAndAsksBeforeReplacingTheRest() throws Exception {
        open(MODEL);
        // Takes the single go choice: 1 + 2 = 3 rows, with the lead on the new state.
        key("ENTER");
        assertEquals(3, rows());
        assertEquals(2, lead());
        assertEquals("(busy got) x=1", state());
        // In busy, the invariant x <= 2 is listed after the variable.
        assertEquals(Arrays.asList("x = 1", "x <= 2"), variables());
        take(1);
        assertEquals("(busy wait) x=1", state());

        // F goes to row 0 and X selects choice 0. ENTER there would replace rows 1 to 4, so the
        // simulator asks; answer is still false, so all 5 rows stay.
        key("F");
        key("X");
        key("ENTER");
        assertEquals(1, asked.size());
        assertEquals(5, rows());
        answer = true;
        edt(() -> Simulator.getChoiceList(sim).setSelectedIndex(0));
        JList choices = Simulator.getChoiceList(sim);
        // A double click (click count 2) on the choices list takes the selected choice as ENTER
        // does. With answer now true, the rows after the lead are replaced: 1 + 2 = 3, with the
        // lead on row 2.
        edt(() -> choices.dispatchEvent(new MouseEvent(choices, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
        assertEquals(2, asked.size());
        assertEquals(3, rows());
        assertEquals(2, lead());
    }

    @Test(timeout = 60000)
    public void aChoiceWithoutATargetShowsTheNotice() throws Exception {
        // x starts at 2, so go's x = 3 breaks busy's invariant x <= 2. The replaceFirst call adds
        // to P, the first template, an edge with no target.
        open(MODEL.replace("int x = 0", "int x = 2").replaceFirst("</template>", "<transition><source ref='A'/></transition></template>"));
        key("X");
        JDialog notice = dialog(() -> sim.stepAction.actionPerformed(null));
        assertEquals(ResourceBundle.getBundle("locale.Main").getString("badSuccessorNotice"),
                     find(notice, JOptionPane.class).getMessage());
        answer(notice, JOptionPane.OK_OPTION);
        // No row was added.
        assertEquals(1, rows());
        // An edge with no target is listed with an unknown target and has no successor either.
        edt(() -> Simulator.getChoiceList(sim).setSelectedIndex(1));
        assertEquals("P: idle -> ?", get(() -> String.valueOf(Simulator.getChoiceList(sim).getSelectedValue())));
        // Stepping with the target-less edge also gives a notice, and the trace still has 1 row.
        answer(dialog(() -> sim.stepAction.actionPerformed(null)), JOptionPane.OK_OPTION);
        assertEquals(1, rows());
    }

    @Test(timeout = 60000)
    public void qAFLAndClicksMoveThroughTheTrace() throws Exception {
        open(MODEL);
        take(0);
        take(0);
        // Two steps give 5 rows: s0, go, (busy got) x=1, P's return, (idle got) x=1. F then moves
        // to row 0.
        key("F");
        assertEquals("(idle wait) x=0", state());
        // A moves one row forward onto the go transition, and the choice that transition used
        // (index 0) becomes selected.
        key("A");
        assertEquals(1, lead());
        assertEquals(0, chosen());
        // L jumps to the last row.
        key("L");
        assertEquals(4, lead());
        assertEquals("(idle got) x=1", state());
        // Each Q moves one row back, so the lead goes from 4 to 2.
        key("Q");
        key("Q");
        assertEquals(2, lead());
        assertEquals(Arrays.asList("x = 1", "x <= 2"), variables());
        // A plain selection of row 0 also refreshes the variables and the choices, back to the
        // initial state and its single choice.
        edt(() -> Simulator.getTraceList(sim).setSelectedIndex(0));
        assertEquals(Arrays.asList("x = 0"), variables());
        assertEquals(1, (int)get(() -> Simulator.getChoices(sim).getSize()));
    }

    @Test(timeout = 60000)
    public void randomRunAndReplayRunAtTheSlidersSpeed() throws Exception {
        open(MODEL);
        JSlider slider = find(sim, JSlider.class);
        // At 120 the run's delay is 4096, and no tick occurs before the second R stops it, so the
        // trace stays at 1 row.
        edt(() -> slider.setValue(120));
        key("R");
        assertEquals(4096, (int)get(() -> Simulator.getCaller(sim).getDelay()));
        key("R");
        assertNull(get(() -> Simulator.getCaller(sim)));
        assertEquals(1, rows());
        key("R");
        // what a tick of the timer does: no stepping by hand while the run goes
        edt(() -> {
            Simulator.enableRandomStep(sim, true);
            Simulator.scheduleUpdate(sim);
        });
        // One random step: 1 + 2 = 3 rows.
        assertEquals(3, rows());
        assertFalse(sim.stepAction.isEnabled());
        // At 60 the delay is 64 (as the replay check below shows), so the run ends within
        // waitUntilStopped's 20 s.
        edt(() -> slider.setValue(60));
        waitUntilStopped();
        // x reaches 2 in six steps; then the only choice, go, would break busy's invariant.
        assertEquals(13, rows());
        // The run leaves the lead on the last row.
        assertEquals(12, lead());
        assertTrue(state().endsWith(" x=2"));

        edt(() -> slider.setValue(120));
        // P replays the trace from row 0; with the slider back at 120 it is still on row 0 when
        // checked.
        key("P");
        assertEquals(0, lead());
        edt(() -> slider.setValue(60));
        assertEquals(64, (int)get(() -> Simulator.getCaller(sim).getDelay()));
        waitUntilStopped();
        // The replay walks to the last row without changing the trace.
        assertEquals(12, lead());
        assertEquals(13, rows());
    }

    @Test(timeout = 60000)
    public void aTraceIsSavedAndLoadedBackAndBadFilesAreReported() throws Exception {
        open(MODEL);
        take(0);
        // go followed by Q's return gives 5 rows.
        take(1);
        File f = tmp.newFile("t.xtr");
        choose(sim.saveTraceAction, f);
        // A state line gives each process's location name and then the variable values. A
        // transition line gives pairs of process index and edge index within the template: "0 0 1
        // 0" is P's edge 0 with Q's edge 0 (go), and "1 1" is Q's edge 1 (got→wait).
        assertEquals("idle wait 0\n0 0 1 0\nbusy got 1\n1 1\nbusy wait 1\n",
                     new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        // With answer true, taking a choice at row 0 replaces the later rows without refusal,
        // leaving 3.
        answer = true;
        key("F");
        take(0);
        assertEquals(3, rows());
        // Loading replaces the whole trace with the file's 5 rows and puts the lead on row 0.
        choose(sim.loadTraceAction, f);
        assertEquals(5, rows());
        assertEquals(0, lead());
        File again = tmp.newFile("again.xtr");
        choose(sim.saveTraceAction, again);
        // Saving the loaded trace again gives the same bytes.
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(again.toPath()));

        File broken = tmp.newFile("broken.xtr");
        // "x" stands where an edge index is expected, so this file is reported as not a valid
        // trace file.
        Files.write(broken.toPath(), "idle wait 0\n0 x\nbusy got 1\n".getBytes("UTF-8"));
        choose(sim.loadTraceAction, broken);
        File other = tmp.newFile("other.xtr");
        // The line is well formed, but it names locations the model lacks, so this is reported as
        // a mismatch.
        Files.write(other.toPath(), "start stop 0\n".getBytes("UTF-8"));
        choose(sim.loadTraceAction, other);
        File missing = new File(tmp.getRoot(), "missing.xtr");
        choose(sim.loadTraceAction, missing);
        // A file inside a directory that does not exist cannot be created, so saving it is
        // reported as file-not-found as well.
        File unwritable = new File(missing, "t.xtr");
        choose(sim.saveTraceAction, unwritable);
        ResourceBundle b = Simulator.getLocaleBundle();
        // Each failed load or save adds exactly one message, in this order; file-not-found
        // messages have the path appended.
        assertEquals(Arrays.asList(b.getString("s_notValidTraceFileError"), b.getString("trace_mismatch"),
                                   b.getString("s_fileNotFoundError") + " " + missing.getPath(),
                                   b.getString("s_fileNotFoundError") + " " + unwritable.getPath()), errors);
        // Cleared so that close's check passes.
        errors.clear();
    }

    @Test(timeout = 60000)
    public void visibilityDialogsTheFullDbmAndHideProcess() throws Exception {
        open(MODEL);
        // In each dialog the first row is clicked and OK pressed; as the checks below show, this
        // hides P in the first dialog and x in the second.
        for (Action a : new Action[] {sim.viewProcessesAction, sim.viewVariablesAction}) {
            JDialog d = dialog(() -> a.actionPerformed(null));
            JList rows = find(d, ListPanel.class).list;
            Point p = get(() -> rows.indexToLocation(0));
            // A single click at a point inside row 0.
            edt(() -> rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_CLICKED, 0, 0, p.x + 5, p.y + 5, 1, false)));
            answer(d, JOptionPane.OK_OPTION);
        }
        ProcessPanel[] views = get(() -> Simulator.getProcessPanels(sim));
        assertFalse(views[0].isVisible());
        // The only variable, x, is hidden.
        assertEquals(Arrays.asList(), variables());

        key("ENTER");
        // The full DBM is toggled on, which adds the clock's bound c >= 0. Toggling it off leaves
        // only x <= 2; constraint rows stay even though x is hidden.
        edt(() -> sim.viewFullDBMAction.actionPerformed(null));
        assertEquals(Arrays.asList("x <= 2", "c >= 0"), variables());
        edt(() -> sim.viewFullDBMAction.actionPerformed(null));
        assertEquals(Arrays.asList("x <= 2"), variables());

        // An unknown process name changes nothing.
        edt(() -> sim.hideProcess("nothing"));
        assertTrue(views[1].isVisible());
        edt(() -> sim.hideProcess("Q"));
        assertFalse(views[1].isVisible());
    }

    @Test(timeout = 60000)
    public void markVisitedFollowsTheLeadAndTheCoverageWindowListsIt() throws Exception {
        open(MODEL);
        take(0);
        take(0);
        key("F");
        // Marking is turned on while the lead is on row 0.
        edt(() -> sim.markVisitedAction.actionPerformed(null));
        TemplateView p = (TemplateView)get(() -> Simulator.getProcessPanels(sim)[0].canvas);
        Template t = get(() -> Simulator.getTalvitecSystem(sim).getProcess(0).getTemplate());
        // The template's nodes come in document order: the locations idle and busy, then P's first
        // transition, go!.
        Node idle = t.getFirst(), busy = idle.getNext(), go = busy.getNext();
        // Counts cover the rows up to the lead; at row 0 only idle has been reached, once.
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(p.getCount(idle), p.getCount(busy), p.getCount(go)));
        key("L");
        // At the last row idle counts twice (initially and after the return), and busy and go once
        // each.
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(p.getCount(idle), p.getCount(busy), p.getCount(go)));
        assertTrue(p.isVisited(busy));

        edt(() -> sim.coverageAction.actionPerformed(null));
        ColumnHeaderFrame frame = (ColumnHeaderFrame)Arrays.stream(Window.getWindows())
            .filter(w -> w instanceof ColumnHeaderFrame && w.isShowing()).findFirst().get();
        List<String> cells = new ArrayList<>();
        for (Component c : frame.getContentPane().getComponents()) {
            // Cells that are not element panels count as "".
            cells.add(c instanceof ElementListPanel ? find(c, JLabel.class).getText() : "");
        }
        edt(() -> frame.dispose());
        // The grid has four columns: a header row, then for each process the visited/total count
        // of locations, of edges, and of both. Q has taken only 1 of its 2 edges (go?), so its
        // total is 3 / 4.
        assertEquals("[, , , , , 2 / 2, 2 / 2, 4 / 4, , 2 / 2, 1 / 2, 3 / 4]", cells.toString());

        key("F");
        // Back at row 0 the counts shrink again and busy is no longer visited.
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(p.getCount(idle), p.getCount(busy), p.getCount(go)));
        assertFalse(p.isVisited(busy));
        // A new system while marking is on counts its initial locations again.
        edt(() -> Simulator.rebuildView(sim));
        assertEquals(1, ((TemplateView)get(() -> Simulator.getProcessPanels(sim)[0].canvas)).getCount(idle));
    }

    @Test(timeout = 60000)
    public void theMessageChartFollowsTheSelectionAndExports() throws Exception {
        open(MODEL);
        take(0);
        take(1);
        MscPanel msc = get(() -> Simulator.getMsc(sim));
        JComponent chart = (JComponent)find(msc, JViewport.class).getView();
        // A press at y = TOP + 2 × ROW + 5 falls in chart row 2 and selects trace row 2.
        edt(() -> chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
                                                      5, MscPanel.TOP + 2 * MscPanel.ROW + 5, 1, false, MouseEvent.BUTTON1)));
        assertEquals(2, lead());
        assertEquals("(busy got) x=1", state());

        JPopupMenu popup = msc.getComponentPopupMenu();
        File whole = tmp.newFile("whole.png");
        choose(((JMenuItem)popup.getComponent(0)).getAction(), whole);
        BufferedImage img = ImageIO.read(whole);
        // An export is one ROW taller than the number of trace rows it shows, plus TOP: 5 rows
        // give TOP + 6 × ROW.
        assertEquals(MscPanel.TOP + 6 * MscPanel.ROW, img.getHeight());
        // Q's lifeline, and the arrow of go in row 1 between the lifelines
        assertEquals(Color.GRAY.getRGB(), img.getRGB(3 * MscPanel.COLUMN / 2, MscPanel.TOP));
        assertEquals(Color.BLACK.getRGB(), img.getRGB(MscPanel.COLUMN, MscPanel.TOP + 3 * MscPanel.ROW / 2));

        // With rows 1 and 2 selected, the second menu item exports only those: TOP + 3 × ROW.
        edt(() -> Simulator.getTraceList(sim).setSelectionInterval(1, 2));
        File part = tmp.newFile("part.png");
        choose(((JMenuItem)popup.getComponent(1)).getAction(), part);
        assertEquals(MscPanel.TOP + 3 * MscPanel.ROW, ImageIO.read(part).getHeight());
    }
}
