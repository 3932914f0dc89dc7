package editor.view;

import java.util.EventObject;

/** Sent by the tool bar when the selected tool changes. */
public class ToolEvent extends EventObject {
    /**
     * The event carries only its source, no tool name.
     */
    public ToolEvent(Object source) {
        super(source);
    }
}
