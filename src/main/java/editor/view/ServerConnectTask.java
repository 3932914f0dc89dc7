/*
 * When run, resets the server panel of the owner's inspector, then adds the title and then the
 * host as fields, and sets the user name. The reset comes first so the new fields start from a
 * reset panel.
 */
package editor.view;

import com.talvitec.gui.SystemInspector;

final class ServerConnectTask implements Runnable {
    private String title;
    private String host;
    private String user;
    private ConnectionContext owner;

    ServerConnectTask(ConnectionContext context, String title, String host, String user) {
        this.owner = context;
        this.title = title;
        this.host = host;
        this.user = user;
    }

    public final void run() {
        SystemInspector.getServerPanel(this.owner.inspector).reset();
        SystemInspector.getServerPanel(this.owner.inspector).addField(this.title);
        SystemInspector.getServerPanel(this.owner.inspector).addField(this.host);
        SystemInspector.getServerPanel(this.owner.inspector).setUser(this.user);
    }
}
