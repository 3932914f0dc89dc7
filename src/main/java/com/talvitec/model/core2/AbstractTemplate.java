package com.talvitec.model.core2;

/**
 * A named graph; the tree renames it through the property named by "#tree.label".
 */
public abstract class AbstractTemplate extends Node {
    protected AbstractTemplate() {
        setProperty("#tree.label", "name");
    }

    public Document getDocument() {
        // A template without a parent gives null; under another kind of parent the cast throws.
        return (Document)getParent();
    }

    @Override
    public void accept(Visitor v) {
        v.visitTemplate(this);
    }

    @Override
    public String toString() {
        // An unset name shows as "null".
        return String.valueOf(getPropertyValue("name"));
    }
}
