/*
 * Intercepts key events while the view's table is editing a cell: Escape cancels the edit and Tab
 * commits it. Escape is consumed. Tab stops editing and queues RetView$MyKeyEventDispatcher$1 to
 * replay the event into the table, while normal dispatch also continues. Nothing is intercepted
 * while the view's dialog-open flag is set.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class RetView$MyKeyEventDispatcher implements KeyEventDispatcher
{
    final  RetView view;
    
    @Override
    public final synchronized boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        final boolean flowFlag = RetView.flowFlag;
        // Returning true consumes the event. With flowFlag false, every path except Escape during
        // editing ends at the reset below and returns false.
        int editing = RetView.getTable(this.view).isEditing() ? 1 : 0;
        if (!flowFlag) {
            if (editing != 0) {
                editing = keyEvent.getID();
                if (flowFlag) {
                    return editing != 0;
                }
                // 401 is KeyEvent.KEY_PRESSED, so key releases and typed events pass through
                // untouched.
                if (editing == 401) {
                    editing = RetView.isDialogOpen(this.view) ? 1 : 0;
                    if (flowFlag) {
                        return editing != 0;
                    }
                    if (editing == 0) {
                        editing = keyEvent.getKeyCode();
                        // 27 is KeyEvent.VK_ESCAPE, and the 9 set below is VK_TAB.
                        int keyCode = 27;
                        if (!flowFlag) {
                            if (editing == keyCode) {
                                RetView.getTable(this.view).getCellEditor().cancelCellEditing();
                                return true;
                            }
                            editing = keyEvent.getKeyCode();
                            if (flowFlag) {
                                return editing != 0;
                            }
                            keyCode = 9;
                        }
                        if (editing == keyCode) {
                            RetView.getTable(this.view).getCellEditor().stopCellEditing();
                            // The replay is queued so that the table receives the Tab only after
                            // editing has stopped.
                            SwingUtilities.invokeLater(new RetView$MyKeyEventDispatcher$1(this, keyEvent));
                        }
                    }
                }
            }
            editing = 0;
        }
        return editing != 0;
    }
    
    private RetView$MyKeyEventDispatcher(final RetView view) {
        this.view = view;
    }
    
    RetView$MyKeyEventDispatcher(final RetView view, final RetView$1 ignored) {
        this(view);
    }
}
