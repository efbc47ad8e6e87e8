package com.nokia.em.bts.common.antenna.ret;

import java.awt.event.KeyEvent;

/**
 * Runnable that replays a captured key event into the view's table through processKeyEvent. The
 * dispatcher queues it after a Tab has stopped cell editing.
 */
class RetView$MyKeyEventDispatcher$1 implements Runnable {
    final  KeyEvent event;
    final  RetView$MyKeyEventDispatcher dispatcher;
    
    RetView$MyKeyEventDispatcher$1(final RetView$MyKeyEventDispatcher dispatcher, final KeyEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }
    
    @Override
    public void run() {
        RetView.getTable(this.dispatcher.view).processKeyEvent(this.event);
    }
}
