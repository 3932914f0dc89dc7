package editor.view;

import com.talvitec.gui.verifier.Verifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.text.BadLocationException;

public final class QueryListModel 
extends DefaultListModel 
{
    public QueryListModel(Verifier verifier) 
    {
        super();
        this.verifier = verifier;
        // The model always starts holding one empty query.
        addQuery();
    }


    public final void setStatus(int index, int status) {
        Query query = (Query)elementAt(index);
        query.status = status;
        fireContentsChanged(this, index, index);
    }

    public final void clearComment(int index, String text) {
        Query query = (Query)elementAt(index);
        query.comment = null;
        fireContentsChanged(this, index, index);
    }

    /** 
     * Query file format:
     * <ul>
     *   <li> lines starting with // are ignored.</li>
     *   <li> blank lines are ignored.</li>
     *   <li> a comment delimited by lines /&#42; and &#42;/ precedes its query.</li>
     *   <li> a line ending in a backslash continues on the next line.</li>
     * </ul>
     */
    public final int loadQueries(URL spec) throws IOException 
    {
        // Query files are read as ISO-8859-1, so every byte maps to one character.
        BufferedReader input =
            new BufferedReader(
                new InputStreamReader(spec.openStream(), "ISO-8859-1"));
            try {
                removeAllElements();
                // The loop ends at end of input; a block left open at end of file makes readLine
                // return null and throw.
                String line;
                while ((line = input.readLine()) != null) {
                    // Leading // lines are skipped, except that after a comment block "//NO_QUERY"
                    // marks a comment-only entry with empty query text.
                    if (line.length() > 0) { /* non blank */
                        if (!line.startsWith("//")) {
                            String comment = "";
                            if (line.equals("/*")) 
                            {
                            	// Read a comment block until the closing terminator.
                                line = input.readLine();
                                if (!line.equals("*/")) {
                                    comment += line;
                                    line = input.readLine();
                                    while (!line.equals("*/")) {
                                        comment += '\n';
                                        comment += line;
                                        line = input.readLine();
                                    }
                                    // Replace "\/" with "/"
                                    comment = comment.replaceAll("([^\\\\]?)\\\\/", "$1/");
                                    // Replace "\\" with "\"
                                    comment = comment.replaceAll("\\\\\\\\", "\\\\");
                                    comment = Verifier.convertComment(comment);
                                }
    	                        // Reads the line following the comment's closing terminator, which
    	                        // is the query it belongs to.
    	                        line = input.readLine();
                            }
                            // This is the line to read.
                            StringBuffer queryBuff = new StringBuffer();
                            if (!line.equals("//NO_QUERY")) 
                            {
                            	// As long as we have line terminators in the query, keep 
                            	// reading.
                                while (line.endsWith("\\")) {
                                    queryBuff.append(line.substring(0, line.length()-1));
                                    queryBuff.append('\n');
                                    line = input.readLine();
                                }
                                queryBuff.append(line);
                            }
                            // The documents are filled first, then the verifier listens to them as it
                            // does to those made by insertQuery.
                            Query newQuery = new Query();
                            try {
                                newQuery.commentDocument.remove(
                                    0, newQuery.commentDocument.getLength());
                                newQuery.commentDocument.insertString(
                                    0, new String(comment), newQuery.attributes);
                            } catch (BadLocationException e) {}
                            try {
                                newQuery.queryDocument.remove(
                                    0, newQuery.queryDocument.getLength());
                                newQuery.queryDocument.insertString(
                                    0, new String(queryBuff), newQuery.attributes);
                            } catch (BadLocationException e) {}
                            newQuery.queryDocument.addDocumentListener(verifier);
                            newQuery.commentDocument.addDocumentListener(verifier);
                            this.addElement(newQuery);
                        }
                    }
                }
            } finally {
                input.close();
            }
            // Returns the number of queries now held; earlier entries were removed first.
            return this.size();
    }
    
    public final Query addQuery()
    {
    	return insertQuery(size());
    }

    public final Query insertQuery(int index)
    {
    	Query newQuery = new Query();
        // The verifier listens to both documents, so edits to a new query reach it.
        newQuery.queryDocument.addDocumentListener(verifier);
        newQuery.commentDocument.addDocumentListener(verifier);
        insertElementAt(newQuery, index);

        return newQuery;
    }
    
    private Verifier verifier;
}
