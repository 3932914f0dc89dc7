/*
 * Holds a scenario chart's name, translator and template as one immutable record. Every field is
 * final and set once by the constructor, and each getter returns the reference it was given.
 */
package com.talvitec.model.lscsystem;

import com.talvitec.model.Translator;
import com.talvitec.model.core2.lsc.LscTemplate;

/** A scenario chart of a compiled system. */
public class LscProcess {
    private final String name;
    private final Translator translator;
    private final LscTemplate template;

    public LscProcess(String name, Translator translator, LscTemplate template) {
        this.name = name;
        this.translator = translator;
        this.template = template;
    }

    public String getName() {
        return name;
    }

    public Translator getTranslator() {
        return translator;
    }

    public LscTemplate getTemplate() {
        return template;
    }
}
