package editor.view;

import com.talvitec.model.core2.Node;

/**
 * Keeps a visit count for each element (a location or an edge); the counts are shown only while
 * enabled.
 */
public interface ElementTracker {
    void clear();

    void enable();

    void disable();

    /**
     * Changes the count of element by delta.
     */
    void update(Node element, int delta, int depth);

    void update(Node element, int delta);
}
