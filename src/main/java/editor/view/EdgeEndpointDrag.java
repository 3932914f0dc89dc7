/*
 * Moves one end of an edge while the mouse drags it. A single endpoint command is built on the
 * first move and committed when the drag finishes. Each move snaps the pointer when snapping is on
 * and scrolls it into view. It then does one of three things: reattach the end to a location or
 * branch point under the pointer, turn the free end into a nail, or move that nail. After each
 * change the view index of the dragged element is looked up again, so the selection follows
 * whatever now represents the end.
 */
package editor.view;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.SetEndPointCommand;
import com.talvitec.model.core2.SetSourceCommand;
import com.talvitec.model.core2.SetTargetCommand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class EdgeEndpointDrag extends DragHandler {
   private Edge edge;
   private EdgePart endpoint;
   /**
    * View index of the element being dragged. It starts as the edge end and is replaced by the
    * index of the nail or of the reattached end as the drag changes what is shown.
    */
   private int edgeIndex;
   private boolean wasAttached;
   private SetEndPointCommand command;
   private EditorCanvas owner;

   EdgeEndpointDrag(EditorCanvas canvas, int index) {
      super(canvas);
      this.owner = canvas;
      this.edgeIndex = index;
      this.endpoint = (EdgePart)canvas.editor.view.getElementType(index);
      this.edge = (Edge)canvas.editor.view.getElement(this.edgeIndex);
      // Read once, before this drag changes anything, so the self-attach check below uses the
      // edge's state at the start of the drag.
      this.wasAttached = this.edge.getFirst() != null;
   }

   @Override
   final void dragTo(Point2D point) {
      // The command is created on the first move from the edge at the stored index: a source
      // command for the start end, a target command for the other end.
      if (this.command == null) {
         Document document = this.owner.editor.currentTemplate.getDocument();
         Edge currentEdge = (Edge)this.owner.editor.view.getElement(this.edgeIndex);
         if (this.endpoint == EdgePart.START) {
            this.command = new SetSourceCommand(document, currentEdge);
         } else {
            this.command = new SetTargetCommand(document, currentEdge);
         }
      }

      double x = point.getX();
      double y = point.getY();
      if (this.owner.editor.isSnapEnabled()) {
         x = this.owner.editor.snap(x);
         y = this.owner.editor.snap(y);
      }

      this.owner.editor.view.makeVisible(x, y, 0.0D, 0.0D);
      int hit;
      // Only locations and branch points count as hits; anything else falls through to the nail
      // handling below.
      if ((hit = this.owner.editor.view.findElementIndex(x, y, EdgePart.LOCATION, EdgePart.BRANCH_POINT)) >= 0) {
         AbstractLocation location = (AbstractLocation)this.owner.editor.view.getElement(hit);
         // a detached edge may not be attached to its own opposite end
         if ((this.endpoint == EdgePart.START && this.edge.getTarget() == location || this.endpoint == EdgePart.END && this.edge.getSource() == location) && !this.wasAttached) {
            return;
         }

         // A start end may not switch between a location and a branch point. The other end may not
         // join a branch point when the source is already one.
         if (this.endpoint == EdgePart.START) {
            if (this.edge.getSource() instanceof Location && location instanceof BranchPoint || this.edge.getSource() instanceof BranchPoint && location instanceof Location) {
               return;
            }
         } else if (this.endpoint == EdgePart.END && location instanceof BranchPoint && this.edge.getSource() instanceof BranchPoint) {
            return;
         }

         this.command.setEndPoint(location);
         // Reattaching gives the edge end a new view id, so the index is looked up again before
         // selecting it.
         this.edgeIndex = this.owner.editor.view.getId(this.edge, this.endpoint);
         this.owner.editor.view.selectElement(this.edgeIndex);
      } else if (!this.owner.editor.view.getElementType(this.edgeIndex).equals(EdgePart.NAIL)) {
         Nail nail = this.command.convertToNail((int)x, (int)y);
         this.edgeIndex = this.owner.editor.view.getId(nail, EdgePart.NAIL);
         this.owner.editor.view.selectElement(this.edgeIndex);
      } else {
         this.command.moveNailTo((int)x, (int)y);
      }

   }

   @Override
   final void finishDrag(MouseEvent event, Point2D point) {
      this.command.commit();
   }
}
