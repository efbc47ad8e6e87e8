/*
 * On a permanent focus gain, hides the view's notes column and passes -1 as the third argument;
 * temporary focus changes are ignored.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RetView$MyButtonFocusListener extends FocusAdapter
{
    final  RetView view;
    
    @Override
    public void focusGained(final FocusEvent focusEvent) {
        if (!focusEvent.isTemporary()) {
            RetView.setNotesColumnVisibility(this.view, false, -1);
        }
    }
    
    private RetView$MyButtonFocusListener(final RetView view) {
        this.view = view;
    }
    
    /**
     * The RetView$1 argument is unused and only delegates to the private constructor.
     */
    RetView$MyButtonFocusListener(final RetView view, final RetView$1 ignored) {
        this(view);
    }
}
