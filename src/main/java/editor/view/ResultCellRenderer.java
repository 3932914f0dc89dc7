/*
 * Colours result strings in a list by meaning. Unsatisfied and killing results are red, satisfied
 * ones dark green, the two maybe results dark yellow, and text starting with "Established" grey.
 * The first three checks compare against resource strings, so they follow the loaded language.
 */
package editor.view;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class ResultCellRenderer
extends DefaultListCellRenderer
{
    public ResultCellRenderer(Verifier verifier) 
    {
        super();
        this.verifier = verifier;
    }

    public final Component getListCellRendererComponent(
        JList list, 
        Object value, 
        int index, 
        boolean selected, 
        boolean focus)
    {
        // The superclass sets the text and resets the colours on each call, so a colour from one
        // row does not carry over to the next.
        super.getListCellRendererComponent(list, value, index, selected, focus);
        // Unselected rows get a fixed white background before the null check, so empty rows have
        // one too; selected rows keep the selection background.
        if (!selected) setBackground(Color.white);
        if (value != null) {
        	if (!selected) setBackground(list.getBackground());
            // A value that is not a String fails this cast with ClassCastException.
            String s = (String)value;

            if (s.equals(Verifier.getResources().getString("v_propertyNotSatisfied")) || s.equals(Verifier.getResources().getString("v_killing"))) 
            {
                setForeground(Color.red);
            }
            if (s.equals(Verifier.getResources().getString("v_propertySatisfied"))) 
            {
                setForeground(Color.green.darker());
            }
            if (s.equals(Verifier.getResources().getString("v_propertyMaybeSatisfied")) ||
                s.equals(Verifier.getResources().getString("v_propertyMaybeNotSatisfied"))) 
            {
                setForeground(Color.yellow.darker());
            }
            // The checks are not exclusive, and a later match replaces an earlier colour.
            if (((String)value).startsWith("Established")) 
            {
                setForeground(new Color(130,130,130));
            }
            
        }
        return this;
    }
    private Verifier verifier;
}
