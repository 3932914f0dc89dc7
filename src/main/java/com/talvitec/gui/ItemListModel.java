package com.talvitec.gui;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * The inspector's item list: the processes and variables of the compiled system.
 */
public class ItemListModel extends AbstractListModel {
    private Vector items = new Vector();

    /**
     * Keeps the given vector itself; the range up to Integer.MAX_VALUE marks every row as changed.
     */
    public void setItems(Vector newItems) {
        items = newItems;
        fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int i) {
        return items.get(i);
    }
}
