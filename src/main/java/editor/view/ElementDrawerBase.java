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

    void install(EditorView v, EditorCanvas c) {
        view = v;
        component = c;
    }

    /** The "y" of an element, 0 when it has none. */
    static int y(Element e) {
        Object y = e.getPropertyValue("y");
        return y instanceof Number ? ((Number)y).intValue() : 0;
    }

    public abstract void draw(ElementRow r, int i, Graphics2D g);

    public abstract boolean hitTest(ElementRow r, int i, double x, double y);

    public abstract void computeBounds(ElementRow r, Element e, int i);

    public abstract void setHighlighted(ElementRow r, int i, boolean on);

    public abstract void elementAdded(Element e);

    public abstract void elementRemoved(Element e);

    public abstract void attach(AbstractTemplate t);

    public abstract void detach(AbstractTemplate t);
}
