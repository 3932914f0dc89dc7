/*
 * Immutable record of a process's name, index and template. The translator is not passed in: each
 * Process creates its own in the field initializer, so two processes never share one.
 */
package com.talvitec.model.system;

import com.talvitec.model.Translator;
import com.talvitec.model.core2.Template;

/** One process of a compiled system: a template at an index. */
public class Process {
    private final String name;
    private final int index;
    private final Template template;
    private final Translator translator = new Translator();

    public Process(String name, int index, Template template) {
        this.name = name;
        this.index = index;
        this.template = template;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public Template getTemplate() {
        return template;
    }

    public Translator getTranslator() {
        return translator;
    }
}
