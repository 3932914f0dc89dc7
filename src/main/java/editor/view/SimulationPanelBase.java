package editor.view;

import javax.swing.JPanel;

/**
 * Base of a mode panel hosted by the inspector: the hooks zoom, refresh and reset all its process
 * panels and switch its view actions on or off.
 */
public abstract class SimulationPanelBase extends JPanel {
    /** The simulator keeps no state of its own for this. */
    public void setActive(boolean active) {
    }

    /**
     * Subclasses implement every hook below. The base adds nothing but the empty setActive.
     */
    public abstract int getPreferredHeight();

    public abstract void refreshProcesses();

    public abstract void resetProcesses();

    public abstract void setProcessValues(double frac);

    public abstract void enableActions();

    public abstract void disableActions();
}
