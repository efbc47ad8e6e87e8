/*
 * Each time the action fires, it opens a property panel dialog for the view's frequency table,
 * built with the view's controller.
 */
package com.nokia.em.bts.common.synchronisation;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the property panel for the frequency table.
 */
@SuppressWarnings("serial")
class OpenEditorAction extends AbstractAction
{
    final SynchronisationView outer;

    OpenEditorAction(final SynchronisationView view)
    {
        super();
        outer = view;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // A new panel is created for every invocation rather than reused.
        new PropertyPanel(outer.getController(), outer.frequencyTable).showDialog();
    }
}
