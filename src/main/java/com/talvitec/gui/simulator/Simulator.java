/*
 * Builds the simulator panel for the selected system and keeps it in step with a trace of states
 * and transitions. rebuildView makes one ProcessPanel per process and submits a
 * SimulatorEngineTask to the inspector's executor. processUpdates lists the enabled transitions of
 * the state under the trace lead, shows that state's variables and clock constraints, and
 * highlights locations and edges. Changes are not drawn directly: they raise do* flags, and
 * scheduleUpdate posts a single SimulatorUpdateTask through EventQueue.invokeLater until
 * clearUpdating resets updating. Stepping, replay and random runs share one Swing Timer in caller,
 * and TransitionTracker coverage follows the lead through last_selected_trans.
 */
package com.talvitec.gui.simulator;

import com.talvitec.engine.ProtocolException;
import com.talvitec.gui.Main;
import com.talvitec.gui.ModePanel;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.CommonConstants;
import com.talvitec.model.lscsystem.LscProcess;
import com.talvitec.model.system.Polyhedron;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import editor.view.ChoiceCellRenderer;
import editor.view.LoadTraceAction;
import editor.view.SaveTraceAction;
import editor.view.ExportAction;
import editor.view.ExportSelectionAction;
import editor.view.FirstAction;
import editor.view.LastAction;
import editor.view.ReplayAction;
import editor.view.RandomAction;
import editor.view.CoverageAction;
import editor.view.MarkVisitedAction;
import editor.view.SliderChangeListener;
import editor.view.TraceSelectionListener;
import editor.view.ChoiceUpdater;
import editor.view.SimulatorClickListener;
import editor.view.SimulatorSelectionListener;
import editor.view.SimulatorUpdateTask;
import editor.view.SimulatorEngineTask;
import editor.view.SimulatorObserver;
import editor.view.LscPane;
import editor.view.RandomTimerListener;
import editor.view.TransitionTracker;
import editor.view.Selection;
import editor.view.ProcessPanel;
import editor.view.TraceModel;
import editor.view.SaveFileDialog;
import editor.view.ListPanel;
import editor.view.NextAction;
import editor.view.ReplayTimerListener;
import editor.view.MscPanel;
import editor.view.SimulatorRunAction;
import editor.view.SimulatorStopAction;
import editor.view.SimulatorToggleAction;
import editor.view.SelectPreviousStateAction;
import editor.view.SelectNextStateAction;
import editor.view.TakeTransitionAction;
import editor.view.SelectLeadOrClearAction;
import editor.view.StepBackAction;
import editor.view.TransitionListModel;
import editor.view.ComponentLoader;
import editor.view.CoverageTemplate;
import editor.view.TemplateView;
import editor.view.ProcessLayout;
import editor.view.SimulationPanelBase;
import editor.view.TraceCellRenderer;

/**
 * Controller for the simulator.
 */
public class Simulator extends SimulationPanelBase implements CommonConstants {
    /**
     * Shared by every instance and exposed through getLocaleBundle; each caption, dialog title and
     * error text in this class is looked up here by key.
     */
    private static ResourceBundle locale = ResourceBundle.getBundle("locale.Simulator");

    /**
     * Gap in pixels passed to both ProcessLayout instances, for mainArea and for the scenario
     * panel.
     */
    private static final int DIST = 5;

    private SystemInspector inspector;

    /**
     * Starts empty so that the first rebuildView, which reads the old clocks and visibility before
     * replacing the panels, loops over nothing. After a rebuild it holds one panel per process,
     * indexed like the system's processes and like SystemEdge.getProcess().getIndex().
     */
    private ProcessPanel[] views = new ProcessPanel[0]; 
    private JPanel mainArea;
    private ModePanel innerPanel;
    private JList choiceList;
    private JList variables;
    private JList traceList;
    private JTextField fileName;
    private JToggleButton randomButton;
    private JToggleButton replayButton;
    private JSlider slider;
    private MscPanel msc;
    private LscPane scenarioView; 
    private JPanel scenario;
    private JSplitPane bottomSplit;
    private JSplitPane mainSplit;
    private ListSelectionModel selection;
    private Timer caller;
    private SaveFileDialog traceFile;
    private SaveFileDialog psFile;
    private boolean showFullDBM = false;
    /**
     * Per-variable display mask, indexed like the state's variable array. null means
     * updateVariables shows every variable. editVisibleVariables hands this array straight to the
     * dialog.
     */
    private boolean[] visible;
    /**
     * Kept equal to views.length by rebuildView. Loops and the process visibility dialog use this
     * count rather than the array length.
     */
    private int noOfProcesses;
    private Selection system;
    private Selection lscProcess;
    /**
     * State at the trace lead, or the source state when the lead is on a transition. The choice
     * list is recomputed only when this reference changes.
     */
    private SystemState currentState;
    /**
     * State whose locations and variables are on screen. It is the source of the selected choice
     * if there is one, otherwise currentState. It is compared by reference to skip redrawing.
     */
    private SystemState visibleState;
    private TransitionListModel choices;
    private ChoiceUpdater updater;
    private TraceModel trace;
    private CoverageTemplate coverage = null;
    private TransitionTracker covRegistry = new TransitionTracker();
    /**
     * Raised only while takeTransition inserts into the trace, and lowered in a finally block so
     * an exception cannot leave it set.
     */
    private boolean ignore = false;
    /**
     * Preferred size of mainArea after the last rebuild. rebuildView compares against it to decide
     * whether to reset the clock sliders or to restore the previous values.
     */
    private Dimension oldDim;

