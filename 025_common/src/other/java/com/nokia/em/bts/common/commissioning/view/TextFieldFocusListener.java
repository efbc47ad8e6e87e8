/*
 * Focus listener on the text field that, like InputFocusListener, calls updateTextValues on the
 * model when focus leaves; gaining focus does nothing.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TextFieldFocusListener implements FocusListener {
    final AbstractAisgMhaView view;

    TextFieldFocusListener(AbstractAisgMhaView view) {
        this.view = view;
    }

    @Override
    public void focusGained(FocusEvent e) {}

    @Override
    public void focusLost(FocusEvent e) {
        this.view.getModel2().updateTextValues();
    }
}
