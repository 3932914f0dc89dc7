package editor.view;

import java.awt.Component;

/** Holds the text component that is active now (a JTextComponent or a JEditTextArea). */
final class ComponentHolder {
    /**
     * Null until assigned; check which kind it holds before casting.
     */
    Component component;
}
