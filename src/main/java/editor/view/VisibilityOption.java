/*
 * A menu action that shows or hides one component of the plot view: its check-box item starts
 * ticked, and each click sets the target's visibility to the item's tick state and then
 * revalidates and repaints the plot, so the layout adjusts.
 */
package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;

/**
 * Show menu toggle that hides or shows one part of the plot view.
 */
final class VisibilityOption extends AbstractAction
{
    /**
     * Field initialisers run after super(name), so the item is built with this action's name as
     * its label and calls actionPerformed when clicked.
     */
    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(this);
    private PlotView plot;
    private JComponent target;

    VisibilityOption(PlotView plot, String name, JComponent target)
    {
        super(name);
        this.plot = plot;
        this.target = target;
        // Starts ticked, so the first click unticks it and hides the target.
        menuItem.setState(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        target.setVisible(menuItem.getState());
        plot.revalidate();
        plot.repaint();
    }
}