    private int last_selected_trans = -1; //index of the last transition applied to the coverage registry

    /**
     * Registers key bindings, loads the widget layout from xml/Simulator.xml, wires the MSC panel,
     * listeners and trace file dialog, and then calls rebuildView for the system currently
     * selected.
     */
    public Simulator(SystemInspector inspector, Selection system) {
        this.inspector = inspector;

        this.system = system;

        // Marks the panel active right away, so it starts active before any widgets are built.
        setActive(true);
  
        choices = new TransitionListModel(new Vector());
        updater = new ChoiceUpdater(this);
        trace = new TraceModel();
        // coverage is still null at this point, so the trace starts without a coverage template.
        // The registry is shared with the trace and later receives a tracker per process panel.
        trace.setCoverage(coverage);
        trace.setCoverageRegistry(covRegistry);

        ActionMap am = getActionMap();
        am.put("selectPrev", selectPrevAction);
        am.put("selectNext", selectNextAction);
        am.put("step", this.stepAction);
        am.put("toggle", toggleAction);
        am.put("prev", prevAction);
        am.put("next", nextAction);
        am.put("first", firstAction);
        am.put("last", lastAction);
        am.put("replay", replayAction);
        am.put("random", randomAction);

        // WHEN_IN_FOCUSED_WINDOW makes these single-key shortcuts fire whenever the window has
        // focus, not only when this panel does.
        InputMap im = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke("Z"), "selectPrev");
        im.put(KeyStroke.getKeyStroke("X"), "selectNext");
        im.put(KeyStroke.getKeyStroke("Q"), "prev");
        im.put(KeyStroke.getKeyStroke("A"), "next");
        im.put(KeyStroke.getKeyStroke("P"), "replay");
        im.put(KeyStroke.getKeyStroke("R"), "random");
        im.put(KeyStroke.getKeyStroke("F"), "first");
        im.put(KeyStroke.getKeyStroke("L"), "last");
        im.put(KeyStroke.getKeyStroke("ENTER"), "step");
        im.put(KeyStroke.getKeyStroke("SPACE"), "toggle");

        ComponentLoader loader = new ComponentLoader(this);
        loader.insert("xml/Simulator.xml", this);
        // Taken after the layout is loaded so the MSC panel shares the same selection model as the
        // trace list and follows the trace lead.
        selection = traceList.getSelectionModel();

        msc = new MscPanel(this.system, trace, selection);
        bottomSplit.setRightComponent(msc);

        JScrollPane pane = (JScrollPane)loader.find("scrollPane");
        JViewport port = pane.getViewport();
        // Asks the viewport to blit on scroll, and the unit increments below make each
        // scroll-arrow step 32 pixels.
        port.putClientProperty("EnableWindowBlit", Boolean.TRUE);
        pane.getVerticalScrollBar().setUnitIncrement(32);
        pane.getHorizontalScrollBar().setUnitIncrement(32);

        ModePanel outer = (ModePanel)loader.find("simControl");
        outer.setCaption(locale.getString("s_simulationControl"));
        ModePanel inner = (ModePanel)loader.find("innerPanel");
        inner.setCaption(locale.getString("s_variables"));

        mainArea.setBackground(PROCESS_FILL_COL);
        mainArea.setLayout(new ProcessLayout(0, DIST, DIST));

        // Labels only the two slider ends: 60 as fast and 120 as slow. getReplayDelay maps these
        // values to 64 ms and 4096 ms.
        Dictionary dict = new Hashtable();
        dict.put(new Integer(60), new JLabel(locale.getString("s_slider_fast"), SwingConstants.RIGHT));
        dict.put(new Integer(120), new JLabel(locale.getString("s_slider_slow"), SwingConstants.LEFT));
        slider.setLabelTable(dict);

        TraceCellRenderer renderer = new TraceCellRenderer(this);
        traceList.setCellRenderer(renderer);
        // A fixed cell height taken from the renderer's preferred size spares the list from
        // measuring every trace row.
        traceList.setFixedCellHeight(renderer.getPreferredSize().height);
        traceList.setModel(trace);
        // Single-interval selection lets the user mark a contiguous stretch of the trace. The lead
        // index of that interval is what processUpdates treats as the current position.
        traceList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        choiceList.setCellRenderer(new ChoiceCellRenderer(this));

        scenario.setBackground(PROCESS_FILL_COL);
        scenario.setLayout(new ProcessLayout(0, DIST, DIST));

        msc.setComponentPopupMenu((JPopupMenu)loader.render("xml/MSCPopupMenu.xml"));

        traceFile = new SaveFileDialog(inspector);
        traceFile.addFilter("xtr", "TALVITEC Trace File", true);

        // From here on, changes to the selected system reach the simulator through
        // SimulatorObserver.
        this.system.addObserver(new SimulatorObserver(this));
        choiceList.addListSelectionListener(new SimulatorSelectionListener(this));
        choiceList.addMouseListener(new SimulatorClickListener(this));
        traceList.addListSelectionListener(new TraceSelectionListener(this));
        slider.addChangeListener(new SliderChangeListener(this));

