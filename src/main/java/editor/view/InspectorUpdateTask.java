/*
 * When run, hands the stored vector of items to the inspector's item model, so callers can
 * schedule the update as a task.
 */
package editor.view;

import com.talvitec.gui.SystemInspector;

import java.util.Vector;

public final class InspectorUpdateTask implements Runnable {
    private Vector items;
    private SystemInspector inspector;

    public InspectorUpdateTask(SystemInspector inspector, Vector items) {
        this.inspector = inspector;
        this.items = items;
    }

    public final void run() {
        SystemInspector.getItemModel(this.inspector).setItems(this.items);
    }
}
