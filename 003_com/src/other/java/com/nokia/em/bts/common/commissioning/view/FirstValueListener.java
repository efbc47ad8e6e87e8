/*
 * Pushes edits of the panel's first value field into its HwUnit model on each document change.
 * Empty text sets the value to null, and any other text is parsed as a decimal int.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HwUnit;

import javax.swing.event.DocumentEvent;

class FirstValueListener extends BasePanel.DocumentListenerAdapter {
    
    final HardwareSettingsPanel panel;
    
    FirstValueListener(HardwareSettingsPanel pnl){
        // DocumentListenerAdapter is an inner class of BasePanel, so pnl.super() ties this
        // listener to the given panel as its enclosing instance.
        pnl.super();
        panel = pnl;
    }

    @Override
    void onDocumentChanged(DocumentEvent event) {
        if(getText(event).isEmpty()){
            ((HwUnit)panel.model).setFirstValue((Integer)null);
        }else{
            ((HwUnit)panel.model).setFirstValue(Integer.valueOf(Integer.parseInt(getText(event))));
        }
    }
}
