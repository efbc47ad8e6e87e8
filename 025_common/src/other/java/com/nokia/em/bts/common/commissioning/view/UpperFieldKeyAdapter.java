/*
 * Key listener for the first text field; on each key release it asks the view to hide its balloons
 * once no validation errors remain.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyAdapter for upper PTextField validation
 */
//CHECKSTYLE:OFF
class UpperFieldKeyAdapter extends KeyAdapter {

    final AbstractCommissioningView view;

    UpperFieldKeyAdapter(AbstractCommissioningView view) {
        this.view = view;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        view.validateIfClear();
    }

}
//CHECKSTYLE:ON
