package editor.view;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.AbstractTemplate;
import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.lsc.Condition;
import com.talvitec.model.core2.lsc.Cut;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.LscTemplate;
import com.talvitec.model.core2.lsc.Message;
import com.talvitec.model.core2.lsc.Prechart;
import com.talvitec.model.core2.lsc.Update;

import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Maps each drawn part, an element plus its kind (an EdgePart or an LscElementType), to an int id
 * and back, keeps the rows of elements of each kind, and handles hit tests, selection and
 * highlight. The rows are built again after every change of the template.
 */
public class EditorView extends AbstractEventListener {
    /** The part kinds of each element class, and of each label name. */
    private static final Map<Object, List<Object>> KINDS = new HashMap<Object, List<Object>>();

    static {
        Object[] kinds = {Location.class, EdgePart.LOCATION, BranchPoint.class, EdgePart.BRANCH_POINT,
            Nail.class, EdgePart.NAIL, InstanceLine.class, LscElementType.INSTANCE, Message.class, LscElementType.MESSAGE,
            Update.class, LscElementType.UPDATE, Condition.class, LscElementType.CONDITION, Prechart.class,
            LscElementType.PRECHART, Cut.class, LscElementType.CUT, "name", EdgePart.STATENAME, "invariant",
            EdgePart.INVARIANT, "exponentialrate", EdgePart.EXPONENTIALRATE, "select", EdgePart.SELECT, "guard",
            EdgePart.GUARD, "synchronisation", EdgePart.SYNC, "assignment", EdgePart.ASSIGNMENT, "probability",
            EdgePart.PROBABILITY, "message", LscElementType.MESSAGELABEL};
        // The array holds key, kind pairs, so its length must stay even.
        for (int i = 0; i < kinds.length; i += 2) {
            KINDS.put(kinds[i], Arrays.asList(kinds[i + 1]));
        }
        // Edges have three kinds, so they are added outside the pair table.
        KINDS.put(Edge.class, Arrays.<Object>asList(EdgePart.TRANSITION, EdgePart.START, EdgePart.END));
    }

    final EditorPane editor;
    AbstractTemplate template;
    /**
     * parts and ids are never cleared, not even by setTemplate, so an id keeps naming the same
     * part for the life of the view.
     */
    private final ArrayList<Object[]> parts = new ArrayList<Object[]>();
    private final HashMap<List<Object>, Integer> ids = new HashMap<List<Object>, Integer>();
    private Map<Object, ElementRow> rows;
    /**
     * Keeps ids in the order they were selected.
     */
    final LinkedHashSet<Integer> selected = new LinkedHashSet<Integer>();
    private int highlighted = -1;

    EditorView(EditorPane editor) {
        this.editor = editor;
    }

    /** The kinds of the parts an element has (a location's name only is a label among names). */
    static List<Object> kindsOf(Element e) {
        Object key = e instanceof Property ? ((Property)e).getName() : e.getClass();
        // A "name" label has a kind only under a location; any other name gets none.
        if (KINDS.containsKey(key) && !(key.equals("name") && !(e.getParent() instanceof Location))) {
            return KINDS.get(key);
        }
        return Collections.emptyList();
    }

    void setTemplate(AbstractTemplate t) {
        if (template != null) {
            template.removeListener(this);
            // Renderers are detached from the old template before being attached to the new one.
            for (Object r : editor.painter.renderers.values()) {
                ((ElementDrawerBase)r).detach(template);
            }
        }
        template = t;
        selected.clear();
        highlighted = -1;
        // Null makes rows() rebuild on next use.
        rows = null;
        t.addListener(this);
        for (Object r : editor.painter.renderers.values()) {
            ((ElementDrawerBase)r).attach(t);
        }
    }

    public Object getElementType(int id) {
        return parts.get(id)[1];
    }

    public Object getElement(int id) {
        return parts.get(id)[0];
    }

    /** The id of the element's part of the first of the kinds that it has; -1 if none. */
    public int getId(Object element, Object... kinds) {
        if (element == null) {
            return -1;
        }
        List<Object> own = kindsOf((Element)element);
        for (Object kind : kinds) {
            if (own.contains(kind)) {
                // The key is the element and kind pair; lists compare by equals, so equal pairs
                // share an id.
                List<Object> key = Arrays.asList(element, kind);
                Integer id = ids.get(key);
                if (id == null) {
                    // Ids are handed out densely from 0, so each is an index into parts.
                    id = parts.size();
                    parts.add(new Object[] {element, kind});
                    ids.put(key, id);
                }
                return id;
            }
        }
        return -1;
    }

    /** The row of a kind (empty when no renderer draws that kind). */
    ElementRow getRow(Object kind) {
        ElementRow row = rows().get(kind);
        // The empty row for an undrawn kind is not cached.
        return row != null ? row : new ElementRow(kind, new Element[0]);
    }

    Map<Object, ElementRow> rows() {
        if (rows == null) {
            final Map<Object, ArrayList<Element>> lists = new LinkedHashMap<Object, ArrayList<Element>>();
            // Rows are keyed in the renderers' order, so they keep the drawing order.
            for (Object kind : editor.painter.renderers.keySet()) {
                lists.put(kind, new ArrayList<Element>());
            }
            if (template != null) {
                template.acceptSafe(new AbstractVisitor() {
                    public void visitElement(Element e) {
                        for (Object kind : kindsOf(e)) {
                            if (lists.containsKey(kind)) {
                                lists.get(kind).add(e);
                            }
                        }
                    }

                    public void visitNode(Node n) {
                        // Nodes are collected like elements before their children are visited.
                        visitElement(n);
                        super.visitNode(n);
                    }
                });
            }
            rows = new LinkedHashMap<Object, ElementRow>();
            for (Object kind : lists.keySet()) {
                rows.put(kind, new ElementRow(kind, lists.get(kind).toArray(new Element[0])));
            }
            // rows is set before any bounds are computed, so a renderer that calls getRow here
            // gets these rows instead of starting a rebuild.
            for (ElementRow row : rows.values()) {
                for (int i = 0; i < row.elements.length; ++i) {
                    ((ElementDrawerBase)editor.painter.renderers.get(row.kind)).computeBounds(row, row.elements[i], i);
                }
            }
        }
        return rows;
    }

