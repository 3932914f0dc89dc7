/*
 * List model over the owner ListPanel's items array that also listens to mouse clicks on its list,
 * toggling the matching flag in the parallel selected array. Each change fires contentsChanged so
 * the list redraws the affected rows. Only single clicks toggle; every other mouse event is
 * ignored.
 */
package editor.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractListModel;

final class SelectableListModel extends AbstractListModel implements MouseListener
{
	private ListPanel owner;

	SelectableListModel(ListPanel owner)
	{
		this.owner = owner;
	}

	public final void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 1) {
			// locationToIndex returns -1 for an empty list; otherwise it returns the nearest cell,
			// so a click below the last row toggles the last item.
			int i = owner.list.locationToIndex(event.getPoint());
			if (i >= 0) {
				// items and selected are indexed together, so selected must be at least as long as
				// items.
				owner.selected[i] = !owner.selected[i];
				fireContentsChanged(this, i, i);
			}
		}
	}

	public final void mouseReleased(MouseEvent event) {
	}
	public final void mousePressed(MouseEvent event) {
	}
	public final void mouseExited(MouseEvent event) {
	}
	public final void mouseEntered(MouseEvent event) {
	}
	public final int getSize() {
		return owner.items.length;
	}
	public final Object getElementAt(int index) {
		return owner.items[index];
	}

	public final void selectAll() {
		for (int i = 0; i < owner.selected.length; i++)
			owner.selected[i] = true;
		// A single event covers the whole range rather than one event per row.
		fireContentsChanged(this, 0, owner.selected.length - 1);
	}

	public final void deselectAll() {
		for (int i = 0; i < owner.selected.length; i++)
			owner.selected[i] = false;
		fireContentsChanged(this, 0, owner.selected.length - 1);
	}
}
