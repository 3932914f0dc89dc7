/*
 * Tests Swing helpers of the editor: the ListPanel dialog, SaveFileDialog, ConfirmDialogCallback,
 * MultiProgressBar painting, JarFileFilter, CheckBoxListener, CopyAction and SplashWindow. Modal
 * dialogs are driven in two halves: answer starts a background thread that waits for the dialog by
 * title and acts on it on the event thread, and onEdt then opens the dialog and blocks until it
 * closes. answer must be started before the dialog call, because that call does not return while
 * the dialog is up.
 */
package editor.view;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.syntax.jedit.JEditTextArea;

public class ShellTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** From another thread: once the dialog of this title shows, acts on it on the EDT. */
    static void answer(String title, Consumer<Window> act) {
        // Scans all windows every 50 ms until a showing dialog has this title; invokeAndWait still
        // runs because a modal dialog keeps the event thread pumping.
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog)w).getTitle())) {
                            EventQueue.invokeAndWait(() -> act.accept(w));
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, so a dialog that never appears does not keep the JVM running; failures are only
        // printed and show up as the test's timeout or assertion.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth-first search returning the first descendant of the given type; c itself is never
     * matched.
     */
    static <T> T find(Component c, Class<T> type) {
        for (Component child : c instanceof Container ? ((Container)c).getComponents() : new Component[0]) {
            T found = type.isInstance(child) ? type.cast(child) : find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the button labelled with the UIManager text of key, or with key. */
    static void press(Container c, String key) {
        // Keys without a UIManager entry, such as None, are used as the label itself; every
        // matching button is clicked, not only the first.
        String text = UIManager.getString(key) != null ? UIManager.getString(key) : key;
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText())) {
                ((AbstractButton)child).doClick();
            } else if (child instanceof Container) {
                press((Container)child, key);
            }
        }
    }

    static boolean onEdt(BooleanSupplier call) throws Exception {
        // The array carries the result out of the lambda run on the event thread.
        boolean[] result = new boolean[1];
        EventQueue.invokeAndWait(() -> result[0] = call.getAsBoolean());
        return result[0];
    }

    static void click(Window w, int row) {
        // A single click 4 pixels inside the row's cell bounds, dispatched to the list of the
        // first ListPanel in the window.
        JList list = find(w, ListPanel.class).list;
        Rectangle r = list.getCellBounds(row, row);
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 4, r.y + 4, 1, false));
    }

    @Test(timeout = 20000)
    public void listPanelTogglesRowsAndAppliesOnlyOnOk() throws Exception {
        String[] items = {"P", "Q", "R"};
        boolean[] visible = {true, false, true};
        answer("Visible", w -> {
            // Toggling rows 0 and 1 turns {true, false, true} into {false, true, true}, and OK
            // returns true and writes it back.
            click(w, 0);
            click(w, 1);
            press(w, "OptionPane.okButtonText");
        });
        assertTrue(onEdt(() -> ListPanel.showDialog(null, "Visible", items, visible)));
        assertArrayEquals(new boolean[] {false, true, true}, visible);

        answer("Visible", w -> {
            // Toggle, None, then Cancel: the dialog returns false and the array stays as it was.
            click(w, 2);
            press(w, "None");
            press(w, "OptionPane.cancelButtonText");
        });
        assertFalse(onEdt(() -> ListPanel.showDialog(null, "Visible", items, visible)));
        assertArrayEquals(new boolean[] {false, true, true}, visible);
    }

    @Test(timeout = 20000)
    public void saveFileDialogAddsAMissingExtensionAndTellsACancel() throws Exception {
        SaveFileDialog dialog = new SaveFileDialog(null);
        answer("Save", w -> {
            // A chosen name without an extension gets .xtr appended, so run becomes run.xtr.
            find(w, JFileChooser.class).setSelectedFile(new File(tmp.getRoot(), "run"));
            find(w, JFileChooser.class).approveSelection();
        });
        assertTrue(onEdt(() -> dialog.saveDialog("Save", "xtr")));
        assertEquals(new File(tmp.getRoot(), "run.xtr").getPath(), dialog.getFileName());
        // Cancelling the open dialog returns false.
        answer("Open", w -> find(w, JFileChooser.class).cancelSelection());
        assertFalse(onEdt(() -> dialog.openDialog("Open")));
    }

    @Test(timeout = 20000)
    public void confirmDialogCallbackIsTrueOnlyForYes() throws Exception {
        ConfirmHandler handler = new ConfirmDialogCallback(null, "Really?");
        // Yes returns true and No false; the dialog's title comes from the constructor.
        answer("Really?", w -> press(w, "OptionPane.yesButtonText"));
        assertTrue(onEdt(() -> handler.confirm("Overwrite?")));
        answer("Really?", w -> press(w, "OptionPane.noButtonText"));
        assertFalse(onEdt(() -> handler.confirm("Overwrite?")));
    }

    static BufferedImage paint(Component c, int w, int h) {
        // printAll into an ARGB image leaves unpainted pixels at 0, which the bar test reads as
        // empty.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        c.printAll(g);
        g.dispose();
        return image;
    }

    @Test
    public void multiProgressBarPaintsOneSegmentPerValue() {
        MultiProgressBar bar = new MultiProgressBar();
        bar.setSize(202, 20);
        // At width 202, values 25 and 50 take 50 and 100 of the 200 pixels from x 1; getValue
        // gives the first value.
        bar.setValues(new int[] {25, 50});
        assertEquals(25, bar.getValue());
        BufferedImage image = paint(bar, 202, 20);
        // segment 0 covers x 1-50, segment 1 x 51-150
        assertEquals(new Color(99, 130, 191).getRGB(), image.getRGB(25, 10));
        assertEquals(Color.gray.darker().getRGB(), image.getRGB(100, 10));
        // x 180 is past both segments, so nothing is drawn there.
        assertEquals(0, image.getRGB(180, 10));
    }

    @Test
    public void jarFileFilterAcceptsReadableJarsInAnyCase() throws Exception {
        for (String name : new String[] {"a.jar", "B.JAR", "c.txt", "jar"}) {
            tmp.newFile(name);
        }
        // Only names ending in .jar in any case pass, not c.txt or a bare jar; uppercase B.JAR
        // sorts before a.jar.
        String[] found = tmp.getRoot().list(new JarFileFilter(null));
        Arrays.sort(found);
        assertArrayEquals(new String[] {"B.JAR", "a.jar"}, found);
        // A name with no existing file is rejected.
        assertFalse(new JarFileFilter(null).accept(tmp.getRoot(), "missing.jar"));
    }

    @Test
    public void checkBoxListenerStoresTheStateAndTellsTheListeners() {
        MenuOwner owner = new MenuOwner();
        List<Object> changes = new ArrayList<>();
        owner.model.addObserver((model, change) -> changes.add(((ModelChange)change).getSource()));
        JCheckBoxMenuItem item = new JCheckBoxMenuItem("Grid");
        // The action command is the property key; a selected item stores 1 and a cleared one
        // stores 0.
        item.setActionCommand("grid");
        item.addActionListener(new CheckBoxListener(owner));
        item.doClick();
        assertEquals("1", owner.model.properties.getProperty("grid"));
        item.doClick();
        assertEquals("0", owner.model.properties.getProperty("grid"));
        // Each click notifies the observers once, with the model as source.
        assertEquals(Arrays.asList(owner.model, owner.model), changes);
    }

    @Test
    public void copyActionCopiesTheSelectionOfEitherTextComponent() throws Exception {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        ComponentHolder holder = new ComponentHolder();
        JTextField field = new JTextField("hello world");
        // Selection 6 to 11 is world; CopyAction copies the selection of whichever component the
        // holder points at, JTextField or JEditTextArea.
        field.select(6, 11);
        holder.component = field;
        new CopyAction(holder).actionPerformed(null);
        assertEquals("world", clipboard.getData(DataFlavor.stringFlavor));
        JEditTextArea area = new JEditTextArea();
        area.setText("copy this");
        area.select(0, 4);
        holder.component = area;
        new CopyAction(holder).actionPerformed(null);
        assertEquals("copy", clipboard.getData(DataFlavor.stringFlavor));
    }

    @Test
    public void splashWindowShowsItsMessageOverTheImage() {
        ImageIcon icon = new ImageIcon(getClass().getResource("/com/talvitec/resource/images/splash.png"));
        SplashWindow splash = new SplashWindow(icon, "Loading...");
        // The splash window takes the icon's width.
        assertEquals(icon.getIconWidth(), splash.getWidth());
        BufferedImage image = paint(splash.getContentPane(), splash.getWidth(), splash.getHeight());
        // The placeholder is light grey: white pixels are the text, drawn on top of it.
        int white = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                white += image.getRGB(x, y) == Color.WHITE.getRGB() ? 1 : 0;
            }
        }
        assertTrue(white > 0);
        splash.dispose();
    }
}
