package editor.view;

import java.util.EventObject;

/** A change of a MenuOwner's model; the source is the model. */
final class ModelChange extends EventObject {
    ModelChange(MenuOwner.Model model) {
        // The source is the model that fires the change, so observers can read its properties.
        super(model);
    }
}
