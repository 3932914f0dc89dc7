package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.lsc.Prechart;

final class PrechartVisitor extends AbstractVisitor {
    private TemplateEditor owner;

    PrechartVisitor(TemplateEditor owner) {
        this.owner = owner;
    }

    public final void visitPrechart(Prechart element) {
        owner.updatePrechart(element);
    }
}
