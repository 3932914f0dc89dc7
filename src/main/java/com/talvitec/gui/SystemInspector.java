/*
 * Builds the main window around one Document and keeps a compiled TalvitecSystem in step with it.
 * A listener on the document sets the dirty flag on insertions, removals and most property
 * changes. compile submits a Compilation to the connection's executor only when the flag is set.
 * The Compilation compiles on the engine thread, then on the event thread it publishes the
 * problems, stores the system in the Selection shared with the simulator, and fills the item list.
 * Compiles happen at construction, on recompile, and when any tab other than the editor is chosen.
 */
package com.talvitec.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.talvitec.engine.Engine;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.gui.verifier.Verifier;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.lsc.LscTemplate;
import com.talvitec.model.system.TalvitecSystem;

import editor.view.ColoredCellRenderer;
import editor.view.ConnectionContext;
import editor.view.Controller;
import editor.view.EditorPane;
import editor.view.EngineTask;
import editor.view.InspectorUpdateTask;
import editor.view.LscPane;
import editor.view.ProblemTableModel;
import editor.view.Selection;
import editor.view.ShowInspectorAction;
import editor.view.TemplateTree;

/**
 * The main window: the editor, simulator and verifier tabs, the server panel and the item list.
 * Choosing the simulator or verifier tab compiles the document once it has changed.
 */
public class SystemInspector extends JFrame implements ChangeListener {
    private static ResourceBundle locale = ResourceBundle.getBundle("locale.SystemInspector");

    private final Document document;
    /**
     * Made with this window; connected at the end of the constructor and disconnected when the
     * window closes.
     */
    private final ConnectionContext executor = new ConnectionContext(this);
    /** The compiled system, a TalvitecSystem; null while the document has errors. */
    private final Selection system = new Selection();
    private final ProblemTableModel problems = new ProblemTableModel();
    private final ServerPanel serverPanel = new ServerPanel();
    private final ItemListModel itemModel = new ItemListModel();
    private final JScrollPane itemPane = new JScrollPane(new JList(itemModel));
    private final JTabbedPane tabs = new JTabbedPane();
    private final Simulator simulator;
    private final Verifier verifier;
    /**
     * Starts true, so the compile at the end of the constructor always runs.
     */
    private boolean dirty = true;

