package com.talvitec.model.core2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A model element carrying named properties. Property changes are reported to the listeners of
 * this element and of each of its ancestors.
 */
public abstract class Element {
    /**
     * Set by Node.insert and Node.remove, and by the Property constructor.
     */
    Element parent;
    /**
     * Keeps the order in which properties were first set, and writeElement writes in that order.
     * Changing a value keeps its place.
     */
    final LinkedHashMap<String, Property> properties = new LinkedHashMap<String, Property>();
    private ArrayList<AbstractEventListener> listeners = new ArrayList<AbstractEventListener>();

    public Element getParent() {
        return parent;
    }

    /** Calls back the visitX that matches this element's kind. */
    public abstract void accept(Visitor v);

    /** As accept, with any exception reported and swallowed. */
    public void acceptSafe(Visitor v) {
        try {
            accept(v);
        } catch (RuntimeException e) {
            // Only runtime exceptions are swallowed. Errors still propagate.
            e.printStackTrace();
        }
    }

    public Property getProperty(String name) {
        return properties.get(name);
    }

    public Object getPropertyValue(String name) {
        Property p = getProperty(name);
        return p == null ? null : p.getValue();
    }

    /** Sets a property; null removes it. */
    public void setProperty(String name, Object value) {
        Property p = properties.get(name);
        // The old value is captured before the change so listeners can see both.
        Object old = p == null ? null : p.value;
        if (value == null) {
            if (p == null) {
                // Clearing an absent property fires nothing.
                return;
            }
            // Listeners still receive the removed Property, with value null.
            properties.remove(name);
        } else if (p == null) {
            p = new Property(this, name, value);
            properties.put(name, p);
        } else {
            // The same Property object is kept, so a label's own properties stay attached to it.
            p.value = value;
        }
        // Walks up to the root, so a listener on the document hears every change below it. It
        // fires even when the new value equals the old one.
        for (Element e = this; e != null; e = e.parent) {
            // The copy lets a listener add or remove listeners while it is being called.
            for (AbstractEventListener l : new ArrayList<AbstractEventListener>(e.listeners)) {
                l.propertyChanged(p, name, old, value);
            }
        }
    }

    public void addListener(AbstractEventListener l) {
        listeners.add(l);
    }

    public void removeListener(AbstractEventListener l) {
        listeners.remove(l);
    }

    public AbstractTemplate getTemplate() {
        for (Element e = this; e != null; e = e.parent) {
            if (e instanceof AbstractTemplate) {
                return (AbstractTemplate)e;
            }
        }
        return null;
    }

    /** The current x; 0 when the element has none. */
    public int getX() {
        return getInt("x");
    }

    /** A number property as an int, 0 when absent. */
    public int getInt(String name) {
        Object v = getPropertyValue(name);
        // A text value also gives 0.
        return v instanceof Number ? ((Number)v).intValue() : 0;
    }

    /**
     * Same walk to the root as for property changes.
     */
    void fireInsertion(Node parent, Node child) {
        for (Element e = this; e != null; e = e.parent) {
            for (AbstractEventListener l : new ArrayList<AbstractEventListener>(e.listeners)) {
                l.afterInsertion(parent, child);
            }
        }
    }

    void fireRemoval(Node parent, Node child) {
        for (Element e = this; e != null; e = e.parent) {
            for (AbstractEventListener l : new ArrayList<AbstractEventListener>(e.listeners)) {
                l.beforeRemoval(parent, child);
            }
        }
    }
}
