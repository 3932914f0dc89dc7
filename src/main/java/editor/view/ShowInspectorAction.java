/*
 * Each time it fires, asks the inspector to show its panels, passing true for both flags of
 * showPanels.
 */
package editor.view;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ShowInspectorAction extends AbstractAction {
    private SystemInspector inspector;

    public ShowInspectorAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent e) {
        SystemInspector.showPanels(this.inspector, true, true);
    }
}
