/*
 * Keeps children in a singly linked list of first child and next siblings; insert sets the parent
 * pointer and remove clears it, and both report to listeners up the parent chain.
 */
package com.talvitec.model.core2;

/**
 * An element with an ordered list of children.
 */
public abstract class Node extends Element {
    private Node first;
    private Node next;

    public Node getFirst() {
        return first;
    }

    public Node getNext() {
        return next;
    }

    /** Only this node's own property. */
    public Property getLocalProperty(String name) {
        return properties.get(name);
    }

    /** Inserts child before reference; a null reference appends it. */
    public void insert(Node reference, Node child) {
        child.parent = this;
        // Prepends when the list is empty or reference is the first child; otherwise walks to the
        // node before reference, or to the last node when reference is null or not a child, and so
        // appends.
        if (first == null || first == reference) {
            child.next = first;
            first = child;
        } else {
            Node n = first;
            while (n.next != null && n.next != reference) {
                n = n.next;
            }
            child.next = n.next;
            n.next = child;
        }
        fireInsertion(this, child);
    }

    public void remove(Node child) {
        // Listeners are told before unlinking, while child still has its parent and siblings.
        fireRemoval(this, child);
        if (first == child) {
            first = child.next;
        } else {
            for (Node n = first; n != null; n = n.next) {
                if (n.next == child) {
                    n.next = child.next;
                    break;
                }
            }
        }
        child.next = null;
        child.parent = null;
    }
}
