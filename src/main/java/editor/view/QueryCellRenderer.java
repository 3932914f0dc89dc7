/*
 * Draws each query in a list as one row. The row holds the query text in a QueryTextView, the
 * query's comment in a monospaced label, and a status icon at the right. The same panel is
 * returned for every cell and reconfigured on each call, so anything not set again per call
 * carries over from the last row drawn. Icons are loaded from classpath resources in the
 * constructor.
 */
package editor.view;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public final class QueryCellRenderer
extends JPanel
implements ListCellRenderer
{

    private ImageIcon            okayIcon;
    private ImageIcon            notOkayIcon;
    private ImageIcon            unknownIcon;
    private ImageIcon            maybeNotOkayIcon;
    private ImageIcon            maybeOkayIcon;
    private Verifier verifier;

    public QueryCellRenderer(Verifier verifier) 
    {
        super(new GridBagLayout());
        this.verifier = verifier;
        setBorder(new EmptyBorder(0, 4, 0, 0));
		GridBagConstraints gbc = new GridBagConstraints();
		// gridheight 0 is REMAINDER, and the default gridx is RELATIVE, so the three components
		// sit side by side in a single row.
		gbc.gridheight = 0;
		
		@SuppressWarnings("unused")
		ImageIcon selectedArrowIcon = loadIcon("com/talvitec/resource/images/selectedQuery.gif");
		unknownIcon        = loadIcon("com/talvitec/resource/images/queryUnknown.gif");
		okayIcon           = loadIcon("com/talvitec/resource/images/queryOkay.gif");
		notOkayIcon        = loadIcon("com/talvitec/resource/images/queryNotOkay.gif");
		maybeOkayIcon      = loadIcon("com/talvitec/resource/images/queryMaybeOkay.gif");
		maybeNotOkayIcon   = loadIcon("com/talvitec/resource/images/queryMaybeNotOkay.gif");
		textView = new QueryTextView(verifier);
		iconLabel = new JLabel();
		// The unknown icon is shown until a row with a recognised status is drawn.
		iconLabel.setIcon(unknownIcon);
		iconLabel.setPreferredSize(new Dimension(20,20));
		textLabel = new JLabel();
		textLabel.setFont(new Font("Monospaced", Font.PLAIN, 12));

		// The text view takes all spare width; the label and icon keep their preferred sizes.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		add(textView, gbc);
		gbc.weightx = 0;
		add(textLabel, gbc);
        add(iconLabel, gbc);
	}


	private static ImageIcon loadIcon(String pathName)
	{
		// Looked up through the system class loader. A missing resource gives a null icon, so that
		// status draws no icon.
		URL url = ClassLoader.getSystemResource(pathName);
		if (url == null) return null;
		return new ImageIcon(url);
	}


    public final Component getListCellRendererComponent(
        JList list,
        Object value,            // value to display
        int index,               // cell index
        boolean isSelected,      // is the cell selected
        boolean cellHasFocus)    // the list and the cell have the focus
    {
        setBackground(list.getBackground());

        // The verifier decides whether the plain ASCII form or the display form of the query is
        // shown.
        boolean renderAscii = Verifier.isRenderAscii(verifier);
        if (renderAscii)
        	textView.setText(((Query)value).getAsciiText());
        else
        	textView.setText(((Query)value).getDisplayText());
        // set icon based on query status.
        Query query = (Query) value;
        // Statuses 1 to 5 each have an icon; any other status leaves the icon from the
        // previously rendered cell, because this one component is reused for every row.
        switch (query.status)
        {
            case 1:
                iconLabel.setIcon(okayIcon);
                break;
            case 2:
                iconLabel.setIcon(notOkayIcon);
                break;
            case 3:
                iconLabel.setIcon(maybeOkayIcon);
                break;
            case 4:
                iconLabel.setIcon(unknownIcon);
                break;
            case 5:
                iconLabel.setIcon(maybeNotOkayIcon);
                break;
            default:
            	break;
        }
        // A null comment leaves the label empty.
        textLabel.setText(((Query)value).comment);
        // display selected state?
        if (isSelected) {
            // Colours are set on both the panel and the text view, because setting them on the
            // panel does not change its child.
            textView.setBackground(list.getSelectionBackground());
            textView.setForeground(list.getSelectionForeground());
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            textView.setBackground(list.getBackground());
            textView.setForeground(list.getForeground());
            setForeground(list.getForeground());
            setBackground(list.getBackground());
        }
        // Makes the layout recompute sizes, since text and comment lengths differ from row to row.
        revalidate();
        return this;
    }

    private JLabel iconLabel;
    private JLabel textLabel;
    private QueryTextView textView;
}
