package com.talvitec.model.core2.lsc;

import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Visitor;

/** The prechart box: "y" and "height". */
public class Prechart extends Node {
    @Override
    public void accept(Visitor v) {
        // Double dispatch: only the visitor's prechart handler gets this box.
        v.visitPrechart(this);
    }
}
