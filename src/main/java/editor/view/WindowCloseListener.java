/*
 * When the window closes, removes each composer entry as an observer of its query's property, so
 * that closed views get no further notifications.
 */
package editor.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Detaches the closed composer's query views from their queries.
 */
final class WindowCloseListener extends WindowAdapter
{
    private PlotComposer composer;

    WindowCloseListener(PlotComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
        // Each entry is cast to QueryView, so any other object in entries throws
        // ClassCastException; this runs on windowClosed, after disposal, not on windowClosing.
        for (Object view : composer.entries) {
            ((QueryView) view).property.deleteObserver((QueryView) view);
        }
    }
}
