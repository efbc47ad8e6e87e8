package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This is to handle key events for the primary field.
 */
class PrimaryFieldKeyAdapter extends KeyAdapter {
    final AbstractAntennaSettingsView view;

    PrimaryFieldKeyAdapter(AbstractAntennaSettingsView abstractAntennaSettingsView) {
        this.view = abstractAntennaSettingsView;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.view.revalidateFields();
    }
}
