/*
 * Listener that reacts to any property change by passing the "message" property of the changed
 * property's parent to the owning MessageView, which updates its label.
 */
package editor.view;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class MessageLabelListener
  extends AbstractEventListener
{
  private MessageView owner;

  MessageLabelListener(MessageView owner)
  {
    this.owner = owner;
  }

  public final void propertyChanged(Property prop, String propName, Object oldVal, Object newVal)
  {
    owner.updateLabel(prop.getParent().getProperty("message"));
  }
}
