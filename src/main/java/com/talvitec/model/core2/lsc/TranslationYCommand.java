package com.talvitec.model.core2.lsc;

import java.util.Vector;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

import editor.view.EditorView;

/** Moves the selected chart elements that have a "y" vertically; the instance lines grow to hold them. */
public class TranslationYCommand extends Command implements LscConstants {
    private final Vector selection;

    public TranslationYCommand(Document d, Vector selection) {
        this.selection = selection;
    }

    public void move(int dy) {
        for (Object o : selection) {
            Element e = (Element)o;
            // Elements without a numeric "y" stay where they are.
            if (e.getPropertyValue("y") instanceof Number) {
                e.setProperty("y", e.getInt("y") + dy);
            }
        }
    }

    /** Lengthens each instance line that ends above the lowest moved element. */
    public void resizeIfNecessary(EditorView v) {
        int bottom = 0;
        for (Object o : selection) {
            // The lowest moved bottom plus GAP. For example, y 180 and height 20 give 220.
            bottom = Math.max(bottom, ((Element)o).getInt("y") + ((Element)o).getInt("height") + GAP);
        }
        // Only the first selected element's template is scanned for instance lines.
        for (Node n = ((Element)selection.get(0)).getTemplate().getFirst(); n != null; n = n.getNext()) {
            // Lines only grow; a line that already reaches bottom keeps its length. With bottom
            // 220 the new length is 208.
            if (n instanceof InstanceLine && LINE_TOP + ((InstanceLine)n).getLength() < bottom) {
                n.setProperty("length", bottom - LINE_TOP);
            }
        }
    }
}
