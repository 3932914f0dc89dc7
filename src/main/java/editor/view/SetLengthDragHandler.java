/*
 * Changes the length of one element by vertical mouse movement. The first dragTo creates a
 * SetLengthCommand for the element with the given instance id. Each later move resizes that same
 * command, and finishDrag commits it. The command stays null until dragTo has run at least once.
 */
package editor.view;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.LscConstants;
import com.talvitec.model.core2.lsc.SetLengthCommand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class SetLengthDragHandler
extends DragHandler
{
    SetLengthDragHandler(EditorCanvas canvas, int instanceId)
    {
        super(canvas);
        this.instanceId = instanceId;
        this.owner = canvas;
    }

    final void dragTo(Point2D mousePoint)
    {
        if (this.command == null) {
            Document doc = this.owner.editor.currentTemplate.getDocument();
            this.command = new SetLengthCommand(
                doc, 
                (Element)this.owner.editor.view.getElement(this.instanceId), 
                this.owner.editor.view);
        }

        double x = mousePoint.getX();
        double y = mousePoint.getY();
        if (this.owner.editor.isSnapEnabled())
        {
            x = this.owner.editor.snap(x);
            y = this.owner.editor.snap(y);
        }
        // Scrolls so the pointer position stays in view; this is the only use of x.
        this.owner.editor.view.makeVisible(x, y, 0.0, 0.0);
        
        // The new length is the pointer's y, snapped when snapping is on and truncated to int,
        // minus LINE_TOP.
        this.command.resize((int)y - LscConstants.LINE_TOP);
    }

    final void finishDrag(MouseEvent event, Point2D mousePoint)
    {
        this.command.commit();
    }

    private EditorCanvas owner;
    private int instanceId;
    private SetLengthCommand command;
}
