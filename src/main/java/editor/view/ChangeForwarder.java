/*
 * Model listener that mirrors child insertions and removals into a PropertyListPanel. For each
 * child it adds or removes the child's local property named by the panel's propertyName.
 */
package editor.view;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Node;

final class ChangeForwarder
  extends AbstractEventListener
{
  private PropertyListPanel parent;

  ChangeForwarder(PropertyListPanel parentView)
  {
    parent = parentView;
  }

  public final void afterInsertion(Node parent, Node child)
  {
    this.parent.addProperty(child.getLocalProperty(this.parent.propertyName));
  }

  public final void beforeRemoval(Node parent, Node child)
  {
    this.parent.removeProperty(child.getLocalProperty(this.parent.propertyName));
  }
}
