/*
 * Key listener for the second text field; on each key release it asks the view to hide its
 * balloons once no validation errors remain.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyAdapter for lower PTextfield validation
 */
//CHECKSTYLE:OFF
class LowerFieldKeyAdapter extends KeyAdapter {

    final AbstractCommissioningView view;

    LowerFieldKeyAdapter(AbstractCommissioningView view) {
        this.view = view;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        view.validateIfClear();
    }
}
//CHECKSTYLE:ON
