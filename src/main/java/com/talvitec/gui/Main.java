/*
 * Starts the tool by showing a splash window and then getting a document: it loads the model file
 * named by the first argument, or builds a new document holding one template named Template. On
 * the event thread it then makes the inspector window and, if a second argument is given, loads
 * queries into the window's verifier. The splash is disposed when loading fails or once the window
 * is shown. MessageBox and its two shared instances give the error and yes/no dialogs, with titles
 * taken from the locale.Main bundle.
 */
package com.talvitec.gui;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import com.talvitec.gui.verifier.Verifier;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Template;

import editor.view.ConfirmDialogCallback;
import editor.view.SplashWindow;

/**
 * Starts the tool: java com.talvitec.gui.Main [model.xml [queries.q]]. Also offers the
 * application's error, question and notice dialogs.
 */
public final class Main {
    /**
     * Loaded once, when the class initialises; a missing bundle or key throws
     * MissingResourceException from getBundle or getString.
     */
    private static ResourceBundle notices = ResourceBundle.getBundle("locale.Main");

    /** A message box; a question one answers whether Yes was chosen. */
    public static class MessageBox {
        /**
         * Chooses between the yes/no confirm dialog and the plain error box.
         */
        private final boolean question;

        public MessageBox(boolean question) {
            this.question = question;
        }

        public boolean show(String message) {
            if (question) {
                return new ConfirmDialogCallback(null, notices.getString("questionTitle")).confirm(message);
            }
            JOptionPane.showMessageDialog(null, message, notices.getString("errorTitle"), JOptionPane.ERROR_MESSAGE);
            // The error box is modal and offers no choice, so show answers true once it is closed.
            return true;
        }
    }

    /**
     * Reports only; show always returns true.
     */
    public static MessageBox infoError = new MessageBox(false);
    /**
     * Asks, and show returns the user's answer.
     */
    public static MessageBox choiceError = new MessageBox(true);

    private Main() {
    }

    /** Shows the notice of the given key from Main's bundle, with a JOptionPane message type. */
    public static void showNotice(SystemInspector owner, String key, int type) {
        // The owner's title becomes the dialog title, so owner must not be null.
        JOptionPane.showMessageDialog(owner, notices.getString(key), owner.getTitle(), type);
    }

    public static void main(final String[] args) throws Exception {
        // Shown before the document is read, so it stays up while loading.
        final SplashWindow splash = new SplashWindow(
            new ImageIcon(Main.class.getResource("/com/talvitec/resource/images/splash.png")),
            notices.getString("loading"));
        splash.setLocationRelativeTo(null);
        splash.setVisible(true);

        final Document document;
        if (args.length > 0) {
            // The try-with-resources block closes the stream whether load returns or throws.
            try (InputStream in = new FileInputStream(args[0])) {
                document = Document.load(in);
            } catch (IOException e) {
                // The splash goes away before the error box, and the return ends main with no
                // inspector window.
                splash.dispose();
                infoError.show(e.getMessage());
                return;
            }
        } else {
            document = new Document();
            Template template = new Template();
            template.setProperty("name", "Template");
            document.insert(null, template);
            // The system property declares the new template as the system to compile.
            document.setProperty("system", "system Template;");
        }
        // Builds the window on the event thread, and main blocks until run finishes; an exception
        // thrown in run reaches main's throws clause wrapped by invokeAndWait.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                SystemInspector inspector = new SystemInspector(document);
                if (args.length > 1) {
                    try {
                        // The second argument is a file path, turned into a URL for the loader.
                        Verifier.getQueryList(inspector.getVerifier()).loadQueries(new File(args[1]).toURI().toURL());
                    } catch (IOException | RuntimeException e) {
                        infoError.show(notices.getString("badQueryFile") + " " + args[1]);
                    }
                    // Runs whether or not loading succeeded, and selects the first query in the
                    // list.
                    inspector.getVerifier().queryList.setSelectedIndex(0);
                }
                inspector.setVisible(true);
                // The splash is disposed only after the window is visible.
                splash.dispose();
            }
        });
    }
}
