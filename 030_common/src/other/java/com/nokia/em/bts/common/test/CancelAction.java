/*
 * Swing action that forwards each trigger to the test panel's cancelTest, ignoring the event
 * itself.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction
{

    private static final long serialVersionUID = 1L;

    final TestPanel outer;

    CancelAction(final TestPanel panel)
    {
        super();
        outer = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        outer.cancelTest();
    }

}
