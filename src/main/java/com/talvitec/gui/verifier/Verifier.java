/*
 * Lays out the verifier tab and starts checks. check keeps only the queries with non-blank text
 * and submits one Verification for them to the inspector's executor. Selecting a query puts that
 * query's own text and comment documents into the two text areas, so typing edits the Query
 * directly. A text insertion or removal sets the owning query's status to 4. The package-private
 * fields are shared with Verification, which fills results, advances progress and sets query
 * status.
 */
package com.talvitec.gui.verifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

import com.talvitec.gui.SystemInspector;

import editor.view.MultiProgressBar;
import editor.view.PlotComposer;
import editor.view.Query;
import editor.view.QueryCellRenderer;
import editor.view.QueryListModel;
import editor.view.ResultCellRenderer;
import editor.view.VerifierAction;

/**
 * The Verifier tab: the query list, the selected query's text and comment, the results of the
 * checks and the controls that start them.
 */
public class Verifier extends JPanel implements DocumentListener, ActionListener, ListSelectionListener {
    private static ResourceBundle resources = ResourceBundle.getBundle("locale.Verifier");

    final SystemInspector inspector;
    /**
     * Made with this verifier.
     */
    final QueryListModel queries = new QueryListModel(this);
    public final JList queryList = new JList(queries);
    final DefaultListModel results = new DefaultListModel();
    final JList resultList = new JList(results);
    final MultiProgressBar progress = new MultiProgressBar();
    final JCheckBox diagnostic = new JCheckBox(resources.getString("v_trace"));
    final JCheckBox ascii = new JCheckBox(resources.getString("v_ascii"));
    final JTextArea queryText = new JTextArea(3, 40);
    private final JTextArea commentText = new JTextArea(3, 40);
    /**
     * Its action handles clicks; the button is left out of the actionPerformed loop below.
     */
    final JButton check = new JButton(new VerifierAction(this));
    final JButton checkAll = new JButton(resources.getString("v_checkAll"));
    final JButton insert = new JButton(resources.getString("v_insert"));
    private final JButton plot = new JButton(resources.getString("v_plot"));

    public Verifier(SystemInspector inspector) {
        super(new BorderLayout());
        this.inspector = inspector;
        queryList.setCellRenderer(new QueryCellRenderer(this));
        queryList.addListSelectionListener(this);
        resultList.setCellRenderer(new ResultCellRenderer(this));
        progress.setStringPainted(true);

        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Set after the action is attached, so this text replaces any name the action gives.
        check.setText(resources.getString("v_check"));
        controls.add(check);
        // These five report to actionPerformed, which tells them apart by event source.
        for (AbstractButton b : new AbstractButton[] {checkAll, insert, plot, ascii, diagnostic}) {
            b.addActionListener(this);
            controls.add(b);
        }
        // Three rows of equal height: query text, comment, results.
        JPanel bottom = new JPanel(new GridLayout(3, 1));
        bottom.add(titled(queryText, "v_query"));
        bottom.add(titled(commentText, "v_comment"));
        bottom.add(titled(resultList, "v_results"));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, titled(queryList, "v_queries"), bottom);
        // The query list gets 40% of any extra height.
        split.setResizeWeight(0.4);
        add(controls, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        add(progress, BorderLayout.SOUTH);
        // On an empty list no row is selected, and the text areas keep their own documents.
        queryList.setSelectedIndex(0);
    }

    private static JComponent titled(JComponent view, String key) {
        JScrollPane pane = new JScrollPane(view);
        pane.setBorder(BorderFactory.createTitledBorder(resources.getString(key)));
        return pane;
    }

    /** Checks the selected queries. */
    public void checkSelected() {
        // Passes the selected queries in list order.
        check(queryList.getSelectedValuesList());
    }

    /** Checks the given queries in order, all but those with no text. */
    private void check(List list) {
        Vector chosen = new Vector();
        for (Object q : list) {
            // Blank queries are skipped: from "A[] ok" and "  " only the first is checked.
            if (((Query)q).getText().trim().length() > 0) {
                chosen.add(q);
            }
        }
        // With nothing left, no Verification is submitted.
        if (!chosen.isEmpty()) {
            inspector.getExecutor().submit(new Verification(this, chosen));
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == checkAll) {
            // Checks every query in the model, in list order.
            check(Collections.list(queries.elements()));
        } else if (e.getSource() == insert) {
            // Inserts at the selected row, or appends when nothing is selected, then selects the
            // new query.
            int index = queryList.getSelectedIndex() < 0 ? queries.size() : queryList.getSelectedIndex();
            queries.insertQuery(index);
            queryList.setSelectedIndex(index);
        } else if (e.getSource() == plot) {
            // Opens a new composer each time it is clicked.
            new PlotComposer(queries).setVisible(true);
        } else if (e.getSource() == ascii) {
            queryList.repaint();
        }
    }

    /** Shows the selected query's text and comment for editing. */
    public void valueChanged(ListSelectionEvent e) {
        Query query = (Query)queryList.getSelectedValue();
        // With no selection the areas get fresh empty documents and are made read-only.
        queryText.setDocument(query == null ? new PlainDocument() : query.queryDocument);
        commentText.setDocument(query == null ? new PlainDocument() : query.commentDocument);
        queryText.setEditable(query != null);
        commentText.setEditable(query != null);
    }

    /** An edit of a query's text makes its status unknown; one of its comment is redrawn. */
    public void insertUpdate(DocumentEvent e) {
        // Scans all queries, and every query that owns the changed document gets status 4.
        for (int i = 0; i < queries.size(); i++) {
            if (((Query)queries.get(i)).queryDocument == e.getDocument()) {
                queries.setStatus(i, 4);
            }
        }
        queryList.repaint();
    }

    public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    /**
     * Attribute-only changes do not affect status.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /** Query files are read as ISO-8859-1; a comment whose bytes are UTF-8 is decoded as such. */
    public static String convertComment(String comment) {
        // Re-reads the ISO-8859-1 bytes as UTF-8: "Ã©" becomes "é". The decoder reports malformed
        // input, so any text that is not valid UTF-8 comes back unchanged.
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(
                ByteBuffer.wrap(comment.getBytes(StandardCharsets.ISO_8859_1))).toString();
        } catch (CharacterCodingException e) {
            return comment;
        }
    }

    public static boolean isRenderAscii(Verifier that) {
        return that.ascii.isSelected();
    }

    public static ResourceBundle getResources() {
        return resources;
    }

    public static QueryListModel getQueryList(Verifier that) {
        return that.queries;
    }
}
