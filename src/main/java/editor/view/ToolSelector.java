/*
 * Builds one toggle button per tool name, labelled from the resource bundle and carrying the name
 * as its action command. All buttons sit in one ButtonGroup, so at most one is selected, and the
 * first is selected at the start. A shared ToolbarActionListener handles clicks, and
 * fireToolChanged passes events to the registered ToolListeners.
 */
package editor.view;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/** The tool bar of the editor: one toggle button per tool; its listeners hear of each choice. */
public class ToolSelector extends JToolBar {
    final ButtonGroup toolGroup = new ButtonGroup();
    private final ArrayList<ToolListener> listeners = new ArrayList<ToolListener>();

    ToolSelector(String... toolNames) {
        ToolbarActionListener l = new ToolbarActionListener(this);
        for (String name : toolNames) {
            JToggleButton b = new JToggleButton(ErrorDescriber.bundle.getString(name));
            b.setActionCommand(name);
            b.addActionListener(l);
            toolGroup.add(b);
            add(b);
        }
        // At least one tool name is needed, or index 0 throws. Selecting this way fires no tool
        // listener.
        selectTool(toolGroup, toolNames[0]);
    }

    void selectTool(ButtonGroup group, String toolName) {
        // Matches by action command, which is the untranslated tool name.
        for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
            AbstractButton b = e.nextElement();
            if (b.getActionCommand().equals(toolName)) {
                b.setSelected(true);
            }
        }
    }

    void fireToolChanged(ToolEvent e) {
        for (ToolListener l : listeners) {
            l.toolChanged(e);
        }
    }

    public void addToolListener(ToolListener l) {
        listeners.add(l);
    }

    public String getSelectedTool() {
        ButtonModel m = toolGroup.getSelection();
        // Null when no button is selected.
        return m == null ? null : m.getActionCommand();
    }
}
