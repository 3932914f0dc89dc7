package com.talvitec.model.core2.lsc;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;

import editor.view.EditorView;

/** Changes the "length" of an instance line; the line still reaches the events on it. */
public class SetLengthCommand extends Command implements LscConstants {
    private final InstanceLine line;
    private final int min;

    public SetLengthCommand(Document d, Element instanceLine, EditorView v) {
        line = (InstanceLine)instanceLine;
        // The minimum is fixed when the command is made: Cut.reach of the line, plus GAP, less
        // LINE_TOP. For example, a reach of 300 gives 308.
        min = Cut.reach(line, Integer.MAX_VALUE) + GAP - LINE_TOP;
    }

    public void resize(int length) {
        line.setProperty("length", Math.max(length, min));
    }
}
