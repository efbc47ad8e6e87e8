/*
 * Refreshes the FileController after edits to a text document. Inserts and attribute changes go
 * through a one-shot Swing timer, so a burst of typing gives a single refresh 300 ms after the
 * last event. Removals refresh at once. The constructor also reads the static
 * DrillDownQueueListener.flag and, when it is set, inverts ScfUpdateFlags.enabled, which is state
 * that DirectoryWatchRegistrar reads as well.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.view.files.FileController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Debounce the document listening a bit
 */
public class DebouncedDocumentListener implements DocumentListener
{
    /**
     * View to refresh
     */
    private FileController files;

    /**
     * Timer issuing the refresh
     */
    private Timer timer;

    public DebouncedDocumentListener(final FileController files)
    {
        final boolean flag = DrillDownQueueListener.flag;
        this.files = files;
        // A Swing Timer fires its listener on the event dispatch thread, so the refresh runs
        // there.
        this.timer = new Timer(300, new ActionListener()
        {

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                DebouncedDocumentListener.this.refresh();

            }
        });
        // Without this the timer would keep firing every 300 ms until stopped.
        this.timer.setRepeats(false);
        if (flag)
        {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
        }
    }

    @Override
    public void insertUpdate(final DocumentEvent event)
    {
        // Each insert resets the countdown, so keys typed at 0, 100 and 200 ms give one refresh
        // near 500 ms.
        timer.restart();
    }

    @Override
    public void removeUpdate(final DocumentEvent event)
    {
        // Removals skip the timer; a countdown already running still fires later and gives a
        // second refresh.
        refresh();
    }

    @Override
    public void changedUpdate(final DocumentEvent event)
    {
        insertUpdate(event);
    }

    /**
     * Refresh the view
     */
    private void refresh()
    {
        this.files.refresh();
    }
}
