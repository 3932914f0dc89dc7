/*
 * Visitor that writes a slash-separated path for a model element into a shared StringBuffer. Each
 * visit first recurses to the parent through visitElement, so ancestors write their segments
 * before the element's own. The walk ends at a template, which writes its name with no leading
 * slash. A document, branch point or nail writes nothing and does not recurse. Edges and messages
 * are named by their endpoints and conditions by their anchors.
 */
package editor.view;

import com.talvitec.model.core2.AbstractTemplate;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Visitor;
import com.talvitec.model.core2.lsc.Condition;
import com.talvitec.model.core2.lsc.Cut;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.Message;
import com.talvitec.model.core2.lsc.Prechart;
import com.talvitec.model.core2.lsc.Update;

import java.util.ArrayList;

final class PathBuilderVisitor
  implements Visitor
{
  private StringBuffer path;

  public PathBuilderVisitor(StringBuffer path)
  {
    this.path = path;
  }

  /**
   * Uses acceptSafe on the parent, so the parent's own visit method writes its segment first; with
   * no parent nothing is added. Example: property "guard" on an edge from "a" to "b" whose parent
   * is template "P" yields "P/a->b/guard".
   */
  public final void visitElement(Element element)
  {
    Element parent = element.getParent();

    if (parent != null)
    {
      parent.acceptSafe(this);
    }
  }

  public final void visitNode(Node node)
  {
    visitElement(node);
  }

  public final void visitProperty(Property property)
  {
    visitElement(property);

    String name = property.getName();

    // The three label-bearing property names share one segment, so a message's "message" property
    // ends in ".../message(a->b)/label".
    if (name.equals("message") || name.equals("update") || name.equals("condition"))
    {
      path.append('/').append("label");
    }
    else
    {
      path.append('/').append(name);
    }
  }

  public final void visitDocument(Document document)
  {
  }

  /**
   * The template's parent is never visited, so the path starts with the template's name.
   */
  public final void visitTemplate(AbstractTemplate template)
  {
    path.append((String)template.getPropertyValue("name"));
  }

  public final void visitLocation(Location location)
  {
    visitElement(location);
    path.append('/').append((String)location.getPropertyValue("name"));
  }

  /**
   * Writes nothing and does not recurse, so neither the branch point nor its ancestors appear in
   * the path.
   */
  public final void visitBranchPoint(BranchPoint branchpoint)
  {
  }

  public final void visitEdge(Edge edge)
  {
    visitElement(edge);
    path.append('/').append((String)edge.getSource().getPropertyValue("name"))
      .append("->").append((String)edge.getTarget().getPropertyValue("name"));
  }

  /**
   * As with branch points, a nail adds nothing and stops the walk.
   */
  public final void visitNail(Nail nail)
  {
  }

  public final void visitInstanceLine(InstanceLine instanceLine)
  {
    visitElement(instanceLine);
    path.append('/').append((String)instanceLine.getPropertyValue("name"));
  }

  public final void visitMessage(Message message)
  {
    visitElement(message);
    path.append("/message(").append((String)message.getSource().getPropertyValue("name"))
      .append("->").append((String)message.getTarget().getPropertyValue("name")).append(')');
  }

  public final void visitUpdate(Update update)
  {
    visitElement(update);
    path.append("/update(").append((String)update.getAnchor().getPropertyValue("name")).append(')');
  }

  public final void visitCondition(Condition condition)
  {
    visitElement(condition);
    path.append("/condition(");

    ArrayList anchors = condition.getAnchors();
    int size = anchors.size();

    // Needs at least one anchor, or get(0) throws; anchors "x" and "y" give "/condition(x,y)".
    path.append((String)((InstanceLine)anchors.get(0)).getPropertyValue("name"));

    for (int i = 1; i < size; ++i)
    {
      path.append(",").append((String)((InstanceLine)anchors.get(i)).getPropertyValue("name"));
    }

    path.append(')');
  }

  public final void visitPrechart(Prechart prechart)
  {
    visitElement(prechart);
    path.append('/').append("prechart");
  }

  public final void visitCut(Cut cut)
  {
    visitElement(cut);
    path.append('/').append("cut");
  }
}
