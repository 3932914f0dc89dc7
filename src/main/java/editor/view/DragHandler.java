package editor.view;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/** One press-drag-release gesture; the canvas calls finishDrag only after a dragTo. */
abstract class DragHandler {
    final EditorCanvas canvas;

    DragHandler(EditorCanvas c) {
        canvas = c;
    }

    abstract void dragTo(Point2D p);

    /**
     * Not called when the button goes up without any dragTo after the press.
     */
    abstract void finishDrag(MouseEvent e, Point2D p);
}
