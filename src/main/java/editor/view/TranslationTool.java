/*
 * Move tool that chooses its command when the drag starts. Several selected elements get a
 * TranslationYCommand, which moves them only vertically and resizes the view when needed. An empty
 * or single selection gets a TranslationMessageLabelCommand, which on release updates its f value
 * and is committed directly rather than through MoveTool.
 */
package editor.view;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.lsc.Message;
import com.talvitec.model.core2.lsc.TranslationMessageLabelCommand;
import com.talvitec.model.core2.lsc.TranslationYCommand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Vector;

final class TranslationTool
  extends MoveTool
{
  private EditorCanvas canvas;

  TranslationTool(EditorCanvas canvas, int id, Point2D start)
  {
    super(canvas, id, start);
    this.canvas = canvas;

    // An "f" of exactly 10.0 keeps the stored "x"; any other value first copies the element's
    // current x into "x". The offset is then taken from that x, so a start at 150 with x 100 gives
    // offsetX 50.
    Float f = (Float)element.getPropertyValue("f");
    if (f == null)
      return; // only a message label has "f"; other elements keep MoveTool's offsets
    int x;
    if (f.floatValue() == 10.0F)
    {
      x = (Integer)element.getPropertyValue("x");
    }
    else
    {
      x = element.getX();
      element.setProperty("x", x);
    }

    offsetX = start.getX() - x;
  }

  @Override
  protected final void createCommand(Document document, Vector selection)
  {
    // The first selected element whose parent is not a Message becomes the reference, and the
    // offsets are shifted by its position. If every element hangs off a message, MoveTool's
    // reference and offsets stay as they are.
    if (selection.size() > 1)
    {
      command = new TranslationYCommand(document, selection);

      // the first element not attached to a message becomes the reference
      for (Iterator e = selection.iterator(); e.hasNext();)
      {
        Element candidate = (Element)e.next();
        if (!(candidate.getParent() instanceof Message))
        {
          element = candidate;
          offsetX -= element.getX();
          offsetY -= ElementDrawerBase.y(element);
          return;
        }
      }
    }
    else
    {
      command = new TranslationMessageLabelCommand(document, selection);
    }
  }

  @Override
  final void finishDrag(MouseEvent e, Point2D p)
  {
    if (command instanceof TranslationMessageLabelCommand)
    {
      ((TranslationMessageLabelCommand)command).updateF();
      command.commit();
    }
    else
    {
      super.finishDrag(e, p);
    }
  }

  @Override
  protected final void moveBy(int dx, int dy)
  {
    if (command instanceof TranslationYCommand)
    {
      ((TranslationYCommand)command).move(dy);
      ((TranslationYCommand)command).resizeIfNecessary(canvas.editor.view);
    }
    else
    {
      super.moveBy(dx, dy);
    }
  }
}
