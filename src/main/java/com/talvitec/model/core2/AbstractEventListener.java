package com.talvitec.model.core2;

/**
 * Receives tree and property changes of the element it is added to (Element.addListener) and of
 * everything below it.
 */
public class AbstractEventListener {
    /**
     * Does nothing; a listener overrides only the events it needs.
     */
    public void afterInsertion(Node parent, Node child) {
    }

    public void beforeRemoval(Node parent, Node child) {
    }

    public void propertyChanged(Property p, String name, Object oldValue, Object newValue) {
    }
}
