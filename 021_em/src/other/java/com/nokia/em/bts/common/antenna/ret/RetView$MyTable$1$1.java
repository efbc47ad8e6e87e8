package com.nokia.em.bts.common.antenna.ret;

/**
 * Runnable that moves keyboard focus to the current editor component of the parent's table.
 */
class RetView$MyTable$1$1 implements Runnable {
    final  RetView$MyTable$1 parent;
    
    RetView$MyTable$1$1(final RetView$MyTable$1 parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        this.parent.table.getEditorComponent().requestFocus();
    }
}
