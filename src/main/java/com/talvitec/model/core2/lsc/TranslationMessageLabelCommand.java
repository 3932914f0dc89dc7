package com.talvitec.model.core2.lsc;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.MoveCommand;

/**
 * Slides the selected message labels along their messages: a label's "f" is its place on the
 * arrow, 0 at the source and 1 at the target (0.5 when absent).
 */
public class TranslationMessageLabelCommand extends MoveCommand {
    /**
     * Each label's "f" from when the command began. Every move recomputes from this value, so
     * clamping does not pile up over a drag.
     */
    private final Map<Element, Object> old = new HashMap<Element, Object>();
    private int dx;

    public TranslationMessageLabelCommand(Document d, Vector selection) {
        super(selection);
        for (Object o : selection) {
            if (((Element)o).getParent() instanceof Message) {
                old.put((Element)o, ((Element)o).getPropertyValue("f"));
            }
        }
    }

    @Override
    public void move(int dx, int dy) {
        // dx is the total for the whole drag, not the last step.
        this.dx += dx;
        updateF();
    }

    /** Stores each label's place, moved by the horizontal distance so far, as its "f". */
    public void updateF() {
        for (Map.Entry<Element, Object> e : old.entrySet()) {
            Message m = (Message)e.getKey().getParent();
            // For example, a dx of 30 on an arrow from x 100 to x 250 adds 0.2. A target left of
            // its source turns the sign around.
            float f = (e.getValue() instanceof Number ? ((Number)e.getValue()).floatValue() : 0.5f)
                + (float)dx / (m.getTarget().getX() - m.getSource().getX());
            // Clamped to 0..1 so the label stays between the arrow's ends.
            e.getKey().setProperty("f", Math.max(0f, Math.min(1f, f)));
        }
    }
}
