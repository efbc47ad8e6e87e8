/*
 * Keeps the model's antenna height in step with the height field: empty text sets null, any other
 * text is parsed as an int.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.AntennaData;

import javax.swing.event.DocumentEvent;

/**
 * <p>Change listener for {@link AntennaCommissioningView}.</p>
 *
 */
class AntennaHeightListener extends BaseCommissioningPanel.TextChangeListener {
    
    AntennaHeightListener(final AntennaCommissioningView view) {
        // TextChangeListener is an inner class, so the view is supplied as its enclosing instance.
        view.super();
        this.view = view;
    }

    @Override
    void onDocumentChanged(final DocumentEvent e) {
        
        // Text that is not a plain int, such as 1.5, makes parseInt throw NumberFormatException.
        if (getText(e).isEmpty()) {
            ((AntennaData) this.view.model).setHeight((Integer) null);
        }
        else {
            ((AntennaData) this.view.model).setHeight(Integer.parseInt(getText(e)));
        }
        
    }
    
    private final AntennaCommissioningView view;
    
}
