package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Menu toggle for a plot option. The state lives in menuItem, and each toggle repaints the plot.
 */
public final class CheckOption extends AbstractAction
{
	JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(this);
	private PlotView panel;

	public CheckOption(PlotView paramPlotView, String paramString, boolean paramBoolean) {
		super(paramString);
		panel = paramPlotView;
		menuItem.setState(paramBoolean);
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		menuItem.setState(this.menuItem.getState());
		panel.repaint();
	}
}
