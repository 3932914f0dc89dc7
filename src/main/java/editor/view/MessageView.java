package editor.view;

import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.lsc.Message;

/** One message's label as the chart shows it; its MessageLabelListener keeps the text in step. */
final class MessageView {
    private final Message message;
    private final EditorCanvas canvas;
    private final MessageLabelListener listener = new MessageLabelListener(this);
    String text;

    MessageView(Message m, EditorCanvas c) {
        message = m;
        canvas = c;
        // The listener is added before the first read, so no later change is missed. dispose must
        // remove it.
        m.addListener(listener);
        // When getProperty gives null, text stays null and the label renderer shows "null".
        updateLabel(m.getProperty("message"));
    }

    /** Takes the text of the "message" label and redraws; null (a change below the label) keeps it. */
    void updateLabel(Property label) {
        if (label != null) {
            text = String.valueOf(label.getValue());
        }
        // Repaints the whole canvas, even when the text did not change.
        canvas.repaint();
    }

    void dispose() {
        message.removeListener(listener);
    }
}
