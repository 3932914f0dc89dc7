/*
 * On any property change, records the parent element of the changed property and runs a template
 * refresh visitor over that element's whole template. The visitor is created once with this
 * listener and reused for every change.
 */
package editor.view;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Visitor;

final class PropertyListener extends AbstractEventListener {
    protected Element element;
    private Visitor templateVisitor = new TemplateRefreshVisitor(this);
    final EditorPane owner;

    PropertyListener(EditorPane te) {
        owner = te;
    }

    public final void propertyChanged(Property source, String key, Object oldVal, Object newVal) {
        // The element must be set before the visit, as the only state updated per event.
        this.element = source.getParent();
        this.element.getTemplate().acceptSafe(templateVisitor);
    }
}
