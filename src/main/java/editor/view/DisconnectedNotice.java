/*
 * When run, appends the localized si_disconnected message as a field of the server panel of the
 * owner's inspector.
 */
package editor.view;

import com.talvitec.gui.SystemInspector;

final class DisconnectedNotice implements Runnable {
    private ConnectionContext owner;

    DisconnectedNotice(ConnectionContext context) {
        this.owner = context;
    }

    public final void run() {
        SystemInspector.getServerPanel(this.owner.inspector).addField(SystemInspector.getLocaleBundle().getString("si_disconnected"));
    }
}
