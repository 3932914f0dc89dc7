/*
 * Editor tool that handles a single click by creating a location at the clicked point in the
 * current template, snapped when snapping is on. It wraps the location in an insert command and
 * selects it in the view.
 */
package editor.view;

import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class SelectLocationTool
  extends EditorTool
{
  private EditorPane host;

  SelectLocationTool(EditorPane host)
  {
    super(host);
    this.host = host;
  }

  @Override
  public final String getToolName()
  {
    return "select-location-tool";
  }

  @Override
  public final void mousePressed(MouseEvent e, Point2D p)
  {
    // Double and higher click counts are ignored.
    if (e.getClickCount() == 1)
    {
      double x = p.getX(), y = p.getY();

      if (host.isSnapEnabled())
      {
        x = host.snap(x);
        y = host.snap(y);
      }

      Location location = ((Template)host.currentTemplate).createLocation();
      // The int cast truncates, so an x of 12.7 is stored as 12.
      location.setProperty("x", (int)x);
      location.setProperty("y", (int)y);

      command = new InsertElementCommand(host.currentTemplate, null, location);
      host.view.selectElement(host.view.getId(location, EdgePart.LOCATION));
    }
  }
}
