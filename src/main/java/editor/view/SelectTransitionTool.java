/*
 * Draws an edge over several mouse steps, using one InsertEdgeCommand held in the inherited
 * command field. With no command, moving highlights a location or branch point, and pressing on
 * one starts the edge there. Once started, moves and drags pull the loose end. A release over
 * empty space adds a nail, or ends the edge at that point on a finishing click. A release over a
 * valid target ends the edge on that target. A button-3 press cancels the edge. Each ending clears
 * command and calls toolDone.
 */
package editor.view;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.InsertEdgeCommand;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class SelectTransitionTool
  extends EditorTool
{
  private EditorPane host;

  SelectTransitionTool(EditorPane host)
  {
    super(host);
    this.host = host;
  }

  @Override
  public final String getToolName()
  {
    return "select-transition-tool";
  }

  /**
   * A negative id is never valid. A location is refused when it is the source and no nail exists
   * yet, so a bare self-loop cannot be drawn. A branch point is refused when the source is a
   * branch point. Every other element type is refused.
   */
  private boolean isValidTarget(int id)
  {
    if (id >= 0)
    {
      switch ((EdgePart)host.view.getElementType(id))
      {
        case LOCATION:
        {
          if ((host.view.getElement(id) == ((InsertEdgeCommand)command).getSource()) && !((InsertEdgeCommand)command).hasNails())
          {
            return false;
          }
          else
          {
            return true;
          }
        }
        case BRANCH_POINT:
        {
          if (!(((InsertEdgeCommand)command).getSource() instanceof BranchPoint))
          {
            return true;
          }
          else
          {
            return false;
          }
        }
        default:
        {
          return false;
        }
      }
    }

    return false;
  }

  private void moveEdgeTarget(Point2D p)
  {
    int id = host.view.findElementIndex(p.getX(), p.getY(), EdgePart.LOCATION, EdgePart.BRANCH_POINT);

    if (isValidTarget(id))
    {
      host.view.setHighlighted(id);
    }
    else
    {
      host.view.setHighlighted(-1);
    }

    // The highlight is based on the raw pointer, while the loose end follows the snapped point.
    double x = p.getX(), y = p.getY();

    if (host.isSnapEnabled())
    {
      x = host.snap(x);
      y = host.snap(y);
    }

    command.move((int)x, (int)y);
  }

  @Override
  public final void mouseMoved(Point2D p)
  {
    if (command == null)
    {
      int id = host.view.findElementIndex(p.getX(), p.getY(), EdgePart.LOCATION, EdgePart.BRANCH_POINT);
      host.view.setHighlighted(id);

      return;
    }

    moveEdgeTarget(p);
  }

  @Override
  public final void mousePressed(MouseEvent e, Point2D p)
  {
    if (command == null)
    {
      int sourceId = host.view.findElementIndex(p.getX(), p.getY(), EdgePart.LOCATION, EdgePart.BRANCH_POINT);

      if (sourceId >= 0)
      {
        AbstractLocation source = (AbstractLocation)host.view.getElement(sourceId);
        double x = p.getX(), y = p.getY();

        if (host.isSnapEnabled())
        {
          x = host.snap(x);
          y = host.snap(y);
        }

        command = new InsertEdgeCommand(source, (int)x, (int)y);
        host.view.setHighlighted(-1);
      }
    }
    else
    {
      // While an edge is being drawn, a press only matters with button 3, which cancels the
      // command and ends the tool.
      if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
      {
        command.cancel();
        command = null;
        host.toolDone();
      }
    }
  }

  @Override
  public final void mouseDragged(MouseEvent e, Point2D p)
  {
    if (command != null)
    {
      moveEdgeTarget(p);
    }
  }

  @Override
  public final void mouseReleased(MouseEvent e, Point2D p)
  {
    if (command != null)
    {
      int targetId = host.view.findElementIndex(p.getX(), p.getY(), EdgePart.LOCATION, EdgePart.BRANCH_POINT);
      boolean commit = EditorPane.isFinishClick(e);
      double x = p.getX(), y = p.getY();

      if (host.isSnapEnabled())
      {
        x = host.snap(x);
        y = host.snap(y);
      }

      // A release over empty space without a finishing click adds a bend and leaves the command
      // open for more steps.
      if ((targetId == -1) && !commit)
      {
        ((InsertEdgeCommand)command).addNail((int)x, (int)y);
        return;
      }
      else if ((targetId == -1) && commit)
      {
        ((InsertEdgeCommand)command).commit((int)x, (int)y);
      }
      else
      {
        // An invalid target leaves the command open, so drawing can go on.
        if (!isValidTarget(targetId))
        {
          return;
        }

        ((InsertEdgeCommand)command).commit((AbstractLocation)host.view.getElement(targetId));
      }

      command = null;
      host.toolDone();
    }
  }
}
