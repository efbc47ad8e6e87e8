/*
 * Callbacks for a dialog opening and closing, each given a source and an event.
 */
package com.nokia.em.bts.common.dialog;

public interface DialogListener
{
    public void dialogOpened( Object source, DialogEvent e );
    public void dialogClosed( Object source, DialogEvent e );
}
