package com.talvitec.gui.editor;

import java.util.ResourceBundle;

/** Holds the bundle of the problems table. */
public class PTEditorTrimmer {
    /**
     * Read when the class is first used; a missing bundle makes that initialisation fail.
     */
    public static ResourceBundle locale = ResourceBundle.getBundle("locale.PTEditorTrimmer");
}
