/*
 * Copies the current selection of whatever text widget the holder refers to when the action fires.
 * It handles Swing text components and the jEdit text area; any other component is ignored.
 */
package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class CopyAction extends AbstractAction {
    private ComponentHolder holder;

    CopyAction(ComponentHolder holder) {
        this.holder = holder;
    }

    public final void actionPerformed(ActionEvent event) {
        // The component is read on each action, so the holder may switch widgets after this action
        // is built.
        if (this.holder.component instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent) this.holder.component;
            textComponent.copy();
        } else if (this.holder.component instanceof JEditTextArea) {
            JEditTextArea textArea = (JEditTextArea) this.holder.component;
            textArea.copy();
        }
    }
}