    public SystemInspector(Document document) {
        super(locale.getString("si_title"));
        this.document = document;
        // From here on, every insertion, removal or non-"errors" property change sets dirty.
        document.addListener(new DocumentChange(this));

        simulator = new Simulator(this, system);
        verifier = new Verifier(this);
        tabs.addTab(locale.getString("si_editor"), createEditorTab());
        tabs.addTab(locale.getString("si_simulator"), simulator);
        tabs.addTab(locale.getString("si_verifier"), verifier);
        // Added after the three tabs, so selection changes made while adding them do not call
        // stateChanged.
        tabs.addChangeListener(this);

        JPanel side = new JPanel(new BorderLayout());
        side.add(serverPanel, BorderLayout.NORTH);
        side.add(itemPane, BorderLayout.CENTER);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(side, BorderLayout.EAST);

        JMenuBar bar = new JMenuBar();
        JMenu view = new JMenu(locale.getString("si_view"));
        view.add(new ShowInspectorAction(this)).setText(locale.getString("si_showInspector"));
        bar.add(view);
        setJMenuBar(bar);

        // Swing calls window listeners before it applies the close operation, so disconnect runs
        // before the exit.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                executor.disconnect();
            }
        });
        setSize(1100, 750);
        // Must come before compile, which submits work to this executor.
        executor.connect();
        compile();
    }

    /** The chart editor, made when a chart is first selected. */
    private LscPane charts;

    /** The editor tab: the template tree, the editor of the selected template and the problems. */
    private JComponent createEditorTab() {
        // Holds the tree's selected node; the observer below swaps editors to match it.
        final Selection selected = new Selection();
        Selection root = new Selection();
        root.setValue(document);
        final EditorPane templates = new EditorPane(new Controller(this));
        templates.selection = selected;
        final JPanel shown = new JPanel(new BorderLayout());
        shown.add(templates);
        selected.addObserver(new Observer() {
            public void update(Observable o, Object old) {
                // Any selection that is not an Element with a template leaves the editor as it is.
                if (selected.value instanceof Element && ((Element)selected.value).getTemplate() != null) {
                    Element e = (Element)selected.value;
                    EditorPane pane = templates;
                    if (e.getTemplate() instanceof LscTemplate) {
                        // The chart pane is made lazily, named after the first chart template
                        // selected, and reused afterwards.
                        if (charts == null) {
                            charts = new LscPane(null, String.valueOf(e.getTemplate().getPropertyValue("name")), null);
                            charts.selection = selected;
                        }
                        pane = charts;
                    }
                    // Replaces the shown pane only when it differs; after removeAll and add,
                    // revalidate and repaint are needed to lay out and redraw the panel.
                    if (shown.getComponent(0) != pane) {
                        shown.removeAll();
                        shown.add(pane);
                        shown.revalidate();
                        shown.repaint();
                    }
                    // Loads the template only when it changes, then selects the element in it.
                    if (pane.currentTemplate != e.getTemplate()) {
                        pane.setTemplate(e.getTemplate());
                    }
                    pane.select(e);
                }
            }
        });
        JButton save = new JButton(ResourceBundle.getBundle("locale.Editor").getString("save"));
        // Saves whichever pane is shown; LscPane is stored in an EditorPane variable, so the cast
        // holds for both panes.
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((EditorPane)shown.getComponent(0)).save();
            }
        });
        JPanel left = new JPanel(new BorderLayout());
        left.add(new JScrollPane(new TemplateTree(root, selected)), BorderLayout.CENTER);
        left.add(save, BorderLayout.SOUTH);
        JTable table = new JTable(problems);
        // Needs a problem model with at least two columns.
        table.getColumnModel().getColumn(1).setCellRenderer(new ColoredCellRenderer());
        JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, shown);
        top.setDividerLocation(200);
        JSplitPane tab = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, new JScrollPane(table));
        // The top split gets 80% of any extra height.
        tab.setResizeWeight(0.8);
        // Set last, after the observer and panes exist, so the observer runs on the document's
        // first node.
        selected.setValue(document.getFirst());
        return tab;
    }

    /** Compiles the document on the engine thread, unless it is unchanged since the last time. */
    private void compile() {
        if (dirty) {
            // Cleared before submitting, so a change made during the compile sets the flag again
            // and the next compile runs.
            dirty = false;
            executor.submit(new Compilation(this));
        }
    }

    /** Compiles the document again, as the editor's Apply asks. */
    public void recompile() {
        // Forces a compile even when nothing is marked changed.
        dirty = true;
        compile();
    }

    public void stateChanged(ChangeEvent e) {
        // Index 0 is the editor tab; choosing any other tab compiles when the document is dirty.
        if (tabs.getSelectedComponent() != tabs.getComponentAt(0)) {
            compile();
        }
    }

    public ConnectionContext getExecutor() {
        return executor;
    }

    /** Disabled while a simulation runs. */
    public Component getControlComponent() {
        return tabs;
    }

    public TalvitecSystem getSystem() {
        // Null when the last compile produced no system.
        return (TalvitecSystem)system.value;
    }

    public Simulator getSimulator() {
        return simulator;
    }

    public Verifier getVerifier() {
        return verifier;
    }

    public void showSimulator() {
        tabs.setSelectedComponent(simulator);
    }

    public static ServerPanel getServerPanel(SystemInspector that) {
        return that.serverPanel;
    }

    public static ResourceBundle getLocaleBundle() {
        return locale;
    }

    public static ItemListModel getItemModel(SystemInspector that) {
        return that.itemModel;
    }

    public static void showPanels(SystemInspector that, boolean server, boolean items) {
        that.serverPanel.setVisible(server);
        that.itemPane.setVisible(items);
        // Validates so the layout takes in the new visibility at once.
        that.getContentPane().validate();
    }

    /** Marks the document changed. */
    private static final class DocumentChange extends AbstractEventListener {
        private final SystemInspector owner;

        DocumentChange(SystemInspector owner) {
            this.owner = owner;
        }

        @Override
        public void afterInsertion(Node parent, Node child) {
            // Any child inserted anywhere under the document marks it changed.
            owner.dirty = true;
        }

        @Override
        public void beforeRemoval(Node parent, Node child) {
            // Any removal marks it changed, too.
            owner.dirty = true;
        }

        @Override
        public void propertyChanged(Property p, String name, Object oldValue, Object newValue) {
            // The problems put on the elements are not a change of the model.
            owner.dirty |= !name.equals("errors");
        }
    }

    /**
     * Compiles on the engine thread, then shows the problems, the system and its items on the
     * event thread.
     */
    private static final class Compilation extends EngineTask implements Runnable {
        private final SystemInspector owner;
        /**
         * Filled by the engine with the compile's problems.
         */
        private final Vector found = new Vector();
        private TalvitecSystem compiled;

        Compilation(SystemInspector owner) {
            this.owner = owner;
        }

        @Override
        public void run(Engine engine) {
            // Runs on the engine thread; the result and problems are kept in fields, and this same
            // object is then queued on the event thread to publish them.
            compiled = engine.compile(owner.document, found);
            EventQueue.invokeLater(this);
        }

        public void run() {
            owner.problems.setProblems(found, owner.document);
            owner.system.setValue(compiled);
            Vector items = new Vector();
            // The null check in each loop condition gives an empty list when compiling failed. For
            // example, processes P and Q plus variable x give "process P", "process Q", "int x",
            // processes first.
            for (int i = 0; compiled != null && i < compiled.getNoOfProcesses(); ++i) {
                items.add("process " + compiled.getProcess(i).getName());
            }
            for (int i = 0; compiled != null && i < compiled.getNoOfVariables(); ++i) {
                items.add("int " + compiled.getVariableName(i));
            }
            // Run directly, since this method already runs on the event thread.
            new InspectorUpdateTask(owner, items).run();
        }
    }
}
