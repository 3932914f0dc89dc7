/*
 * Drags the selection together with the pressed element. The constructor pins default-placed
 * labels to explicit coordinates and records the press offset. The first dragTo creates the
 * MoveCommand from the selection and takes the snapped start as reference; each call then moves by
 * the snapped difference, and finishDrag commits. The command is created only in dragTo, so
 * finishDrag relies on at least one dragTo having run.
 */
package editor.view;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.MoveCommand;
import com.talvitec.model.core2.Property;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Moves the selected elements: each drag snaps (position - offset) and moves them by the change
 * since the last step.
 */
class MoveTool extends DragHandler {
    Element element;
    double offsetX, offsetY;
    Command command;
    private final Point2D start;
    private int lastX, lastY;

    MoveTool(EditorCanvas c, int id, Point2D start) {
        super(c);
        this.start = start;
        element = (Element)c.editor.view.getElement(id);
        Vector moved = c.editor.view.getSelection();
        // The pressed element is added to the list whose labels get pinned below.
        moved.add(element);
        for (Object o : moved) {
            // A label drawn at its default place gets that place, so that it can move on its own.
            Element e = (Element)o;
            if (e instanceof Property && e.getPropertyValue("x") == null
                && (e.getParent() instanceof Location || e.getParent() instanceof Edge)) {
                Point2D p = GraphRenderer.labelPosition((Property)e);
                e.setProperty("x", (int)p.getX());
                e.setProperty("y", (int)p.getY());
            }
        }
        // The offset keeps the grabbed point under the pointer: a press at (105, 62) on an element
        // at (100, 50) gives (5, 12).
        offsetX = start.getX() - element.getX();
        offsetY = start.getY() - ElementDrawerBase.y(element);
    }

    private int snapped(double v) {
        // Snaps the element's anchor position, not the pointer.
        return (int)(canvas.editor.isSnapEnabled() ? canvas.editor.snap(v) : v);
    }

    protected void createCommand(Document d, Vector selection) {
        command = new MoveCommand(selection);
    }

    protected void moveBy(int dx, int dy) {
        ((MoveCommand)command).move(dx, dy);
    }

    void dragTo(Point2D p) {
        if (command == null) {
            createCommand(canvas.editor.currentTemplate.getDocument(), canvas.editor.view.getSelection());
            // The reference is where the anchor snaps at the press, so the first move is measured
            // from a snapped position.
            lastX = snapped(start.getX() - offsetX);
            lastY = snapped(start.getY() - offsetY);
        }
        int x = snapped(p.getX() - offsetX), y = snapped(p.getY() - offsetY);
        // Equal snapped positions skip moveBy, so motion that snaps to the same point sends no
        // move.
        if (x != lastX || y != lastY) {
            moveBy(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
        }
        // Scrolls so the pointer itself, not the moved elements, stays visible.
        canvas.editor.view.makeVisible(p.getX(), p.getY(), 0, 0);
    }

    void finishDrag(MouseEvent e, Point2D p) {
        command.commit();
    }
}
