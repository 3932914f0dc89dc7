package editor.view;

import com.talvitec.gui.Main;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.Translator;
import com.talvitec.model.core2.AbstractTemplate;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.Prechart;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * One editor for a template or a chart: it owns the model (currentTemplate, document), the view,
 * the canvas, the painter and the active tool. A subclass sets painter (and may set canvas) and
 * then calls initialize().
 */
public class EditorPane extends JPanel implements ToolListener {
    public Controller controller;
    public Document document;
    public ElementPainter painter;
    public EditorCanvas canvas;
    public EditorView view;
    public AbstractTemplate currentTemplate;
    /** The tree's selection, kept in step with the canvas selection (may be null). */
    public Selection selection;
    EditorTool tool;
    private EditorTool[] tools = new EditorTool[0];
    protected final Simulator simulator;
    protected final String name;
    protected final Translator translator;
    private final PropertyListener propertyListener = new PropertyListener(this);

    /**
     * A subclass using this must set painter, and may set canvas, before calling initialize.
     */
    public EditorPane(Simulator simulator, String name, Translator translator) {
        super(new BorderLayout());
        this.simulator = simulator;
        this.name = name;
        this.translator = translator;
    }

    /** The template editor of the Editor tab, with its tool bar. */
    public EditorPane(Controller controller) {
        // The template editor has no simulator, name or translator.
        this(null, null, null);
        this.controller = controller;
        GraphRenderer renderer = new GraphRenderer(10);
        // One GraphRenderer draws both locations and edges; edge grips get their own renderer.
        painter = new ElementPainter(this, templateRenderers(renderer, renderer, new EdgeEndpointSelector(4)));
        // initialize needs painter set, since it hands the renderers the view and canvas.
        initialize();
        tools = new EditorTool[] {new SelectLocationTool(this), new SelectTransitionTool(this)};
        // Names must match the tools' getToolName; "selection-tool" matches none, which leaves
        // tool null, the selection mode.
        ToolSelector bar = new ToolSelector("selection-tool", "select-location-tool", "select-transition-tool");
        bar.addToolListener(this);
        bar.addSeparator();
        bar.add(new ApplyAction(this)).setText(ErrorDescriber.bundle.getString("apply"));
        bar.add(new RunAction(this)).setText(ErrorDescriber.bundle.getString("run"));
        bar.add(new CommandAction(this)).setText(ErrorDescriber.bundle.getString("repaint"));
        add(bar, BorderLayout.NORTH);
        // F5 runs while focus is anywhere inside this pane.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F5"), "run");
        getActionMap().put("run", new ControllerRunAction(controller));
    }

    /** The renderers of the template kinds in drawing order (the end grips left out when null). */
    static Map templateRenderers(ElementDrawerBase locations, ElementDrawerBase edges, ElementDrawerBase grips) {
        // Insertion order is drawing order: edge parts, then location parts, then grips on top;
        // hit tests walk it backwards, so grips are tried first.
        Map map = new LinkedHashMap();
        for (EdgePart kind : new EdgePart[] {EdgePart.TRANSITION, EdgePart.NAIL, EdgePart.SELECT, EdgePart.GUARD,
                                             EdgePart.SYNC, EdgePart.ASSIGNMENT, EdgePart.PROBABILITY}) {
            map.put(kind, edges);
        }
        for (EdgePart kind : new EdgePart[] {EdgePart.LOCATION, EdgePart.BRANCH_POINT, EdgePart.STATENAME,
                                             EdgePart.INVARIANT, EdgePart.EXPONENTIALRATE}) {
            map.put(kind, locations);
        }
        if (grips != null) {
            map.put(EdgePart.START, grips);
            map.put(EdgePart.END, grips);
        }
        return map;
    }

    /** Builds the canvas (unless the subclass did) and the view. */
    protected void initialize() {
        // Only a canvas built here gets the editing input; a subclass's canvas keeps whatever
        // input it installed.
        if (canvas == null) {
            canvas = new EditorCanvas(this);
            canvas.listen();
        }
        view = new EditorView(this);
        // Must follow the view's creation, since paint hands owner.view to every renderer.
        painter.paint(canvas);
        add(new JScrollPane(canvas), BorderLayout.CENTER);
    }

    public void setTemplate(AbstractTemplate t) {
        // The listener leaves the old template so only changes of the shown one reach this pane.
        if (currentTemplate != null) {
            currentTemplate.removeListener(propertyListener);
        }
        currentTemplate = t;
        document = t.getDocument();
        t.addListener(propertyListener);
        view.setTemplate(t);
        canvas.model = t;
        // Reset so the extent of the previous template does not carry over into the new bounds.
        canvas.minX = canvas.minY = canvas.maxX = canvas.maxY = 0;
        canvas.contentChanged();
    }

    /** Selects an element of the shown template, unless it or one of its labels is selected already. */
    public void select(Element e) {
        // A selected label counts as its owner being selected.
        for (Object s : view.getSelection()) {
            if (s == e || ((Element)s).getParent() == e) {
                return;
            }
        }
        // Picks the first kind the element has (an edge's TRANSITION); -1 when it has none clears
        // the selection.
        view.selectElement(view.getId(e, EditorView.kindsOf(e).toArray()));
    }

    public void execute() {
        controller.run();
    }

    public void toolChanged(ToolEvent e) {
        // An insertion still in progress is canceled when the tool changes.
        if (tool != null && tool.command != null) {
            tool.command.cancel();
            tool.command = null;
        }
        tool = null;
        for (EditorTool t : tools) {
            // If no tool matches, tool stays null and the canvas acts as the selection tool.
            if (t.getToolName().equals(((ToolSelector)e.getSource()).getSelectedTool())) {
                tool = t;
            }
        }
        view.setHighlighted(-1);
    }

    /** The active tool has finished its work. */
    void toolDone() {
        view.setHighlighted(-1);
        canvas.repaint();
    }

    /** The click that ends an edge in free space. */
    static boolean isFinishClick(MouseEvent e) {
        return e.getClickCount() >= 2;
    }

    /** The editor always snaps to the grid. */
    public boolean isSnapEnabled() {
        return true;
    }

    /** Rounds to the grid of 10. */
    public double snap(double v) {
        // Math.round rounds halves up: 14 gives 10, 15 gives 20, -15 gives -10.
        return Math.round(v / 10) * 10;
    }

    /** Lays out the prechart box again. */
    void updatePrechart(Prechart p) {
        view.refresh();
    }

    /** Saves the shown template or chart through FileSaveAction in a dialog. */
    public void save() {
        FileSaveAction panel = new FileSaveAction(canvas, translator);
        if (JOptionPane.showConfirmDialog(this, panel, ErrorDescriber.bundle.getString("save"),
                                          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            try {
                panel.saveTo(new File(panel.pathField.getText()));
            } catch (FileNotFoundException ex) {
                Main.infoError.show(ex.getMessage());
            }
        }
    }
}
