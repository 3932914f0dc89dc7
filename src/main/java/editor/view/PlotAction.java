/*
 * Abstract menu of mutually exclusive radio items, one per option string, each reporting to this
 * menu as its listener. The first option starts selected, and an empty array gives an empty menu;
 * subclasses supply actionPerformed.
 */
package editor.view;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public abstract class PlotAction extends JMenu implements ActionListener {
    public PlotAction(PlotView owner, String s, String[] options) {
        super(s);
        ButtonGroup bgroup = new ButtonGroup();

        boolean first = true;

        JRadioButtonMenuItem item;
        for (String option : options) {
            item = new JRadioButtonMenuItem(option);
            bgroup.add(item);
            this.add(item);
            item.addActionListener(this);
            if (first) {
                item.setSelected(true);
                first = false;
            }

        }
    }
}
