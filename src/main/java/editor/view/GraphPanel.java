package editor.view;

import com.talvitec.model.core2.AbstractTemplate;

import java.awt.EventQueue;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * A drawing surface whose extent only grows: after a change of its model (a Template or an
 * LscTemplate) one BoundsUpdater is queued.
 */
abstract class GraphPanel extends JComponent {
    AbstractTemplate model;
    boolean pending;
    double minX, minY, maxX, maxY;

    abstract Rectangle2D computeBounds();

    abstract void refreshBounds();

    void contentChanged() {
        repaint();
        // pending stops a burst of changes from queueing more than one BoundsUpdater. It must be
        // cleared again before a later change can queue another.
        if (!pending) {
            pending = true;
            EventQueue.invokeLater(new BoundsUpdater(this));
        }
    }
}
