package editor.view;

import com.talvitec.model.core2.AbstractTemplate;
import com.talvitec.model.core2.Element;

import java.awt.Graphics2D;

/** The base of every per-kind renderer; the painter gives it the pane's view and canvas. */
public abstract class ElementDrawerBase {
    protected final int size;
    protected EditorView view;
    protected EditorCanvas component;

    public ElementDrawerBase(int n) {
        size = n;
    }

    /**
     * Until the painter calls this, view and component are null.
     */
    void install(EditorView v, EditorCanvas c) {
        view = v;
        component = c;
    }

    /** The "y" of an element, 0 when it has none. */
    static int y(Element e) {
        return e.getInt("y");
    }

    public abstract void draw(ElementRow r, int i, Graphics2D g);

    public boolean hitTest(ElementRow r, int i, double x, double y) {
        // computeBounds must have set this slot's bounds first, since a null bound throws here.
        return r.getBounds(i).contains(x, y);
    }

    /**
     * Must call setBounds on the row for slot i.
     */
    public abstract void computeBounds(ElementRow r, Element e, int i);

    /** The hooks below do nothing unless a renderer needs them. */
    public void setHighlighted(ElementRow r, int i, boolean on) {
    }

    public void elementAdded(Element e) {
    }

    public void elementRemoved(Element e) {
    }

    public void attach(AbstractTemplate t) {
    }

    public void detach(AbstractTemplate t) {
    }
}
