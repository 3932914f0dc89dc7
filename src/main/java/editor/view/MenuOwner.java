package editor.view;

import java.util.Observable;
import java.util.Properties;

/**
 * Owns check-box menu items whose action commands are the keys of its model's properties.
 */
class MenuOwner {
    final Model model = new Model();

    /** Properties that tell their observers of a change. */
    static final class Model extends Observable {
        final Properties properties = new Properties();

        void setProperty(String key, String value) {
            // Sets the value without notifying anyone. Call fire to tell the observers.
            properties.setProperty(key, value);
        }

        void fire(ModelChange change) {
            // Without setChanged, notifyObservers sends nothing.
            setChanged();
            notifyObservers(change);
        }
    }
}
