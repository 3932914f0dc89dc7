/*
 * Builds a two-column grid with one labelled text field per property. The property names are the
 * location set or the edge set, chosen by whether the element is a Location. Locations also get
 * committed and urgent check boxes wired to their listeners. apply writes back each field whose
 * trimmed text differs from the current value, and for a location it always rewrites both flags.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import editor.view.CommitCheckListener;
import editor.view.UrgentCheckListener;

/**
 * The dialog of a location (name, invariant, rate, committed, urgent) or of an edge (its labels).
 * Committed and urgent exclude each other.
 */
public class LocationEditor extends JPanel {
    private static final ResourceBundle locale = ResourceBundle.getBundle("locale.Editor");
    private static final String[] LOCATION = {"name", "invariant", "exponentialrate"};
    private static final String[] EDGE = {"select", "guard", "synchronisation", "assignment", "probability"};

    public final JCheckBox commitCheckbox = new JCheckBox(locale.getString("committed"));
    public final JCheckBox urgentCheckbox = new JCheckBox(locale.getString("urgent"));
    private final Element element;
    private final String[] names;
    public final JTextField[] fields;

    public LocationEditor(Element element) {
        // Zero rows with two columns lets the grid grow one row per label/field pair.
        super(new GridLayout(0, 2, 4, 4));
        this.element = element;
        names = element instanceof Location ? LOCATION : EDGE;
        fields = new JTextField[names.length];
        for (int i = 0; i < names.length; ++i) {
            Object value = element.getPropertyValue(names[i]);
            // An unset property shows as an empty field.
            fields[i] = new JTextField(value == null ? "" : value.toString(), 20);
            add(new JLabel(names[i]));
            add(fields[i]);
        }
        if (element instanceof Location) {
            // A flag counts as set when the property has any non-null value.
            commitCheckbox.setSelected(element.getPropertyValue("committed") != null);
            urgentCheckbox.setSelected(element.getPropertyValue("urgent") != null);
            commitCheckbox.addItemListener(new CommitCheckListener(this));
            urgentCheckbox.addItemListener(new UrgentCheckListener(this));
            add(commitCheckbox);
            add(urgentCheckbox);
        }
    }

    /** Sets the edited values; an empty field clears its label. */
    public void apply() {
        for (int i = 0; i < names.length; ++i) {
            String value = fields[i].getText().trim();
            // An unset property compares as "null", so an empty field over it still commits a null
            // value.
            if (!value.equals(String.valueOf(element.getPropertyValue(names[i])))) {
                // An empty field clears the property rather than storing "".
                new SetPropertyCommand(element, names[i], value.isEmpty() ? null : value).commit();
            }
        }
        if (element instanceof Location) {
            // Both flags are committed on every apply, as 1 or null, even when unchanged.
            new SetPropertyCommand(element, "committed", commitCheckbox.isSelected() ? 1 : null).commit();
            new SetPropertyCommand(element, "urgent", urgentCheckbox.isSelected() ? 1 : null).commit();
        }
    }
}
