package editor.view;

import javax.swing.JPanel;

/**
 * Base of a mode panel hosted by the inspector: the hooks zoom, refresh and reset all its process
 * panels and switch its view actions on or off.
 */
public abstract class SimulationPanelBase extends JPanel {
    protected boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    public abstract int getPreferredHeight();

    public abstract void refreshProcesses();

    public abstract void resetProcesses();

    public abstract void setProcessValues(double frac);

    public abstract void enableActions();

    public abstract void disableActions();
}
