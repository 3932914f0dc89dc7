/*
 * Observable holder of one value. setValue notifies observers with the old value only when the new
 * value is a different reference, so an equal but distinct object still notifies.
 */
package editor.view;

import java.util.Observable;

public final class Selection extends Observable
{
	public Object value = null;

	public final void setValue(Object newValue) {
		Object oldValue = this.value;
		if (newValue != this.value) {
			setChanged();
			this.value = newValue;
			notifyObservers(oldValue);
		}
	}

	public final void updateValue(Object newValue) {
		setValue(newValue);
	}
}
