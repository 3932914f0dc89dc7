/*
 * Table model that lists validation problems. As a side effect it writes each problem's message
 * into an "errors" property on the document element that the problem's path points to. setProblems
 * rebuilds the rows from a Vector of Problem objects, keeping their order, then brings the error
 * properties up to date and notifies the table.
 */
package editor.view;

import com.talvitec.engine.Problem;
import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public final class ProblemTableModel
extends AbstractTableModel
{
    private ProblemEntry[] problems = new ProblemEntry[0];

    public final void setProblems(Vector newProblems, Document document)
    {
        problems = new ProblemEntry[newProblems.size()];
        int index = 0;

        for (Iterator i = newProblems.iterator(); i.hasNext(); ) {
            Problem problem = (Problem)i.next();
            // A row is made even when the path resolves to no element. The warning flag is true
            // only when the type is exactly "warning".
            problems[index++] =
                new ProblemEntry(
                    document.resolveXPath(problem.getPath()),
                    problem.getMessage(),
                    problem.getType().equals("warning"));
        }
        markErrors(newProblems, document);
        fireTableDataChanged();
    }

    /**
     * Elements whose errors property was set on the previous pass, kept so the next pass can clear
     * them.
     */
    private Set marked = new HashSet();

    /** Puts each problem's message into the "errors" of its element, changing only what differs. */
    private void markErrors(Vector newProblems, Document document) {
        // Groups messages by element; two problems on one element give it a Vector of two
        // ValidationErrors. Problems whose path resolves to null are skipped.
        HashMap found = new HashMap();
        for (Object o : newProblems) {
            Element element = document.resolveXPath(((Problem)o).getPath());
            if (element != null) {
                if (!found.containsKey(element)) {
                    found.put(element, new Vector());
                }
                ((Vector)found.get(element)).add(new ValidationError(((Problem)o).getMessage()));
            }
        }
        // Only elements marked on the previous pass that have no problems now are cleared.
        for (Object e : marked) {
            if (!found.containsKey(e)) {
                ((Element)e).setProperty("errors", null);
            }
        }
        for (Object e : found.keySet()) {
            // String.valueOf turns a missing property into "null", so it never equals a Vector's
            // text and the new errors are set.
            if (!String.valueOf(found.get(e)).equals(String.valueOf(((Element)e).getPropertyValue("errors")))) {
                ((Element)e).setProperty("errors", found.get(e));
            }
        }
        marked = found.keySet();
    }

  
    
    

    public final int getColumnCount() {
        return 2;
    }
 
    public final int getRowCount() {
        return problems.length;
    }
 
    public final Object getValueAt(int row, int column) {
        // The column is ignored: both cells of a row return the same ProblemEntry object.
        return problems[row];
    }

    public final String getColumnName(int column) {
        return columnNames[column];
    }
    
    /**
     * Headers are read from the locale bundle once, when the class loads.
     */
    private static String[] columnNames =
        { PTEditorTrimmer.locale.getString("ptet_position"),
          PTEditorTrimmer.locale.getString("ptet_description") };

}
