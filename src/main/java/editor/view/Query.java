package editor.view;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Observable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

/**
 * One verification property: its text and comment, its status (1 satisfied, 2 not satisfied,
 * 3 maybe satisfied, 4 unknown, 5 maybe not satisfied), the first line of the comment, and its
 * named data sets. Observers get
 * "Data" when a data set arrives and "Content" when the text changes.
 */
public class Query extends Observable implements DocumentListener {
    /** ASCII operators and the symbols they are displayed as. */
    private static final String[][] symbols = {
        {"A[]", "A\u25a1"}, {"E<>", "E\u25c7"}, {"<=", "\u2264"}, {">=", "\u2265"},
        {"!=", "\u2260"}, {"&&", "\u2227"}, {"||", "\u2228"}, {"imply", "\u2192"}};

    /**
     * A new query starts as unknown.
     */
    public int status = 4;
    public String comment;
    public Document queryDocument = new PlainDocument();
    public Document commentDocument = new PlainDocument();
    public AttributeSet attributes = SimpleAttributeSet.EMPTY;
    private LinkedHashMap<String, PlotData> data = new LinkedHashMap<String, PlotData>();
    /**
     * A live view of the data sets' names, in the order they were first added.
     */
    public Collection<String> childNames = data.keySet();

    public Query() {
        queryDocument.addDocumentListener(this);
        commentDocument.addDocumentListener(this);
    }

    private static String text(Document document) {
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            // A bad range gives empty text rather than an exception.
            return "";
        }
    }

    public String getText() {
        return text(queryDocument);
    }

    /**
     * Each operator is replaced in the order of the table.
     */
    public String getDisplayText() {
        String text = getText();
        for (String[] s : symbols) {
            text = text.replace(s[0], s[1]);
        }
        return text;
    }

    /**
     * Turns the display symbols back into ASCII, so text holding either form comes back as ASCII.
     */
    public String getAsciiText() {
        String text = getText();
        for (String[] s : symbols) {
            text = text.replace(s[1], s[0]);
        }
        return text;
    }

    /** The data set of that name. */
    public PlotData getData(String name) {
        return data.get(name);
    }

    /** Keeps a data set under its title and tells the observers. */
    public void addData(PlotData plot) {
        // A data set with a title already present replaces the old one and keeps its position.
        data.put(plot.title, plot);
        setChanged();
        notifyObservers("Data");
    }

    /** The comment's first line is shown beside the query; a text change is told. */
    public void insertUpdate(DocumentEvent e) {
        if (e.getDocument() == commentDocument) {
            // An empty comment gives an empty first line.
            comment = text(commentDocument).split("\n")[0];
        } else {
            setChanged();
            notifyObservers("Content");
        }
    }

    public void removeUpdate(DocumentEvent e) {
        // A removal is handled the same way as an insertion.
        insertUpdate(e);
    }

    /**
     * Attribute changes alter neither text, so nothing is done.
     */
    public void changedUpdate(DocumentEvent e) {
    }
}
