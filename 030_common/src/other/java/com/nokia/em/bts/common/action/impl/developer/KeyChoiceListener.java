/*
 * Saves the item's text to the EventFilter instance on each item state change; a new choice fires
 * a deselect and then a select, so the new choice is written last.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.EventFilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KeyChoiceListener implements ItemListener {
    final AutoFillAction.AutoFillDialog dialog;

    KeyChoiceListener(AutoFillAction.AutoFillDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        String k = e.getItem().toString();
        EventFilter.getInstance().put(keyPrefKey, k);
    }

    private static final String keyPrefKey = "";
}
