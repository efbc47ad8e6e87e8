package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** This is to handle key events for the secondary field. */
class SecondaryFieldKeyAdapter extends KeyAdapter {
    final AbstractAntennaSettingsView view;

    SecondaryFieldKeyAdapter(AbstractAntennaSettingsView abstractAntennaSettingsView) {
        this.view = abstractAntennaSettingsView;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.view.revalidateFields();
    }

}
