/*
 * Action behind a checkbox menu item that holds one boolean plot option; toggling the item
 * repaints the owning PlotView, and the option's state is read from menuItem.
 */
package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

public final class CheckOption extends AbstractAction
{
	JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(this);
	private PlotView panel;

	public CheckOption(PlotView view, String name, boolean selected) {
		super(name);
		panel = view;
		menuItem.setState(selected);
	}

	public final void actionPerformed(ActionEvent event) {
		menuItem.setState(this.menuItem.getState());
		panel.repaint();
	}
}
