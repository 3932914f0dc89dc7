package editor.view;

import java.util.Observable;

public final class Selection extends Observable
{
	public Object value = null;

	/**
	 * Observers are notified only when the identity changes (!= rather than equals), and they
	 * receive the previous value.
	 */
	public final void setValue(Object paramObject) {
		Object localObject = this.value;
		if (paramObject != this.value) {
			setChanged();
			this.value = paramObject;
			notifyObservers(localObject);
		}
	}

	public final void updateValue(Object paramObject) {
		setValue(paramObject);
	}
}
