/*
 * Forwards every action event to the owning DialogViewBase by calling its helpRequest, ignoring
 * the event's contents.
 */
package com.nokia.em.bts.trs.gui.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class DialogViewBase$1 implements ActionListener {
     final DialogViewBase this$0;

    /**
     * A null this$0 makes actionPerformed throw NullPointerException.
     */
    DialogViewBase$1(DialogViewBase this$0)
    {
        this.this$0 = this$0;
    }

     public void actionPerformed(ActionEvent e)
     {
         this$0.helpRequest();
     }
 }
