package editor.view;

import com.talvitec.model.core2.InsertElementCommand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/** A tool of the tool bar; the canvas hands it the mouse in model coordinates. */
abstract class EditorTool {
    protected InsertElementCommand command;
    private final EditorPane host;

    EditorTool(EditorPane host) {
        this.host = host;
    }

    /** The name, also the tool bar's action command. */
    public abstract String getToolName();

    public void mousePressed(MouseEvent e, Point2D p) {
    }

    public void mouseMoved(Point2D p) {
    }

    /** Moves what the command inserts to the snapped point. */
    public void mouseDragged(MouseEvent e, Point2D p) {
        // Only moves while an insertion is in progress.
        if (command != null) {
            double x = p.getX(), y = p.getY();
            if (host.isSnapEnabled()) {
                x = host.snap(x);
                y = host.snap(y);
            }
            // Truncation to int loses nothing once snapped, as values are then whole multiples of
            // 10.
            command.move((int)x, (int)y);
        }
    }

    public void mouseReleased(MouseEvent e, Point2D p) {
        if (command != null) {
            // Cleared after commit so a later release does not commit it again.
            command.commit();
            command = null;
        }
    }
}