    /** The union of the bounds of everything drawn. */
    Rectangle2D getBounds() {
        Rectangle2D all = null;
        for (ElementRow row : rows().values()) {
            for (int i = 0; i < row.elements.length; ++i) {
                Rectangle2D b = row.getBounds(i);
                if (b != null) {
                    // Cloning the first bound keeps the union from changing a row's cached
                    // rectangle.
                    all = all == null ? (Rectangle2D)b.clone() : all.createUnion(b);
                }
            }
        }
        // With nothing drawn, the bounds are an empty rectangle at the origin.
        return all != null ? all : new Rectangle2D.Double();
    }

    /** The id of the topmost part of the given kinds (of every drawn kind if none given) at a point. */
    public int findElementIndex(double x, double y, Object... kinds) {
        if (kinds.length == 0) {
            List<Object> all = new ArrayList<Object>(editor.painter.renderers.keySet());
            // The last kind drawn is on top, so it is tested first; within a row the last element
            // is tested first too.
            Collections.reverse(all);
            kinds = all.toArray();
        }
        for (Object kind : kinds) {
            ElementDrawerBase r = (ElementDrawerBase)editor.painter.renderers.get(kind);
            ElementRow row = getRow(kind);
            // A kind with no renderer is skipped.
            for (int i = row.elements.length - 1; r != null && i >= 0; --i) {
                if (r.hitTest(row, i, x, y)) {
                    return getId(row.elements[i], kind);
                }
            }
        }
        return -1;
    }

    /** Selects this part alone (-1 clears the selection). */
    public void selectElement(int id) {
        selected.clear();
        addSelection(id);
    }

    /**
     * Adds a part to the selection: a location brings its labels and the edges among the selected,
     * an edge its labels and nails.
     */
    void addSelection(int id) {
        add(id);
        editor.canvas.repaint();
        if (editor.selection != null) {
            // With the selection cleared the tree shows the template; a label climbs to its
            // nearest owning Node.
            Element e = id >= 0 ? (Element)getElement(id) : template;
            while (e != null && !(e instanceof Node)) {
                e = e.getParent();
            }
            editor.selection.setValue(e);
        }
    }

    private void add(int id) {
        // add returns false for a part already selected, which ends the recursion when locations
        // and edges pull each other in.
        if (id >= 0 && selected.add(id)) {
            Object kind = getElementType(id);
            if (kind == EdgePart.LOCATION || kind == EdgePart.BRANCH_POINT || kind == EdgePart.TRANSITION) {
                ((Element)getElement(id)).acceptSafe(new ElementVisitor(editor.canvas) {
                    public void addId(int part) {
                        add(part);
                    }

                    public boolean acceptId(int part) {
                        return selected.contains(part);
                    }
                });
            }
        }
    }

    public boolean isSelected(Element e, Object kind) {
        // A part that never got an id cannot be selected.
        Integer id = ids.get(Arrays.asList(e, kind));
        return id != null && selected.contains(id);
    }

    /** The selected elements, each once. */
    public Vector getSelection() {
        Vector v = new Vector();
        for (int id : selected) {
            // One element may be selected under several kinds, such as an edge and its grip; it is
            // listed once.
            if (!v.contains(getElement(id))) {
                v.add(getElement(id));
            }
        }
        return v;
    }

    /** Highlights one part (-1 clears it) through the renderer of its kind. */
    public void setHighlighted(int id) {
        if (id != highlighted) {
            // The old part is unmarked before the new one is marked.
            mark(highlighted, false);
            highlighted = id;
            mark(id, true);
        }
    }

    private void mark(int id, boolean on) {
        if (id >= 0) {
            ElementDrawerBase r = (ElementDrawerBase)editor.painter.renderers.get(getElementType(id));
            ElementRow row = getRow(getElementType(id));
            // -1 when the element is no longer in its row, and then nothing is marked.
            int i = row.indexOf((Element)getElement(id));
            if (r != null && i >= 0) {
                r.setHighlighted(row, i, on);
            }
        }
    }

    /** Scrolls the rectangle (model coordinates) into view. */
    public void makeVisible(double x, double y, double w, double h) {
        editor.canvas.scrollRectToVisible(editor.canvas.toView(new Rectangle2D.Double(x, y, w, h)));
    }

    /** Lays the template out again and repaints it. */
    void refresh() {
        rows = null;
        editor.canvas.contentChanged();
    }

    /**
     * Renderers hear of the change before the rows are rebuilt.
     */
    public void afterInsertion(Node parent, Node child) {
        for (Object r : editor.painter.renderers.values()) {
            ((ElementDrawerBase)r).elementAdded(child);
        }
        refresh();
    }

    public void beforeRemoval(Node parent, Node child) {
        for (Object r : editor.painter.renderers.values()) {
            ((ElementDrawerBase)r).elementRemoved(child);
        }
        refresh();
    }

    /** Writes one chart as a model file. */
    public static void writeLsc(LscTemplate t, OutputStream o, FileChooserPanel parent, Properties opts) {
        Document.write(o, t);
    }
}
