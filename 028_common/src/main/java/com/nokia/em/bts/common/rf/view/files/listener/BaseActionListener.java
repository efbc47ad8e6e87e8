package com.nokia.em.bts.common.rf.view.files.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Template class for registering a runnable {@link #onSelected()} to be called when we
 * have a selection ({@link ActionEvent}).
 */
public abstract class BaseActionListener implements ActionListener
{
    public static boolean active;

    /**
     * Listen for this ActionListener. If called it means we clicked something.
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        onSelected();
    }

    /**
     * Override onSelected() to implement something that will run once this
     * ActionListener is hit.
     */
    public abstract void onSelected();
}
