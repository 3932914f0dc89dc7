/*
 * Moves one end of a message onto an instance line; the constructor fixes whether that end is the
 * start or the end. While the pointer moves, it selects a valid instance under it and lazily
 * creates a single ChangeMessageEndCommand. It then feeds that command the x position, snapped
 * when snapping is on. On release it commits the command with the instance line hit, or cancels it
 * when the drop point is not a valid end.
 */
package editor.view;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.ChangeMessageEndCommand;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.Message;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class MessageEndDragHandler extends DragHandler {
    private int messageId;
    private ChangeMessageEndCommand command;
    private boolean        atStart = false;
    private EditorCanvas   owner;

    MessageEndDragHandler(EditorCanvas canvas, int messageId, boolean atStart) {
        super(canvas);
        owner = canvas;
        this.messageId = messageId;
        this.atStart       = atStart;
    }

    final void dragTo(Point2D p) {
        int idx = owner.editor.view.findElementIndex(p.getX(), p.getY(), LscElementType.INSTANCE);
        if (isValidEnd(idx)) {
            owner.editor.view.selectElement(idx);
        }

        // The command is created on the first move. finishDrag uses it without a check, so dragTo
        // must have run at least once before it.
        if (this.command == null) {
            Document doc = owner.editor.currentTemplate.getDocument();
            this.command = new ChangeMessageEndCommand(doc, (Element)owner.editor.view.getElement(this.messageId), this.atStart);
        }

        double x = p.getX();
        double y = p.getY();

        // Both coordinates are snapped, but only x reaches the command; y only affects scrolling
        // through makeVisible.
        if (owner.editor.isSnapEnabled()) {
            x = owner.editor.snap(x);
            y = owner.editor.snap(y);
        }

        owner.editor.view.makeVisible(x, y, 0.0d, 0.0d);
        this.command.changeEnd((int)x);
    }

    /**
     * A hit is valid only on an instance, and only while the message lacks a source or a target.
     * The hit must differ from the end already attached, so both ends cannot land on one instance.
     * A message with both ends set accepts no drop.
     */
    private boolean isValidEnd(int idx) {
        if (idx < 0) {
            return false;
        }
        Message msg = (Message)owner.editor.view.getElement(this.messageId);
        LscElementType hitType = (LscElementType)owner.editor.view.getElementType(idx);
        if (hitType == LscElementType.INSTANCE) {
            if (msg.getSource() == null) {
                return owner.editor.view.getElement(idx) != msg.getTarget();
            } else if (msg.getTarget() == null) {
                return owner.editor.view.getElement(idx) != msg.getSource();
            }
        }
        return false;
    }

    final void finishDrag(MouseEvent event, Point2D p) {
        int idx = owner.editor.view.findElementIndex(p.getX(), p.getY(), LscElementType.INSTANCE);
        // An invalid drop point cancels the command instead of committing it.
        if (idx < 0 || !isValidEnd(idx)) {
            this.command.cancel();
            return;
        }
        this.command.setFinalEnd((InstanceLine)owner.editor.view.getElement(idx));
        this.command.commit();
    }
}
