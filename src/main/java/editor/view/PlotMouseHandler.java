/*
 * Opens the plot's popup menu at the pointer when a mouse event is the popup trigger.
 */
package editor.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the plot's popup menu on a popup trigger.
 */
final class PlotMouseHandler extends MouseAdapter
{
    private PlotView plot;

    PlotMouseHandler(PlotView plot)
    {
        this.plot = plot;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Presses go through the same check because some platforms signal the popup trigger on
        // press and others on release.
        mouseReleased(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger()) {
            plot.popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