        // Builds the process panels for whatever system is selected when the panel is created; a
        // null system just leaves the panels empty.
        rebuildView();
    }

    @Override
    public final int getPreferredHeight() {
        return 200;
    }

    private TalvitecSystem getTalvitecSystem() {
        // Unchecked cast of the selection's value. Callers test the result for null, which stands
        // for no system selected.
        return (TalvitecSystem)system.value;
    }

    /*
     * Public methods
     */

    public final void hideProcess(String name) {
        // A name not found in the system yields a negative index, and the call then does nothing.
        // Hidden panels stay in views and still get updates.
        TalvitecSystem sys = getTalvitecSystem();
        int index = sys.getProcessIndex(name);
        if (index >= 0) {
            views[index].setVisible(false);
            mainArea.revalidate();
            mainArea.repaint();
        }
    }

    /**
     * Replaces the whole trace and resets coverage tracking to position 0. The first transition is
     * applied to the registry by hand because the per-step sync in processUpdates only covers
     * entries after last_selected_trans.
     */
    public final void showTrace(Vector transitions, int cost) {
        trace.setTrace(transitions, cost);
        last_selected_trans = 0;

        //(re)calculate coverage
        covRegistry.applyPartialTransition(trace.getTransition(0)); //apply first transition
        // Shows the choices the trace model holds and then asks for a full update cycle, so the
        // views match the new trace.
        setChoices(trace.getChoices());

        requestUpdate();
    }

    @Override
    public final void refreshProcesses() {
        // Applies the same operation to every process panel and then revalidates mainArea once,
        // here and in the two methods below.
        for (ProcessPanel view : views) {
            view.refresh();
        }

        mainArea.revalidate();
    }

    @Override
    public final void resetProcesses() {
        for (ProcessPanel view : views) {
            view.reset();
        }

        mainArea.revalidate();
    }

    @Override
    public final void setProcessValues(double frac) {
        for (ProcessPanel view : views) {
            view.setValue(frac);
        }

        mainArea.revalidate();
    }


    /*
     * Private methods
     */

    private void setProcessClockValues(double[] vals) {
        // Restores per-panel clock values only when the count matches the current panels, so
        // values saved from a system with a different number of processes are dropped.
        if (vals.length == views.length) {
            for (int i = 0; i < vals.length; ++i) {
                views[i].setValue(vals[i]);
            }
        }
    }

    private void setProcessVisibility(boolean[] flags) {
        // Same length guard as setProcessClockValues; a mask from an earlier system with another
        // process count is ignored.
        if (flags.length == views.length) {
            for (int i = 0; i < flags.length; ++i) {
                views[i].setVisible(flags[i]);
            }
            mainArea.revalidate();
            mainArea.repaint();
        }
    }

    /*
     * Update of the entire view of this simulator. 
     */
    private void rebuildView() {
        // Saves each panel's clock value and visibility before the panels are torn down, so they
        // can be restored when the layout size stays the same.
        double[] clocks = new double[views.length];
        for (int i = 0; i < views.length; ++i) {
            clocks[i] = views[i].canvas.getValue();
        }

        boolean[] vis = new boolean[noOfProcesses];
        for (int i = 0; i < noOfProcesses; ++i) {
            vis[i] = views[i].isVisible();
        }

        TalvitecSystem usystem = getTalvitecSystem();
        
        LscProcess lproc;
        // Without a scenario process, the MSC sits directly in mainSplit and bottomSplit is
        // detached. With one, the MSC moves back into bottomSplit, which is reattached only if it
        // is not already a child of mainSplit.
        if (lscProcess == null) {
            mainSplit.remove(bottomSplit);
            mainSplit.setRightComponent(msc);

            lproc = null;
        } else {
            if (bottomSplit.getParent() != mainSplit) {
                mainSplit.remove(msc);
                bottomSplit.setRightComponent(msc);
                mainSplit.setRightComponent(bottomSplit);
            }

            lproc = (LscProcess)lscProcess.value;
        }

        // Clears the trace and its selection and drops all panels before the new system is read,
        // so nothing from the old system survives the rebuild.
        trace.setInitialState(null);
        traceList.clearSelection();

        mainArea.removeAll();
        scenario.removeAll();
        noOfProcesses = 0;
        views = new ProcessPanel[0];
        scenarioView = null;
        visible = null;

        // Queues a full update right away, so the choice list and views are cleared even if no
        // system is selected.
        requestUpdate();

        viewVariablesAction.setEnabled(usystem != null);
        viewFullDBMAction.setEnabled(usystem != null);
        viewProcessesAction.setEnabled(usystem != null);
        markVisitedAction.setEnabled(usystem != null);

        if (usystem != null) {
            noOfProcesses = usystem.getNoOfProcesses();
            views = new ProcessPanel[noOfProcesses];
            // The registry is sized before the loop because each iteration registers the new
            // panel's canvas as the tracker for process i.
            covRegistry.allocate(noOfProcesses);
             
            for (int i = 0; i < noOfProcesses; ++i) {
                com.talvitec.model.system.Process p = usystem.getProcess(i);
                views[i] = new ProcessPanel(this, p.getName(), p.getTranslator());
                mainArea.add(views[i]);
                views[i].setTemplate(p.getTemplate());
                covRegistry.setTracker(i, (TemplateView)views[i].canvas); 
            }

            int nOfVars = usystem.getNoOfVariables();

            // Resized to the system's variable count, and every variable is made visible again on
            // each rebuild.
            if (visible == null || nOfVars != visible.length) {
                visible = new boolean[nOfVars];
            }

            for (int i = 0; i < nOfVars; ++i) {
                visible[i] = true;
            }

            // Exploring the new system runs on the inspector's executor, off the event thread,
            // rather than inside this call.
            SimulatorEngineTask enginetask = new SimulatorEngineTask(this, usystem);
            inspector.getExecutor().submit(enginetask);
        }

        if (lproc != null) {
            scenarioView = new LscPane(this, lproc.getName(), lproc.getTranslator());
            scenario.add(scenarioView);
            scenarioView.setTemplate(lproc.getTemplate());
        }
     
        loadTraceAction.setEnabled(usystem != null);
        saveTraceAction.setEnabled(usystem != null);

        // Test if the preferred size of mainArea changed compared to the old one `oldDim'.
        boolean newLayout = (oldDim != null &&
                             !oldDim.equals(mainArea.getPreferredSize()));

        // Save new size.
        oldDim = mainArea.getPreferredSize();

        // On the first call oldDim is null, so newLayout is false and the saved values are
        // restored. When the preferred size changes, for example the system now has more
        // processes, every clock is set to 0.75 and the view scrolls back to the origin instead.
        if (newLayout) {
            setProcessValues(0.75);
            mainArea.scrollRectToVisible(new Rectangle());
        } else {
            if (clocks != null) {
                setProcessClockValues(clocks);
            }
            
            if (vis != null) {
                setProcessVisibility(vis);
            }

            mainArea.revalidate();
        }

        repaint();
    }

    /*
     * Utility functions
     */

    private Transition getSelectedTransition() {
        // -1 or an index beyond the current model (for example just after setChoices swapped
        // models) gives null instead of an exception.
        int index = choiceList.getSelectedIndex();

        return index >= 0 && index < choices.getSize() ?
            choices.getTransition(index) : null;
    }

    private void setChoices(Vector c) {
        // A fresh model replaces the old one instead of being mutated. The selection is cleared
        // first so no stale index points into the new list.
        choices = new TransitionListModel(c);
        choiceList.clearSelection();
        choiceList.setModel(choices);
    }

    private void updateVariables() {
        // Builds one line per visible variable, formatted as name = value (a variable x holding 3
        // gives "x = 3"), followed by the clock constraints of the state's polyhedron.
        Vector data = new Vector();

        if (visibleState != null) {
            int[] val = visibleState.getVariables();

            for (int i = 0; i < val.length; ++i) {
                if (visible == null || visible[i]) {
                    data.add(getTalvitecSystem().getVariableName(i) + " = " + val[i]);
                }
            }

            Polyhedron p = visibleState.getPolyhedron();

            // showFullDBM picks between listing every constraint and the sufficient subset from
            // getSufficientConstraints.
            if (showFullDBM) {
                p.getAllConstraints(data);
            } else {
                p.getSufficientConstraints(data);
            }
        }

        variables.setListData(data);
    }

    /**
     * Appends a transition at the trace lead and returns whether it was taken. It goes ahead
     * without asking when there is no lead or the lead is the last entry; otherwise it first shows
     * the overwrite warning, and the step is taken only if that dialog returns true.
     */
    private boolean takeTransition(Transition transition) {
        int cursor = traceList.getLeadSelectionIndex();
        if (cursor < 0 ||
            trace.isLast(cursor) ||
            Main.choiceError.show(locale.getString("s_overwriteWarning"))) {
            // A lead on a transition row is moved back to the state before it, so the new
            // transition is attached to a state. For example, lead 3 becomes 2, the transition is
            // added after 2, and index 4, the new state, is selected.
            if (TraceModel.isTransitionIndex(cursor)) {
                --cursor;
            }

            ignore = true;
            try {
                trace.addTransition(cursor, transition);
            } finally {
                ignore = false;
            }

            // The trace changed, so its current choices are shown again, and the lead moves to
            // the new state.
            setChoices(trace.getChoices());
            selectTraceIndex(cursor + 2);
            return true;
        } else {
            return false;
        }
    }

    private void selectTraceIndex(int i) {
        traceList.setSelectedIndex(i);
        traceList.ensureIndexIsVisible(i);
        traceList.revalidate();
    }

    private int getReplayDelay() {
        // Delay in milliseconds is 2 raised to a tenth of the slider value: 60 gives 2^6 = 64 ms,
        // 90 gives 512 ms, and 120 gives 4096 ms.
        return (int)(Math.pow(2., slider.getValue() / 10.0));
    }

    /**
     * Returns an index into choices, or -1 when there is nothing to pick. Without a coverage
     * template, only transitions with a non-null target count; with one, the template supplies the
     * candidates.
     */
    private int pickRandomChoice() {
        Vector idx;

        if (coverage == null) {
            idx = new Vector();

            for (int i = 0; i < choices.getSize(); ++i) {
                if (choices.getTransition(i).getTarget() != null) {
                    idx.add(Integer.valueOf(i));
                }
            }
        } else {
            idx = coverage.getCandidates(choices.transitions);
        }

        if (idx.size() == 0) {
            return -1;
        } else {
            // Uniform pick among the candidates. With three candidates and Math.random() returning
            // 0.7, i = (int)2.1 = 2, and the third candidate's choice index is returned.
            int i = (int)(idx.size() * Math.random());
            return ((Integer)idx.get(i)).intValue();
        }
    }

    @Override
    public final void enableActions() {
        viewProcessesAction.setEnabled(true);
        viewVariablesAction.setEnabled(true);
        viewFullDBMAction.setEnabled(true);
    }

    @Override
    public final void disableActions() {
        viewProcessesAction.setEnabled(false);
        viewVariablesAction.setEnabled(false);
        viewFullDBMAction.setEnabled(false);
    }

    /*
     * Update cycle.
     *
     * Instead of updating the view directly, we declare that an update has to be done
     * by setting the boolean member variables below to `true'. We then schedule an event
     * on the AWT thread where we act on the variables, and set them back to `false'.
     */

    private boolean doUpdateChoices = false;
    /**
     * These flags are set by the request methods and cleared by processUpdates once handled.
     * Several requests before the task runs collapse into one pass.
     */
    private boolean doSelectChoice = false;
    private boolean doUpdateView = false;
    private boolean doUpdateButtons = false;
    private boolean doRandomStep = false;
    private boolean doReplayStep = false;

    /**
     * True while a SimulatorUpdateTask is posted and not yet cleared through clearUpdating, so
     * scheduleUpdate posts at most one task at a time.
     */
    private boolean updating = false;
    /**
     * False while the updater is computing choices for a new currentState. Random steps and choice
     * selection wait until markUpdated sets it back to true.
     */
    private boolean updated = true;

    /**
     * Requests everything except the timer-driven random and replay steps, which are raised only
     * through enableRandomStep and enableReplayStep.
     */
    private void requestUpdate() {
        doUpdateChoices = true;
        doSelectChoice = true;
        doUpdateView = true;
        doUpdateButtons = true;
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        // Posts a task only if none is pending; later requests just add flags for the task already
        // queued.
        if (!updating) {
            updating = true;
            EventQueue.invokeLater(new SimulatorUpdateTask(this));
        }
    }

    public AbstractAction viewProcessesAction = new SimulatorRunAction(this);
    public AbstractAction viewVariablesAction = new SimulatorStopAction(this);
    public AbstractAction viewFullDBMAction = new SimulatorToggleAction(this);
    public AbstractAction selectPrevAction = new SelectPreviousStateAction(this);
    public AbstractAction selectNextAction = new SelectNextStateAction(this);
    public AbstractAction stepAction = new TakeTransitionAction(this);
    public AbstractAction toggleAction = new SelectLeadOrClearAction(this);
    public AbstractAction prevAction = new StepBackAction(this);
    public AbstractAction nextAction = new NextAction(this);
    public AbstractAction firstAction = new FirstAction(this);
    public AbstractAction lastAction = new LastAction(this);
    public AbstractAction replayAction = new ReplayAction(this);
    public AbstractAction randomAction = new RandomAction(this);
    public AbstractAction loadTraceAction = new LoadTraceAction(this);
    public AbstractAction saveTraceAction = new SaveTraceAction(this);
    public AbstractAction exportAction = new ExportAction(this);
    public AbstractAction exportSelectionAction = new ExportSelectionAction(this);
    public AbstractAction markVisitedAction = new MarkVisitedAction(this);
    public AbstractAction coverageAction = new CoverageAction(this);

    /**
     * No-op when no timer runs. Otherwise it stops the shared timer and restores the controls that
     * startReplay or startRandom disabled. Step is re-enabled only if a choice is selected, and
     * trace loading and saving only if a system is present.
     */
    private void stopReplay() {
        if (caller != null) {
            caller.stop();
            caller = null;
            stepAction.setEnabled(getSelectedTransition() != null);
            inspector.getControlComponent().setEnabled(true);
            randomAction.setEnabled(true);
            replayAction.setEnabled(true);
            loadTraceAction.setEnabled(getTalvitecSystem() != null);
            saveTraceAction.setEnabled(getTalvitecSystem() != null);
            replayButton.setSelected(false);
            randomButton.setSelected(false);

            // Re-evaluating buttons makes prev and next, which test caller == null, usable again.
            doUpdateButtons = true;
            scheduleUpdate();
        }
    }

    /**
     * Offers every process with its current visibility and applies the edited mask only if the
     * dialog returns true.
     */
    public static void editVisibleProcesses(Simulator that) {
        String[] comps = new String[that.noOfProcesses];
        boolean[] mask = new boolean[that.noOfProcesses];

        for (int i = 0; i < that.noOfProcesses; ++i) {
            comps[i] = that.getTalvitecSystem().getProcess(i).getName();
            mask[i] = that.views[i].isVisible();
        }

        if (ListPanel.showDialog(that.inspector,
                        locale.getString("s_visibleProcesses"), 
                        comps, 
                        mask)) {
            that.setProcessVisibility(mask);
        }
    }

    /**
     * Nothing happens without a system. The visible array is passed directly, so the dialog's
     * edits land in it and the variable list is rebuilt only if the dialog returns true.
     */
    public static void editVisibleVariables(Simulator that) {
        if (that.getTalvitecSystem() != null) {
            int noOfVariables = that.getTalvitecSystem().getNoOfVariables();
            String[] comps = new String[noOfVariables];

            for (int i = 0; i < noOfVariables; ++i) {
                comps[i] = that.getTalvitecSystem().getVariableName(i);
            }

            if (ListPanel.showDialog((Frame)that.getTopLevelAncestor(),
                            locale.getString("s_visibleVariables"), 
                            comps, 
                            that.visible)) {
                that.updateVariables();
            }
        }
    }

    /**
     * Only stores the flag and returns it; the variable list changes once refreshVariables or the
     * next state change calls updateVariables.
     */
    public static boolean setShowFullDBM(Simulator that, boolean full) {
        return that.showFullDBM = full;
    }

    public static boolean isShowFullDBM(Simulator that) {
        return that.showFullDBM;
    }

    public static void refreshVariables(Simulator that) {
        that.updateVariables();
    }

    public static JList getChoiceList(Simulator that) {
        return that.choiceList;
    }

    public static TransitionListModel getChoices(Simulator that) {
        return that.choices;
    }

    public static Transition getSelectedChoice(Simulator that) {
        return that.getSelectedTransition();
    }

    public static SystemInspector getInspector(Simulator that) {
        return that.inspector;
    }

    public static boolean takeTransition(Simulator that, Transition t) {
        return that.takeTransition(t);
    }

    public static int getLeadSelectionIndex(Simulator that) {
        return that.traceList.getLeadSelectionIndex();
    }

    public static TraceModel getTrace(Simulator that) {
        return that.trace;
    }

    public static void selectTraceIndex(Simulator that, int i) {
        that.selectTraceIndex(i);
    }

    public static Timer getCaller(Simulator that) {
        return that.caller;
    }

    /**
     * Starts replay only when no timer is running. Replay stays enabled so the same action can
     * stop it, while random, load, save, prev, next, step and the inspector's control component
     * are disabled until stopReplay.
     */
    public static void startReplay(Simulator that) {
        if (that.caller == null) {
            that.replayAction.setEnabled(true);
            that.randomAction.setEnabled(false);
            that.loadTraceAction.setEnabled(false);
            that.saveTraceAction.setEnabled(false);
            that.prevAction.setEnabled(false);
            that.nextAction.setEnabled(false);
            that.stepAction.setEnabled(false);
            that.inspector.getControlComponent().setEnabled(false);
            // The delay is read once from the slider here; moving the slider while replay runs
            // does not change this timer in the code shown.
            that.caller = new Timer(that.getReplayDelay(), new ReplayTimerListener(that));
            that.caller.start();
            that.replayButton.setSelected(true);
        }
    }

    public static void stopReplay(Simulator that) {
        that.stopReplay();
    }

    /**
     * Mirror of startReplay for random runs: randomAction stays enabled and replayAction is
     * disabled, and the timer drives RandomTimerListener instead.
     */
    public static void startRandom(Simulator that) {
        if (that.caller == null) {
            int delay = that.getReplayDelay();
            that.replayAction.setEnabled(false);
            that.randomAction.setEnabled(true);
            that.loadTraceAction.setEnabled(false);
            that.saveTraceAction.setEnabled(false);
            that.prevAction.setEnabled(false);
            that.nextAction.setEnabled(false);
            that.stepAction.setEnabled(false);
            that.inspector.getControlComponent().setEnabled(false);
            that.caller = new Timer(delay, new RandomTimerListener(that));
            that.caller.start();
            that.randomButton.setSelected(true);
        }
    }

    /**
     * Opens a trace file and loads it against the current system, then selects the first entry.
     * FileNotFoundException must be caught before IOException, its superclass. Any other exception
     * is treated as a trace that does not fit the system: the view is rebuilt to discard the
     * partial state before the mismatch message.
     */
    public static void loadTrace(Simulator that) {
        try {
            if (that.traceFile.openDialog(locale.getString("s_openTraceFile"))) {
                that.fileName.setText(that.traceFile.getFileName());
                InputStream input = that.traceFile.getInputStream();
                if (input == null) {
                    throw new FileNotFoundException();
                }
                // The stream is closed in finally, so a failed load still releases the file before
                // the error is reported.
                try {
                    that.trace.load(that.getTalvitecSystem(), input);
                } finally {
                    input.close();
                }
                that.selectTraceIndex(0);
            }
        } catch (FileNotFoundException e) {
            Main.infoError.show(locale.getString("s_fileNotFoundError") + " " + that.traceFile.getFileName());
        } catch (IOException e) {
            Main.infoError.show(e.getMessage());
        } catch (ProtocolException e) {
            Main.infoError.show(locale.getString("s_notValidTraceFileError"));
        } catch (Exception e) {
            that.rebuildView();
            Main.infoError.show(locale.getString("trace_mismatch"));
        }
    }

    public static void saveTrace(Simulator that) {
        try {
            // A cancelled dialog ends the save quietly; "xtr" is passed as the extension for the
            // chosen file.
            if (!that.traceFile.saveDialog(locale.getString("s_saveTraceFile"),
                                          "xtr")) {
                return;
            }
            
            that.fileName.setText(that.traceFile.getFileName());
            OutputStream output = that.traceFile.getOutputStream();
            if (output == null) {
                throw new FileNotFoundException();
            }
            try {
                that.trace.save(output);
            } finally {
                output.close();
            }
        } catch (FileNotFoundException e) {
            Main.infoError.show(locale.getString("s_fileNotFoundError") + 
                                 " " + that.traceFile.getFileName());
        } catch (IOException e) {
            Main.infoError.show(e.getMessage());
        }
    }

    public static MscPanel getMsc(Simulator that) {
        return that.msc;
    }

    public static TransitionTracker getCoverageRegistry(Simulator that) {
        return that.covRegistry;
    }

    public static JList getTraceList(Simulator that) {
        return that.traceList;
    }

    public static int setLastSelectedTrans(Simulator that, int trans) {
        return that.last_selected_trans = trans;
    }

    
    public static JPanel getMainArea(Simulator that) {
        return that.mainArea;
    }

    public static int getNoOfProcesses(Simulator that) {
        return that.noOfProcesses;
    }
    
    public static TalvitecSystem getTalvitecSystem(Simulator that) {
        return that.getTalvitecSystem();
    }

    public static ProcessPanel[] getProcessPanels(Simulator that) {
        return that.views;
    }

    /**
     * The static methods from here on expose private state and operations to the helper classes in
     * editor.view, which receive this simulator as their argument.
     */
    public static void rebuildView(Simulator that) {
        that.rebuildView();
    }

    /**
     * Redraws views and buttons without recomputing the choice list.
     */
    public static void requestViewUpdate(Simulator that) {
        that.doUpdateView = true;
        that.doUpdateButtons = true;
        that.scheduleUpdate();
    }

    /**
     * Same as requestUpdate; it sets the four flags through the instance passed in.
     */
    public static void requestChoiceUpdate(Simulator that) {
        that.doSelectChoice = true;
        that.doUpdateChoices = true;
        that.doUpdateButtons = true;
        that.doUpdateView = true;
        that.scheduleUpdate();
    }

    public static int getReplayDelay(Simulator that) {
        return that.getReplayDelay();
    }

    public static CoverageTemplate getCoverage(Simulator that) {
        return that.coverage;
    } 

    /**
     * Handles the pending flags in a fixed order: random step, replay step, recompute choices,
     * select a choice, refresh the view, refresh buttons. Each stage can raise flags for the
     * stages after it in the same pass.
     */
    public static void processUpdates(Simulator that) {
        // A random step waits until the choice list for the current state is complete. If no
        // candidate exists or the transition is refused, the run stops.
        if (that.doRandomStep && that.updated) {
            int i = that.pickRandomChoice();
            if (i == -1 || !that.takeTransition(that.choices.getTransition(i))) {
                that.stopReplay();
            }
            that.doRandomStep = false;
        }

        if (that.doReplayStep) {
            // Replay moves the lead along the trace. From a state row it goes to the next
            // transition (+1). From a transition row it jumps to the next transition (+2), except
            // from the transition at size-2, where it goes to the final state (+1). With five
            // entries (s0 t1 s2 t3 s4), a lead of 1 moves to 3, and then 3 moves to 4.
            if (!that.trace.isLast(that.traceList.getLeadSelectionIndex())) {
                if (!TraceModel.isStateIndex(that.traceList.getLeadSelectionIndex())) {
                    if (that.traceList.getLeadSelectionIndex() != that.trace.getSize() - 2) {
                        that.selectTraceIndex(that.traceList.getLeadSelectionIndex() + 2);
                    } else {
                        that.selectTraceIndex(that.traceList.getLeadSelectionIndex() + 1);
                    }
                } else {
                    that.selectTraceIndex(that.traceList.getLeadSelectionIndex() + 1);
                }
            }

            // Once the lead reaches the last entry, replay stops on its own.
            if (that.trace.isLast(that.traceList.getLeadSelectionIndex())) {
                that.stopReplay();
            }
            that.doReplayStep = false;
        }

        if (that.doUpdateChoices) {
            int idx = that.traceList.getLeadSelectionIndex();
            SystemState s;

            // A lead on a transition is moved back one to reach its source state. An empty trace
            // or a missing lead gives no current state.
            if (idx >= 0 && idx < that.trace.getSize()) {
                if (TraceModel.isTransitionIndex(idx)) {
                    --idx;
                }
                s = (SystemState)that.trace.getElementAt(idx);
            } else {
                s = null;
            }

            // Choices are recomputed only when the state object changes. The list is emptied
            // first, and updated stays false until the updater has finished.
            if (that.currentState != s) {
                that.currentState = s;
                that.setChoices(new Vector());

                if (s != null) {
                    that.updated = false;
                    that.updater.update();
                } else {
                    that.updated = true;
                }
            }

            that.doUpdateChoices = false;
            // Forces a fresh choice selection for the newly computed list.
            that.doSelectChoice = true;
        }

        if (that.doSelectChoice && that.updated) {
            int idx = that.traceList.getLeadSelectionIndex();
            int i = -1;

            if (idx >= 0 && idx < that.trace.getSize()) {
                // At the last entry a random choice is preselected as a suggestion. On a
                // transition row, the matching choice is selected. On any other state row nothing
                // is selected.
                if (that.trace.isLast(idx)) {
                    i = that.pickRandomChoice();
                } else if (!TraceModel.isStateIndex(idx)) {
                    i = that.choices.indexOf(that.trace.getTransition(idx));
                }

                if (i >= 0 && i < that.choices.getSize()) {
                    that.choiceList.setSelectedIndex(i);
                    that.choiceList.ensureIndexIsVisible(i);
                    that.choiceList.revalidate();
                } else {
                    that.choiceList.clearSelection();
                }
            }

            that.doSelectChoice = false;
            that.doUpdateView = true;
            that.doUpdateButtons = true;
        }

        if (that.doUpdateView) {
            Transition choice;
            // The selected choice decides what is shown. Its source state is drawn with the
            // variables in blue; without a selection, the current state is drawn in black.
            int index = that.choiceList.getSelectedIndex();

            if (index >= 0 && index < that.choices.getSize()) {
                choice = that.choices.getTransition(index);
            } else {
                choice = null;
            }

            SystemState s;
            if (choice != null) {
                s = choice.getSource();
                that.variables.setForeground(new Color(49, 101, 255));
            } else {
                s = that.currentState;
                that.variables.setForeground(Color.BLACK);
            }
                
            if (that.visibleState != s) {
                that.visibleState = s;
                
                //update process views
                if (that.visibleState != null) {
                    SystemLocation[] nl = s.getLocationVector();
                    // Assumes the location vector has one entry per process, in the same order as
                    // views.
                    for (int i = 0; i < that.noOfProcesses; ++i) {
                        that.views[i].setActiveLocation(nl[i].getLocation());
                    }
                } else {
                    for (ProcessPanel view: that.views) {
                        view.setActiveLocation(null);
                    }
                }
                
                that.updateVariables();
            }

            // All edge highlights are cleared first, then only the edges of the selected choice
            // are set, on the panel of each edge's process.
            for (ProcessPanel view: that.views) {
                view.setActiveEdge(null);
            }
                
            if (choice != null) {
                SystemEdge[] edges = choice.getEdges();
                for (int i = 0; i < edges.length; ++i) {
                    SystemEdge se = edges[i];
                    that.views[se.getProcess().getIndex()].setActiveEdge(se.getEdge());
                }
            }
                
            if (that.trace.getSize() > 0) {
                int cur = that.traceList.getLeadSelectionIndex();
                // Rounds the lead down to an even index, since the lead's state and the transition
                // after it share one position: 4 gives 4, 5 gives 4, and -1 (no lead) gives -2.
                int lead = (cur|1) - 1; //make it even
                        
                // Coverage moves between the old and new even positions. Moving from 2 to 6
                // applies the transitions at 4 and 6. Moving from 6 to 2 reverts 4 and 6. Indices
                // at or past the trace size are skipped.
                if (lead > that.last_selected_trans) {
                    for (int i = that.last_selected_trans + 2; i <= lead; i += 2) { //increasing replays
                        if (i < that.trace.getSize()) {   
                            that.covRegistry.applyPartialTransition(that.trace.getTransition(i));
                        }
                    }
                } else if (lead < that.last_selected_trans) {
                    for (int i = lead + 2; i <= that.last_selected_trans; i +=2) {
                        if (i < that.trace.getSize()) {
                            that.covRegistry.revertPartialTransition(that.trace.getTransition(i));
                        }
                    }
                }

                that.last_selected_trans = lead;
            } else {
                // -2 matches the value the even rounding gives for no lead, so coverage replays
                // from the start once a trace appears.
                that.last_selected_trans = -2;
            }
                
            that.doUpdateView = false;
        }

        if (that.doUpdateButtons) {
            int trace = that.traceList.getLeadSelectionIndex();
            int choice = that.choiceList.getSelectedIndex();
                    
            // Manual navigation and stepping are enabled only while no timer is running. Prev
            // needs a lead past the first entry, next needs a lead before the end, and step needs
            // a valid selected choice.
            that.prevAction.setEnabled(trace > 0 && that.caller == null);
            that.nextAction.setEnabled(!that.trace.isLast(trace) && that.caller == null);
            that.stepAction.setEnabled(choice >= 0 && choice < that.choices.getSize() && that.caller == null);

            that.doUpdateButtons = false;
        }
    }

    /**
     * Resets updating whatever the argument, so the next scheduleUpdate can post a new task;
     * returns false.
     */
    public static boolean clearUpdating(Simulator that, boolean updating) {
        return that.updating = false;
    }

    /**
     * Marks a replay step for the next processUpdates pass; the argument is not used, and true is
     * returned.
     */
    public static boolean enableReplayStep(Simulator that, boolean state) {
        return that.doReplayStep = true;
    }

    public static void scheduleUpdate(Simulator that) {
        that.scheduleUpdate();
    }

    /**
     * Marks a random step; processUpdates takes it only once updated is true.
     */
    public static boolean enableRandomStep(Simulator that, boolean state) {
        return that.doRandomStep = true;
    }

    public static ResourceBundle getLocaleBundle() {
        return locale;
    }

    public static SystemState getCurrentState(Simulator that) {
        return that.currentState;
    }

    public static Selection getSystem(Simulator that) {
        return that.system;
    }

    /**
     * Sets updated to true regardless of the argument, releasing the waiting random step and
     * choice selection on the next processUpdates pass.
     */
    public static boolean markUpdated(Simulator that, boolean updated) {
        return that.updated = true;
    }

    public static void setChoices(Simulator that, Vector choices) {
        that.setChoices(choices);
    }
}
